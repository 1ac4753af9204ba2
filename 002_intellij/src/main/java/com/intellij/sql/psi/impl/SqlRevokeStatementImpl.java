/*
 * Represents a REVOKE statement and lets names in its reference list resolve against the object
 * named after ON. getTargetContextExpression finds that object. processImplicitContextDeclarations
 * uses it as a qualifier only when the lookup comes up from the reference list; otherwise the
 * inherited behaviour applies.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlRevokeStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.Nullable;

public class SqlRevokeStatementImpl extends SqlCompositeElementImpl implements SqlRevokeStatement {
  public SqlRevokeStatementImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlRevokeStatement(this);
  }

  @Nullable
  public SqlReferenceExpression getTargetContextExpression() {
    // Without an ON keyword there is no target object, so null is returned.
    PsiElement sqlOn = findChildByType(SqlCommonKeywords.SQL_ON);
    // Scans the siblings to the right of ON for a reference expression, passing the helper a
    // filter that matches the TABLE keyword element type.
    return sqlOn != null ? SqlImplUtil.getSiblingToTheRightOfType(sqlOn, true, SqlImplUtil.byElementType(SqlCommonKeywords.SQL_TABLE), SqlReferenceExpression.class) : null;
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression qualifier = getTargetContextExpression();
    // Both conditions are needed: names elsewhere in the statement, or a statement with no ON
    // target, fall through to the default lookup.
    if (lastParent instanceof SqlReferenceList && qualifier != null) {
      return SqlImplUtil.processQualifier(qualifier, processor, state, place);
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
