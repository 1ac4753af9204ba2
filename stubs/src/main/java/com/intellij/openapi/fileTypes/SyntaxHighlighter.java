// Stand-in for the host platform: colours the tokens of a language's lexer.
package com.intellij.openapi.fileTypes;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface SyntaxHighlighter {
  @NotNull
  Lexer getHighlightingLexer();

  @NotNull
  TextAttributesKey[] getTokenHighlights(IElementType tokenType);
}
