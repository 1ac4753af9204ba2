// Stand-in for the host platform: shows the type of the expression at the caret (codeInsight.typeInfo).
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class ExpressionTypeProvider<T extends PsiElement> {
  @NotNull
  public abstract String getInformationHint(@NotNull T element);

  @NotNull
  public abstract String getErrorHint();

  @NotNull
  public abstract List<T> getExpressionsAt(@NotNull PsiElement elementAt);
}
