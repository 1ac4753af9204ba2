// Stand-in for the host platform: a colour scheme: the attributes kept for text attribute keys.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EditorColorsScheme {
  /** The editor background (white here). */
  default java.awt.Color getDefaultBackground() {
    return java.awt.Color.WHITE;
  }

  /** The default text colour (black here). */
  default java.awt.Color getDefaultForeground() {
    return java.awt.Color.BLACK;
  }

  /** The editor font of that style (the look and feel's monospaced font here). */
  @NotNull
  default java.awt.Font getFont(@NotNull EditorFontType key) {
    // The size here is always 12, whatever the scheme's font size setting, which the platform's
    // scheme uses.
    int style = key == EditorFontType.BOLD ? java.awt.Font.BOLD : key == EditorFontType.ITALIC ? java.awt.Font.ITALIC
              : key == EditorFontType.BOLD_ITALIC ? java.awt.Font.BOLD | java.awt.Font.ITALIC : java.awt.Font.PLAIN;
    return new java.awt.Font(java.awt.Font.MONOSPACED, style, 12);
  }

  @Nullable
  default TextAttributes getAttributes(@NotNull TextAttributesKey key) {
    return key.getDefaultAttributes();
  }

  @Nullable
  default java.awt.Color getColor(@NotNull ColorKey key) {
    return key.getDefaultColor();
  }
}
