/*
 * Turns the rows of a JDBC version-columns result set into TableColumn records for one table,
 * keeping only each row's column name. calcValue reads each row and skips pseudo columns. A row
 * whose read fails is reported through onError and then skipped. The nested Grouping regroups a
 * stream of these columns into per-table groups, using the table each column points to.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.openapi.util.Comparing;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class TableVersionColumnIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.TableColumn> {
  private final DatabaseMetaDataWrapper.Table myTable;

  public TableVersionColumnIt(@NotNull ResultSet rs, @NotNull DatabaseMetaDataWrapper.Table table) throws SQLException {
    super(rs);
    myTable = table;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.TableColumn createStorage() {
    return new DatabaseMetaDataWrapper.TableColumn(myTable);
  }

  @Override
  protected DatabaseMetaDataWrapper.TableColumn calcValue() throws SQLException {
    DatabaseMetaDataWrapper.TableColumn res = getStorageToFill();
    try {
      // JDBC getVersionColumns reports PSEUDO_COLUMN as column 8, and 2 is
      // DatabaseMetaData.versionColumnPseudo; the values 0 (unknown) and 1 (not pseudo) fall
      // through and the column is kept.
      short type = myRs.getShort("PSEUDO_COLUMN", 8);
      // pseudo columns are not reported
      if (type == 2) return skip();
      res.name = myRs.getString("COLUMN_NAME", 2);
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.TableColumn cur, SQLException e) {
    // The error title is the table's qualified name, built from database, schema and table name;
    // with no current item the title is null.
    String title = cur == null ? null : MetaDataUtil.qName(cur.table.schema.database, cur.table.schema.schema, cur.table.name);
    addError(title, e);
  }

  public static class Grouping extends GroupingItImpl<DatabaseMetaDataWrapper.Table, DatabaseMetaDataWrapper.TableColumn, DatabaseMetaDataWrapper.TableColumn> {
    protected Grouping(@NotNull ClosableIt<DatabaseMetaDataWrapper.TableColumn> delegate) {
      super(delegate);
    }

    @NotNull
    @Override
    protected GroupIt<DatabaseMetaDataWrapper.TableColumn> createGroupIt(ClosableIt<DatabaseMetaDataWrapper.TableColumn> it) {
      // The name is captured once, from the item that is current when the group starts; the
      // predicate then accepts items with an equal table name, and Comparing.equal treats two
      // nulls as equal.
      final String tableName = it.current().table.name;
      return new GroupIt<DatabaseMetaDataWrapper.TableColumn>(it) {
        @Override
        protected boolean isInGroup(DatabaseMetaDataWrapper.TableColumn item) {
          return Comparing.equal(tableName, item.table.name);
        }
      };
    }

    @Override
    protected DatabaseMetaDataWrapper.Table getItem(ClosableIt<DatabaseMetaDataWrapper.TableColumn> it) {
      return it.current().table;
    }
  }
}
