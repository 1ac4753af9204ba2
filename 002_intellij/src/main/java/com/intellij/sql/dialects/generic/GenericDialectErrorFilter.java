/*
 * Hides errors and warnings in SQL files whose dialect is the generic one. It covers both parser
 * error elements and highlights at warning level or above, and lets everything else through
 * unchanged.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenericDialectErrorFilter extends HighlightErrorFilter implements HighlightInfoFilter {
  @Override
  public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
    // Non-SQL files are left alone; returning true keeps the error shown.
    if (!(element.getContainingFile() instanceof SqlFile)) return true;
    return DbSqlUtil.getSqlDialect(element) != GenericDialect.INSTANCE;
  }

  @Override
  public boolean accept(@NotNull HighlightInfo info, @Nullable PsiFile psiFile) {
    // File-level and gutter annotations are always kept, whatever the dialect.
    if (UpdateHighlightersUtil.isFileLevelOrGutterAnnotation(info)) return true;
    if (!(psiFile instanceof SqlFile)) return true;
    if (DbSqlUtil.getSqlDialect(psiFile) != GenericDialect.INSTANCE) return true;
    // Only severities strictly below WARNING survive. Weak warnings and information highlights
    // stay, while WARNING and ERROR are dropped.
    return info.getSeverity().compareTo(HighlightSeverity.WARNING) < 0;
  }
}
