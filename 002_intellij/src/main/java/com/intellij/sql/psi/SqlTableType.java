package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a table expression: its columns, each with a name, a type, the element that defines
 * it and the element that qualifies it (the table or alias it comes from).
 */
public abstract class SqlTableType extends SqlType {
  /** The name of the table type when it has one (a named row type). */
  @Nullable
  public abstract String getTypeName();

  /** The element that defines the type as a whole (the table, the query...). */
  @Nullable
  public abstract PsiElement getTypeElement();

  /**
   * The per-column methods below take an index from 0 to getColumnCount() - 1.
   */
  public abstract int getColumnCount();

  public abstract String getColumnName(int index);

  public abstract SqlType getColumnType(int index);

  /**
   * Null when the column is not tied to any table or alias.
   */
  @Nullable
  public abstract PsiElement getColumnQualifier(int index);

  /**
   * Never null, unlike the qualifier: every column has an element that defines it.
   */
  @NotNull
  public abstract PsiElement getColumnElement(int index);

  /** The element the column's value comes from, when the column is taken over from another one. */
  @Nullable
  public abstract PsiElement getSourceColumnElement(int index);

  /** The alias type name of the column, when it has one. */
  @Nullable
  public abstract String getColumnTypeAlias(int index);

  /** The columns of both types, this one's first (a join). */
  public abstract SqlTableType join(SqlTableType type);

  /** The columns of both types, as one row set (a union). */
  public abstract SqlTableType add(SqlTableType type);

  /** This type without the columns that the element stands for. */
  public abstract SqlTableType subtract(@Nullable PsiElement element);

  /** This type under another table name, its columns optionally renamed. */
  public abstract SqlTableType alias(String tableName, @Nullable PsiElement source, List<? extends SqlNameElement> names);

  /** This type reported with another category (e.g. as a record or collection). */
  public abstract SqlTableType concretize(@Nullable Category category);
}
