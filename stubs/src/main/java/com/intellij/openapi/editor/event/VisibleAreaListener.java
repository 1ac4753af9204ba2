// Stand-in for the host platform: told when the visible area of an editor changes.
package com.intellij.openapi.editor.event;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface VisibleAreaListener extends EventListener {
  void visibleAreaChanged(@NotNull VisibleAreaEvent e);
}
