/*
 * Resolves the implicit transition tables and rows of a Derby CREATE TRIGGER statement.
 * Fake-definition lookups go to a FakeTablesHandler set up with the NEW, OLD, OLD_TABLE and
 * NEW_TABLE aliases. The handler is built on the first lookup and kept for the statement's
 * lifetime.
 */
package com.intellij.sql.dialects.derby.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;

public class DerbyCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {
  /**
   * Null until getHandler first runs; after that it holds the one handler that every later lookup
   * reuses.
   */
  private FakeTablesHandler myHandler = null;

  public DerbyCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public DerbyCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  @Override
  protected boolean processFakeDefinitions(PsiScopeProcessor processor,
                                           ResolveState state,
                                           PsiElement lastParent,
                                           PsiElement place) {
    return getHandler().processAliased(processor, state, lastParent, place);
  }

  private FakeTablesHandler getHandler() {
    if (myHandler == null) {
      return myHandler = new FakeTablesHandler(this, "NEW", "OLD", "OLD_TABLE", "NEW_TABLE");
    }
    else {
      return myHandler;
    }
  }
}
