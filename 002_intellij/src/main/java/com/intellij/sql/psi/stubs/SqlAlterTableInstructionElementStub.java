package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import org.jetbrains.annotations.Nullable;

/**
 * Stub of one ALTER TABLE instruction: its kind (the type of its first token, e.g. ADD); the
 * definitions it adds are its child stubs.
 */
public class SqlAlterTableInstructionElementStub extends StubBase<SqlAlterTableInstruction> {
  /**
   * May be null when the instruction's first token has no known type.
   */
  private final IElementType myInstructionType;

  /**
   * The stub's own element type is always SQL_ALTER_TABLE_INSTRUCTION; only the instruction kind
   * varies.
   */
  public SqlAlterTableInstructionElementStub(StubElement parent, @Nullable IElementType instructionType) {
    super(parent, SqlCompositeElementTypes.SQL_ALTER_TABLE_INSTRUCTION);
    myInstructionType = instructionType;
  }

  @Nullable
  public IElementType getInstructionType() {
    return myInstructionType;
  }
}
