// Stand-in for the host platform: Balloon (com.intellij.openapi.ui.popup).
package com.intellij.openapi.ui.popup;

public interface Balloon {
}
