// Stand-in for the host platform: a selected range of an editor.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.util.Key;

public class SelectionModelImpl implements SelectionModel {
  public static final Key<SelectionModel> KEY = Key.create("SelectionModel");
  private int myStart = -1;
  private int myEnd = -1;

  @Override
  public boolean hasSelection() {
    return myStart >= 0 && myEnd > myStart;
  }

  @Override
  public int getSelectionStart() {
    // Gives -1 without a selection, where the platform gives the caret offset.
    return myStart;
  }

  @Override
  public int getSelectionEnd() {
    return myEnd;
  }

  @Override
  public void setSelection(int startOffset, int endOffset) {
    myStart = Math.min(startOffset, endOffset);
    myEnd = Math.max(startOffset, endOffset);
  }

  @Override
  public void removeSelection() {
    myStart = myEnd = -1;
  }
}
