// Stand-in for the host platform: HighlighterTargetArea, where a range highlighter paints.
package com.intellij.openapi.editor.markup;

public enum HighlighterTargetArea {
  EXACT_RANGE, LINES_IN_RANGE
}
