/*
 * Dumping starts with performDump, which asks the helper for an extractor factory, makes an
 * extractor, takes the result names from the subclass, lets the helper prepare for those names and
 * the extractor's file extension, and then calls dump. Each result is handed to the helper's write
 * under its index in the names list, and finish gives the summary that is shown to the user.
 * performDump stores the chosen factory and data context in fields, and a subclass reads them
 * later while the dump runs. Errors are shown as notifications and never thrown to the caller;
 * only the grid's own extraction runs outside a try.
 */
package com.intellij.database.dump;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbTable;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.JBIterable;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dumps data of one kind of source (a grid, the statements of a console, tables of the database
 * view) through the extractor the helper chooses to where the helper writes. A grid is written
 * at once from what it holds; statements and tables are run on their data source in the
 * background, each result read in pages of {@link #PAGE} rows.
 */
public abstract class DumpHandler<T> {
  /**
   * The read loop ends on the first page shorter than this, so a result of exactly 4000 rows is
   * fetched as pages of 2000, 2000 and 0 rows, and the empty page is still passed to the
   * extraction.
   */
  static final int PAGE = 2000;

  protected final Project myProject;
  protected final T mySource;
  protected final ExtractionHelper myHelper;
  /**
   * This field and the next are set by performDump just before dump runs, and
   * DatabaseViewHandler.dumpOne reads them to make an extractor for each table. They stay null
   * until a factory has been chosen.
   */
  protected DataExtractorFactory myFactory;
  protected DataContext myDataContext;

  protected DumpHandler(@NotNull Project project, @NotNull T source, @NotNull ExtractionHelper helper) {
    myProject = project;
    mySource = source;
    myHelper = helper;
  }

  public void performDump(@NotNull DataContext dataContext) {
    DataExtractorFactory factory = myHelper.chooseExtractorFactory(dataContext, myProject);
    // A null factory means no extractor was chosen, and the dump stops with no notification.
    if (factory == null) return;
    myFactory = factory;
    myDataContext = dataContext;
    DataExtractor extractor = factory.createExtractor(dataContext);
    if (extractor == null) {
      notify("Extractor '" + factory.getName() + "' is not available", NotificationType.ERROR);
      return;
    }
    List<String> names = getNames();
    // prepare comes after the extractor is made because it needs the extractor's file extension.
    // With no names, or when prepare returns false, nothing is run or written.
    if (names.isEmpty() || !myHelper.prepare(myProject, names, extractor.getFileExtension())) return;
    dump(extractor, names);
  }

  /** The names of the results, one a result, in order. */
  @NotNull
  protected abstract List<String> getNames();

  /**
   * The names passed here are the ones prepare accepted, and the position of a name in the list is
   * the index given to the helper's write.
   */
  protected abstract void dump(@NotNull DataExtractor extractor, @NotNull List<String> names);

  /**
   * Errors and the helper's finish summary both go through here to the database view notification
   * group, under the title "Dump data".
   */
  protected void notify(@NotNull String message, @NotNull NotificationType type) {
    DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification("Dump data", message, type, null).notify(myProject);
  }

  /** Writes what the grid holds: its visible columns, all loaded rows with their pending changes. */
  public static class GridHandler extends DumpHandler<DataGrid> {
    public GridHandler(@NotNull Project project, @NotNull DataGrid grid, @NotNull ExtractionHelper helper) {
      super(project, grid, helper);
    }

    @NotNull
    @Override
    protected List<String> getNames() {
      DasTable table = DataGridUtil.getDatabaseTable(mySource);
      // A grid is always a single result, named after its database table or "result" when it has
      // none.
      return List.of(table != null ? table.getName() : "result");
    }

    @Override
    protected void dump(@NotNull DataExtractor extractor, @NotNull List<String> names) {
      GridModel<DataConsumer.Row, DataConsumer.Column> model = mySource.getDataModel(DataAccessType.DATA_WITH_MUTATIONS);
      DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(mySource);
      // The whole text is built in memory on the calling thread and then written as result 0.
      CharOut out = CharOut.Util.newSink();
      DataExtractor.Extraction extraction =
        extractor.startExtraction(out, dialect, true, model.getColumns(), mySource.getVisibleColumns().asArray());
      extraction.addData(model.getRows());
      extraction.complete();
      // Only the write and the summary are guarded. A failure there is reported by its message, or
      // by the exception's text when the message is null.
      try {
        myHelper.write(myProject, 0, out.toString());
        notify(myHelper.finish(myProject), NotificationType.INFORMATION);
      }
      catch (Exception e) {
        notify(StringUtil.notNullize(e.getMessage(), e.toString()), NotificationType.ERROR);
      }
    }
  }

  /** Runs one query a result on a data source and writes what it selects. */
  abstract static class QueryHandler<T> extends DumpHandler<T> {
    QueryHandler(@NotNull Project project, @NotNull T source, @NotNull ExtractionHelper helper) {
      super(project, source, helper);
    }

    /** The data source, the search path (may be null) and the query of the result with the index. */
    @NotNull
    protected abstract LocalDataSource getDataSource(int index);

    @Nullable
    protected ObjectPath getDestination(int index) {
      // With no destination, the connection is built without one. ConsoleHandler overrides this
      // with the console's search path.
      return null;
    }

    @NotNull
    protected abstract String getQuery(int index);

    @Override
    protected void dump(@NotNull DataExtractor extractor, @NotNull List<String> names) {
      // The task can be cancelled. checkCanceled at the top of each pass throws, which ends the
      // loop and skips the summary.
      ProgressManager.getInstance().run(new Task.Backgroundable(myProject, "Dumping data", true) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          int failed = 0;
          for (int i = 0; i < names.size(); i++) {
            indicator.checkCanceled();
            indicator.setText2(names.get(i));
            try {
              String text = dumpOne(extractor, i);
              // A null text is a statement that selected nothing: nothing is written for it, yet
              // it is not counted as failed.
              if (text != null) myHelper.write(myProject, i, text);
            }
            catch (Exception e) {
              failed++;
              // The qualifier is needed because a plain notify inside the anonymous Task would
              // resolve to Object.notify() and fail to compile with these arguments.
              DumpHandler.QueryHandler.this.notify(names.get(i) + ": " + StringUtil.notNullize(ExceptionUtil.getRootCause(e).getMessage(), e.toString()),
                                                   NotificationType.ERROR);
            }
          }
          // The summary is shown unless every result failed. With 3 names and 3 failures there is
          // none; with 2 failures there is one.
          if (failed < names.size()) {
            DumpHandler.QueryHandler.this.notify(myHelper.finish(myProject), NotificationType.INFORMATION);
          }
        }
      });
    }

    /** The text of the result; null for a statement that selects nothing. */
    @Nullable
    String dumpOne(@NotNull DataExtractor extractor, int index) throws Exception {
      LocalDataSource dataSource = getDataSource(index);
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dataSource);
      // The resources are closed in reverse order: result set, then statement, then connection.
      // The IllegalStateException for a missing connection is counted as a failure by dump.
      try (GuardedRef<DatabaseConnection> connection = DatabaseConnectionManager.getInstance().build(myProject, dataSource)
        .setDestination(getDestination(index)).create()) {
        if (connection == null) throw new IllegalStateException("No connection to " + dataSource.getName());
        try (Statement statement = connection.get().createStatement()) {
          // execute returns false when the first result is an update count or nothing, so such
          // statements give null.
          if (!statement.execute(getQuery(index))) return null;
          try (ResultSet resultSet = statement.getResultSet()) {
            return extract(extractor, dialect, resultSet);
          }
        }
      }
    }

    @NotNull
    static String extract(@NotNull DataExtractor extractor, @NotNull DatabaseDialectEx dialect, @NotNull ResultSet resultSet) throws Exception {
      // The columns come from the result set's metadata. Rows are then fetched through the remote
      // interface, up to PAGE at a time, with LOB values capped by the max LOB length setting.
      List<DataConsumer.Column> columns = List.of(JdbcEngine.getColumnDescriptors(resultSet, dialect));
      RemoteResultSet remote = RemoteUtil.castToRemoteNotNull(resultSet, RemoteResultSet.class);
      CharOut out = CharOut.Util.newSink();
      DataExtractor.Extraction extraction = extractor.startExtraction(out, dialect, true, columns);
      int rowNum = 0;
      while (true) {
        List<Object[]> page = remote.getObjects(DbImplUtil.getRdbms(dialect), PAGE, DatabaseSettings.getSettings().getMaxLobLength());
        List<DataConsumer.Row> rows = new ArrayList<>(page.size());
        // Row numbers run on across pages, so the first row of the second page is 2001.
        for (Object[] values : page) rows.add(DataConsumer.Row.create(++rowNum, values));
        // Values are converted for their columns before each page is given to the extraction.
        ObjectFormatter.convertRows(rows, columns);
        extraction.addData(rows);
        if (page.size() < PAGE) break;
      }
      extraction.complete();
      return out.toString();
    }
  }

  /** Runs the statements in the console's data source and search path, one result a statement. */
  public static class ConsoleHandler extends QueryHandler<JBIterable<String>> {
    private final JdbcConsole myConsole;
    private final List<String> myQueries;

    public ConsoleHandler(@NotNull Project project, @NotNull JBIterable<String> queries, @NotNull JdbcConsole console,
                          @NotNull ExtractionHelper helper) {
      super(project, queries, helper);
      myConsole = console;
      // The queries are copied once so that getNames and getQuery use the same order and count.
      myQueries = queries.toList();
    }

    @NotNull
    @Override
    protected List<String> getNames() {
      List<String> names = new ArrayList<>();
      for (int i = 0; i < myQueries.size(); i++) {
        // The console title gets a 1-based suffix only when there are several queries. Three
        // queries in console "c" give c_1, c_2 and c_3, while a single query gives just c.
        names.add(myConsole.getTitle() + (myQueries.size() > 1 ? "_" + (i + 1) : ""));
      }
      return names;
    }

    @NotNull
    @Override
    protected LocalDataSource getDataSource(int index) {
      // Every statement runs on the console's data source whatever the index.
      return myConsole.getDataSource();
    }

    @Nullable
    @Override
    protected ObjectPath getDestination(int index) {
      SearchPath path = myConsole.getSearchPath();
      // The current schema of the console's search path is the destination, or null when there is
      // no search path.
      return path == null ? null : path.getCurrent();
    }

    @NotNull
    @Override
    protected String getQuery(int index) {
      return myQueries.get(index);
    }
  }

  /** Writes all rows of the tables selected in the database view, one result a table. */
  public static class DatabaseViewHandler extends QueryHandler<JBIterable<DbTable>> {
    private final List<DbTable> myTables;

    public DatabaseViewHandler(@NotNull Project project, @NotNull JBIterable<DbTable> tables, @NotNull ExtractionHelper helper) {
      super(project, tables, helper);
      myTables = tables.toList();
    }

    @NotNull
    @Override
    protected List<String> getNames() {
      List<String> names = new ArrayList<>();
      for (DbTable table : myTables) names.add(table.getName());
      return names;
    }

    @NotNull
    @Override
    protected LocalDataSource getDataSource(int index) {
      // The data source is looked up per table, so tables from different data sources can be
      // dumped together.
      return DbImplUtil.getLocalDataSource(myTables.get(index).getDataSource());
    }

    @NotNull
    @Override
    protected String getQuery(int index) {
      DbTable table = myTables.get(index);
      // All columns are selected, and the table name is qualified for the table's own dialect.
      return "SELECT * FROM " + QNameUtil.getQualifiedName(table, DbImplUtil.getDatabaseDialect(table));
    }

    /** Each table is written through an extractor made for it, so statements name the table they were read from. */
    @Nullable
    @Override
    String dumpOne(@NotNull DataExtractor extractor, int index) throws Exception {
      // The per-table context maps PSI_ELEMENT to the table and falls back to the stored data
      // context for other keys. When the factory returns null, the shared extractor is used.
      DataExtractor own = myFactory.createExtractor(
        SimpleDataContext.getSimpleContext(Map.of(CommonDataKeys.PSI_ELEMENT.getName(), myTables.get(index)), myDataContext));
      return super.dumpOne(own != null ? own : extractor, index);
    }
  }
}
