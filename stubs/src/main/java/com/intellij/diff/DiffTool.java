// Stand-in for the host platform: a kind of diff viewer that can show some requests.
package com.intellij.diff;

import com.intellij.diff.requests.DiffRequest;
import org.jetbrains.annotations.NotNull;

public interface DiffTool {
  @NotNull
  String getName();

  boolean canShow(@NotNull DiffContext context, @NotNull DiffRequest request);
}
