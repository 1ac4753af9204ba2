// Stand-in for the host platform: CheckboxTreeListener (com.intellij.ui), told when a check box tree node changes its state.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface CheckboxTreeListener extends EventListener {
  void mouseDoubleClicked(@NotNull CheckedTreeNode node);

  void nodeStateChanged(@NotNull CheckedTreeNode node);

  void beforeNodeStateChanged(@NotNull CheckedTreeNode node);
}
