/*
 * Literal node whose required number token is exposed as a raw tree element.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface QlNumericLiteral extends QlExpression {

  @NotNull
  PsiElement getNumber();

}
