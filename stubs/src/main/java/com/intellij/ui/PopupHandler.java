// Stand-in for the host platform: PopupHandler (com.intellij.ui).
package com.intellij.ui;

public class PopupHandler {
}
