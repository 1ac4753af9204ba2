// Stand-in for the host platform: an entry of a directory diff: the elements on both sides and the operation chosen.
package com.intellij.ide.diff;

import org.jetbrains.annotations.Nullable;

public interface DirDiffElement {
  DiffType getType();

  @Nullable
  DiffElement getSource();

  @Nullable
  DiffElement getTarget();

  @Nullable
  DirDiffOperation getOperation();
}
