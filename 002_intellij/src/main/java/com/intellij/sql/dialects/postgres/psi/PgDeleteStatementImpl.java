/*
 * Extends name resolution in a PostgreSQL DELETE so that references can also see the tables in its
 * USING clause, after the declarations the base statement already offers.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.psi.impl.SqlDeleteStatementImpl;

import org.jetbrains.annotations.NotNull;

public class PgDeleteStatementImpl extends SqlDeleteStatementImpl {
  public PgDeleteStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;

    final PsiElement usingClause = findChildByType(PostgresElementTypes.PG_USING_TABLE_LIST_CLAUSE);

    // A missing clause means resolution continues. When lookup comes up from the USING clause
    // itself, the clause is skipped here, which avoids feeding its declarations back into itself.
    return usingClause == null || lastParent == usingClause || usingClause.processDeclarations(processor, state, lastParent, place);
  }
}
