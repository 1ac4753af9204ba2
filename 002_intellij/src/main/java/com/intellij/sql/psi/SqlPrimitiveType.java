/*
 * Holds a fixed pair of data type and category as an immutable SqlType with value equality, so two
 * instances built from equal parts compare and hash alike.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DataType;

import org.jetbrains.annotations.NotNull;

/**
 * A type that is just a data type of the database with its category (not a table).
 */
public class SqlPrimitiveType extends SqlType {
  private final DataType myDataType;
  private final Category myCategory;

  public SqlPrimitiveType(@NotNull DataType dataType, @NotNull Category category) {
    myDataType = dataType;
    myCategory = category;
  }

  @NotNull
  @Override
  public Category getCategory() {
    return myCategory;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    return myDataType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SqlPrimitiveType)) return false;
    SqlPrimitiveType that = (SqlPrimitiveType)o;
    // Category is an enum, so comparing by identity is enough; both fields are non-null by
    // contract, so the data type needs no null check before equals.
    return myCategory == that.myCategory && myDataType.equals(that.myDataType);
  }

  @Override
  public int hashCode() {
    // Uses exactly the two fields that equals compares, which keeps the hash consistent with
    // equality.
    return 31 * myDataType.hashCode() + myCategory.hashCode();
  }
}
