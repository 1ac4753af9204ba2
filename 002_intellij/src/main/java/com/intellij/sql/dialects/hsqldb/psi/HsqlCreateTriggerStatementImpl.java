/*
 * Lets an HSQLDB CREATE TRIGGER statement supply fake tables named OLD and NEW during scope
 * processing, by delegating to a FakeTablesHandler created for this element.
 */
package com.intellij.sql.dialects.hsqldb.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;

public class HsqlCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {
  /**
   * Stays null until getHandler first runs, then is reused for every later call on this element.
   */
  private FakeTablesHandler myHandler = null;

  public HsqlCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public HsqlCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  @Override
  protected boolean processFakeDefinitions(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The handler's boolean result is returned to the caller unchanged.
    return getHandler().processAliased(processor, state, lastParent, place);
  }

  private FakeTablesHandler getHandler() {
    // Built lazily from this statement and the two names "OLD" and "NEW".
    return myHandler == null ? myHandler = new FakeTablesHandler(this, "OLD", "NEW") : myHandler;
  }
}
