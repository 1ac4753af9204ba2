/*
 * Represents a CREATE POLICY statement whose name resolves as a policy reference. It exposes its
 * ON table as the target context. While resolving other names in the statement, that table
 * reference is passed to SqlImplUtil.processQualifier before the inherited declarations are tried.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class PgCreatePolicyStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateStatement, SqlTargetContextProvider {
  public PgCreatePolicyStatement(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreatePolicyStatement(SqlNamedElementStub<?> stub) {
    super(stub, PostgresElementTypes.PG_CREATE_POLICY_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return PostgresElementTypes.Extra.PG_POLICY_REFERENCE;
  }

  /**
   * Returns null when the statement has no ON clause or its target is not a reference expression.
   */
  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    SqlOnTargetClauseImpl target = (SqlOnTargetClauseImpl)findChildByType(SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE);
    return target == null ? null : ObjectUtils.tryCast(target.getTargetExpression(), SqlReferenceExpression.class);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    SqlReferenceExpression table = getTargetContextExpression();
    // Skipped when the place lies within the target reference itself; the check is not strict, so
    // a place equal to the table also counts. This keeps the target from being resolved through
    // itself. A false from processQualifier ends resolution.
    if (table != null && !PsiTreeUtil.isAncestor(table, place, false) && !SqlImplUtil.processQualifier(table, processor, state, place)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
