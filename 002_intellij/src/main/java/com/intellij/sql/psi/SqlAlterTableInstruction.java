package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One change of ALTER TABLE (ADD COLUMN, DROP ...).
 */
public interface SqlAlterTableInstruction extends SqlCompositeElement {
  @Nullable
  IElementType getInstructionType();

  /**
   * Empty rather than null when the instruction has no definitions.
   */
  @NotNull
  List<SqlDefinition> getDefinitions();
}
