// Stand-in for the host platform: the JavaScript plug-in's parser definition (lexer, parser, element classes).
package com.intellij.lang.javascript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class JavascriptParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new JSLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new JavaScriptParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return JSElementTypes.FILE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return JSTokenTypes.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return JSTokenTypes.STRINGS;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return JSPsiImpl.create(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new JSFileImpl(viewProvider, JavascriptLanguage.INSTANCE);
  }
}
