/*
 * Offers an intention that wraps an unquoted SQL identifier in quotes. isAvailable requires an SQL
 * file, an open editor and an identifier at the element that is not quoted yet. invoke looks the
 * identifier up again and lets SqlImplUtil quote it for the dialect of its file, inside the write
 * action requested by startInWriteAction.
 */
package com.intellij.sql.intentions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class SqlQuoteIdentifierIntention extends SqlIntentionActionBase {
  @Override
  public @Nls @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return SqlMessages.message("quickfix.name.quote.identifier");
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }

  @Override
  public boolean isAvailable(@NotNull final Project project, Editor editor, @NotNull final PsiElement element) {
    final PsiFile file = element.getContainingFile();
    // Without an editor or outside an SQL file the intention is hidden, because the quoting rules
    // come from the file's SQL dialect.
    if (file == null || editor == null || !(file instanceof SqlFile)) return false;

    final SqlIdentifier identifier = SqlIntentionUtil.getIdentifier(element);
    if (identifier == null) return false;
    return !identifier.isQuotedIdentifier();
  }

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    final SqlIdentifier identifier = SqlIntentionUtil.getIdentifier(element);
    // The lookup is repeated rather than carried over from isAvailable, and the call returns
    // quietly when no identifier is found.
    if (identifier == null) return;
    SqlImplUtil.quoteIdentifier(project, identifier, SqlImplUtil.getSqlDialectSafe(identifier));
  }
}
