// Stand-in for the host platform: how a debugger value is written (its type and its text).
package com.intellij.xdebugger.frame.presentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XValuePresentation {
  @Nullable
  public String getType() {
    return null;
  }

  public abstract void renderValue(@NotNull XValueTextRenderer renderer);

  public interface XValueTextRenderer {
    void renderValue(@NotNull String value);
  }
}
