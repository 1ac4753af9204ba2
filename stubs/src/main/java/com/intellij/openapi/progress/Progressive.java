// Stand-in for the host platform: Progressive (com.intellij.openapi.progress).
package com.intellij.openapi.progress;

import org.jetbrains.annotations.NotNull;

public interface Progressive {
  void run(@NotNull ProgressIndicator indicator);
}
