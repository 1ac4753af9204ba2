// Stand-in for the host platform: RawCommandLineEditor (com.intellij.ui).
package com.intellij.ui;

public class RawCommandLineEditor extends javax.swing.JPanel {
}
