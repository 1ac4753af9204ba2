package com.intellij.psi.css.impl.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.css.CSSParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.lexing.CssLexer;
import com.intellij.psi.css.impl.parsing.CssParser2;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Type of a stylesheet embedded in another language (an HTML style tag): the whole text is parsed as a stylesheet
 * when first asked for.
 */
public class CssStylesheetLazyElementType extends ILazyParseableElementType {
  /**
   * Takes the debug name and language from the caller; the parsing rule is fixed in
   * doParseContents.
   */
  public CssStylesheetLazyElementType(@NotNull String debugName, @NotNull Language language) {
    super(debugName, language);
  }

  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    // The builder reads only the chameleon's own text, so offsets in the parsed tree start at 0 at
    // the chameleon's first character.
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(new CSSParserDefinition(), new CssLexer(), chameleon.getChars());
    // The parse builds a tree rooted at HOLDER_STYLESHEET; only its first child is returned, so
    // the holder node never becomes part of the embedding tree.
    return new CssParser2().parse(CssBlockElementType.HOLDER_STYLESHEET, builder).getFirstChildNode();
  }
}
