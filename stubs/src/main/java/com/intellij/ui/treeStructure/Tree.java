// Stand-in for the host platform: Tree (com.intellij.ui.treeStructure).
package com.intellij.ui.treeStructure;

public class Tree extends javax.swing.JTree {
}
