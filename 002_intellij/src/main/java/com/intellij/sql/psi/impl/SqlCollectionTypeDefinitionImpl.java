/*
 * Collection type definition whose SQL type and data type both come from its SqlTypeElement child.
 * When that child is absent, they fall back to the UNKNOWN constants. It never reports a NOT NULL
 * constraint or a default value.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCollectionTypeDefinitionImpl extends SqlDefinitionImpl implements SqlTypedDefinition {
  public SqlCollectionTypeDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    SqlTypeElement typeElement = getTypeElement();
    // Type resolution is left to the child type element. Nothing is cached here, so each call
    // looks up the child again.
    return typeElement == null ? SqlType.UNKNOWN : typeElement.findSqlType();
  }

  public @Nullable SqlTypeElement getTypeElement() {
    return PsiTreeUtil.getChildOfType(this, SqlTypeElement.class);
  }

  public @NotNull DataType getDataType() {
    SqlTypeElement typeElement = getTypeElement();
    return typeElement == null ? DataType.UNKNOWN : typeElement.getDataType();
  }

  public boolean isNotNull() {
    return false;
  }

  public @Nullable String getDefault() {
    return null;
  }
}
