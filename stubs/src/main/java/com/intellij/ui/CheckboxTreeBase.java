// Stand-in for the host platform: CheckboxTreeBase (com.intellij.ui).
package com.intellij.ui;

public class CheckboxTreeBase extends com.intellij.ui.treeStructure.Tree {
}
