/*
 * Models CREATE TRIGGER as a statement that is also a model trigger.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasTrigger;

import org.jetbrains.annotations.Nullable;

/**
 * CREATE TRIGGER.
 */
public interface SqlCreateTriggerStatement extends SqlCreateStatement, SqlTargetContextProvider, DasTrigger {
  /**
   * Expression naming the procedure; may be null.
   */
  @Nullable
  SqlExpression getTriggerProcedure();
}
