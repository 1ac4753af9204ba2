// Stand-in for the host platform: RangeHighlighter (com.intellij.openapi.editor.markup).
package com.intellij.openapi.editor.markup;

public interface RangeHighlighter extends com.intellij.openapi.editor.RangeMarker {
}
