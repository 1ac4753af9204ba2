/*
 * Join node giving its nested expressions as a list, with separate nullable accessors for a
 * with-clause and for the join argument.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlJoinExpression extends QlExpression {

  @NotNull
  List<QlExpression> getExpressionList();

  @Nullable
  QlHqlWithClause getHqlWithClause();

  @Nullable
  QlExpression getJoinArgument();

}
