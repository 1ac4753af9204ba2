/*
 * Represents a CREATE RULE ... ON table statement. It also acts as a table child whose table is
 * found by resolving the ON target. For names inside its own direct children, it offers fake "old"
 * and "new" tables from a handler made on first use. Those names are tried before the inherited
 * declarations.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class PgCreateRuleStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateStatement,
                                                                                                       SqlTargetContextProvider,
                                                                                                       DasTableChild {
  /**
   * Created by getHandler on first use and never reset in this class, so the same handler serves
   * the element from then on.
   */
  private SqlCreateTriggerStatementImpl.FakeTablesHandler myHandler = null;

  public PgCreateRuleStatement(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateRuleStatement(SqlNamedElementStub<?> stub) {
    super(stub, PostgresElementTypes.PG_CREATE_RULE_STATEMENT);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    // Applies only when the place lies within a direct child of this statement. A false from the
    // handler stops resolution.
    if (lastParent.getParent() == this && !getHandler().processSimple(processor, state)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return PostgresElementTypes.Extra.PG_RULE_REFERENCE;
  }

  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    // Returns null when there is no ON clause or its target is not a reference expression.
    SqlOnTargetClauseImpl target = (SqlOnTargetClauseImpl)findChildByType(SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE);
    return target == null ? null : ObjectUtils.tryCast(target.getTargetExpression(), SqlReferenceExpression.class);
  }

  /**
   * The first call builds a handler with the row names "old" and "new"; later calls return that
   * same instance.
   */
  private SqlCreateTriggerStatementImpl.FakeTablesHandler getHandler() {
    SqlCreateTriggerStatementImpl.FakeTablesHandler handler;
    if (myHandler == null) {
      myHandler = handler = new SqlCreateTriggerStatementImpl.FakeTablesHandler(this, "old", "new");
    }
    else {
      handler = myHandler;
    }
    return handler;
  }

  /**
   * Returns the ON target's text name without resolving it, or null when there is no target.
   */
  public String getTableName() {
    SqlReferenceExpression expression = getTargetContextExpression();
    return expression == null ? null : expression.getName();
  }

  @Override
  public DasTable getTable() {
    SqlReferenceExpression expression = getTargetContextExpression();
    // Returns null when resolution fails or yields something other than a DasTable.
    return expression == null ? null : ObjectUtils.tryCast(expression.resolve(), DasTable.class);
  }
}
