/*
 * Base for table-shaped SQL types, which describe a row as an ordered list of columns reached by
 * index. Static factories build a one-column type wrapped around a single expression, a
 * zero-column type for an unresolved reference, and a type backed by a database table. The default
 * join and add delegate to SqlTableTypeComposite, and subtract, alias and concretize wrap this
 * type in a new object. Empty and the shared EMPTY_TABLE model a table with no columns: their
 * column accessors throw, and combining with EMPTY_TABLE returns the other operand unchanged.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiTable;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlTableTypeBase extends SqlTableType {

  /**
   * Shared zero-column instance that acts as the identity when types are combined. Callers such as
   * SqlTableTypeComposite compare against it by reference, so this object must not be replaced by
   * a fresh Empty.
   */
  public static final SqlTableType EMPTY_TABLE = new Empty() {
    @Override
    public SqlTableType join(SqlTableType type) {
      return type;
    }

    @Override
    public SqlTableType add(SqlTableType type) {
      return type;
    }
  };

  public static SqlTableType ensureTableType(SqlType type, @NotNull SqlElement element, @Nullable final PsiElement qualifier) {
    // A non-table type becomes a one-column table. A name element lends its name as the column
    // name, and any other element lends its whole source text.
    if (type instanceof SqlTableType) return (SqlTableType)type;
    return createType(element, type, element instanceof SqlNameElement ? element.getName() : element.getText(), qualifier);
  }

  public static SqlTableType createType(@NotNull final SqlElement element, @NotNull final SqlType type, @Nullable final String name, @Nullable final PsiElement qualifier) {
    final String colTypeSpec = type.getDataType().getSpecification();
    // The text passed to DataTypeFactory is the column name, a space, then the column type's
    // specification, or the specification alone when there is no name; for example, name id with
    // spec integer gives "id integer".
    final DataType dataType = DataTypeFactory.of(null, "table", name == null ? colTypeSpec : name + " " + colTypeSpec, null);
    return new SqlTableTypeBase() {
      @Override
      public @NotNull DataType getDataType() {
        return dataType;
      }

      @Override
      public int getColumnCount() {
        // There is exactly one column, so every index accessor below ignores its argument and
        // returns the captured value.
        return 1;
      }

      @Override
      public String getColumnName(int index) {
        return name;
      }

      @Override
      public SqlType getColumnType(int index) {
        return type;
      }

      @Override
      public @Nullable PsiElement getColumnQualifier(int index) {
        return qualifier;
      }

      @Override
      public @NotNull PsiElement getColumnElement(int index) {
        return element;
      }

      @Override
      public PsiElement getSourceColumnElement(int index) {
        // A reference expression is replaced by what it resolves to, which may be null when
        // resolution fails; any other element is its own source.
        return element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : element;
      }

      @Override
      public @Nullable PsiElement getTypeElement() {
        // The type element is the table that owns the resolved column. A target that is not a
        // PsiColumn, or an owning table that is not a PSI element, gives null.
        PsiElement resolved = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : element;
        DasTable table = resolved instanceof PsiColumn ? ((PsiColumn)resolved).getTable() : null;
        return table instanceof PsiElement ? (PsiElement)table : null;
      }
    };
  }

  public static SqlTableType createUnresolvedTableType(@NotNull PsiReference reference) {
    // Has no columns, but keeps the reference so the type's name and element can still be
    // reported.
    return new UnresolvedRefType(reference);
  }

  @NotNull
  @Override
  public Category getCategory() {
    return Category.TABLE;
  }

  public static SqlTableType createType(@NotNull final PsiTable table, @Nullable final PsiElement expressionSource) {
    return new TableBasedSqlTableTypeImpl(table, expressionSource);
  }

  @Override
  public @Nullable PsiElement getTypeElement() {
    return null;
  }

  @Override
  public @Nullable String getTypeName() {
    return null;
  }

  @Nullable
  @Override
  public String getColumnTypeAlias(int index) {
    return null;
  }

  @Override
  public SqlTableType join(SqlTableType type) {
    // SqlTableTypeComposite returns the other operand when either side is EMPTY_TABLE, and
    // otherwise concatenates the columns.
    return SqlTableTypeComposite.join(this, type);
  }

  @Override
  public SqlTableType add(SqlTableType type) {
    return SqlTableTypeComposite.add(this, type);
  }

  @Override
  public SqlTableType subtract(@Nullable PsiElement element) {
    return new SubtractedSqlTableTypeImpl(this, element);
  }

  @Override
  public SqlTableType alias(String tableName, @Nullable PsiElement source, List<? extends SqlNameElement> names) {
    return new AliasedSqlTableType(this, tableName, source, names);
  }

  @Override
  public SqlTableType concretize(final @Nullable Category category) {
    return new ConcreteSqlTableType(this, category);
  }

  /**
   * A table with no columns: getColumnCount is 0, so every index-based accessor throws
   * NoSuchElementException for any index.
   */
  public static class Empty extends SqlTableTypeBase {

    @Override
    public @Nullable String getTypeName() {
      return null;
    }

    @Override
    public @NotNull DataType getDataType() {
      return DataTypeFactory.of("table()");
    }

    @Override
    public @Nullable PsiElement getTypeElement() {
      return null;
    }

    @Override
    public int getColumnCount() {
      return 0;
    }

    @Override
    public String getColumnName(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public SqlType getColumnType(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public @Nullable PsiElement getColumnQualifier(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public @NotNull PsiElement getColumnElement(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public PsiElement getSourceColumnElement(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public String getColumnTypeAlias(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public SqlTableType subtract(PsiElement element) {
      // Removing an element from no columns still leaves no columns, so no wrapper is needed.
      return this;
    }

    @Override
    public SqlTableType alias(String tableName, PsiElement source, List<? extends SqlNameElement> names) {
      // Aliasing with no column names changes nothing, but explicit names still produce an aliased
      // wrapper around the empty type.
      return names.isEmpty() ? this : new AliasedSqlTableType(this, tableName, source, names);
    }
  }

  /**
   * Still has zero columns, but reports the reference's canonical text as the type name and the
   * reference's element as the type element.
   */
  public static class UnresolvedRefType extends Empty {

    private final PsiReference myReference;

    public UnresolvedRefType(PsiReference reference) {
      myReference = reference;
    }

    @Override
    public @Nullable String getTypeName() {
      return myReference.getCanonicalText();
    }

    @Override
    public @Nullable PsiElement getTypeElement() {
      return myReference.getElement();
    }
  }
}
