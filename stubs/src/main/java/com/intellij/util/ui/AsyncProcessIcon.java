// Stand-in for the host platform: AsyncProcessIcon (com.intellij.util.ui).
package com.intellij.util.ui;

public class AsyncProcessIcon extends javax.swing.JComponent {
}
