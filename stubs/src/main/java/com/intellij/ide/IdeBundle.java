// Stand-in for the host platform: the IDE's general messages (messages/IdeBundle.properties).
package com.intellij.ide;

import com.intellij.AbstractBundle;
import org.jetbrains.annotations.NotNull;

public final class IdeBundle extends AbstractBundle {
  private static final IdeBundle INSTANCE = new IdeBundle();

  private IdeBundle() {
    super("messages.IdeBundle");
  }

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
