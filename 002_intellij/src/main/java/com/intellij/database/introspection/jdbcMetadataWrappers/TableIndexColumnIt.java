/*
 * Turns rows of a JDBC index-info result set into TableIndexColumn values for one table. It drops
 * rows with no table name, statistic rows, and rows for another table or schema. calcValue reads
 * one row into the storage object. When COLUMN_NAME holds several comma-separated names, calcValue
 * saves the row in myTemplate with the name list, and nextImpl then hands out one copy per name
 * before it reads more rows. Grouping collects the columns into indexes by index name.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper.TableIndex;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper.TableIndexColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class TableIndexColumnIt extends ClosableIt.ResultSetClosableIt<DatabaseMetaDataWrapper.TableIndexColumn> {
  /**
   * Matches a comma and any whitespace around it, so "a , b" splits into "a" and "b"; a limit of 0
   * drops trailing empty strings.
   */
  public static final Pattern COLUMN_SPLITTER_PATTERN = Pattern.compile("\\s*,\\s*");

  /**
   * Keeps the data of a row that listed several columns, and nextImpl copies it into each per-name
   * result.
   */
  private final TableIndexColumn myTemplate;

  private final DatabaseMetaDataWrapper.Table myTable;

  /**
   * Names still to emit, with mySubIdx as the next one; a null array and -1 mean nothing is
   * pending.
   */
  private String[] mySubColumns;
  private int mySubIdx = -1;

  public TableIndexColumnIt(@NotNull ResultSet rs, @NotNull DatabaseMetaDataWrapper.Table table) throws SQLException {
    super(rs);
    myTable = table;
    // myTable must be assigned first, because createStorage builds the template's index from it.
    myTemplate = createStorage();
  }

  @Override
  @NotNull
  protected TableIndexColumn createStorage() {
    return new TableIndexColumn(new TableIndex(myTable, ""));
  }

  @Override
  protected TableIndexColumn calcValue() throws SQLException {
    final TableIndexColumn res = getStorageToFill();
    try {
      final String table = myRs.getString("TABLE_NAME", 3);
      if (StringUtil.isEmpty(table)) return skip();
      res.index.type = myRs.getShort("TYPE", 7);
      if (res.index.type == DatabaseMetaData.tableIndexStatistic) return skip(); // filter it out
      myRs.getString("TABLE_CAT", 1);
      // A null schema falls back to the expected schema, so drivers that leave it out still pass
      // the check below.
      String schema = StringUtil.notNullize(myRs.getString("TABLE_SCHEM", 2), myTable.schema.schema);
      if (!Comparing.equal(schema, myTable.schema.schema) || !Comparing.equal(table, myTable.name)) return skip();
      res.index.nonUnique = myRs.getBoolean("NON_UNIQUE", 4);
      res.index.name = myRs.getString("INDEX_NAME", 6);
      String ascOrDesc = myRs.getString("ASC_OR_DESC", 10);
      // "A" or "a" gives ASCENDING, "D" or "d" gives DESCENDING, and null or anything else gives
      // NONE.
      res.sorting = "a".equalsIgnoreCase(ascOrDesc) ? DasIndex.Sorting.ASCENDING :
                    "d".equalsIgnoreCase(ascOrDesc) ? DasIndex.Sorting.DESCENDING :
                    DasIndex.Sorting.NONE;
      res.index.qualifier = myRs.getString("INDEX_QUALIFIER", 5);
      res.position = myRs.getShort("ORDINAL_POSITION", 8);

      res.name = myRs.getString("COLUMN_NAME", 9);
      // a single row may list several comma-separated columns; they are returned one by one from nextImpl()
      String[] columnNames = COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(res.name), 0);
      // For example, "x, \"y\"" splits into x and "y", and both are unquoted to x and y. That row
      // is not returned itself; its two names come out later through nextImpl.
      if (columnNames.length > 1) {
        for (int i = 0; i < columnNames.length; i++) {
          columnNames[i] = StringUtil.unquoteString(columnNames[i]);
        }
        myTemplate.assign(res);
        mySubColumns = columnNames;
        mySubIdx = 0;

        return skip();
      }
      // A single name is unquoted only when it is non-empty, so a null name stays null.
      if (!StringUtil.isEmpty(res.name)) {
        res.name = StringUtil.unquoteString(res.name);
      }
      return res;
    }
    catch (SQLException e) { onError(res, e);  return skip(); }
  }

  @Override
  protected TableIndexColumn nextImpl() {
    // While no split names are pending, rows come from the result set as usual.
    if (mySubIdx == -1 || mySubColumns == null) {
      return super.nextImpl();
    }
    TableIndexColumn res = getStorageToFill();
    res.assign(myTemplate);
    res.name = mySubColumns[mySubIdx];
    mySubIdx++;
    // With two names, the index goes 0 to 1 and then 1 to 2; at 2 the list is cleared, and the
    // next call reads the result set again.
    if (mySubIdx >= mySubColumns.length) {
      mySubIdx = -1;
      mySubColumns = null;
    }

    return res;
  }

  @Override
  public void onError(TableIndexColumn cur, SQLException e) {
    // With no current item there is no table to name, so the error is recorded with a null title.
    final String title = cur == null ? null : MetaDataUtil.qName(cur.index.table.schema.database, cur.index.table.schema.schema, cur.index.table.name);
    addError(title, e);
  }

  public static class Grouping extends ClosableIt.GroupingItImpl<TableIndex, TableIndexColumn, TableIndexColumn> {
    protected Grouping(@NotNull ClosableIt<TableIndexColumn> delegate) {
      super(delegate);
    }

    @Override
    @NotNull
    protected GroupIt<TableIndexColumn> createGroupIt(ClosableIt<TableIndexColumn> it) {
      // The group's key is the index name of its first item. Comparing.equal treats two null names
      // as equal.
      final String indexName = it.current().index.name;
      GroupingItImpl.GroupIt<TableIndexColumn> o = new GroupingItImpl.GroupIt<TableIndexColumn>(it) {
        @Override
        protected boolean isInGroup(TableIndexColumn item) {
          return Comparing.equal(indexName, item.index.name);
        }
      };
      return o;
    }

    @Override
    protected TableIndex getItem(ClosableIt<TableIndexColumn> it) {
      return it.current().index;
    }
  }
}
