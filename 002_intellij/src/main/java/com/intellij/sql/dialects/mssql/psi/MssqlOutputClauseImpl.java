/*
 * Makes the deleted and inserted pseudo-tables visible to names inside an MSSQL OUTPUT clause. It
 * reuses the trigger statement's fake-table handler, and the usual returning-clause lookup runs
 * afterwards.
 */
package com.intellij.sql.dialects.mssql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.impl.SqlReturningClauseImpl;

import org.jetbrains.annotations.NotNull;

public class MssqlOutputClauseImpl extends SqlReturningClauseImpl {

  public MssqlOutputClauseImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The pseudo-tables are offered before the parent's declarations. A false result means the
    // processor has stopped, so the inherited lookup never runs.
    if (!getHandler().processSimple(processor, state)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }


  /**
   * Stays null until getHandler first runs, and is then kept for the life of the element.
   */
  private SqlCreateTriggerStatementImpl.FakeTablesHandler myHandler = null;

  private SqlCreateTriggerStatementImpl.FakeTablesHandler getHandler() {
    if (myHandler == null) myHandler = new SqlCreateTriggerStatementImpl.FakeTablesHandler(this, "deleted", "inserted");
    return myHandler;
  }
}
