// Stand-in for the host platform: CheckboxTreeAdapter (com.intellij.ui), a CheckboxTreeListener that ignores every event.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

public class CheckboxTreeAdapter implements CheckboxTreeListener {
  @Override
  public void mouseDoubleClicked(@NotNull CheckedTreeNode node) {
  }

  @Override
  public void nodeStateChanged(@NotNull CheckedTreeNode node) {
  }

  @Override
  public void beforeNodeStateChanged(@NotNull CheckedTreeNode node) {
  }
}
