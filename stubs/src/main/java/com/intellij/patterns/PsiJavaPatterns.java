// Stand-in for the host platform: PSI patterns, with those of Java elements.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLiteralExpression;
import org.jetbrains.annotations.NotNull;

public class PsiJavaPatterns extends PlatformPatterns {
  @NotNull
  public static <T extends PsiElement> PsiJavaElementPattern.Capture<T> psiElement(@NotNull Class<T> aClass) {
    return new PsiJavaElementPattern.Capture<>(aClass);
  }

  @NotNull
  public static PsiJavaElementPattern.Capture<PsiLiteralExpression> literalExpression() {
    return psiElement(PsiLiteralExpression.class);
  }

  @NotNull
  public static PsiJavaElementPattern.Capture<PsiExpression> psiExpression() {
    return psiElement(PsiExpression.class);
  }

  @NotNull
  public static PsiClassPattern psiClass() {
    return new PsiClassPattern();
  }

  @NotNull
  public static PsiMethodPattern psiMethod() {
    return new PsiMethodPattern();
  }

  @NotNull
  public static PsiMemberPattern.Capture psiMember() {
    return new PsiMemberPattern.Capture();
  }

  @NotNull
  public static PsiAnnotationPattern psiAnnotation() {
    return new PsiAnnotationPattern();
  }
}
