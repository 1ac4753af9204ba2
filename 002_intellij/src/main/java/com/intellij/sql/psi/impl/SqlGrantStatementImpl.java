/*
 * Represents a GRANT statement and lets names inside its reference list resolve against the object
 * named after ON. getTargetContextExpression finds that object. processImplicitContextDeclarations
 * uses it only when resolution comes from the reference list and otherwise defers to the inherited
 * behaviour.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlGrantStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.Nullable;

public class SqlGrantStatementImpl extends SqlCompositeElementImpl implements SqlGrantStatement {

  public SqlGrantStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlGrantStatement(this);
  }

  @Nullable
  public SqlReferenceExpression getTargetContextExpression() {
    // Without an ON keyword there is no target, and the method returns null.
    PsiElement onNode = findChildByType(SqlCommonKeywords.SQL_ON);
    if (onNode != null) {
      // Searches to the right of ON for a reference expression, passing the TABLE keyword as a
      // filter, e.g. the `t` in `ON TABLE t`.
      PsiElement siblingToTheRightOfType = SqlImplUtil.getSiblingToTheRightOfType(onNode, true,
                                                                                  SqlImplUtil.byElementType(SqlCommonKeywords.SQL_TABLE),
                                                                                  SqlReferenceExpression.class);
      return (SqlReferenceExpression)siblingToTheRightOfType;
    }
    return null;
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression targetContextExpression = getTargetContextExpression();
    // Applies only when the lookup starts inside the reference list and a target was found, e.g.
    // the column names in a privilege list are looked up against the table after ON.
    if (lastParent instanceof SqlReferenceList && targetContextExpression != null) {
      return SqlImplUtil.processQualifier(targetContextExpression, processor, state, place);
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
