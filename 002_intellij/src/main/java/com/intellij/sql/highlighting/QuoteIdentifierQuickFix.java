/*
 * Quick fix that quotes the identifier a problem points to, using the dialect given when the fix
 * was made.
 */
package com.intellij.sql.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;

public class QuoteIdentifierQuickFix implements LocalQuickFix {
  /**
   * Set once in the constructor and passed to the quoting call, so the quotes follow that dialect
   * rather than one looked up at apply time.
   */
  private final SqlLanguageDialect myDialect;

  public QuoteIdentifierQuickFix(SqlLanguageDialect dialect) {
    myDialect = dialect;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return SqlMessages.message("quickfix.name.quote.identifier");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // Descriptors that point at any other kind of element are ignored, so the fix edits nothing.
    if (!(element instanceof SqlIdentifier)) return;

    SqlImplUtil.quoteIdentifier(project, (SqlIdentifier) element, myDialect);
  }
}
