package com.intellij.database.datagrid;

import com.intellij.database.diff.TableDiffColors;
import com.intellij.database.run.ui.grid.CellAttributesKey;

/**
 * The cell highlightings of the table diff. The underlined variants mark the place of rows that
 * exist on the other side only.
 */
public interface CellColors {
  /**
   * The second argument is the underline flag, so each change kind has a plain key and an
   * underlined one.
   */
  CellAttributesKey INSERT = new CellAttributesKey(TableDiffColors.TDIFF_INSERTED, false);
  CellAttributesKey INSERT_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_INSERTED, true);
  CellAttributesKey REMOVE = new CellAttributesKey(TableDiffColors.TDIFF_DELETED, false);
  CellAttributesKey REMOVE_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_DELETED, true);
  CellAttributesKey REPLACE = new CellAttributesKey(TableDiffColors.TDIFF_MODIFIED, false);
  CellAttributesKey REPLACE_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_MODIFIED, true);
  /**
   * The fuzzy-match and excluded-column keys come only in the plain form.
   */
  CellAttributesKey FM_MATCHED = new CellAttributesKey(TableDiffColors.TDIFF_FUZZY_MATCHED, false);
  CellAttributesKey FM_MISMATCHED = new CellAttributesKey(TableDiffColors.TDIFF_FUZZY_MISMATCHED, false);
  CellAttributesKey EXCLUDE_COLUMN = new CellAttributesKey(TableDiffColors.TDIFF_EXCLUDED_COLUMN, false);
}
