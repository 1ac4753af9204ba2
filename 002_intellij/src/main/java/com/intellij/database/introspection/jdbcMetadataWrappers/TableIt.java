/*
 * Reads rows of a JDBC table listing into Table values that belong to the given schema. Each field
 * is read by label together with its standard JDBC column position. Rows with an empty TABLE_NAME
 * are skipped. An SQLException on a row is reported through onError, and that row is skipped
 * instead of ending the iteration.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.Table> {
  private final DatabaseMetaDataWrapper.Schema mySchema;

  public TableIt(MetaDataUtil.@NotNull ResultSetWrapper rs, @Nullable Boolean initialHasNext, DatabaseMetaDataWrapper.@NotNull Schema schema) throws SQLException {
    super(rs, initialHasNext);
    mySchema = schema;
  }

  @Override
  @NotNull
  protected DatabaseMetaDataWrapper.Table createStorage() {
    return new DatabaseMetaDataWrapper.Table(mySchema, "");
  }

  @Override
  protected DatabaseMetaDataWrapper.Table calcValue() throws SQLException {
    final DatabaseMetaDataWrapper.Table res = getStorageToFill();
    try {
      final String name = myRs.getString("TABLE_NAME", 3);
      if (StringUtil.isEmpty(name)) return skip();
      res.name = name;
      res.type = myRs.getString("TABLE_TYPE", 4);
      res.comment =  myRs.getString("REMARKS", 5);
      return res;
    }
    catch (SQLException e) { onError(res, e); return skip(); }
  }

}
