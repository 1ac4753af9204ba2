// Stand-in for the host platform: ExpandableTextField (com.intellij.ui.components).
package com.intellij.ui.components;

public class ExpandableTextField extends javax.swing.JTextField {
}
