/*
 * Tells the platform how to lex, parse and build trees for FreeMarker templates. Each request gets
 * a fresh lexer and parser, whitespace, comment and string tokens come from fixed token sets, and
 * each composite element type builds its own PSI node. The root node type is fixed per instance,
 * so Square reuses everything except the file type.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Lexer, parser and PSI of FreeMarker templates with angle-bracket tags; Square is the same for the
 * square-bracket dialect.
 */
public class FtlParserDefinition implements ParserDefinition {
  /**
   * Root element type of angle-bracket templates, used by the public no-argument constructor.
   */
  public static final IFileElementType FILE = new IFileElementType("FTL_FILE", FtlLanguage.INSTANCE);

  private final IFileElementType myFileType;

  public FtlParserDefinition() {
    this(FILE);
  }

  /**
   * Lets a subclass choose the root node type that getFileNodeType returns, so both dialects share
   * the lexer, parser and PSI classes but get differently typed file nodes.
   */
  protected FtlParserDefinition(IFileElementType fileType) {
    myFileType = fileType;
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return FtlLexer.createLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new FtlParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return myFileType;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    // A new set holding only WHITE_SPACE is created on each call.
    return TokenSet.create(FtlElementTypes.WHITE_SPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return FtlElementTypes.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return FtlElementTypes.STRING_LITERALS;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    // Only composite element types know how to build their PSI, so any other node type ends in an
    // IllegalArgumentException that names the type.
    if (type instanceof FtlCompositeElementType) {
      return ((FtlCompositeElementType)type).createPsiElement(node);
    }
    throw new IllegalArgumentException("Not a FreeMarker node: " + type);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // Both dialects get an FtlFile; they differ only in the file node type.
    return new FtlFile(viewProvider);
  }

  /** The parser definition of the square-bracket dialect. */
  public static class Square extends FtlParserDefinition {
    public Square() {
      super(FtlCompositeElementTypes.FTL_SQUARE_FILE);
    }
  }
}
