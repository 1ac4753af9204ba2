/*
 * Resolves names inside a MySQL CREATE TRIGGER statement by routing fake-definition lookups to a
 * FakeTablesHandler. That handler is built for this statement with the names OLD and NEW, and it
 * is reused once created.
 */
package com.intellij.sql.dialects.mysql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;

public class MysqlCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {
  public MysqlCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public MysqlCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  /**
   * Created on first lookup by getHandler, then kept for the life of this element.
   */
  private FakeTablesHandler myHandler = null;
  
  @Override
  protected boolean processFakeDefinitions(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Whatever processSimple returns becomes the result of the lookup. Neither lastParent nor
    // place is passed on.
    return getHandler().processSimple(processor, state);
  }

  private FakeTablesHandler getHandler() {
    // The field is read once into a local, so the value returned is the same one that was checked
    // or just assigned.
    FakeTablesHandler handler = myHandler;
    if (handler == null) {
      myHandler = handler = new FakeTablesHandler(this, "OLD", "NEW");
    }
    return handler;
  }
}
