// Stand-in for the host platform: JBScrollPane (com.intellij.ui.components).
package com.intellij.ui.components;

public class JBScrollPane extends javax.swing.JScrollPane {
}
