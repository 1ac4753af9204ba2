package com.intellij.database.run.ui.grid;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import org.jetbrains.annotations.NotNull;

/**
 * How grid cells are highlighted: the color scheme key of their colors, and whether the cells get
 * a line along their bottom edge.
 */
public class CellAttributesKey {
  private final TextAttributesKey myTextAttributesKey;
  private final boolean myUnderlined;

  /**
   * Colors are resolved per scheme at paint time, so one key serves every colors scheme.
   */
  public CellAttributesKey(@NotNull TextAttributesKey textAttributesKey, boolean underlined) {
    myTextAttributesKey = textAttributesKey;
    myUnderlined = underlined;
  }

  @NotNull
  public TextAttributesKey getTextAttributesKey() {
    return myTextAttributesKey;
  }

  public boolean isUnderlined() {
    return myUnderlined;
  }

  @Override
  public String toString() {
    // The external name, followed by " underlined" when the flag is set.
    return myTextAttributesKey.getExternalName() + (myUnderlined ? " underlined" : "");
  }
}
