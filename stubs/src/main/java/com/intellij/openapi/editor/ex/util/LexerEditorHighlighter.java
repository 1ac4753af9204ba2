// Stand-in for the host platform: LexerEditorHighlighter (com.intellij.openapi.editor.ex.util).
package com.intellij.openapi.editor.ex.util;

public class LexerEditorHighlighter {
}
