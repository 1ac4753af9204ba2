// Stand-in for the host platform: ComponentWithActions (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public interface ComponentWithActions {
}
