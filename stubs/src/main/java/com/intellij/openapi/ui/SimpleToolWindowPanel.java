// Stand-in for the host platform: SimpleToolWindowPanel (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public class SimpleToolWindowPanel extends javax.swing.JPanel {
}
