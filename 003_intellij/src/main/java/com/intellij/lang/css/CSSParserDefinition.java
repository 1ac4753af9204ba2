/*
 * Supplies the platform with what turns CSS text into a tree: the lexer, the parser, the
 * whitespace and comment token sets, and factories for PSI elements and files.
 */
package com.intellij.lang.css;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssFileImpl;
import com.intellij.psi.css.impl.lexing.CssLexer;
import com.intellij.psi.css.impl.parsing.CssParser2;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;

public class CSSParserDefinition implements ParserDefinition {
  static {
    // The language becomes known (Language.findLanguageByID) when its class is initialized; the parser definition
    // of CSS is what a look-up by id loads first.
    CSSLanguage.INSTANCE.getID();
  }

  @NotNull
  public Lexer createLexer(Project project) {
    return new CssLexer();
  }

  public IFileElementType getFileNodeType() {
    return CssElementTypes.CSS_FILE;
  }

  @NotNull
  public TokenSet getWhitespaceTokens() {
    return CssElementTypes.WHITESPACES;
  }

  @NotNull
  public TokenSet getCommentTokens() {
    return CssElementTypes.COMMENTS;
  }

  /**
   * No token type is treated as a string literal for CSS.
   */
  @NotNull
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  public PsiParser createParser(final Project project) {
    return new CssParser2();
  }

  @NotNull
  public PsiElement createElement(ASTNode node) {
    // Only nodes whose type is a stub element type get a real PSI element; every other node type
    // maps to the shared NULL_PSI_ELEMENT.
    final IElementType type = node.getElementType();

    if (type instanceof CssStubElementType) {
      return ((CssStubElementType)type).createElement(node);
    }
    return PsiUtilCore.NULL_PSI_ELEMENT;
  }

  public PsiFile createFile(FileViewProvider viewProvider) {
    return new CssFileImpl(viewProvider);
  }

  /**
   * Any two adjacent tokens may be separated by whitespace or not; no pair requires or forbids it.
   */
  public SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
    return SpaceRequirements.MAY;
  }
}
