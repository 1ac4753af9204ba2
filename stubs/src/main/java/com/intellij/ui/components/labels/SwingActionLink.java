// Stand-in for the host platform: SwingActionLink (com.intellij.ui.components.labels).
package com.intellij.ui.components.labels;

public class SwingActionLink extends com.intellij.ui.components.labels.LinkLabel<Object> {
}
