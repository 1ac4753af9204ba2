// Stand-in for the host platform: the code-insight messages (messages/CodeInsightBundle.properties).
package com.intellij.codeInsight;

import com.intellij.AbstractBundle;
import org.jetbrains.annotations.NotNull;

public final class CodeInsightBundle extends AbstractBundle {
  private static final CodeInsightBundle INSTANCE = new CodeInsightBundle();

  private CodeInsightBundle() {
    super("messages.CodeInsightBundle");
  }

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
