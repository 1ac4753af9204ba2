// Stand-in for the host platform: makes Java files (parsed with JavaParser, see com.intellij.psi.impl.javaparser). Java has no
// syntax tree of AST nodes here: the lexer gives the whole text as one token and the parser is not used.
package com.intellij.lang.java;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.javaparser.JpFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaParserDefinition implements ParserDefinition {
  public static final IFileElementType JAVA_FILE = new IFileElementType("java.FILE", JavaLanguage.INSTANCE);
  public static final IElementType JAVA_TEXT = new IElementType("JAVA_TEXT", JavaLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new LexerBase() {
      private CharSequence myBuffer;
      private int myStart;
      private int myEnd;
      private int myTokenEnd;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        myBuffer = buffer;
        myStart = startOffset;
        myEnd = endOffset;
        myTokenEnd = endOffset;
      }

      @Override
      public int getState() {
        return 0;
      }

      @Nullable
      @Override
      public IElementType getTokenType() {
        return myStart < myEnd ? JAVA_TEXT : null;
      }

      @Override
      public int getTokenStart() {
        return myStart;
      }

      @Override
      public int getTokenEnd() {
        return myTokenEnd;
      }

      @Override
      public void advance() {
        myStart = myEnd;
      }

      @NotNull
      @Override
      public CharSequence getBufferSequence() {
        return myBuffer;
      }

      @Override
      public int getBufferEnd() {
        return myEnd;
      }
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    throw new UnsupportedOperationException("Java files are parsed by JavaParser (see createFile)");
  }

  @Override
  public IFileElementType getFileNodeType() {
    return JAVA_FILE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    // Empty in this stub; IntelliJ's Java definition returns its comment token types.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    // Empty too; IntelliJ's returns the Java string literal tokens.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    throw new UnsupportedOperationException("Java elements are not made from AST nodes here");
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // IntelliJ's Java definition makes a PsiJavaFileImpl from the parsed tree here; this stub
    // makes a JpFile instead.
    return new JpFile(viewProvider);
  }
}
