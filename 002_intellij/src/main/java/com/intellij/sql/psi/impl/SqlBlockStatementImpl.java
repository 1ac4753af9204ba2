/*
 * Statement block node that holds labels and definitions. It reports itself to visitors as a plain
 * statement. During resolution it offers the iterable from SqlImplUtil.childrenTreeIt without
 * truncating it at lastParent.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDefinitionHolder;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlBlockStatementImpl extends SqlStatementImpl implements SqlLabelHolder, SqlDefinitionHolder {
  public SqlBlockStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // There is no block-specific callback here, so a visitor handles this node through its generic
    // statement method.
    visitor.visitSqlStatement(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // A reference outside the block can't resolve to its definitions. Returning true keeps the
    // scope walk going.
    if (!PsiTreeUtil.isAncestor(this, place, false)) return true;

    // Unlike SqlBatchBlockImpl, the children are neither filtered to DECLARE statements nor cut
    // off at lastParent.
    return SqlImplUtil
      .processDeclarationsDefault(this, SqlImplUtil.childrenTreeIt(this), true, processor, state, lastParent, place, false);
  }

  @Override
  public @NotNull List<SqlLabelDefinitionImpl> getLabels() {
    return SqlImplUtil.getLabels(this);
  }
}
