/*
 * Represents a Postgres CLUSTER statement that, during name resolution, offers the primary key of
 * the clustered table as an implicit declaration before the default ones.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.PsiTable;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlStatementImpl;

public class PgClusterStatementImpl extends SqlStatementImpl {
  public PgClusterStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    PsiElement tableRef = findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Skipped when the lookup place is the table reference itself, and only used when the
    // reference resolves to a table model element.
    if (tableRef instanceof SqlReferenceExpression && tableRef != place) {
      PsiElement table = ((SqlReferenceExpression)tableRef).resolve();
      if (table instanceof PsiTable) {
        DasTableKey dasKey = DasUtil.getPrimaryKey((PsiTable)table);
        // The key is offered only if it is also a PSI element; a false return from the processor
        // stops the resolution walk.
        if (dasKey instanceof PsiElement && !processor.execute((PsiElement)dasKey, state)) {
          return false;
        }
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
