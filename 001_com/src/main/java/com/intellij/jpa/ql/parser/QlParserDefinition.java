/*
 * Tells the IDE how to lex and parse JPQL and its three sibling dialects (EJBQL, HQL, EQL), and
 * how to build PSI for them. The base class serves JPQL. Each nested subclass overrides only the
 * file node type and file creation. Because createLexer asks the overridable getFileNodeType for
 * its language, each subclass gets a lexer for its own dialect without overriding it. Parsing is
 * done by the generated parser, and PSI elements come from the QlTypes factory.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFileType;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class QlParserDefinition implements ParserDefinition {
  /**
   * There is one file element type per dialect, each bound to its language. The matching
   * definition's getFileNodeType returns it, which ties a tree root to that dialect.
   */
  public static final IFileElementType EJBQL_FILE_ELEMENT_TYPE = new IFileElementType("EJBQL_FILE", JpqlLanguage.EJBQL);
  public static final IFileElementType HQL_FILE_ELEMENT_TYPE = new IFileElementType("HQL_FILE", JpqlLanguage.HQL);
  public static final IFileElementType JPQL_FILE_ELEMENT_TYPE = new IFileElementType("JPQL_FILE", JpqlLanguage.JPQL);
  public static final IFileElementType EQL_FILE_ELEMENT_TYPE = new IFileElementType("EQL_FILE", JpqlLanguage.EQL);

  public static final TokenSet WS = TokenSet.create(TokenType.WHITE_SPACE);
  /**
   * Strings, numbers and both boolean literals are reported as string literal elements, so
   * platform features that handle literals specially see all four.
   */
  public static final TokenSet LITERALS = TokenSet.create(QlTypes.QL_STRING, QlTypes.QL_NUMBER, QlTypes.QL_TRUE, QlTypes.QL_FALSE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // Goes through getFileNodeType rather than naming JPQL directly, so the Hql subclass, for
    // example, yields a lexer for JpqlLanguage.HQL.
    return new QlLexer(getFileNodeType().getLanguage());
  }

  @Override
  public PsiParser createParser(Project project) {
    // Outside unit tests the plain generated parser is used. In unit test mode an anonymous
    // subclass replaces the root rule, so the input is parsed as a statement_list whatever root
    // type is requested.
    final boolean production = !ApplicationManager.getApplication().isUnitTestMode();
    return production ? new QlGeneratedParser() : new QlGeneratedParser() {
      @Override
      protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
        return statement_list(b, l);
      }
    };
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return WS;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    // The grammar has no comment tokens, so no token is treated as a comment.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return LITERALS;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return QlTypes.Factory.createElement(node);
  }

  @Override
  public ParserDefinition.SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode astNode, ASTNode astNode1) {
    // Returns MAY for every pair of nodes, placing no requirement on whether a space appears
    // between any two tokens.
    return SpaceRequirements.MAY;
  }

  @Override
  public IFileElementType getFileNodeType() {
    return JPQL_FILE_ELEMENT_TYPE;
  }

  @Override
  public PsiFile createFile(FileViewProvider fileViewProvider) {
    // The JPQL file uses QlFileImpl's one-argument constructor, while the subclasses pass their
    // language explicitly and fix the file type.
    return new QlFileImpl(fileViewProvider);
  }
  
  /**
   * EJBQL definition, which differs from the base only in its root element type and its file. The
   * anonymous file class reports the EJBQL file type.
   */
  public static class Ejbql extends QlParserDefinition {
    @Override
    public IFileElementType getFileNodeType() {
      return EJBQL_FILE_ELEMENT_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new QlFileImpl(fileViewProvider, JpqlLanguage.EJBQL) {
        @Override
        @NotNull
        public FileType getFileType() {
          return QlFileType.EJBQL_FILE_TYPE;
        }
      };
    }
  }

  /**
   * HQL definition, overriding the same two methods as Ejbql with the HQL element type, language
   * and file type.
   */
  public static class Hql extends QlParserDefinition {
    @Override
    public IFileElementType getFileNodeType() {
      return HQL_FILE_ELEMENT_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new QlFileImpl(fileViewProvider, JpqlLanguage.HQL) {
        @Override
        @NotNull
        public FileType getFileType() {
          return QlFileType.HQL_FILE_TYPE;
        }
      };
    }
  }

  /**
   * EQL definition, built the same way with the EQL element type, language and file type.
   */
  public static class Eql extends QlParserDefinition {
    @Override
    public IFileElementType getFileNodeType() {
      return EQL_FILE_ELEMENT_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new QlFileImpl(fileViewProvider, JpqlLanguage.EQL) {
        @Override
        @NotNull
        public FileType getFileType() {
          return QlFileType.EQL_FILE_TYPE;
        }
      };
    }
  }
}
