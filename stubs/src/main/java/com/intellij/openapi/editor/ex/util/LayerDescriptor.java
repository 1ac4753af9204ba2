// Stand-in for the host platform: a highlighting layer: the highlighter for the text of one token type of the base layer.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;

public class LayerDescriptor {
  private final SyntaxHighlighter myLayerHighlighter;
  private final String myTokenSeparator;

  public LayerDescriptor(@NotNull SyntaxHighlighter layerHighlighter, @NotNull String tokenSeparator) {
    myLayerHighlighter = layerHighlighter;
    myTokenSeparator = tokenSeparator;
  }

  @NotNull
  public SyntaxHighlighter getLayerHighlighter() {
    return myLayerHighlighter;
  }

  @NotNull
  public String getTokenSeparator() {
    return myTokenSeparator;
  }
}
