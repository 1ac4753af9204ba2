// Stand-in for the host platform: extension point "com.intellij.lineWrapPositionStrategy" (per language): where a
// long line may be wrapped.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LineWrapPositionStrategy {
  /** The offset in [startOffset, endOffset) to wrap at, or -1 for none. */
  int calculateWrapPosition(@NotNull Document document, @Nullable Project project, int startOffset, int endOffset,
                            int maxPreferredOffset, boolean allowToBeyondMaxPreferredOffset, boolean virtual);
}
