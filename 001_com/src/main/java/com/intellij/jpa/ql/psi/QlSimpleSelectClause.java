/*
 * Select clause variant that also offers one optional expression, which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlSimpleSelectClause extends QlSelectClause {

  @Nullable
  QlExpression getExpression();

}
