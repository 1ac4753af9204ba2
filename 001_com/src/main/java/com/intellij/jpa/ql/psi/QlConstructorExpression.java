/*
 * Expression with a class reference and an argument list that may each be null. It resolves a
 * PsiClass and a constructor PsiMethod, either of which may be null, and returns its parameters
 * and their PsiTypes as non-null lists.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlConstructorExpression extends QlExpression {

  @Nullable
  QlConstructorArgumentsList getConstructorArgumentsList();

  @Nullable
  QlReferenceExpression getReferenceExpression();

  @Nullable
  PsiClass getPsiClass();

  @NotNull
  List<QlExpression> getParameters();

  @NotNull
  List<PsiType> getParameterTypes();

  @Nullable
  PsiMethod resolveConstructor();

}
