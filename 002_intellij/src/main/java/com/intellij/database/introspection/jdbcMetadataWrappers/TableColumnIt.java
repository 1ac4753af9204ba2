/*
 * Walks a JDBC column-metadata result set and turns each row into a TableColumn for one schema,
 * skipping rows from other schemas or with no table or column name. calcValue fills the object
 * from getStorageToFill. It expects the rows to arrive grouped by table: myPrevName and
 * myPositions reset whenever the table name changes, so ordinal positions are made unique per
 * table. A read error is recorded through onError under the table's qualified name, and that row
 * is skipped. Grouping wraps such an iterator and yields one group of consecutive columns per
 * table name.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import gnu.trove.TIntHashSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class TableColumnIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.TableColumn> {
  private final DatabaseFamilyId myFamilyId;
  private final DatabaseMetaDataWrapper.Schema mySchema;
  /**
   * Positions already given out for the current table, so a repeated ORDINAL_POSITION can be moved
   * to the next free number.
   */
  private final TIntHashSet myPositions = new TIntHashSet();
  /**
   * Table name of the previous accepted row; a change marks the start of a new table and clears
   * myPositions.
   */
  private String myPrevName;


  public TableColumnIt(@NotNull ResultSet rs, @NotNull DatabaseFamilyId familyId, @NotNull DatabaseMetaDataWrapper.Schema schema) throws SQLException {
    super(rs);
    myFamilyId = familyId;
    mySchema = schema;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.TableColumn createStorage() {
    // Placeholder table with an empty name; calcValue sets the real name on each row.
    return new DatabaseMetaDataWrapper.TableColumn(new DatabaseMetaDataWrapper.Table(mySchema, ""));
  }

  @Override
  protected DatabaseMetaDataWrapper.TableColumn calcValue() throws SQLException {
    DatabaseMetaDataWrapper.TableColumn res = getStorageToFill();
    try {
      String table = myRs.getString("TABLE_NAME", 3);
      myRs.getString("TABLE_CAT", 1);
      // A null TABLE_SCHEM is treated as the requested schema, so drivers that report no schema
      // still match.
      String schema = StringUtil.notNullize(myRs.getString("TABLE_SCHEM", 2), mySchema.schema);
      if (!Comparing.equal(mySchema.schema, schema)) return skip();
      if (StringUtil.isEmpty(table)) return skip();
      if (!Comparing.equal(myPrevName, table)) {
        myPositions.clear();
        myPrevName = table;
      }
      res.table.name = table;
      res.name = myRs.getString("COLUMN_NAME", 4);
      if (StringUtil.isEmpty(res.name)) return skip();
      res.type = myRs.getInt("DATA_TYPE", 5, 0);
      res.typeName = StringUtil.notNullize(myRs.getString("TYPE_NAME", 6));
      res.length = myRs.getInt("COLUMN_SIZE", 7, 0);
      res.scale = myRs.getInt("DECIMAL_DIGITS", 9, 0);
      MetaDataUtil.adjustLengthAndScale(myFamilyId, res);
      res.nullable = myRs.getInt("NULLABLE", 11, 0) != 0;
      res.def = myRs.getString("COLUMN_DEF", 13);
      res.position = myRs.getInt("ORDINAL_POSITION", 17, 0);
      // A position of -1 becomes 0 before deduplication. For example, ORDINAL_POSITION 1, 1, 2
      // within one table comes out as 1, 2, 3: the second 1 is taken so it moves to 2, then 2 is
      // taken so the third moves to 3.
      if (res.position == -1) res.position = 0;
      while (myPositions.contains(res.position)) res.position++; // fix position if required
      myPositions.add(res.position);
      res.comment = myRs.getString("REMARKS", 12);

      String aincYN = myRs.getString("IS_AUTOINCREMENT", 23);
      // Only a case-insensitive "yes" counts; "NO" or an empty string gives false and does not
      // trigger the fallback below.
      res.autoIncrement = "yes".equalsIgnoreCase(aincYN);
      // fall back to the type name check only if IS_AUTOINCREMENT is not reported
      if (aincYN == null && myFamilyId.isTransactSql()) {
        // For example, a TYPE_NAME of "int identity" marks the column as auto-increment.
        res.autoIncrement = res.typeName != null && res.typeName.endsWith(" identity");
      }

      return res;
    }
    catch (SQLException e) {
      onError(res, e);
    }
    // Reached only after a SQLException, so the failed row is skipped instead of being returned
    // half-filled.
    return skip();
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.TableColumn cur, SQLException e) {
    // The title is the database, schema and table name joined by qName, or null when no column
    // object is given.
    String title = cur == null ? null : MetaDataUtil.qName(cur.table.schema.database, cur.table.schema.schema, cur.table.name);
    addError(title, e);
  }

  @SuppressWarnings("unused")
  public static class Grouping extends ClosableIt.GroupingItImpl<DatabaseMetaDataWrapper.Table, DatabaseMetaDataWrapper.TableColumn, DatabaseMetaDataWrapper.TableColumn> {
    protected Grouping(@NotNull ClosableIt<DatabaseMetaDataWrapper.TableColumn> delegate) {
      super(delegate);
    }

    @Override
    protected DatabaseMetaDataWrapper.Table getItem(ClosableIt<DatabaseMetaDataWrapper.TableColumn> delegate) {
      // The group key is the table of the current column.
      return delegate.current().table;
    }

    @NotNull
    @Override
    protected GroupIt<DatabaseMetaDataWrapper.TableColumn> createGroupIt(ClosableIt<DatabaseMetaDataWrapper.TableColumn> delegate) {
      // The name is captured once, so the group keeps taking columns until a row with another
      // table name arrives; a table's columns must be adjacent to land in one group.
      final String tableName = delegate.current().table.name;
      return new GroupIt<DatabaseMetaDataWrapper.TableColumn>(delegate) {
        @Override
        protected boolean isInGroup(DatabaseMetaDataWrapper.TableColumn next) {
          return Comparing.equal(tableName, next.table.name);
        }
      };
    }
  }
}
