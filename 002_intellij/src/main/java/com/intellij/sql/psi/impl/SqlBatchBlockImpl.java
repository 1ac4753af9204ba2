/*
 * PSI element for a SQL batch block. It dispatches visitors to the batch-block callback and reads
 * its labels through SqlImplUtil. During name resolution it offers only the DECLARE statements
 * that come before the child from which resolution arrived.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlBatchBlockImpl extends SqlCompositeElementImpl implements SqlBatchBlock, SqlLabelHolder {
  public SqlBatchBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBatchBlock(this);
  }

  @Override
  public @NotNull List<SqlLabelDefinitionImpl> getLabels() {
    return SqlImplUtil.getLabels(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    // References outside the block can't see its declarations. Returning true lets the processor
    // keep walking up to outer scopes.
    if (!PsiTreeUtil.isAncestor(this, place, false)) {
      return true;
    }

    // Children are taken in order and cut off at lastParent, so a DECLARE placed after the
    // reference point is never offered. When lastParent is null, no child equals it, so every
    // DECLARE statement is passed on.
    JBIterable<? extends PsiElement> fakeChildren = SqlImplUtil.childrenIt(this)
      .takeWhile(c -> c != lastParent)
      .filter(SqlDeclareStatement.class);
    return SqlImplUtil.processDeclarationsDefault(this, fakeChildren, true, processor, state, lastParent, place, false);
  }
}
