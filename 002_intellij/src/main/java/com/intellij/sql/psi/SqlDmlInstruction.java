package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A change of data in one target (part of a DML statement).
 */
public interface SqlDmlInstruction extends SqlCompositeElement {
  @Nullable
  SqlExpression getTargetExpression();

  @Nullable
  SqlDmlInstruction getSuperInstruction();

  @NotNull
  List<SqlReferenceExpression> getTargetColumnReferences();

  /**
   * Never null, unlike getTargetExpression, so the target type can be read even without a target.
   */
  @NotNull
  SqlTableType getTargetType();
}
