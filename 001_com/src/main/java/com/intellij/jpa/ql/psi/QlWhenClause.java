package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlWhenClause extends QlCompositeElement {

  @Nullable
  QlExpression getExpression();

  @Nullable
  QlThenClause getThenClause();

}
