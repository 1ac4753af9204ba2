/*
 * Statement with a required delete clause and a where clause that may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlDeleteStatement extends QlStatement {

  @NotNull
  QlDeleteClause getDeleteClause();

  @Nullable
  QlWhereClause getWhereClause();

}
