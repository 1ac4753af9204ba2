// Stand-in for the host platform: the platform's PSI messages (the few the parts use).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.Map;

public final class PsiBundle {
  private static final Map<String, String> MESSAGES = Map.of(
    "0.expected", "{0} expected",
    "expected.identifier", "Identifier expected",
    "expected.expression", "Expression expected");

  private PsiBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    String pattern = MESSAGES.getOrDefault(key, key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
