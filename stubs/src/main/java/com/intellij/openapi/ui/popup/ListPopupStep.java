// Stand-in for the host platform: ListPopupStep (com.intellij.openapi.ui.popup).
package com.intellij.openapi.ui.popup;

public interface ListPopupStep<T> {
}
