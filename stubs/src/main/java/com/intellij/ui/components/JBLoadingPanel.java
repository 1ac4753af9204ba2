// Stand-in for the host platform: JBLoadingPanel (com.intellij.ui.components).
package com.intellij.ui.components;

public class JBLoadingPanel extends javax.swing.JPanel {
}
