// Stand-in for the host platform: EmptyEditorHighlighter (com.intellij.openapi.editor.ex.util).
package com.intellij.openapi.editor.ex.util;

public class EmptyEditorHighlighter {
}
