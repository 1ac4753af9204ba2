/*
 * Oracle INSERT statement element that exposes its DML instruction children and lets the
 * statement's query expression supply names when references elsewhere in the statement are
 * resolved. accept sends visitors to their insert-statement callback.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OraInsertStatementImpl extends SqlCompositeElementImpl implements SqlInsertStatement {
  public OraInsertStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlInsertStatement(this);
  }

  /**
   * Collects only direct children of type SqlDmlInstruction, in document order; with none present
   * the list is empty.
   */
  public List<SqlDmlInstruction> getDmlInstructions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlDmlInstruction.class);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    // Only the first query-expression child is used, and it may be absent.
    SqlQueryExpressionImpl expression = findChildByClass(SqlQueryExpressionImpl.class);

    // When resolution is climbing out of the query itself, lastParent equals it and it is not
    // processed here. Otherwise its names are offered first, and a false result stops resolution
    // before the inherited context is searched.
    if (lastParent != expression && expression != null) {
      if (!expression.processDeclarations(processor, state, lastParent, place)) return false;
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
