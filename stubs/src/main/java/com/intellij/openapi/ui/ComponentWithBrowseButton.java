// Stand-in for the host platform: ComponentWithBrowseButton (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public class ComponentWithBrowseButton<Comp extends javax.swing.JComponent> extends javax.swing.JPanel {
}
