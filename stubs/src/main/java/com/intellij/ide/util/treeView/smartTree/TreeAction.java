// Stand-in for the host platform: TreeAction, what filters, sorters and groupers of a smart tree have in common.
package com.intellij.ide.util.treeView.smartTree;

public interface TreeAction {
  /** How the action shows; its name without icon by default. */
  default ActionPresentation getPresentation() {
    return new ActionPresentationData(getName(), "", null);
  }

  String getName();
}
