/*
 * Literal node whose required string token is exposed as a raw tree element.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface QlStringLiteral extends QlExpression {

  @NotNull
  PsiElement getString();

}
