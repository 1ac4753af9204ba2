// Stand-in for the host platform: TextChunk, a piece of usage text with its attributes.
package com.intellij.usages;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NotNull;

public class TextChunk {
  private final TextAttributes myAttributes;
  private final String myText;

  public TextChunk(@NotNull TextAttributes attributes, @NotNull String text) {
    myAttributes = attributes;
    myText = text;
  }

  @NotNull
  public TextAttributes getAttributes() {
    return myAttributes;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
