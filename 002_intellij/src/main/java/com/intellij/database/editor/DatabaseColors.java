package com.intellij.database.editor;

import com.intellij.openapi.editor.colors.ColorKey;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;
import java.awt.Font;

/**
 * The colors of the database tools in the editor color scheme: query parameters and the range to
 * run in consoles, the grid selection, hidden columns in the table structure editor.
 */
public interface DatabaseColors {
  /** A query parameter (?, :name, ${name}) in a console or SQL file. */
  TextAttributesKey CONSOLE_PARAMETER = TextAttributesKey.createTextAttributesKey(
    "DATABASE_CONSOLE_PARAMETER", new TextAttributes(new Color(0x9B3B6A), null, null, null, Font.BOLD));

  /** The parameter under the caret while the parameters panel is open. */
  TextAttributesKey CONSOLE_SELECTED_PARAMETER = TextAttributesKey.createTextAttributesKey(
    "DATABASE_CONSOLE_SELECTED_PARAMETER", new TextAttributes(new Color(0x9B3B6A), new Color(0xE4E4FF), null, null, Font.BOLD));

  /** The statements a console run will execute. */
  TextAttributesKey CONSOLE_RANGE_TO_EXECUTE = TextAttributesKey.createTextAttributesKey(
    "DATABASE_CONSOLE_RANGE_TO_EXECUTE", new TextAttributes(null, new Color(0xEDF4FF), null, null, Font.PLAIN));

  /** A column hidden from the data view, in the table structure editor. */
  TextAttributesKey STRUCTURE_HIDDEN_COLUMN = TextAttributesKey.createTextAttributesKey(
    "DATABASE_STRUCTURE_HIDDEN_COLUMN", new TextAttributes(Color.GRAY, null, null, null, Font.PLAIN));

  /**
   * Colour keys hold a single colour, unlike the attribute keys above. The selection background
   * and foreground are read as a pair, so keep their contrast when changing either.
   */
  ColorKey GRID_SELECTION_BACKGROUND = ColorKey.createColorKey("DATABASE_GRID_SELECTION_BACKGROUND", new Color(0x3875D6));
  ColorKey GRID_SELECTION_FOREGROUND = ColorKey.createColorKey("DATABASE_GRID_SELECTION_FOREGROUND", Color.WHITE);
}
