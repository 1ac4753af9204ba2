// Stand-in for the host platform: HighlighterColors (com.intellij.openapi.editor).
package com.intellij.openapi.editor;

public class HighlighterColors {
}
