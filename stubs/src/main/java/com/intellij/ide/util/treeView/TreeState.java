// Stand-in for the host platform: TreeState (com.intellij.ide.util.treeView).
package com.intellij.ide.util.treeView;

public class TreeState {
}
