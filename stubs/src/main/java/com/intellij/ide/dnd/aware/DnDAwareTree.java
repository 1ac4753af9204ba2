// Stand-in for the host platform: DnDAwareTree (com.intellij.ide.dnd.aware).
package com.intellij.ide.dnd.aware;

public class DnDAwareTree extends com.intellij.ui.treeStructure.Tree {
}
