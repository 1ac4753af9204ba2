// Stand-in for the host platform: DumbModeTask (com.intellij.openapi.project), work done in dumb mode (indexing).
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;

public abstract class DumbModeTask implements Disposable {
  public abstract void performInDumbMode(@NotNull ProgressIndicator indicator);

  @Override
  public void dispose() {
  }
}
