package com.intellij.database.run.ui.grid;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The colors of one grid. Unset colors fall back to the given defaults (the look and feel's).
 */
public class GridColorsScheme {
  private final Color myFallbackBackground;
  private Color myDefaultBackground;

  public GridColorsScheme(@NotNull Color fallbackBackground) {
    myFallbackBackground = fallbackBackground;
  }

  @NotNull
  public Color getDefaultBackground() {
    return myDefaultBackground != null ? myDefaultBackground : myFallbackBackground;
  }

  /**
   * Null restores the fallback.
   */
  public void setDefaultBackground(@Nullable Color color) {
    myDefaultBackground = color;
  }
}
