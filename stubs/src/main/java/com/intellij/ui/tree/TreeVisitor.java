// Stand-in for the host platform: TreeVisitor (com.intellij.ui.tree), walks the paths of a tree.
package com.intellij.ui.tree;

import org.jetbrains.annotations.NotNull;

import javax.swing.tree.TreePath;

public interface TreeVisitor {
  enum Action {INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS}

  @NotNull
  Action visit(@NotNull TreePath path);
}
