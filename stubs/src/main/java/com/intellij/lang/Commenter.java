// Stand-in for the host platform: the comment syntax of a language (line and block comment markers).
package com.intellij.lang;

import org.jetbrains.annotations.Nullable;

public interface Commenter {
  @Nullable
  String getLineCommentPrefix();

  @Nullable
  String getBlockCommentPrefix();

  @Nullable
  String getBlockCommentSuffix();

  @Nullable
  String getCommentedBlockCommentPrefix();

  @Nullable
  String getCommentedBlockCommentSuffix();
}
