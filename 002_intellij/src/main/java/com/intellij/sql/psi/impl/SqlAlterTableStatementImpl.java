/*
 * Implements the ALTER TABLE node. It declares SQL_TABLE_REFERENCE as the expected target
 * reference type and dispatches visitors to visitSqlAlterTableStatement. It also collects its
 * instructions from stub or tree children and reports the inherited ALTER target reference as its
 * target context.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ALTER TABLE name instruction, ...: the table's names are in scope in the instructions.
 */
public class SqlAlterTableStatementImpl extends SqlAlterStatementImpl implements SqlAlterTableStatement {
  public SqlAlterTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub constructor, used when the node is restored from index data instead of being parsed.
   */
  public SqlAlterTableStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  protected SqlReferenceElementType getExpectedTargetReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
  }

  /**
   * Double dispatch; a visitor that leaves visitSqlAlterTableStatement alone falls through
   * visitSqlAlterStatement, visitSqlStatement and visitSqlElement.
   */
  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterTableStatement(this);
  }

  @NotNull
  @Override
  public List<SqlAlterTableInstruction> getAlterTableInstructions() {
    // Uses the stub-aware child lookup, so the list can come from stubs as well as from the AST;
    // it keeps child order and is empty when there are no instructions.
    return PsiTreeUtil.getStubChildrenOfTypeAsList(this, SqlAlterTableInstruction.class);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    // Delegates to the inherited ALTER target reference, which may be null.
    return getAlterTargetReference();
  }
}
