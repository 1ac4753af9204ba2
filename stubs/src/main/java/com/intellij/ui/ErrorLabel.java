// Stand-in for the host platform: ErrorLabel (com.intellij.ui).
package com.intellij.ui;

public class ErrorLabel extends javax.swing.JLabel {
}
