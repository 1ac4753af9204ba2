// Stand-in for the host platform: the texts of the application settings pages. The host's texts are not present here,
// so the key is given (see CommonBundle.message).
package com.intellij.openapi.application;

import com.intellij.CommonBundle;
import org.jetbrains.annotations.NotNull;

public final class ApplicationBundle {
  private ApplicationBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    return CommonBundle.message(key, params);
  }
}
