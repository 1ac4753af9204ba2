// Stand-in for the host platform: ListSeparator (com.intellij.openapi.ui.popup).
package com.intellij.openapi.ui.popup;

public class ListSeparator {
}
