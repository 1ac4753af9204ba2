// Stand-in for the host platform: the visible area of an editor changed from one rectangle to another.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Rectangle;
import java.util.EventObject;

public class VisibleAreaEvent extends EventObject {
  private final Rectangle myOldRectangle;
  private final Rectangle myNewRectangle;

  public VisibleAreaEvent(@NotNull Editor editor, @Nullable Rectangle oldViewRectangle, @NotNull Rectangle newViewRectangle) {
    super(editor);
    myOldRectangle = oldViewRectangle;
    myNewRectangle = newViewRectangle;
  }

  @NotNull
  public Editor getEditor() {
    return (Editor)getSource();
  }

  @Nullable
  public Rectangle getOldRectangle() {
    return myOldRectangle;
  }

  @NotNull
  public Rectangle getNewRectangle() {
    return myNewRectangle;
  }
}
