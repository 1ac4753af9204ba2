/*
 * Presents a table type with one column removed. The constructor finds the column equivalent to
 * the given definition, and every column accessor shifts indices at or past it by one into the
 * wrapped type. If no column matches, the wrapped columns show through unchanged.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubtractedSqlTableTypeImpl extends SqlTableTypeBase {
  private final SqlTableType myType;
  private final int myIndex;

  public SubtractedSqlTableTypeImpl(@NotNull SqlTableType type, @Nullable PsiElement columnDefinition) {
    myType = type;
    // A value of -1 means no column matched, so nothing is hidden.
    int index = -1;
    int count = myType.getColumnCount();
    for (int i = 0; i < count; i++) {
      if (myType.getColumnElement(i).isEquivalentTo(columnDefinition)) {
        index = i;
        break;
      }
    }
    myIndex = index;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    // The data type is not derived from the wrapped type; UNKNOWN is reported.
    return DataType.UNKNOWN;
  }

  @Nullable
  @Override
  public PsiElement getTypeElement() {
    // The type element is passed through from the wrapped type.
    return myType.getTypeElement();
  }

  // when no column was removed, every index maps to itself
  private boolean before(int i) {
    return myIndex < 0 || i < myIndex;
  }

  @Override
  public int getColumnCount() {
    // Example: four wrapped columns with column 1 removed give a count of 3, and indices 0, 1 and
    // 2 read wrapped columns 0, 2 and 3.
    if (myIndex >= 0) return myType.getColumnCount() - 1;
    return myType.getColumnCount();
  }

  @Nullable
  @Override
  public PsiElement getColumnQualifier(int i) {
    if (before(i)) {
      return myType.getColumnQualifier(i);
    }
    else {
      return myType.getColumnQualifier(i + 1);
    }
  }

  @Override
  public String getColumnName(int i) {
    if (before(i)) {
      return myType.getColumnName(i);
    }
    else {
      return myType.getColumnName(i + 1);
    }
  }

  @Override
  public SqlType getColumnType(int i) {
    if (before(i)) {
      return myType.getColumnType(i);
    }
    else {
      return myType.getColumnType(i + 1);
    }
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int i) {
    if (before(i)) {
      return myType.getColumnElement(i);
    }
    else {
      return myType.getColumnElement(i + 1);
    }
  }

  @Nullable
  @Override
  public PsiElement getSourceColumnElement(int i) {
    if (before(i)) {
      return myType.getSourceColumnElement(i);
    }
    else {
      return myType.getSourceColumnElement(i + 1);
    }
  }
}
