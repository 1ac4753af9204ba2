package com.intellij.sql.psi;

import com.intellij.psi.PsiLanguageInjectionHost;

/**
 * A string literal.
 */
public interface SqlStringLiteralExpression extends SqlLiteralExpression, PsiLanguageInjectionHost {
}
