/*
 * Represents a Postgres ALTER POLICY statement whose target name resolves as a policy, while the
 * table named in the statement serves as a qualifier scope for names resolved inside it. The
 * constructors cover building from an AST node and from a stub, with or without an explicit
 * element type.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgAlterPolicyStatement extends SqlAlterStatementImpl {

  public PgAlterPolicyStatement(ASTNode node) {
    super(node);
  }

  protected PgAlterPolicyStatement(SqlNamedElementStub<?> stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public PgAlterPolicyStatement(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Nullable
  @Override
  protected SqlReferenceElementType getExpectedTargetReferenceElementType() {
    // The altered name is resolved as a policy reference rather than as the default target type.
    return PostgresElementTypes.Extra.PG_POLICY_REFERENCE;
  }

  @Nullable
  public SqlReferenceExpression getTableReference() {
    // Null when the statement has no table reference child.
    return (SqlReferenceExpression) findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression table = getTableReference();
    // Skipped when the lookup comes up from inside the table reference, so the table is not used
    // to resolve its own name.
    if (table != null && table != lastParent) {
      // A false result means the processor is done, so the walk stops at once.
      if (!SqlImplUtil.processQualifier(table, processor, state, place)) {
        return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
