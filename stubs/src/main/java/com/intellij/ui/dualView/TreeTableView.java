// Stand-in for the host platform: TreeTableView (com.intellij.ui.dualView).
package com.intellij.ui.dualView;

public class TreeTableView extends javax.swing.JTable {
}
