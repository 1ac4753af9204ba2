/*
 * Makes the pseudo tables deleted and inserted resolvable inside a Sybase ASE trigger. Resolution
 * reaches processFakeDefinitions, which hands the processor and state to a FakeTablesHandler that
 * is created on first use and then kept on this element.
 */
package com.intellij.sql.dialects.sybase.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;

public class AseCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {
  /**
   * Stays null until the first call of getHandler.
   */
  private SqlCreateTriggerStatementImpl.FakeTablesHandler myHandler = null;

  public AseCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public AseCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  @Override
  protected boolean processFakeDefinitions(PsiScopeProcessor processor, ResolveState state,
                                        PsiElement lastParent, PsiElement place) {
    // lastParent and place are not used here; the handler gets only the processor and the state.
    return getHandler().processSimple(processor, state);
  }

  private SqlCreateTriggerStatementImpl.FakeTablesHandler getHandler() {
    // The assignment inside the conditional creates the handler once and caches it, so later calls
    // return the same instance.
    return myHandler == null ? myHandler = new SqlCreateTriggerStatementImpl.FakeTablesHandler(this, "deleted", "inserted") : myHandler;
  }
}
