/*
 * Makes the MSSQL trigger pseudo-tables named deleted and inserted resolvable as definitions
 * inside CREATE TRIGGER. The parent's fake-definition hook hands this work to a handler that is
 * built on first use and then reused.
 */
package com.intellij.sql.dialects.mssql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;

public class MssqlCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {

  /**
   * Stays null until the first lookup, when getHandler creates it.
   */
  private FakeTablesHandler myHandler = null;

  public MssqlCreateTriggerStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public MssqlCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  @Override
  protected boolean processFakeDefinitions(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent,
                                           PsiElement place) {
    return getHandler().processSimple(processor, state);
  }

  private FakeTablesHandler getHandler() {
    // Built once for each element and kept, so every later lookup offers the same two table names,
    // deleted and inserted.
    if (myHandler == null) myHandler = new FakeTablesHandler(this, "deleted", "inserted");
    return myHandler;
  }
}
