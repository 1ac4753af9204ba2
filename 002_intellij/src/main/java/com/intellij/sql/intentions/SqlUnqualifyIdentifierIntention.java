/*
 * Offers and performs removal of the leftmost qualifier from a dotted SQL reference at the caret.
 * getTopmostQualifiedRef finds the reference expression whose qualifier is that leftmost part.
 * isAvailable only checks that such a reference exists, and invoke recomputes it and deletes the
 * qualifier text and its separator through the document inside a write command.
 */
package com.intellij.sql.intentions;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlUnqualifyIdentifierIntention extends SqlIntentionActionBase {
  @NotNull @Override
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Unqualify identifier";
  }

  /**
   * Walks from the caret identifier to the reference directly above the first name of the chain.
   * For s.t.c with the caret on c, the loop steps from s.t.c to s.t and stops because s has no
   * qualifier, returning s.t. With the caret on s, the parent s.t is returned directly. A
   * qualifier that is not a reference also stops the loop, and that ref is returned as it is.
   */
  @Nullable
  private static SqlReferenceExpression getTopmostQualifiedRef(@NotNull PsiElement element) {
    SqlIdentifier identifier = SqlIntentionUtil.getIdentifier(element);
    if (identifier == null) return null;

    SqlReferenceExpression ref = ObjectUtils.tryCast(identifier.getParent(), SqlReferenceExpression.class);
    if (ref == null) return null;

    if (ref.getQualifierExpression() == null) {
      return ObjectUtils.tryCast(ref.getParent(), SqlReferenceExpression.class);
    }
    else {
      while (ref.getQualifierExpression() != null) {
        SqlReferenceExpression next = ObjectUtils.tryCast(ref.getQualifierExpression(), SqlReferenceExpression.class);
        if (next == null || next.getQualifierExpression() == null) break;
        ref = next;
      }
      return ref.getQualifierExpression() == null ? null : ref;
    }
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return getTopmostQualifiedRef(element) != null;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    SqlReferenceExpression ref = getTopmostQualifiedRef(element);
    if (ref == null || ref.getQualifierExpression() == null || ref.getIdentifier() == null) return;
    unqualifyReference(ref);
  }

  private void unqualifyReference(@NotNull SqlReferenceExpression ref) {
    PsiFile file = ref.getContainingFile();
    SqlIdentifier identifier = ref.getIdentifier();
    if (file == null || identifier == null) return;

    Document document = PsiDocumentManager.getInstance(ref.getProject()).getDocument(file);
    if (document == null) return;

    // The deleted range runs from the start of the reference to the start of its own identifier,
    // so for s.t it removes "s." and leaves t. The offsets are read when the command runs, not
    // when it is scheduled.
    WriteCommandAction.runWriteCommandAction(ref.getProject(), getText(), null,
                                             () -> {
                                               document
                                                 .replaceString(ref.getTextRange().getStartOffset(), identifier.getTextRange().getStartOffset(), "");
                                             },
                                             file);
  }
}
