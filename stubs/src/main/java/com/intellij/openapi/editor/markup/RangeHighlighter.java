// Stand-in for the host platform: RangeHighlighter (com.intellij.openapi.editor.markup), a range painted with attributes.
package com.intellij.openapi.editor.markup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RangeHighlighter extends com.intellij.openapi.editor.RangeMarker {
  default int getLayer() {
    return 0;
  }

  @Nullable
  default TextAttributes getTextAttributes() {
    return null;
  }

  @NotNull
  default HighlighterTargetArea getTargetArea() {
    return HighlighterTargetArea.EXACT_RANGE;
  }
}
