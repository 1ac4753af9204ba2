// Stand-in for the host platform: AbstractTreeModel (com.intellij.util.ui.tree).
package com.intellij.util.ui.tree;

public abstract class AbstractTreeModel implements javax.swing.tree.TreeModel {
}
