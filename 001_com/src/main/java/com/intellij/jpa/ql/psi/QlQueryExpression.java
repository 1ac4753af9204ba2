/*
 * Query node offering one nullable accessor per clause kind, from select through order by, each
 * returning null when that clause is not present.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlQueryExpression extends QlExpression {

  @Nullable
  QlSelectClause getSelectClause();

  @Nullable
  QlFromClause getFromClause();

  @Nullable
  QlWhereClause getWhereClause();

  @Nullable
  QlGroupByClause getGroupByClause();

  @Nullable
  QlHavingClause getHavingClause();

  @Nullable
  QlOrderByClause getOrderByClause();

}
