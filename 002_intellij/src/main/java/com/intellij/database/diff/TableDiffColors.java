package com.intellij.database.diff;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;
import java.awt.Font;

/**
 * The colours of the table diff in the editor color scheme: inserted, deleted and modified rows,
 * fuzzy-matched rows with their mismatched cells, and rows or columns left out of the diff.
 */
public interface TableDiffColors {
  /**
   * Each default sets only a background, except the excluded key, which also greys the text.
   * Schemes store overrides under the quoted external name, so renaming that string drops users'
   * custom colours.
   */
  TextAttributesKey TDIFF_INSERTED = TextAttributesKey.createTextAttributesKey(
    "TDIFF_INSERTED", new TextAttributes(null, new Color(0xBAEEBA), null, null, Font.PLAIN));

  /**
   * A row present only on this side of the diff, shown grey.
   */
  TextAttributesKey TDIFF_DELETED = TextAttributesKey.createTextAttributesKey(
    "TDIFF_DELETED", new TextAttributes(null, new Color(0xCBCBCB), null, null, Font.PLAIN));

  /**
   * A row matched on both sides whose cells differ.
   */
  TextAttributesKey TDIFF_MODIFIED = TextAttributesKey.createTextAttributesKey(
    "TDIFF_MODIFIED", new TextAttributes(null, new Color(0xBCCFF9), null, null, Font.PLAIN));

  /** A row paired with a row of the other side that differs in a few cells only. */
  TextAttributesKey TDIFF_FUZZY_MATCHED = TextAttributesKey.createTextAttributesKey(
    "TDIFF_FUZZY_MATCHED", new TextAttributes(null, new Color(0xF5F5C8), null, null, Font.PLAIN));

  /** A differing cell of a fuzzy-matched row. */
  TextAttributesKey TDIFF_FUZZY_MISMATCHED = TextAttributesKey.createTextAttributesKey(
    "TDIFF_FUZZY_MISMATCHED", new TextAttributes(null, new Color(0xF5D2A0), null, null, Font.PLAIN));

  /** A row or column left out of the comparison. */
  TextAttributesKey TDIFF_EXCLUDED_COLUMN = TextAttributesKey.createTextAttributesKey(
    "TDIFF_EXCLUDED_COLUMN", new TextAttributes(Color.GRAY, new Color(0xEBEBEB), null, null, Font.PLAIN));
}
