// Stand-in for the host platform: a mouse event in an editor.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

import java.awt.event.MouseEvent;

public class EditorMouseEvent extends java.util.EventObject {
  private final MouseEvent myMouseEvent;

  public EditorMouseEvent(@NotNull Editor editor, @NotNull MouseEvent mouseEvent) {
    super(editor);
    myMouseEvent = mouseEvent;
  }

  @NotNull
  public Editor getEditor() {
    return (Editor)getSource();
  }

  @NotNull
  public MouseEvent getMouseEvent() {
    return myMouseEvent;
  }

  public void consume() {
    myMouseEvent.consume();
  }

  public boolean isConsumed() {
    return myMouseEvent.isConsumed();
  }
}
