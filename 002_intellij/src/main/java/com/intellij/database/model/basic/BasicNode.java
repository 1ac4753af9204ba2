/*
 * A tree node that exposes its model, its child nodes and a display label.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicNode {
  @Nullable BasicModel getModel();

  @NotNull Iterable<? extends BasicNode> getChildNodes();

  @NotNull String getDisplayName();
}
