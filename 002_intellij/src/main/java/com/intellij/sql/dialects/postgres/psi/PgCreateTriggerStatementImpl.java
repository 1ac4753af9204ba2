/*
 * Adds PostgreSQL behaviour to CREATE TRIGGER. Name resolution inside the trigger is offered the
 * pseudo-tables "old" and "new" through a FakeTablesHandler that is created on first use and then
 * reused. The trigger's procedure expression is read from the stub when one exists; otherwise it
 * is found in the tree after the PG_PROCEDURE element.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.dialects.postgres.PgTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgCreateTriggerStatementImpl extends SqlCreateTriggerStatementImpl {
  /**
   * Stays null until getHandler first runs, and is never reset afterwards, so a single handler
   * serves this element for its whole lifetime.
   */
  private FakeTablesHandler myHandler = null;

  public PgCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  @Override
  protected boolean processFakeDefinitions(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return getHandler().processSimple(processor, state);
  }


  FakeTablesHandler getHandler() {
    FakeTablesHandler handler;
    if (myHandler == null) {
      // The handler's provider is this trigger and its target is null.
      handler = myHandler = createHandler(this, null);
    }
    else {
      handler = myHandler;
    }
    return handler;
  }

  @NotNull
  static FakeTablesHandler createHandler(PsiElement provider, PsiElement target) {
    return new FakeTablesHandler(provider, target, "old", "new");
  }

  @Override
  @Nullable
  public SqlExpression getTriggerProcedure() {
    final SqlTriggerStub stub = getStub();
    if (stub != null) return stub.getTriggerProcedure();
    else {
      // The search starts at the last PG_PROCEDURE child and walks forward through its siblings.
      // It returns the first SqlExpression found, or null if there is no such child or no
      // expression follows it.
      PsiElement proc = findLastChildByType(PgTypes.PG_PROCEDURE);
      while (proc != null) {
        proc = proc.getNextSibling();
        if (proc instanceof SqlExpression) {
          return (SqlExpression)proc;
        }
      }
    }
    return null;
  }
}
