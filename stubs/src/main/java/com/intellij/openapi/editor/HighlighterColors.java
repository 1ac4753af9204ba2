// Stand-in for the host platform: HighlighterColors (com.intellij.openapi.editor).
package com.intellij.openapi.editor;

public class HighlighterColors {
  public static final com.intellij.openapi.editor.colors.TextAttributesKey TEXT =
    com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey("TEXT");
  public static final com.intellij.openapi.editor.colors.TextAttributesKey BAD_CHARACTER =
    com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey("BAD_CHARACTER");
}
