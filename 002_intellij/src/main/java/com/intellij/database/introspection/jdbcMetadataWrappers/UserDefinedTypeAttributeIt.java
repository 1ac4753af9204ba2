/*
 * Maps a JDBC attributes result set to UserDefinedTypeAttribute records for one schema, each
 * pointing at a UserDefinedType that carries the owning type's name. calcValue drops rows from
 * other schemas and rows with an empty type or attribute name. It normalises sizes for SQLite and
 * renumbers clashing ordinal positions so they stay unique within a run of rows of the same type.
 * Errors are reported through onError with the type's qualified name. The nested Grouping regroups
 * the attributes into one group per consecutive type name.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import gnu.trove.TIntHashSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class UserDefinedTypeAttributeIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.UserDefinedTypeAttribute> {
  private final DatabaseFamilyId myFamilyId;
  private final DatabaseMetaDataWrapper.Schema mySchema;
  /**
   * Ordinal positions already handed out for the current type; they are cleared whenever the type
   * name changes between rows.
   */
  private final TIntHashSet myPositions = new TIntHashSet();
  /**
   * Type name of the previous accepted row, used to detect where a new type's rows begin.
   */
  private String myPrevName;

  public UserDefinedTypeAttributeIt(@NotNull ResultSet rs, @NotNull DatabaseFamilyId familyId, @NotNull DatabaseMetaDataWrapper.Schema schema) throws SQLException {
    super(rs);
    myFamilyId = familyId;
    mySchema = schema;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.UserDefinedTypeAttribute createStorage() {
    // Each storage object gets its own UserDefinedType bound to this iterator's schema; calcValue
    // fills in the type name later.
    return new DatabaseMetaDataWrapper.UserDefinedTypeAttribute(new DatabaseMetaDataWrapper.UserDefinedType(mySchema));
  }

  @Override
  protected DatabaseMetaDataWrapper.UserDefinedTypeAttribute calcValue() throws SQLException {
    DatabaseMetaDataWrapper.UserDefinedTypeAttribute res = getStorageToFill();
    try {
      String type = myRs.getString("TYPE_NAME", 3);
      myRs.getString("TYPE_CAT", 1);
      // A null TYPE_SCHEM falls back to the iterator's own schema, so the row passes the check
      // below; a row naming a different schema is skipped.
      String schema = StringUtil.notNullize(myRs.getString("TYPE_SCHEM", 2), mySchema.schema);
      if (!Comparing.equal(mySchema.schema, schema)) return skip();
      if (StringUtil.isEmpty(type)) return skip();
      // positions are tracked per type, reset them when a new type starts
      if (!Comparing.equal(myPrevName, type)) {
        myPositions.clear();
        myPrevName = type;
      }
      res.userDefinedType.name = type;
      res.name = myRs.getString("ATTR_NAME", 4);
      if (StringUtil.isEmpty(res.name)) return skip();
      res.type = myRs.getInt("DATA_TYPE", 5, 0);
      res.typeName = StringUtil.notNullize(myRs.getString("ATTR_TYPE_NAME", 6));
      res.length = myRs.getInt("ATTR_SIZE", 7, 0);
      res.scale = myRs.getInt("DECIMAL_DIGITS", 8, 0);
      // For SQLite the driver's size values are discarded: length is forced to 0 and scale to -1.
      if (myFamilyId.isSqlite()) {
        res.length = 0;
        res.scale = -1;
      }
      // Only a case-insensitive "yes" marks the attribute nullable; "NO", an empty string or null
      // all give false.
      res.nullable = "yes".equalsIgnoreCase(myRs.getString("IS_NULLABLE", 17));
      res.def = myRs.getString("ATTR_DEF", 12);
      res.position = myRs.getInt("ORDINAL_POSITION", 16, 0);
      // An ordinal position of -1 is folded to 0 before the uniqueness check.
      if (res.position == -1) {
        res.position = 0;
      }
      // keep positions unique within a type
      while (myPositions.contains(res.position)) res.position++;
      myPositions.add(res.position);
      res.comment = myRs.getString("REMARKS", 11);
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.UserDefinedTypeAttribute cur, SQLException e) {
    // Null database or type name parts are replaced through notNullize, so the qualified name can
    // still be built from a partly filled record.
    String title = cur == null ? null
                               : MetaDataUtil.qName(StringUtil.notNullize(cur.userDefinedType.schema.database),
                                                    cur.userDefinedType.schema.schema,
                                                    StringUtil.notNullize(cur.userDefinedType.name));
    addError(title, e);
  }

  public static class Grouping
    extends ClosableIt.GroupingItImpl<DatabaseMetaDataWrapper.UserDefinedType, DatabaseMetaDataWrapper.UserDefinedTypeAttribute, DatabaseMetaDataWrapper.UserDefinedTypeAttribute> {
    protected Grouping(@NotNull ClosableIt<DatabaseMetaDataWrapper.UserDefinedTypeAttribute> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<DatabaseMetaDataWrapper.UserDefinedTypeAttribute> createGroupIt(ClosableIt<DatabaseMetaDataWrapper.UserDefinedTypeAttribute> it) {
      // Groups consecutive attributes by their type's name.
      final String typeName = it.current().userDefinedType.name;
      return new GroupIt<DatabaseMetaDataWrapper.UserDefinedTypeAttribute>(it) {
        @Override
        protected boolean isInGroup(DatabaseMetaDataWrapper.UserDefinedTypeAttribute item) {
          return Comparing.equal(typeName, item.userDefinedType.name);
        }
      };
    }

    @Override
    protected DatabaseMetaDataWrapper.UserDefinedType getItem(ClosableIt<DatabaseMetaDataWrapper.UserDefinedTypeAttribute> it) {
      // The group's item is the UserDefinedType of the attribute that starts the group.
      return it.current().userDefinedType;
    }
  }
}
