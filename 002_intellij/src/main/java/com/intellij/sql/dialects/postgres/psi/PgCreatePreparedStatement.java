/*
 * Represents a prepared statement definition whose name resolves as a statement reference. It
 * keeps a per-element list of fake parameters, created on demand by name, so repeated lookups of
 * one name return the same object. The list is cleared whenever the subtree changes.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.model.DasObject;
import com.intellij.lang.ASTNode;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.stubs.SqlGenericDefinitionStub;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgCreatePreparedStatement extends SqlCreateStatementImpl<PgCreatePreparedStatement> {
  /**
   * Guarded by its own monitor, and holds at most one entry per name.
   */
  private final List<SqlFunctionCallExpressionImpl.FakeParameter> myExtraArguments = ContainerUtil.newSmartList();

  public PgCreatePreparedStatement(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreatePreparedStatement(SqlGenericDefinitionStub<PgCreatePreparedStatement> stub) {
    super(stub);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE;
  }

  /**
   * First does a lookup without creating anything, then offers a new parameter. Because getOrPut
   * checks again under the lock, a parameter added by another thread in between wins and the new
   * one is discarded.
   */
  @NotNull
  public DasObject getArgument(@NotNull String name) {
    SqlFunctionCallExpressionImpl.FakeParameter result = getOrPut(name, null);
    if (result == null) {
      result = getOrPut(name, new SqlFunctionCallExpressionImpl.FakeParameter(this, name, null));
    }
    return result;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Dropping the parameters after an edit makes later getArgument calls create fresh ones for
    // the changed statement.
    synchronized (myExtraArguments) {
      myExtraArguments.clear();
    }
  }

  /**
   * Names are matched exactly and case-sensitively. With a null parameter this is a pure lookup
   * that returns null on a miss; otherwise it adds and returns the given parameter.
   */
  private SqlFunctionCallExpressionImpl.FakeParameter getOrPut(@NotNull String name, @Nullable SqlFunctionCallExpressionImpl.FakeParameter parameter) {
    synchronized (myExtraArguments) {
      for (SqlFunctionCallExpressionImpl.FakeParameter argument : myExtraArguments) {
        if (name.equals(argument.getName())) return argument;
      }

      if (parameter != null) {
        myExtraArguments.add(parameter);
      }
      return parameter;
    }
  }
}
