/*
 * Reads JDBC imported-key metadata rows and keeps only those whose foreign-key table is myTable,
 * turning each into a TableFKeyColumn that carries its key, target table and referential rules.
 * calcValue counts keys as they start in myNumber, so a key without FK_NAME gets a generated
 * surrogate name that is unique within this table. The target's catalog and schema fall back to
 * myTable's own when the driver reports none. Errors are logged via onError and the row is
 * skipped. Grouping then combines consecutive columns sharing a key name into one foreign key.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class TableFKeyColumnIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.TableFKeyColumn> {
  private final DatabaseMetaDataWrapper.Table myTable;

  /**
   * Count of foreign keys started so far; used only to build surrogate names.
   */
  private int myNumber;

  public TableFKeyColumnIt(@NotNull ResultSet rs, @NotNull DatabaseMetaDataWrapper.Table table) throws SQLException {
    super(rs);
    myTable = table;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.TableFKeyColumn createStorage() {
    // The key's source is myTable; the target table and key name are placeholders overwritten per
    // row in calcValue.
    return new DatabaseMetaDataWrapper.TableFKeyColumn(new DatabaseMetaDataWrapper.TableFKey(myTable, new DatabaseMetaDataWrapper.Table(new DatabaseMetaDataWrapper.Schema("", null), ""), ""));
  }

  @Override
  protected DatabaseMetaDataWrapper.TableFKeyColumn calcValue() throws SQLException {
    DatabaseMetaDataWrapper.TableFKeyColumn res = getStorageToFill();

    try {
      String targetName = myRs.getString("PKTABLE_NAME", 3);
      String sourceName = myRs.getString("FKTABLE_NAME", 7);
      if (StringUtil.isEmpty(targetName) || StringUtil.isEmpty(sourceName)) return skip();
      myRs.getString("FKTABLE_CAT", 5);
      // A null FKTABLE_SCHEM counts as myTable's schema.
      String sourceSchema = StringUtil.notNullize(myRs.getString("FKTABLE_SCHEM", 6), myTable.schema.schema);
      if (!Comparing.equal(sourceSchema, myTable.schema.schema) || !Comparing.equal(sourceName, myTable.name)) return skip();

      res.position = myRs.getShort("KEY_SEQ", 9);
      // A KEY_SEQ of 1 (or 0) marks the first column of a new key, so the counter advances once
      // per key, not once per column.
      if (res.position == 0 || res.position == 1) myNumber++;

      String fkName = myRs.getString("FK_NAME", 12);
      if (StringUtil.isEmpty(fkName)) {
        // For example, the second unnamed key on table orders is named #FAKE_orders_2;
        // surrogateName records that the name was generated.
        fkName = "#FAKE_" + sourceName + "_" + Integer.toString(myNumber);
        res.fk.surrogateName = true;
      }
      else {
        res.fk.surrogateName = false;
      }
      res.fk.name = fkName;

      // An empty or null PKTABLE_CAT falls back to myTable's database, while PKTABLE_SCHEM falls
      // back only when it is null.
      res.fk.targetTable.schema.database = ObjectUtils.chooseNotNull(StringUtil.nullize(myRs.getString("PKTABLE_CAT", 1)), myTable.schema.database);
      res.fk.targetTable.schema.schema = ObjectUtils.chooseNotNull(myRs.getString("PKTABLE_SCHEM", 2), myTable.schema.schema);
      res.fk.targetTable.name = targetName;
      res.fk.updateRule = myRs.getShort("UPDATE_RULE", 10);
      res.fk.deleteRule = myRs.getShort("DELETE_RULE", 11);
      res.fk.deferrability = myRs.getShort("DEFERRABILITY", 14);

      res.name = myRs.getString("FKCOLUMN_NAME", 8);
      res.targetName = myRs.getString("PKCOLUMN_NAME", 4);
    }
    catch (SQLException e) {
      onError(res, e);
      // The partly filled row is dropped after the error is recorded.
      return skip();
    }

    return res;
  }

  @Override
  public void onError(DatabaseMetaDataWrapper.TableFKeyColumn cur, SQLException e) {
    // The title names the key's source table, which is the table being introspected.
    String title = cur == null ? null : MetaDataUtil.qName(cur.fk.table.schema.database, cur.fk.table.schema.schema, cur.fk.table.name);
    addError(title, e);
  }

  public static class Grouping extends ClosableIt.GroupingItImpl<DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn, DatabaseMetaDataWrapper.TableFKeyColumn> {
    protected Grouping(@NotNull ClosableIt<DatabaseMetaDataWrapper.TableFKeyColumn> delegate) {
      super(delegate);
    }

    @Override
    protected DatabaseMetaDataWrapper.TableFKey getItem(ClosableIt<DatabaseMetaDataWrapper.TableFKeyColumn> delegate) {
      return delegate.current().fk;
    }

    @NotNull
    @Override
    protected GroupIt<DatabaseMetaDataWrapper.TableFKeyColumn> createGroupIt(ClosableIt<DatabaseMetaDataWrapper.TableFKeyColumn> delegate) {
      // Membership is decided by key name alone, so a key's columns must arrive adjacent; unnamed
      // keys stay apart because each gets its own surrogate number.
      final String fkName = delegate.current().fk.name;
      return new GroupIt<DatabaseMetaDataWrapper.TableFKeyColumn>(delegate) {
        @Override
        protected boolean isInGroup(DatabaseMetaDataWrapper.TableFKeyColumn next) {
          return Comparing.equal(fkName, next.fk.name);
        }
      };
    }
  }
}
