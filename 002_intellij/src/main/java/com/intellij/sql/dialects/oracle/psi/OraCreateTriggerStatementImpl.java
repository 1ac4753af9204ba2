/*
 * Oracle CREATE TRIGGER element that adds the trigger's implicit NEW, OLD and PARENT row names to
 * name resolution. processFakeDefinitions hands each request to one FakeTablesHandler bound to
 * this element.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;

public class OraCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {
  /**
   * Stays null until getHandler first runs, then holds the same handler for later requests.
   */
  private FakeTablesHandler myHandler = null;

  public OraCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public OraCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  protected boolean processFakeDefinitions(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The handler's boolean is passed straight back, so the caller continues or stops as the
    // handler decided.
    return getHandler().processAliased(processor, state, lastParent, place);
  }

  private FakeTablesHandler getHandler() {
    return myHandler == null ? (myHandler = new FakeTablesHandler(this, "NEW", "OLD", "PARENT")) : myHandler;
  }
}
