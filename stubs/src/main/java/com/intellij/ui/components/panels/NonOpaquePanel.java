// Stand-in for the host platform: NonOpaquePanel (com.intellij.ui.components.panels).
package com.intellij.ui.components.panels;

public class NonOpaquePanel extends com.intellij.ui.components.panels.Wrapper {
}
