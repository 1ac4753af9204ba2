/*
 * Binds a data grid to a database table or query result and decides whether its rows can be
 * edited. State shared with the inner loader: setColumns writes the read-only flag and table type,
 * which isReadOnly and getTableType read. createQueryText records whether a row id was appended,
 * and prepareColumns reads that flag, so query text must be built before the columns it returns
 * are prepared. Transaction isolation is taken from finished transactional requests or set
 * directly. The loader also builds SELECT and count queries from the table model and the dialect.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseGridDataHookUp extends DataBusGridDataHookUp implements DataRequest.TxIsolationOwner {
  /**
   * Created in the field initializer, so it shares the model returned by getModel() from the
   * start.
   */
  private final DatabaseMutatorImpl myMutator = new DatabaseMutatorImpl(getModel(), this);
  /**
   * Stays -1 until a transactional request finishes or setTxIsolation is called; volatile so a
   * value written on one thread is seen by readers on others.
   */
  private volatile int myIsolation = -1;
  private DasTable myDatabaseTable;
  private DbDataSource myDataSource;
  private SqlTableType myTableType;
  private boolean myReadOnly;

  DatabaseGridDataHookUp(@NotNull Project project, @NotNull DataBus.Consuming messageBus) {
    super(project, messageBus);
  }

  @Override
  public @Nullable DatabaseMutatorImpl getMutator() {
    return myMutator;
  }

  @Override
  protected @NotNull DatabaseLoader createLoader() {
    return new DatabaseLoader();
  }

  @Override
  protected @NotNull BusAuditor createAuditor() {
    return new BusAuditor() {
      @Override
      public void requestFinished(@NotNull DataRequest.Context context) {
        // Only contexts that are TxContext carry an isolation level; any other context leaves the
        // stored value unchanged.
        ObjectUtils.consumeIfCast(context, DataRequest.TxContext.class, ex -> myIsolation = ex.isolation);
        super.requestFinished(context);
      }
    };
  }

  @Override
  public boolean isReadOnly() {
    // Checked in order: the flag from the last result, then a missing or non-writable data source,
    // then whether the table kind is editable.
    if (myReadOnly) return true;
    DbDataSource dataSource = getDataSource();
    if (dataSource == null || !dataSource.isWritable()) return true;
    ObjectKind kind = myDatabaseTable != null ? myDatabaseTable.getKind() : null;
    return !DbImplUtil.isEditableTable(kind);
  }

  @Override
  public void setTxIsolation(int isolation) {
    myIsolation = isolation;
  }

  @Override
  public int getTxIsolation() {
    return myIsolation;
  }

  public @Nullable DasTable getDatabaseTable() {
    // A DbElement that is no longer valid is reported as no table, while other DasTable
    // implementations are returned unchecked.
    return myDatabaseTable instanceof DbElement ? ((DbElement) myDatabaseTable).isValid() ? myDatabaseTable : null : myDatabaseTable;
  }

  public void setDatabaseTable(@Nullable DasTable databaseTable) {
    myDatabaseTable = databaseTable;
  }

  public @Nullable DbDataSource getDataSource() {
    // An explicitly set data source wins while it is still valid; otherwise it is taken from the
    // table, if the table is a DbElement.
    if (myDataSource != null && myDataSource.isValid()) return myDataSource;
    DasTable dbTable = getDatabaseTable();
    return dbTable instanceof DbElement ? ((DbElement)dbTable).getDataSource() : null;
  }

  public void setDataSource(@Nullable DbDataSource dataSource) {
    myDataSource = dataSource;
  }

  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    DbDataSource dataSource = getDataSource();
    // With no data source the generic dialect is used, so callers never get null.
    return dataSource != null ? DbImplUtil.getDatabaseDialect(dataSource) : GenericDialect.INSTANCE;
  }

  public @Nullable DasColumn getDatabaseColumn(@Nullable DataConsumer.Column column) {
    if (column == null) return null;
    DasTable dasTable = getDatabaseTable();
    // Matches by column name only and takes the first model column with that name.
    return dasTable != null ? JBIterable.from(DasUtil.getColumns(dasTable)).filter(DasUtil.byName(column.name)).first() : null;
  }

  public @Nullable SqlTableType getTableType() {
    // The stored table type is reused only if it has as many columns as the model and every name
    // agrees by index. Because nullize turns empty names into null, a type name "" and a model
    // name null count as equal.
    boolean eq = myTableType != null && myTableType.getColumnCount() == myModel.getColumnCount();
    if (eq) {
      for (DataConsumer.Column c : myModel.getColumns()) {
        String n1 = StringUtil.nullize(myTableType.getColumnName(c.columnNum));
        String n2 = StringUtil.nullize(c.name);
        if (!StringUtil.equals(n1, n2)) {
          return null;
        }
      }
    }
    return eq ? myTableType : null;
  }

  public class DatabaseLoader extends DataBusLoader {
    private boolean myLastColumnIsRowId;

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] columns, int firstRowNum) {
      boolean sameQuery = Comparing.equal(getQueryText(), context.getQuery());
      // Editability is recomputed only when the query text changes, so reloading the same query
      // keeps the earlier decision.
      myReadOnly = sameQuery ? myReadOnly : !DbSqlUtil.isResultEditable(context.request, myDatabaseTable);
      ConsoleDataRequest request = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
      myTableType = request != null ? ObjectUtils.tryCast(request.resultType, SqlTableType.class) : null;
      // Pending edits refer to the previous columns, so they are dropped before the new columns
      // are installed.
      myMutator.clearPendingChanges();
      super.setColumns(context, resultSetIndex, columns, firstRowNum);
    }

    @Override
    protected DataConsumer.Column[] prepareColumns(@NotNull DataConsumer.Column[] columns) {
      for (int i = 0; i < columns.length; i++) {
        DataConsumer.Column column = columns[i];
        DasColumn dasColumn = getDatabaseColumn(column);
        // When the driver gives NULL or OTHER and the table model knows the column, the model's
        // JDBC type replaces the reported one.
        if (dasColumn != null && (column.type == Types.NULL || column.type == Types.OTHER)) {
          // the driver reported no usable type, take it from the database model
          column = new DataConsumer.Column(column.columnNum, column.name, dasColumn.getDataType().jdbcType, column.typeName, column.clazz);
          columns[column.columnNum] = column;
        }
        else if (i == columns.length - 1 && myLastColumnIsRowId) {
          columns[i] = DbImplUtil.makeRowId(column);
        }
      }
      return columns;
    }

    @Override
    protected void setQueryText(String query) {
      super.setQueryText(query);
      // The total row count can be refreshed only when a count query can be built from non-empty
      // query text.
      boolean updateable = StringUtil.isNotEmpty(query) &&
                           DbImplUtil.createSelectCountQuery(getProject(), getDatabaseDialect(), query, null) != null;
      myPageModel.setTotalRowCountUpdateable(updateable);
    }

    @Override
    public void updateTotalRowCount(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // Refreshes the query text first so the count reflects the current table, filter and
      // ordering.
      updateQueryText(null);
      if (!myPageModel.isTotalRowCountUpdateable()) {
        // Reports the request finished with false so the source is not left waiting for a count
        // that will never run.
        notifyRequestFinished(source, false);
        return;
      }
      DbDataSource dataSource = getDataSource();
      String text = getQueryText();
      DatabaseDialectEx dialect = getDatabaseDialect();
      Project project = getProject();
      // Uses alias "t" or, when the query text exists, a free alias derived from "t" that the text
      // does not already use.
      String alias = text == null ? "t" : DbImplUtil.findFreeAlias(project, dialect, text, "t");
      String countQuery = DbImplUtil.createSelectCountQuery(project, dialect, text, dataSource, alias);
      DataRequest.RawRequest request = new DataRequest.RawRequest(DatabaseGridDataHookUp.this) {
        @Override
        public void processRaw(DataRequest.Context context, DatabaseConnection connection) throws Exception {
          int count = DbImplUtil.getCount(connection, ObjectUtils.assertNotNull(countQuery));
          myPageModel.setTotalRowCount(count, true);
        }
      };
      // DO_NOT_RELOAD: running the count only updates the page model and does not reload the grid
      // rows.
      processRequest(source, request, ReloadPolicy.DO_NOT_RELOAD);
    }

    @Override
    protected boolean canUpdateQueryText() {
      // Regenerates text only when a table is known and there is no text yet or the current text
      // is invalidated.
      return getDatabaseTable() != null && (getQueryText() == null || isQueryInvalidated());
    }

    @Override
    protected @Nullable String createQueryText(@Nullable Integer limit) {
      Pair<String, Boolean> pure = createQueryTextPure(limit);
      if (pure == null) return null;
      // Side effect read later by prepareColumns to mark the last result column as a row id.
      myLastColumnIsRowId = pure.second;
      return pure.first;
    }

    public @Nullable Pair<String, Boolean> createQueryTextPure(@Nullable Integer limit) {
      DasTable dbTable = getDatabaseTable();
      if (dbTable == null) return null;
      DatabaseDialectEx dbDialect = getDatabaseDialect();
      boolean needId = needRowId(dbTable);
      DbDataSource source = getDataSource();
      DdlBuilder builder = limit != null
                           ? dbDialect.sqlSelectAll(DbImplUtil.createBuilderForUIExec(dbDialect, dbTable), dbTable, source,
                                                    this::appendWhereClause, this::appendOrderByClause, needId, limit)
                           : createUnlimitedBuilder(dbDialect, dbTable);
      // The second element is true only when a row id was requested and the dialect supports one
      // for this data source.
      return Pair.create(builder.getStatement(), needId && dbDialect.hasRowId(source));
    }

    private @NotNull DdlBuilder createUnlimitedBuilder(@NotNull DatabaseDialectEx dialect, @NotNull DasTable table) {
      // A limit of -1 builds the query without a row limit.
      DdlBuilder builder = DbImplUtil.createSelectAllQuery(table, dialect, getDataSource(), needRowId(table), -1);
      appendWhereClause(null, builder);
      appendOrderByClause(builder);
      return builder;
    }

    // tables without a primary key are selected together with a row id
    private boolean needRowId(@NotNull DasTable table) {
      return table.getKind() == ObjectKind.TABLE && DasUtil.getPrimaryKey(table) == null;
    }

    protected void appendOrderByClause(@NotNull DdlBuilder builder) {
    }

    /**
     * Empty hook for WHERE text. The unlimited builder passes a null alias, while the limited
     * query gets its alias from the dialect's sqlSelectAll.
     */
    protected void appendWhereClause(@Nullable String alias, @NotNull DdlBuilder builder) {
    }
  }
}
