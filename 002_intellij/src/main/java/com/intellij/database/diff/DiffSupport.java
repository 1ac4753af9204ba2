package com.intellij.database.diff;

import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

import java.awt.Point;

/**
 * What the diff divider needs from one side of a diff: positions of lines (grid rows) in the
 * side's coordinates, its scrolling, and its colours. Lines and columns of a logical position are
 * view rows and columns for a table side.
 */
public interface DiffSupport {
  /**
   * The height in pixels of the line with the given number, which is passed so lines can differ in
   * height.
   */
  int getLineHeight(int number);

  Point logicalPositionToXY(LogicalPosition pos);

  /**
   * Maps a point in this side's coordinates back to a line and column, the inverse of
   * logicalPositionToXY.
   */
  LogicalPosition xyToLogicalPosition(Point p);

  ScrollingModel getScrollingModel();

  /**
   * The height above the first line that is not scrolled, e.g. a table header.
   */
  int getHeaderOffset();

  EditorColorsScheme getEditorColorsScheme();
}
