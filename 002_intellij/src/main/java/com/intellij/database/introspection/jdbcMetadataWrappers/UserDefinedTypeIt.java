/*
 * Maps a JDBC user-defined-types result set to UserDefinedType records of one schema, each with a
 * name and remarks. Rows with an empty name or from another schema are skipped, and a failed read
 * is reported through onError and skipped.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class UserDefinedTypeIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.UserDefinedType> {
  private final DatabaseMetaDataWrapper.Schema mySchema;

  public UserDefinedTypeIt(@NotNull ResultSet rs, @NotNull DatabaseMetaDataWrapper.Schema schema) throws SQLException {
    super(rs);
    mySchema = schema;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.UserDefinedType createStorage() {
    return new DatabaseMetaDataWrapper.UserDefinedType(mySchema);
  }

  @Override
  protected DatabaseMetaDataWrapper.UserDefinedType calcValue() throws SQLException {
    DatabaseMetaDataWrapper.UserDefinedType res = getStorageToFill();
    try {
      String name = myRs.getString("TYPE_NAME", 3);
      if (StringUtil.isEmpty(name)) return skip();
      myRs.getString("TYPE_CAT", 1);
      // A null TYPE_SCHEM falls back to the iterator's schema and so is accepted; a non-null
      // schema must equal it or the row is dropped.
      String schema = StringUtil.notNullize(myRs.getString("TYPE_SCHEM", 2), mySchema.schema);
      if (!Comparing.equal(schema, mySchema.schema)) return skip();
      myRs.getString("CLASS_NAME", 4);
      myRs.getString("DATA_TYPE", 5);
      myRs.getString("BASE_TYPE", 7);
      res.name = name;
      // REMARKS is read as column 6 of the getUDTs layout and stored as the type's comment; it may
      // be null.
      res.comment = myRs.getString("REMARKS", 6);
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }
}
