package com.intellij.database.view.generators;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The clipboard as a schema script sees it: text only. */
public interface Clipboard {
  /** The text on the clipboard, or "" when there is none. */
  @NotNull
  String get();

  /**
   * Replaces the clipboard text; data may be null.
   */
  void set(@Nullable String data);
}
