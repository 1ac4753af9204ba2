/*
 * Statement node with a required update clause plus optional set and where clauses, each possibly
 * null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlUpdateStatement extends QlStatement {

  @Nullable
  QlSetClause getSetClause();

  @NotNull
  QlUpdateClause getUpdateClause();

  @Nullable
  QlWhereClause getWhereClause();

}
