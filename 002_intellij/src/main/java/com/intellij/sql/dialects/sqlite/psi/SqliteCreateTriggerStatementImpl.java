/*
 * Lets references inside an SQLite trigger resolve the pseudo-tables "old" and "new", which have
 * no declarations in the SQL text. It does this by passing fake-definition lookup to a
 * FakeTablesHandler built for this statement with those two names.
 */
package com.intellij.sql.dialects.sqlite.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;

public class SqliteCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {
  private FakeTablesHandler myHandler = null;

  public SqliteCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqliteCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  @Override
  protected boolean processFakeDefinitions(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The handler's boolean result is returned unchanged, so whatever it reports decides whether
    // scope processing goes on past these fake tables.
    return getHandler().processSimple(processor, state);
  }

  private FakeTablesHandler getHandler() {
    // The handler is built on first lookup, then cached in the field and reused for later lookups
    // on the same element.
    return myHandler == null ? (myHandler = new FakeTablesHandler(this, "old", "new")) : myHandler;
  }
}
