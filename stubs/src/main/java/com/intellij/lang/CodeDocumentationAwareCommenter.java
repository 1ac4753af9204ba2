// Stand-in for the host platform: a commenter that also knows the comment token types and documentation comments.
package com.intellij.lang;

import com.intellij.psi.PsiComment;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public interface CodeDocumentationAwareCommenter extends Commenter {
  @Nullable
  IElementType getLineCommentTokenType();

  @Nullable
  IElementType getBlockCommentTokenType();

  @Nullable
  IElementType getDocumentationCommentTokenType();

  @Nullable
  String getDocumentationCommentPrefix();

  @Nullable
  String getDocumentationCommentLinePrefix();

  @Nullable
  String getDocumentationCommentSuffix();

  boolean isDocumentationComment(PsiComment element);
}
