// Stand-in for the host platform: what the host needs to lex and parse a language.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public interface ParserDefinition {
  @NotNull
  Lexer createLexer(Project project);

  PsiParser createParser(Project project);

  IFileElementType getFileNodeType();

  @NotNull
  default TokenSet getWhitespaceTokens() {
    return TokenSet.WHITE_SPACE;
  }

  @NotNull
  TokenSet getCommentTokens();

  @NotNull
  TokenSet getStringLiteralElements();

  @NotNull
  PsiElement createElement(ASTNode node);

  PsiFile createFile(FileViewProvider viewProvider);

  default SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
    return SpaceRequirements.MAY;
  }

  default SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    return spaceExistanceTypeBetweenTokens(left, right);
  }

  enum SpaceRequirements {
    MAY,
    MUST,
    MUST_NOT,
    MUST_LINE_BREAK
  }
}
