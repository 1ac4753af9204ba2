// Stand-in for the host platform: Wrapper (com.intellij.ui.components.panels).
package com.intellij.ui.components.panels;

public class Wrapper extends javax.swing.JPanel {
}
