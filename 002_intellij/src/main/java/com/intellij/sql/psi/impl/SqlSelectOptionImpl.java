/*
 * Wraps one option of a SELECT statement, naming it by its first leaf token's text and giving
 * access to an optional nested clause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlSelectOption;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectOptionImpl extends SqlCompositeElementImpl implements SqlSelectOption {
  public SqlSelectOptionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getOptionName() {
    return PsiTreeUtil.getDeepestFirst(this).getText();
  }

  @Nullable
  @Override
  public SqlClause getClause() {
    // Only a direct child clause is returned; null when the option has none.
    return PsiTreeUtil.getChildOfType(this, SqlClause.class);
  }
}
