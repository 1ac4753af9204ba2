// Stand-in for the host platform: tells the TODO index which tokens of a file are comments (indexPatternBuilder).
package com.intellij.psi.impl.search;

import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IndexPatternBuilder {
  @Nullable
  Lexer getIndexingLexer(@NotNull PsiFile file);

  @Nullable
  TokenSet getCommentTokenSet(@NotNull PsiFile file);

  int getCommentStartDelta(IElementType tokenType);

  int getCommentEndDelta(IElementType tokenType);
}
