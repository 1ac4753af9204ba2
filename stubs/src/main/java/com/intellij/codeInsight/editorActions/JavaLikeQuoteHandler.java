// Stand-in for the host platform: a quote handler of a language whose string literals can be joined by an operator.
package com.intellij.codeInsight.editorActions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public interface JavaLikeQuoteHandler extends QuoteHandler {
  TokenSet getConcatenatableStringTokenTypes();

  String getStringConcatenationOperatorRepresentation();

  TokenSet getStringTokenTypes();

  boolean isAppropriateElementTypeForLiteral(@NotNull IElementType tokenType);

  boolean needParenthesesAroundConcatenation(PsiElement element);
}
