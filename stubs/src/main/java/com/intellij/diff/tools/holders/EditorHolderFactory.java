// Stand-in for the host platform: makes the holders of the contents a viewer can show.
package com.intellij.diff.tools.holders;

import com.intellij.diff.DiffContext;
import com.intellij.diff.contents.DiffContent;
import org.jetbrains.annotations.NotNull;

public abstract class EditorHolderFactory<T extends EditorHolder> {
  @NotNull
  public abstract T create(@NotNull DiffContent content, @NotNull DiffContext context);

  public abstract boolean canShowContent(@NotNull DiffContent content, @NotNull DiffContext context);

  public abstract boolean wantShowContent(@NotNull DiffContent content, @NotNull DiffContext context);
}
