// Stand-in for the host platform: HighlighterIterator (com.intellij.openapi.editor.highlighter).
package com.intellij.openapi.editor.highlighter;

public interface HighlighterIterator {
}
