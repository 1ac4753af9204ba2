// Stand-in for the host platform: FieldPanel (com.intellij.ui).
package com.intellij.ui;

public class FieldPanel extends javax.swing.JPanel {
}
