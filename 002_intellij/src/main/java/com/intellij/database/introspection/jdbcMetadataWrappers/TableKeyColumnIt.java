/*
 * Reads primary-key rows of a JDBC result set into TableKeyColumn values for one table. It keeps
 * only rows whose table and schema match that table, and it flags every key as primary. KEY_SEQ
 * positions are made unique across the whole iteration through myPoses. Grouping gathers the
 * columns into keys by PK_NAME. Read errors are reported with the table's qualified name, and the
 * failing row is skipped.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import gnu.trove.TIntHashSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class TableKeyColumnIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.TableKeyColumn> {
  /**
   * Positions already given out by this iterator. The set is never cleared, so it spans all rows,
   * not just one key.
   */
  private final TIntHashSet myPoses = new TIntHashSet();

  private final DatabaseMetaDataWrapper.Table myTable;

  public TableKeyColumnIt(@NotNull ResultSet rs, @NotNull DatabaseMetaDataWrapper.Table table) throws SQLException {
    super(rs);
    myTable = table;
  }

  @Override
  @NotNull
  protected DatabaseMetaDataWrapper.TableKeyColumn createStorage() {
    return new DatabaseMetaDataWrapper.TableKeyColumn(new DatabaseMetaDataWrapper.TableKey(myTable, ""));
  }

  @Override
  protected DatabaseMetaDataWrapper.TableKeyColumn calcValue() throws SQLException {
    final DatabaseMetaDataWrapper.TableKeyColumn res = getStorageToFill();
    try {
      final String table = myRs.getString("TABLE_NAME", 3);
      if (StringUtil.isEmpty(table)) return skip();
      myRs.getString("TABLE_CAT", 1);
      // A null schema falls back to the expected schema, so drivers that omit it still match.
      String schema = StringUtil.notNullize(myRs.getString("TABLE_SCHEM", 2), myTable.schema.schema);
      if (!Comparing.equal(schema, myTable.schema.schema) || !Comparing.equal(table, myTable.name)) return skip();
      res.name = myRs.getString("COLUMN_NAME", 4);
      res.position = myRs.getShort("KEY_SEQ", 5);
      // to eliminate duplicated poses
      while (myPoses.contains(res.position)) {
        res.position++;
      }
      // For example, KEY_SEQ values 1, 1, 2 become 1, 2, 3. The second 1 finds 1 taken and becomes
      // 2, then the 2 finds 2 taken and becomes 3.
      myPoses.add(res.position);

      res.key.name =  myRs.getString("PK_NAME", 6);

      res.name =  myRs.getString("COLUMN_NAME", 4);

      // The primary flag is set for every row and does not depend on any column of the result set.
      res.key.primary = true;

      return res;
    }
    catch (SQLException e) { onError(res, e); return skip(); }
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.TableKeyColumn cur, SQLException e) {
    // With no current item, the error is recorded with a null title.
    final String title = cur == null ? null : MetaDataUtil.qName(cur.key.table.schema.database, cur.key.table.schema.schema, cur.key.table.name);
    addError(title, e);
  }

  public static class Grouping extends GroupingItImpl<DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn, DatabaseMetaDataWrapper.TableKeyColumn> {
    protected Grouping(@NotNull ClosableIt<DatabaseMetaDataWrapper.TableKeyColumn> delegate) {
      super(delegate);
    }

    @Override
    @NotNull
    protected GroupIt<DatabaseMetaDataWrapper.TableKeyColumn> createGroupIt(ClosableIt<DatabaseMetaDataWrapper.TableKeyColumn> it) {
      // The group's key is the PK_NAME of its first item; two null names count as equal.
      final String keyName = it.current().key.name;
      return new GroupingItImpl.GroupIt<DatabaseMetaDataWrapper.TableKeyColumn>(it) {
        @Override
        protected boolean isInGroup(DatabaseMetaDataWrapper.TableKeyColumn item) {
          return Comparing.equal(keyName, item.key.name);
        }
      };
    }

    @Override
    protected DatabaseMetaDataWrapper.TableKey getItem(ClosableIt<DatabaseMetaDataWrapper.TableKeyColumn> it) {
      return it.current().key;
    }
  }
}
