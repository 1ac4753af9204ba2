// Stand-in for the host platform: the caret of an editor.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);

  @NotNull
  LogicalPosition getLogicalPosition();

  void moveToLogicalPosition(@NotNull LogicalPosition position);

  /** The caret's place on screen (as the logical one: no folding or soft wraps here). */
  @NotNull
  default VisualPosition getVisualPosition() {
    LogicalPosition position = getLogicalPosition();
    return new VisualPosition(position.line, position.column);
  }

  /** The carets of the editor; there is one caret here. */
  @NotNull
  default java.util.List<Caret> getAllCarets() {
    return java.util.Collections.singletonList(new Caret() {
      @Override
      public int getOffset() {
        return CaretModel.this.getOffset();
      }

      @Override
      public void moveToOffset(int offset) {
        CaretModel.this.moveToOffset(offset);
      }
    });
  }

  /** Moves the caret by columns and lines. */
  default void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean blockSelection, boolean scrollToCaret) {
    // The three flags are ignored here; the platform extends the selection when withSelection is
    // set.
    LogicalPosition position = getLogicalPosition();
    moveToLogicalPosition(new LogicalPosition(Math.max(0, position.line + lineShift), Math.max(0, position.column + columnShift)));
  }
}
