package com.intellij.sql.refactoring.inline;

import com.intellij.lang.Language;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlLanguage;

/**
 * Base of the SQL inline refactorings: they are offered in SQL files of every dialect.
 */
public abstract class SqlInlineActionHandler extends InlineActionHandler {
  @Override
  public boolean isEnabledForLanguage(Language l) {
    // Matches the generic SQL language and every dialect object, so no single dialect needs to be
    // listed here.
    return l == SqlLanguage.INSTANCE || l instanceof SqlLanguageDialect;
  }
}
