// Stand-in for the host platform: a colour scheme: the attributes kept for text attribute keys.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EditorColorsScheme {
  @Nullable
  default TextAttributes getAttributes(@NotNull TextAttributesKey key) {
    return key.getDefaultAttributes();
  }

  @Nullable
  default java.awt.Color getColor(@NotNull ColorKey key) {
    return key.getDefaultColor();
  }
}
