/*
 * Expression that names something: it has a required expression and the identifier naming it, and
 * it is a PsiNameIdentifierOwner.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;

public interface QlAliasDefinition extends QlExpression, PsiNameIdentifierOwner {

  @NotNull
  QlExpression getExpression();

  @NotNull
  QlIdentifier getIdentifier();

}
