/*
 * Maps a JDBC type-info result set to Type records that hold only the type name, read from
 * TYPE_NAME (column 1).
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.openapi.util.text.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class TypeIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.Type> {
  public TypeIt(@NotNull ResultSet rs) throws SQLException {
    super(rs);
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.Type createStorage() {
    return new DatabaseMetaDataWrapper.Type();
  }

  @Override
  protected DatabaseMetaDataWrapper.Type calcValue() throws SQLException {
    DatabaseMetaDataWrapper.Type res = getStorageToFill();
    try {
      String name = myRs.getString("TYPE_NAME", 1);
      // A null or empty name skips the row instead of yielding a nameless Type, and a failed read
      // is reported through onError and skipped too.
      if (StringUtil.isEmpty(name)) return skip();
      res.name = name;
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }
}
