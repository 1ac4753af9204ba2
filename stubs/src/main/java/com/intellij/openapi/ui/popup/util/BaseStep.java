// Stand-in for the host platform: BaseStep (com.intellij.openapi.ui.popup.util).
package com.intellij.openapi.ui.popup.util;

public abstract class BaseStep<T> {
}
