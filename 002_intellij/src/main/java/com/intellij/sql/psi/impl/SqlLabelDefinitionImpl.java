/*
 * Defines a SQL label as a local definition whose name is its identifier child and whose kind is
 * LABEL; its use scope is narrowed to the nearest enclosing statement, or the whole file when
 * there is none.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlStatement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLabelDefinitionImpl extends SqlDefinitionImpl implements SqlLocalDefinition {
  public SqlLabelDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public SqlNameElement getNameElement() {
    return findNotNullChildByClass(SqlIdentifier.class);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.LABEL;
  }

  @Nullable
  @Override
  public PsiElement getDefinitionScope() {
    // The true flag skips this element itself, so only an enclosing statement found through the
    // context chain counts; null outside any statement.
    return PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    PsiElement scope = getDefinitionScope();
    // Usages are searched only within that element, falling back to the containing file.
    return new LocalSearchScope(scope == null ? getContainingFile() : scope);
  }
}
