/*
 * Offers to remove the quotes from an SQL identifier at the caret when the identifier's database
 * dialect allows the name unquoted, and performs the change through SqlImplUtil using that
 * dialect.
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

import org.jetbrains.annotations.NotNull;

public class SqlUnquoteIdentifierIntention extends SqlIntentionActionBase {
  @NotNull @Override
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return SqlMessages.message("quickfix.name.unquote.identifier");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null || editor == null || !(file instanceof SqlFile)) return false;

    SqlIdentifier identifier = SqlIntentionUtil.getIdentifier(element);
    if (identifier == null) return false;

    // Both checks are needed: an unquoted identifier has nothing to strip, and canUnquote is asked
    // with the bare name against the database dialect derived from the identifier.
    return identifier.isQuotedIdentifier() && SqlImplUtil.canUnquote(identifier.getName(), SqlImplUtil.getSqlDialectSafe(identifier).getDatabaseDialect());
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // invoke does not repeat the availability checks, so it relies on isAvailable having passed; a
    // null identifier makes it do nothing.
    SqlIdentifier identifier = SqlIntentionUtil.getIdentifier(element);

    if (identifier != null) {
      SqlImplUtil.unquoteIdentifier(project, identifier, SqlImplUtil.getSqlDialectSafe(identifier));
    }
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }
}
