// Stand-in for the host platform: the parser definition of .properties files (properties plug-in). The stand-in's tree is the
// file with its text as one token; the entries are read by PropertiesFile.
package com.intellij.lang.properties;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/**
 * Unlike the plug-in's definition, whose tree holds key, separator, value and comment tokens
 * inside property elements, this one yields at most one token for the whole range and reports no
 * comment tokens.
 */
public class PropertiesParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType("PROPERTIES_FILE", PropertiesLanguage.INSTANCE);
  public static final IElementType TEXT = new IElementType("PROPERTIES_TEXT", PropertiesLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new LexerBase() {
      private CharSequence myBuffer;
      private int myStart;
      private int myEnd;
      private int myBufferEnd;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        myBuffer = buffer;
        myStart = startOffset;
        myEnd = endOffset;
        myBufferEnd = endOffset;
      }

      @Override
      public int getState() {
        return 0;
      }

      @Override
      public IElementType getTokenType() {
        return myStart < myEnd ? TEXT : null;
      }

      @Override
      public int getTokenStart() {
        return myStart;
      }

      @Override
      public int getTokenEnd() {
        return myEnd;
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
        return myBufferEnd;
      }
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      PsiBuilder.Marker marker = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      marker.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // Throws for any node, where the plug-in creates property and property-list elements.
    throw new UnsupportedOperationException("no composite elements in .properties trees: " + node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, PropertiesLanguage.INSTANCE) {
      @NotNull
      @Override
      public FileType getFileType() {
        return PropertiesFileType.INSTANCE;
      }

      @Override
      public String toString() {
        return "Properties file:" + getName();
      }
    };
  }
}
