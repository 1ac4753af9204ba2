/*
 * Wraps a table type and forwards every name, type, column and display-name query to it unchanged.
 * Only the category is its own: the one given at construction, or TABLE when that was null.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConcreteSqlTableType extends SqlTableTypeBase {
  private final SqlTableType myBase;
  /**
   * May be null; getCategory then reports TABLE.
   */
  private final SqlType.Category myCategory;

  public ConcreteSqlTableType(@NotNull SqlTableType base, @Nullable SqlType.Category category) {
    myBase = base;
    myCategory = category;
  }

  @Override
  @NotNull
  public SqlType.Category getCategory() {
    // chooseNotNull returns the first non-null argument, so a null category falls back to TABLE.
    return ObjectUtils.chooseNotNull(myCategory, SqlType.Category.TABLE);
  }

  @Override
  @NotNull
  public DataType getDataType() {
    return myBase.getDataType();
  }

  @Override
  @Nullable
  public String getTypeName() {
    return myBase.getTypeName();
  }

  @Override
  @Nullable
  public PsiElement getTypeElement() {
    return myBase.getTypeElement();
  }

  @Override
  public int getColumnCount() {
    return myBase.getColumnCount();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return myBase.getColumnName(columnIndex);
  }

  @Override
  public SqlType getColumnType(int columnIndex) {
    return myBase.getColumnType(columnIndex);
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int columnIndex) {
    return myBase.getColumnElement(columnIndex);
  }

  @Override
  @Nullable
  public PsiElement getSourceColumnElement(int columnIndex) {
    return myBase.getSourceColumnElement(columnIndex);
  }

  @Override
  @Nullable
  public PsiElement getColumnQualifier(int columnIndex) {
    return myBase.getColumnQualifier(columnIndex);
  }

  @Override
  @Nullable
  public String getColumnTypeAlias(int columnIndex) {
    return myBase.getColumnTypeAlias(columnIndex);
  }

  @Override
  @NotNull
  public String getDisplayName() {
    // The display name also comes from the wrapped type, so the wrapper is shown just as the type
    // it wraps.
    return myBase.getDisplayName();
  }
}
