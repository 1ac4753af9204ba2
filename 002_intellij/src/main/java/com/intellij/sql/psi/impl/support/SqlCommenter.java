package com.intellij.sql.psi.impl.support;

import com.intellij.lang.CodeDocumentationAwareCommenter;
import com.intellij.lang.Commenter;
import com.intellij.psi.PsiComment;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCommenter implements Commenter, CodeDocumentationAwareCommenter {
  /**
   * Includes a trailing space, so line commenting inserts "-- " before the text.
   */
  public static final String LINE_PREFIX = "-- ";

  @Override
  public String getLineCommentPrefix() {
    return LINE_PREFIX;
  }

  @Override
  public @NotNull String getBlockCommentPrefix() {
    return "/*";
  }

  @Override
  public @NotNull String getBlockCommentSuffix() {
    return "*/";
  }

  @Override
  public @Nullable String getCommentedBlockCommentPrefix() {
    // Null gives no special markers for a selected block that already contains block comments.
    return null;
  }

  @Override
  public @Nullable String getCommentedBlockCommentSuffix() {
    return null;
  }

  @Override
  public IElementType getLineCommentTokenType() {
    return SqlTokens.SQL_LINE_COMMENT;
  }

  @Override
  public IElementType getBlockCommentTokenType() {
    return SqlTokens.SQL_BLOCK_COMMENT;
  }
  @Override
  public IElementType getDocumentationCommentTokenType() {
    return null;
  }

  @Override
  public String getDocumentationCommentPrefix() {
    return null;
  }

  @Override
  public String getDocumentationCommentLinePrefix() {
    return null;
  }

  @Override
  public String getDocumentationCommentSuffix() {
    return null;
  }

  @Override
  public boolean isDocumentationComment(PsiComment element) {
    return false;
  }
}
