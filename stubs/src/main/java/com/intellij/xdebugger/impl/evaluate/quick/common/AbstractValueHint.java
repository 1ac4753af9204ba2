// Stand-in for the host platform: a hint showing the value of the expression under the mouse in an editor.
package com.intellij.xdebugger.impl.evaluate.quick.common;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.project.Project;

import java.awt.Point;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractValueHint {
  private final Project myProject;
  private final Editor myEditor;
  private final Point myPoint;
  private final ValueHintType myType;

  protected AbstractValueHint(@NotNull Project project, @NotNull Editor editor, @NotNull Point point, @NotNull ValueHintType type) {
    myProject = project;
    myEditor = editor;
    myPoint = point;
    myType = type;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  protected Editor getEditor() {
    return myEditor;
  }

  @NotNull
  public ValueHintType getType() {
    return myType;
  }

  @NotNull
  public Point getPoint() {
    return myPoint;
  }

  /** Line height and column width of the stand-in's text layout (it paints nothing; a fixed monospaced grid). */
  private static final int LINE_HEIGHT = 16;
  private static final int COLUMN_WIDTH = 8;

  /** The document offset under the point of the editor. */
  public static int calculateOffset(@NotNull Editor editor, @NotNull Point point) {
    // The platform maps the point with the editor's own layout (xyToLogicalPosition), not a fixed
    // grid.
    LogicalPosition position = new LogicalPosition(Math.max(0, point.y / LINE_HEIGHT), Math.max(0, point.x / COLUMN_WIDTH));
    return editor.logicalPositionToOffset(position);
  }
}
