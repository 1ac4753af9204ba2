/*
 * Expression whose underlying string element, returned as a plain PsiElement, may be null.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface QlDateTimeLiteral extends QlExpression {

  @Nullable
  PsiElement getString();

}
