package com.intellij.database.run.ui.grid;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The colors of one grid. Unset colors fall back to the given defaults (the look and feel's).
 * Text and cell highlighting colors come from the editor color scheme keys.
 */
public class GridColorsScheme implements EditorColorsScheme {
  private final Color myFallbackBackground;
  /**
   * Null until set, so getDefaultBackground never returns null.
   */
  private Color myDefaultBackground;

  public GridColorsScheme(@NotNull Color fallbackBackground) {
    myFallbackBackground = fallbackBackground;
  }

  @NotNull
  @Override
  public Color getDefaultBackground() {
    return myDefaultBackground != null ? myDefaultBackground : myFallbackBackground;
  }

  /**
   * Null restores the fallback.
   */
  public void setDefaultBackground(@Nullable Color color) {
    myDefaultBackground = color;
  }

  /**
   * The colors of the key's text attributes; the underline comes from the cell key itself.
   */
  @NotNull
  public CellAttributes getAttributes(@NotNull CellAttributesKey key) {
    // When the scheme has no attributes for the key, the result has no colors but keeps the
    // underline. An underline-only highlighting is therefore still drawn, in the component's
    // foreground.
    TextAttributes attributes = getAttributes(key.getTextAttributesKey());
    return attributes == null
           ? new CellAttributes(null, null, key.isUnderlined())
           : new CellAttributes(attributes.getBackgroundColor(), attributes.getForegroundColor(), key.isUnderlined());
  }
}
