// Stand-in for the host platform: access to the colour scheme in use; the stand-in has one, the default.
package com.intellij.openapi.editor.colors;

import org.jetbrains.annotations.NotNull;

public final class EditorColorsUtil {
  private static final EditorColorsScheme DEFAULT = new EditorColorsScheme() {
  };

  private EditorColorsUtil() {
  }

  @NotNull
  public static EditorColorsScheme getGlobalOrDefaultColorScheme() {
    return DEFAULT;
  }
}
