/*
 * Expression built from a list of when clauses, plus a leading expression and an else clause that
 * may each be null.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlCaseExpression extends QlExpression {

  @Nullable
  QlElseClause getElseClause();

  @Nullable
  QlExpression getExpression();

  @NotNull
  List<QlWhenClause> getWhenClauseList();

}
