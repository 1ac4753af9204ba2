// Stand-in for the host platform: EffectType (com.intellij.openapi.editor.markup), the decoration drawn under or around text.
package com.intellij.openapi.editor.markup;

public enum EffectType {
  LINE_UNDERSCORE, WAVE_UNDERSCORE, BOXED, ROUNDED_BOX, STRIKEOUT, BOLD_LINE_UNDERSCORE, BOLD_DOTTED_LINE, SEARCH_MATCH
}
