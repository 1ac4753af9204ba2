package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A statement that changes data.
 */
public interface SqlDmlStatement extends SqlStatement {
  /**
   * Never null; one statement can hold more than one instruction.
   */
  @NotNull
  List<SqlDmlInstruction> getDmlInstructions();
}
