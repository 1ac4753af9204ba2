/*
 * Provides the parser definition shared by SQL dialects: whitespace, comment and string token
 * sets, a file node type, file creation, and PSI creation delegated to a SqlElementFactory. The
 * default constructor's factory finds the SQL dialect of each node's file and hands creation to
 * that dialect's registered parser definition, falling back to a generic wrapper element. Lexer
 * and parser creation throw here, so these definitions cannot supply them. createFile returns a
 * code fragment for injected text that carries a fragment type, and a SqlFileImpl otherwise.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.impl.source.tree.injected.Place;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.fragments.SqlCodeFragmentImpl;
import com.intellij.sql.psi.impl.SqlFileImpl;

import org.jetbrains.annotations.NotNull;

public class SqlParserDefinitionBase extends SqlParserDefinition {

  private final IFileElementType myFileElementType;
  private final SqlElementFactory myElementFactory;

  protected SqlParserDefinitionBase(@NotNull IFileElementType fileElementType, @NotNull SqlElementFactory factory) {
    myFileElementType = fileElementType;
    myElementFactory = factory;
  }

  /**
   * The default setup uses SQL_FILE and a factory that resolves the dialect per node through
   * createCompositeElementImpl.
   */
  public SqlParserDefinitionBase() {
    this(SqlCompositeElementTypes.SQL_FILE, new SqlElementFactory() {
      public PsiElement createCompositeElement(final ASTNode node) {
        return createCompositeElementImpl(node);
      }
    });
  }

  @NotNull
  public final SqlElementFactory getElementFactory() {
    return myElementFactory;
  }

  @NotNull
  public Lexer createLexer(final Project project) {
    // Throws on every call, so a lexer must come from an override or another source.
    throw new UnsupportedOperationException("Should not be called directly");
  }

  public PsiParser createParser(final Project project) {
    throw new UnsupportedOperationException("Should not be called directly");
  }

  public final IFileElementType getFileNodeType() {
    return myFileElementType;
  }

  @NotNull
  public TokenSet getWhitespaceTokens() {
    return SqlTokens.WHITE_SPACE_TOKENS;
  }

  @NotNull
  public TokenSet getCommentTokens() {
    return SqlTokens.COMMENT_TOKENS;
  }

  @NotNull
  public TokenSet getStringLiteralElements() {
    return SqlTokens.STRING_TOKENS;
  }

  @NotNull
  private static PsiElement createCompositeElementImpl(ASTNode node) {
    // The walk to the root only decides whether the tree is made of TreeElements; the file lookup
    // then starts from the node itself.
    ASTNode root = node;
    while (root.getTreeParent() != null) {
      root = root.getTreeParent();
    }
    ASTNode fileNode = root instanceof TreeElement ? TreeUtil.getFileElement((TreeElement)node) : root;

    // A node whose tree has no file node above it gets a generic ASTWrapperPsiElement, since no
    // dialect can be found.
    if (!(fileNode instanceof FileASTNode)) return new ASTWrapperPsiElement(node);

    Language language = getLanguage(fileNode);
    // Any language that is not a SQL dialect, such as a non-dialect template data language, falls
    // back to the default SQL dialect.
    Language dialect = language instanceof SqlLanguageDialect ? language : SqlDialectMappings.getDefaultSqlDialect();
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(dialect);
    // A missing definition is logged as an error, but a wrapper element is still returned so
    // element creation does not fail.
    if (parserDefinition == null) {
      SqlDialectImplUtil.LOG.error("required parser definition not found for: " + dialect.getDisplayName() +
                ", nodeType: "+ node.getElementType() +
                ", fileType: " + fileNode.getElementType());
      return new ASTWrapperPsiElement(node);
    }

    return parserDefinition.createElement(node);
  }

  @NotNull
  private static Language getLanguage(@NotNull ASTNode e) {
    PsiElement psi = e.getPsi();
    // A DummyHolder reports its language directly, so the view-provider lookup is skipped.
    if (psi instanceof DummyHolder) return psi.getLanguage();
    FileViewProvider p = psi.getContainingFile().getViewProvider();
    // In template files the template data language picks the dialect; otherwise the language of
    // the file node's element type is used.
    return p instanceof TemplateLanguageFileViewProvider? ((TemplateLanguageFileViewProvider)p).getTemplateDataLanguage() : e.getElementType().getLanguage();
  }

  public PsiFile createFile(FileViewProvider viewProvider) {
    final Place shreds = InjectedLanguageUtil.getShreds(viewProvider);
    final PsiLanguageInjectionHost injectionHost = shreds == null ? null : shreds.getHostPointer().getElement();
    // The fragment type is read from the injection host's user data, and only a non-null type
    // leads to a code fragment.
    final IElementType injectedFragmentType = InjectedLanguageUtil.INJECTED_FRAGMENT_TYPE.get(injectionHost);
    if (injectedFragmentType != null) {
      final SqlCodeFragmentImpl fragment =
        new SqlCodeFragmentImpl(viewProvider, (SqlLanguageDialect)getFileNodeType().getLanguage(), injectedFragmentType, null);
      // Setting the host as context ties the fragment back to the element it was injected into.
      fragment.setContext(injectionHost);
      return fragment;
    }

    return new SqlFileImpl(viewProvider);
  }

  public SpaceRequirements spaceExistanceTypeBetweenTokens(final ASTNode left, final ASTNode right) {
    // Always MAY, whatever the two tokens are.
    return SpaceRequirements.MAY;
  }

  @NotNull
  public final PsiElement createElement(final ASTNode node) {
    // Every AST-based element goes through the factory, so a factory passed to the protected
    // constructor decides which PSI classes are built.
    return myElementFactory.createCompositeElement(node);
  }

  /**
   * The factory's unchecked cast relies on it returning the element type matching the stub.
   */
  public final <T extends PsiElement> T createElement(StubElement<T> stub) {
    return myElementFactory.createCompositeElement(stub);
  }
}
