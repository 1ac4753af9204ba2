// Stand-in for the host platform: LabeledComponent (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public class LabeledComponent<Comp extends javax.swing.JComponent> extends javax.swing.JPanel {
}
