/*
 * Models ALTER TABLE as an ALTER statement holding one instruction per change.
 */
package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * ALTER TABLE.
 */
public interface SqlAlterTableStatement extends SqlAlterStatement, SqlTargetContextProvider {
  /**
   * Never null per the annotation, though it may be empty.
   */
  @NotNull
  List<SqlAlterTableInstruction> getAlterTableInstructions();
}
