// Stand-in for the host platform: the Java literal expression element, a host for injected languages. (An interface here:
// the Java PSI stand-in's literal implements it.)
package com.intellij.psi.impl.source.tree.java;

import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;

public interface PsiLiteralExpressionImpl extends PsiLiteralExpression, PsiLanguageInjectionHost {
}
