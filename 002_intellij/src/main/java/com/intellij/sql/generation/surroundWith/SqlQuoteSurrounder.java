/*
 * Wraps the current block selections in the quote characters of the SQL dialect of the first
 * selected element. The dialect supplies separate opening and closing characters, and the shared
 * base helper inserts them.
 */
package com.intellij.sql.generation.surroundWith;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlQuoteSurrounder extends SqlSurrounderBase {
  @Override
  public String getTemplateDescription() {
    return SqlMessages.message("surround.with.quote.template");
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement[] elements) {
    return true;
  }

  @Override
  @Nullable
  public TextRange surroundElements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement[] elements) {
    PsiElement firstElement = ArrayUtil.getFirstElement(elements);
    // An empty element array gives no dialect to read, so nothing is inserted and null is
    // returned.
    if (firstElement == null) return null;
    // The dialect comes only from the first element and is applied to every block selection, even
    // when several elements are passed.
    SqlLanguageDialect sqlDialect = SqlImplUtil.getSqlDialectSafe(firstElement);
    DatabaseDialect dialect = sqlDialect.getDatabaseDialect();

    String open = Character.toString(dialect.openQuote());
    String close = Character.toString(dialect.closeQuote());

    // Passing true puts each caret after the closing quote.
    return surroundElementsWith(project, editor, open, close, true);
  }
}
