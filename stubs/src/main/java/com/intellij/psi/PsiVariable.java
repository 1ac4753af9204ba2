// Stand-in for the host platform: a Java variable: field, parameter or local.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiVariable extends PsiModifierListOwner, PsiNameIdentifierOwner {
  PsiVariable[] EMPTY_ARRAY = new PsiVariable[0];

  @NotNull
  PsiType getType();

  @Nullable
  PsiTypeElement getTypeElement();

  /**
   * Gives null unless overridden in this stub; the platform's interface leaves this method
   * abstract.
   */
  @Nullable
  default PsiExpression getInitializer() {
    return null;
  }

  default boolean hasInitializer() {
    return getInitializer() != null;
  }

  @Nullable
  default Object computeConstantValue() {
    PsiExpression initializer = getInitializer();
    if (initializer == null || !hasModifierProperty(PsiModifier.FINAL)) return null;
    return new com.intellij.psi.impl.PsiConstantEvaluationHelperImpl().computeConstantExpression(initializer);
  }
}
