package com.intellij.database.run.ui.grid;

import java.awt.Color;

import org.jetbrains.annotations.Nullable;

/**
 * The colors of highlighted grid cells; null colors leave the cell's own.
 */
public class CellAttributes {
  private final Color myBackgroundColor;
  private final Color myForegroundColor;
  /**
   * Taken from the CellAttributesKey, not from the colors scheme.
   */
  private final boolean myUnderlined;

  /**
   * Immutable; GridColorsScheme builds a new one on every lookup.
   */
  public CellAttributes(@Nullable Color backgroundColor, @Nullable Color foregroundColor, boolean underlined) {
    myBackgroundColor = backgroundColor;
    myForegroundColor = foregroundColor;
    myUnderlined = underlined;
  }

  @Nullable
  public Color getBackgroundColor() {
    return myBackgroundColor;
  }

  @Nullable
  public Color getForegroundColor() {
    return myForegroundColor;
  }

  /**
   * Whether a line is drawn along the bottom edge, in the foreground color or else the background
   * color made darker.
   */
  public boolean isUnderlined() {
    return myUnderlined;
  }
}
