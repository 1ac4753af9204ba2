// Stand-in for the host platform: the token types of the JavaScript stand-in's lexer. Keywords are identifiers
// here; the parser tells them apart by their text.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface JSTokenTypes {
  IElementType IDENTIFIER = new IElementType("JS:IDENTIFIER", JavascriptLanguage.INSTANCE);
  IElementType STRING_LITERAL = new IElementType("JS:STRING_LITERAL", JavascriptLanguage.INSTANCE);
  IElementType NUMERIC_LITERAL = new IElementType("JS:NUMERIC_LITERAL", JavascriptLanguage.INSTANCE);
  IElementType COMMENT = new IElementType("JS:COMMENT", JavascriptLanguage.INSTANCE);
  IElementType LPAR = new IElementType("JS:LPAR", JavascriptLanguage.INSTANCE);
  IElementType RPAR = new IElementType("JS:RPAR", JavascriptLanguage.INSTANCE);
  IElementType LBRACE = new IElementType("JS:LBRACE", JavascriptLanguage.INSTANCE);
  IElementType RBRACE = new IElementType("JS:RBRACE", JavascriptLanguage.INSTANCE);
  IElementType LBRACKET = new IElementType("JS:LBRACKET", JavascriptLanguage.INSTANCE);
  IElementType RBRACKET = new IElementType("JS:RBRACKET", JavascriptLanguage.INSTANCE);
  IElementType SEMICOLON = new IElementType("JS:SEMICOLON", JavascriptLanguage.INSTANCE);
  IElementType COMMA = new IElementType("JS:COMMA", JavascriptLanguage.INSTANCE);
  IElementType DOT = new IElementType("JS:DOT", JavascriptLanguage.INSTANCE);
  IElementType AT = new IElementType("JS:AT", JavascriptLanguage.INSTANCE);
  IElementType ARROW = new IElementType("JS:ARROW", JavascriptLanguage.INSTANCE);
  IElementType COLON = new IElementType("JS:COLON", JavascriptLanguage.INSTANCE);
  IElementType QUEST = new IElementType("JS:QUEST", JavascriptLanguage.INSTANCE);
  /**
   * One type for every operator here; IntelliJ's JSTokenTypes has a separate type for each
   * operator.
   */
  IElementType OPERATOR = new IElementType("JS:OPERATOR", JavascriptLanguage.INSTANCE);
  IElementType BAD_CHARACTER = new IElementType("JS:BAD_CHARACTER", JavascriptLanguage.INSTANCE);

  /**
   * One comment type here, where IntelliJ's splits line, block and doc comments.
   */
  TokenSet COMMENTS = TokenSet.create(COMMENT);
  TokenSet STRINGS = TokenSet.create(STRING_LITERAL);
}
