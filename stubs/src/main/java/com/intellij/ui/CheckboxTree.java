// Stand-in for the host platform: CheckboxTree, a CheckboxTreeBase with the plain renderer.
package com.intellij.ui;

public class CheckboxTree extends CheckboxTreeBase {
  public CheckboxTree(CheckboxTreeCellRenderer cellRenderer, CheckedTreeNode root) {
    this(cellRenderer, root, new CheckPolicy(true, true, true, true));
  }

  public CheckboxTree(CheckboxTreeCellRenderer cellRenderer, CheckedTreeNode root, CheckPolicy checkPolicy) {
    super(cellRenderer, root, checkPolicy);
  }

  public abstract static class CheckboxTreeCellRenderer extends CheckboxTreeCellRendererBase {
    public CheckboxTreeCellRenderer() { }

    public CheckboxTreeCellRenderer(boolean opaque) { super(opaque); }

    public CheckboxTreeCellRenderer(boolean opaque, boolean usePartialStatusForParentNodes) { super(opaque, usePartialStatusForParentNodes); }
  }
}
