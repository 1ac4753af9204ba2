// Stand-in for the host platform: highlights nothing: the whole text is one uncoloured token.
package com.intellij.openapi.fileTypes;

import com.intellij.lexer.EmptyLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PlainSyntaxHighlighter extends SyntaxHighlighterBase {
  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    return new EmptyLexer();
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    return EMPTY;
  }
}
