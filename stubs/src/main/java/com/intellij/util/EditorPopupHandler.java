// Stand-in for the host platform: EditorPopupHandler (com.intellij.util).
// An editor mouse listener that shows a popup when the mouse event is a popup trigger.
package com.intellij.util;

import com.intellij.openapi.editor.event.EditorMouseEvent;
import com.intellij.openapi.editor.event.EditorMouseListener;
import org.jetbrains.annotations.NotNull;

public abstract class EditorPopupHandler implements EditorMouseListener {
  public abstract void invokePopup(EditorMouseEvent event);

  @Override
  public void mousePressed(@NotNull EditorMouseEvent event) {
    handle(event);
  }

  @Override
  public void mouseReleased(@NotNull EditorMouseEvent event) {
    handle(event);
  }

  private void handle(EditorMouseEvent event) {
    if (event.getMouseEvent().isPopupTrigger() && !event.isConsumed()) {
      invokePopup(event);
      event.consume();
    }
  }
}
