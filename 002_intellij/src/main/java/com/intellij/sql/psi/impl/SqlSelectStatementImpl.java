/*
 * Represents a whole SELECT statement: it hands itself to visitors, exposes its query and
 * updatability clauses as direct children, and acts as an extra declaration source. That last role
 * lets tables created by SELECT ... INTO clauses inside the statement be found by references
 * elsewhere, by walking down through result-set expressions and asking each such clause to declare
 * itself.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlUpdatabilityClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;

public class SqlSelectStatementImpl extends SqlCompositeElementImpl implements SqlSelectStatement, SqlExtraDeclarationsProvider {
  public SqlSelectStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectStatement(this);
  }

  @Override
  public SqlQueryExpression getQueryExpression() {
    return findChildByClass(SqlQueryExpression.class);
  }

  public SqlUpdatabilityClause getUpdatabilityClause() {
    return findChildByClass(SqlUpdatabilityClause.class);
  }

  @Override
  public boolean processExtraDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The walk starts at this statement and opens up only the statement and result-set
    // expressions, which are themselves skipped; other children are reached but not entered, and
    // the filter keeps just new-table INTO clauses.
    JBIterable<SqlSelectIntoNewTableClauseImpl> intos = new JBTreeTraverser<PsiElement>(e -> SqlImplUtil.childrenIt(e))
            .withRoot(this)
            .expandAndSkip(c -> c instanceof SqlResultSetExpression || c == this)
            .filter(SqlSelectIntoNewTableClauseImpl.class);
    for (SqlSelectIntoNewTableClauseImpl into : intos) {
      // A false from any clause means the processor is done, so it is passed straight up and the
      // remaining clauses are not visited.
      if (!into.processDeclarations(processor, state, lastParent, place)) return false;
    }
    return true;
  }
}
