/*
 * Lets the divider drawing code treat a table diff editor's data grid like a text editor, with
 * grid rows standing in for lines. Each method forwards to the grid. xyToLogicalPosition also
 * clamps points that fall outside the grid.
 */
package com.intellij.database.diff;

import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

import java.awt.Point;

import org.jetbrains.annotations.NotNull;

public class TableDiffSupport implements DiffSupport {

  private TableDiffEditor myEditor;

  public TableDiffSupport(@NotNull TableDiffEditor editor) {
    myEditor = editor;
  }

  @Override
  public int getLineHeight(int number) {
    return myEditor.getDataGrid().getRowHeight(number);
  }

  @Override
  public Point logicalPositionToXY(LogicalPosition pos) {
    return myEditor.getDataGrid().getCellPosition(pos.line, pos.column);
  }

  @Override
  public LogicalPosition xyToLogicalPosition(Point p) {
    int line = myEditor.getDataGrid().getRowAtPosition(p);
    int column = myEditor.getDataGrid().getColumnAtPosition(p);
    int rows = myEditor.getDataGrid().getVisibleRows().size();
    int columns = myEditor.getDataGrid().getVisibleColumnCount();
    // In a transposed grid, rows and columns swap roles, so the two bounds used for clamping are
    // swapped as well.
    if (myEditor.getDataGrid().isTransposed()) {
      int tmp = rows;
      rows = columns;
      columns = tmp;
    }
    if (line == -1) {
      line = p.y < 0 ? 0 : rows;
    }
    if (column == -1) {
      column = p.x < 0 ? 0 : columns;
    }
    return new LogicalPosition(line, column);
  }

  @Override
  public ScrollingModel getScrollingModel() {
    return myEditor.getScrollingModel();
  }

  @Override
  public int getHeaderOffset() {
    return myEditor.getDataGrid().getHeaderOffset();
  }

  @Override
  public EditorColorsScheme getEditorColorsScheme() {
    return myEditor.getDataGrid().getColorsScheme();
  }
}
