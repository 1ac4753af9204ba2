/*
 * Presents another table type under an alias, optionally with renamed columns. Data type and type
 * element come from the wrapped type, while the type name, column qualifier and column type alias
 * are always the alias. When the new column list is empty, every column query goes to the wrapped
 * type. Otherwise count, names and elements come from the list, while types and source elements
 * are matched by position to the wrapped type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AliasedSqlTableType extends SqlTableTypeBase {
  private final SqlTableType myType;
  private final String myAliasName;
  /**
   * An empty list means the wrapped names are kept; it must not be null, since every column method
   * calls isEmpty on it.
   */
  private final List<? extends SqlNameElement> myNewColumns;
  private final PsiElement myAliasElement;

  public AliasedSqlTableType(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement, List<? extends SqlNameElement> newColumns) {
    myType = type;
    myAliasName = aliasName;
    myNewColumns = newColumns;
    myAliasElement = aliasElement;
  }

  @Override
  @NotNull
  public DataType getDataType() {
    return myType.getDataType();
  }

  @Override
  @Nullable
  public PsiElement getTypeElement() {
    return myType.getTypeElement();
  }

  @Override
  @Nullable
  public PsiElement getColumnQualifier(int columnIndex) {
    // The same alias element qualifies every column, whatever the index, and it may be null.
    return myAliasElement;
  }

  @Override
  @Nullable
  public String getTypeName() {
    return myAliasName;
  }

  @Override
  public int getColumnCount() {
    // Example: a 3-column table aliased as t(a, b) reports 2 columns; aliased with 4 names, it
    // reports 4.
    return myNewColumns.isEmpty()? myType.getColumnCount() : myNewColumns.size();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return myNewColumns.isEmpty()? myType.getColumnName(columnIndex) : myNewColumns.get(columnIndex).getName();
  }

  @Override
  public SqlType getColumnType(int columnIndex) {
    // Renamed columns keep the wrapped type by position; with 4 names over a 3-column table,
    // indexes 0 to 2 give the wrapped types and index 3 gives UNKNOWN.
    return myNewColumns.isEmpty()? myType.getColumnType(columnIndex) : columnIndex < myType.getColumnCount() 
                                                                       ? myType.getColumnType(columnIndex)
                                                                       : UNKNOWN;
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int columnIndex) {
    // With renamed columns, the index must lie within the new list, or the list lookup throws.
    return myNewColumns.isEmpty() ? myType.getColumnElement(columnIndex) : myNewColumns.get(columnIndex);
  }

  @Override
  public PsiElement getSourceColumnElement(int columnIndex) {
    // Positions beyond the wrapped type's columns have no source column, so null is returned.
    return myNewColumns.isEmpty() ? myType.getSourceColumnElement(columnIndex) :
           columnIndex < myType.getColumnCount() ? myType.getSourceColumnElement(columnIndex) : null;
  }

  @Override
  @Nullable
  public String getColumnTypeAlias(int columnIndex) {
    return myAliasName;
  }


}
