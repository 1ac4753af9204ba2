// Stand-in for the host platform: hears mouse events in an editor.
package com.intellij.openapi.editor.event;

import org.jetbrains.annotations.NotNull;

public interface EditorMouseListener extends java.util.EventListener {
  default void mousePressed(@NotNull EditorMouseEvent event) { }

  default void mouseClicked(@NotNull EditorMouseEvent event) { }

  default void mouseReleased(@NotNull EditorMouseEvent event) { }
}
