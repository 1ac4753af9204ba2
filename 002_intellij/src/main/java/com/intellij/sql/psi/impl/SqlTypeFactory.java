/*
 * Builds SqlType values from DataType descriptions. The dialect chooses the category, and each
 * primitive type is interned so equal types share one instance. Unknown data types and unknown
 * categories return SqlType.UNKNOWN at once. Table data types are built as a "table" type whose
 * arguments are a comma-separated text of column specifications.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.containers.WeakInterner;

import org.jetbrains.annotations.NotNull;

public class SqlTypeFactory {
  private static final WeakInterner<SqlPrimitiveType> ourInterner = new WeakInterner<SqlPrimitiveType>();

  @NotNull
  public static SqlType of(@NotNull DataType dataType, @NotNull SqlLanguageDialectEx dialect) {
    if (dataType == DataType.UNKNOWN) return SqlType.UNKNOWN;

    SqlType.Category cat = dialect.getTypeCategory(dataType);
    return of(dataType, cat);
  }

  @NotNull
  public static SqlType of(@NotNull DataType dataType, @NotNull SqlType.Category category) {
    if (dataType == DataType.UNKNOWN) return SqlType.UNKNOWN;
    return ourInterner.intern(new SqlPrimitiveType(dataType, category));
  }

  @NotNull
  public static SqlType defaultType(@NotNull SqlType.Category category, @NotNull SqlLanguageDialectEx dialect) {
    if (category == SqlType.Category.UNKNOWN) return SqlType.UNKNOWN;
    String name = dialect.getDefaultTypeName(category);
    // When the dialect has no default name for the category, the result is UNKNOWN; otherwise the
    // dialect normalizes the name before the type is built.
    return name == null ? SqlType.UNKNOWN : of(DataTypeFactory.of(dialect.getNormalizedTypeName(name)), dialect);
  }

  @NotNull
  public static SqlType findByJdbcType(int jdbcType, @NotNull SqlLanguageDialectEx dialect) {
    return defaultType(SqlType.Category.findByJdbcType(jdbcType), dialect);
  }

  @NotNull
  public static DataType createTableDataType(@NotNull final Iterable<? extends DasTypedObject> vagueArgs) {
    StringBuilder args = new StringBuilder();

    for (DasTypedObject arg : vagueArgs) {
      if (args.length() != 0) args.append(", ");
      String name = arg.getName();
      // Unnamed arguments contribute only their type, so a column a with specification int and an
      // unnamed varchar give "a int, varchar".
      if (StringUtil.isNotEmpty(name)) args.append(name).append(" ");
      args.append(arg.getDataType().getSpecification());
    }

    return createTableDataType(args.toString());
  }

  @NotNull
  public static DataType createTableDataType(@NotNull final String vagueArgs) {
    return DataTypeFactory.of(null, "table", vagueArgs, null);
  }
}
