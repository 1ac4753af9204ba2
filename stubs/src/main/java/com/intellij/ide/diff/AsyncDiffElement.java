// Stand-in for the host platform: a diff element that copies and deletes asynchronously.
package com.intellij.ide.diff;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public interface AsyncDiffElement {
  @NotNull
  Promise<DiffElement> copyToAsync(@NotNull DiffElement container, @Nullable DiffElement target, @NotNull String relativePath);

  @NotNull
  Promise<Void> deleteAsync();
}
