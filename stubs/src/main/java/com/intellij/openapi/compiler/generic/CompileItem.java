// Stand-in for the host platform: one unit of work of a generic build step, with the states of its source and output the
// build keeps between runs under the item's key.
package com.intellij.openapi.compiler.generic;

import org.jetbrains.annotations.NotNull;

public abstract class CompileItem<Key, SourceState, OutputState> {
  @NotNull
  public abstract Key getKey();

  public abstract boolean isSourceUpToDate(@NotNull SourceState state);

  @NotNull
  public abstract SourceState computeSourceState();

  public abstract boolean isOutputUpToDate(@NotNull OutputState state);

  @NotNull
  public abstract OutputState computeOutputState();

  /** Whether the item is excluded from the build (its work is not done). */
  public boolean isExcluded() {
    return false;
  }
}
