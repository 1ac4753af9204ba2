package com.intellij.sql;

import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.search.IndexPatternBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlFileImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlIndexPatternBuilder implements IndexPatternBuilder {

  @Override
  public @Nullable Lexer getIndexingLexer(@NotNull PsiFile file) {
    return file instanceof SqlFileImpl ? ((SqlFileImpl)file).getParserDefinition().createLexer(file.getProject()) : null;
  }

  @Override
  public @Nullable TokenSet getCommentTokenSet(@NotNull PsiFile file) {
    return SqlTokens.COMMENT_TOKENS;
  }

  @Override
  public int getCommentStartDelta(IElementType type) {
    return 0;
  }

  @Override
  public int getCommentEndDelta(IElementType type) {
    // Block comments are trimmed by two characters at the end, the closing delimiter; other
    // comment types are not trimmed.
    return type == SqlTokens.SQL_BLOCK_COMMENT ? 2 : 0;
  }
}
