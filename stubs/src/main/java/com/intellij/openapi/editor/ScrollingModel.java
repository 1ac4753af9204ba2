// Stand-in for the host platform: the scrolling of an editor (no viewport here, so scrolling only records the request).
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface ScrollingModel {
  void scrollToCaret(@NotNull ScrollType scrollType);

  default void disableAnimation() {
  }

  default void enableAnimation() {
  }

  /** No viewport here, so the request changes nothing. */
  default void scrollVertically(int scrollOffset) {
  }

  /** No viewport here, so the request changes nothing. */
  default void scrollHorizontally(int scrollOffset) {
  }

  /** The visible part of the editor (empty here, as there is no viewport). */
  @NotNull
  default java.awt.Rectangle getVisibleArea() {
    return new java.awt.Rectangle();
  }

  default int getVerticalScrollOffset() {
    return 0;
  }

  default int getHorizontalScrollOffset() {
    return 0;
  }
}
