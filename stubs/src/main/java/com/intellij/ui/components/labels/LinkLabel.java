// Stand-in for the host platform: LinkLabel (com.intellij.ui.components.labels).
package com.intellij.ui.components.labels;

public class LinkLabel<T> extends javax.swing.JLabel {
}
