// Stand-in for the host platform: the find messages (messages/FindBundle.properties).
package com.intellij.find;

import com.intellij.AbstractBundle;
import org.jetbrains.annotations.NotNull;

public final class FindBundle extends AbstractBundle {
  private static final FindBundle INSTANCE = new FindBundle();

  private FindBundle() {
    super("messages.FindBundle");
  }

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
