/*
 * Handles PSI change events only for SqlFile trees, and decides whether a changed element lies
 * outside code blocks by checking its SQL ancestors. The first ancestor of a known kind settles
 * the answer.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;
import com.intellij.psi.impl.PsiTreeChangePreprocessorBase;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Decides which changes in SQL files happen outside of code blocks.
 */
public class SqlTreeChangePreprocessor extends PsiTreeChangePreprocessorBase {
  public SqlTreeChangePreprocessor(@NotNull PsiManager psiManager) {
    super(psiManager);
  }

  @Override
  protected boolean acceptsEvent(@NotNull PsiTreeChangeEventImpl event) {
    return event.getFile() instanceof SqlFile;
  }

  @Override
  protected boolean isOutOfCodeBlock(@NotNull PsiElement element) {
    // Ancestors are checked in the order sqlParents yields them, and a block statement answers
    // false before any DDL check. The general SqlStatement test comes after the specific kinds. An
    // element with no matching ancestor counts as outside.
    for (PsiElement p : SqlImplUtil.sqlParents(element)) {
      if (p instanceof SqlBlockStatementImpl) return false;
      if (p instanceof SqlDdlStatement) return true;
      if (p instanceof SqlSelectStatement) return hasDdlInside(p);
      if (p instanceof SqlStatement) return false;
    }
    return true;
  }

  /**
   * Returns true as soon as the traversal finds a stubbed definition in the subtree.
   */
  private static boolean hasDdlInside(PsiElement p) {
    return SqlImplUtil.sqlTraverser(p).traverse().find(e -> e instanceof SqlStubbedDefinitionImpl) != null;
  }
}
