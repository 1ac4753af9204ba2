// Stand-in for the host platform: the scrolling of an editor (no viewport here, so scrolling only records the request).
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface ScrollingModel {
  void scrollToCaret(@NotNull ScrollType scrollType);
}
