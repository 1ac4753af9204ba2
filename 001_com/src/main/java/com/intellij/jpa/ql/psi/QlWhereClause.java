package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlWhereClause extends QlCompositeElement {

  @Nullable
  QlExpression getExpression();

}
