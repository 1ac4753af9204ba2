// Stand-in for the host platform: a progress indicator over another one; cancelling it leaves the original running,
// while cancelling the original cancels it too.
package com.intellij.concurrency;

import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;

public class SensitiveProgressWrapper extends ProgressIndicator {
  private final ProgressIndicator myOriginal;

  public SensitiveProgressWrapper(@NotNull ProgressIndicator original) {
    myOriginal = original;
  }

  @NotNull
  public ProgressIndicator getOriginalProgressIndicator() {
    return myOriginal;
  }

  @Override
  public boolean isCanceled() {
    return super.isCanceled() || myOriginal.isCanceled();
  }

  @Override
  public void checkCanceled() {
    if (isCanceled()) throw new com.intellij.openapi.progress.ProcessCanceledException();
  }
}
