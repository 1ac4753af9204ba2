// Stand-in for the host platform: HyperlinkLabel (com.intellij.ui).
package com.intellij.ui;

public class HyperlinkLabel extends javax.swing.JLabel {
}
