/*
 * Represents a FROM clause: it exposes its first child expression and takes part in name
 * resolution by offering the tables and aliases of that expression to references elsewhere in the
 * statement. processDeclarations first returns true without offering anything for places that must
 * not see these declarations. It then lets super process, and finally passes the from expression
 * to SqlImplUtil.processFromReferences. Returning false stops resolution; true lets it continue.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlFromClauseImpl extends SqlCompositeElementImpl implements SqlFromClause {
  public SqlFromClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor sqlVisitor) {
    sqlVisitor.visitSqlFromClause(this);
  }

  @Override
  public SqlExpression getFromExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final ResolveState state, final PsiElement lastParent, @NotNull final PsiElement place) {

    // References inside the FROM clause itself do not see its tables, unless they sit within a
    // LATERAL or function-call table expression that may refer to earlier items.
    if (PsiTreeUtil.isAncestor(this, place, true) && !isLateral(place)) {
      return true;
    }

    // In a DELETE, a join or USING clause that starts after this FROM clause does not see its
    // tables; the text offsets decide which comes first.
    if (isInDelete() && (lastParent instanceof SqlJoinExpression || isUsingClause(lastParent)) && lastParent.getTextOffset() > getTextOffset()) {
      return true;
    }

    // Within a SET clause, only the left-hand side of an assignment is kept from seeing the FROM
    // tables; the assigned value still resolves against them.
    if (lastParent instanceof SqlSetClause) {
      SqlSetAssignment sa = PsiTreeUtil.getContextOfType(place, SqlSetAssignment.class);
      if (sa != null && PsiTreeUtil.isContextAncestor(sa.getLValue(), place, false))
        return true;
    }


    if (!super.processDeclarations(processor, state, lastParent, place))
      return false;

    return SqlImplUtil.processFromReferences(processor, state, getFromExpression(), place, lastParent);
  }

  private static boolean isUsingClause(PsiElement lastParent) {
    if (!(lastParent instanceof SqlClause)) return false;
    final SyntaxTraverser.ApiEx<ASTNode> api = SyntaxTraverser.astApi();
    // A clause counts as USING when any direct AST child has the USING keyword type.
    return api.children(lastParent.getNode()).transform(api.TO_TYPE).contains(SqlCommonKeywords.SQL_USING);
  }

  private boolean isInDelete() {
    // True only when this clause sits in a DML instruction directly inside a DELETE statement.
    return getParent() instanceof SqlDmlInstruction && getParent().getParent() instanceof SqlDeleteStatement;
  }

  private boolean isLateral(@NotNull PsiElement place) {
        // Descends only through join and AS expressions to find the first explicit table
        // expression that contains the place.
        SqlExplicitTableExpression expr = SqlImplUtil.sqlTraverser(getFromExpression())
                                                     .expand(Conditions.or(DasUtil.byClass(SqlJoinExpression.class), DasUtil.byClass(SqlAsExpression.class)))
                                                     .filter(SqlExplicitTableExpression.class)
                                                     .filter(t -> PsiTreeUtil.isAncestor(t, place, false))
                                                     .first();
    return expr != null && isLateral(expr);
  }

  private static boolean isLateral(@NotNull SqlExplicitTableExpression expr) {
    // Function-call table expressions always count as lateral; other table expressions count only
    // when their first child is the LATERAL keyword.
    return expr instanceof SqlFunctionCallTableExpressionImpl || expr.getFirstChild().getNode().getElementType() == SqlCommonKeywords.SQL_LATERAL;
  }
}
