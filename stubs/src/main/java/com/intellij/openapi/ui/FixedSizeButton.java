// Stand-in for the host platform: FixedSizeButton (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public class FixedSizeButton extends javax.swing.JButton {
}
