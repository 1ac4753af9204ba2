// Stand-in for the host platform: a caret at an offset of an editor's document.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class CaretModelImpl implements CaretModel {
  public static final Key<CaretModel> KEY = Key.create("CaretModel");
  private final Editor myEditor;
  private int myOffset;

  public CaretModelImpl(@NotNull Editor editor) {
    myEditor = editor;
  }

  @Override
  public int getOffset() {
    // Only cut to the text length here; the platform's caret instead moves with each edit of the
    // document.
    return Math.min(myOffset, myEditor.getDocument().getTextLength());
  }

  @Override
  public void moveToOffset(int offset) {
    myOffset = Math.max(0, Math.min(offset, myEditor.getDocument().getTextLength()));
  }

  @NotNull
  @Override
  public LogicalPosition getLogicalPosition() {
    return myEditor.offsetToLogicalPosition(getOffset());
  }

  @Override
  public void moveToLogicalPosition(@NotNull LogicalPosition position) {
    moveToOffset(myEditor.logicalPositionToOffset(position));
  }
}
