/*
 * Runs a data import into a database table as a database modification. The outer modifier hands
 * out an executor. Its asynchronous entry wraps a raw request, and once the producer processes
 * that request the synchronous import runs on the live connection. The import configures one
 * remote batch prepared statement from connection metadata and manager settings. It then pulls
 * importers from the generator until it returns null; each importer inserts through that statement
 * and reports progress to an indicator updater, which shares a size accumulator filled by the
 * input beforehand. Afterwards settings are restored, the statement is closed and a summary
 * notification is posted.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.JdbcNativeUtil;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatement;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatementImpl;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.view.AbstractDatabaseModifier;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.sql.DatabaseMetaData;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.dekaf.Rdbms;

public class ImportDatabaseModifier extends AbstractDatabaseModifier {
  private static final Logger LOG = Logger.getInstance(ImportDatabaseModifier.class);
  /**
   * Sentinel for an unknown total size: when the accumulated size equals it, update() changes the
   * progress text but never the fraction.
   */
  private static final double UNSET = -1;
  private static final String INDICATOR_TITLE = "Importing Data...";
  private final QueryExecutor myExecutor;

  public ImportDatabaseModifier(@NotNull DbDataSource dataSource,
                                @NotNull ImportInfo info,
                                @NotNull Project project,
                                @NotNull DatabaseDialectEx dialectEx,
                                @NotNull ReaderTask.Input reader,
                                @Nullable DasNamespace defaultNs) {
    // The same data source is the modifier's target and the executor's DatabaseSystem, whose
    // product version selects the ImportManager.
    super(dataSource, defaultNs, INDICATOR_TITLE);
    myExecutor = new ImportExecutor(info, project, dialectEx, dataSource, reader);
  }

  @NotNull
  @Override
  protected QueryExecutor getExecutor() {
    return myExecutor;
  }

  public static class ImportExecutor implements QueryExecutor {
    private final ImporterGenerator myGenerator;
    private final ImportInfo myInfo;
    private final DatabaseSystem mySystem;
    private final Project myProject;
    private final ReaderTask.Input myInput;
    private final ImportManager myManager;
    private final ImportErrorHandler myHandler;

    public ImportExecutor(@NotNull ImportInfo info,
                          @NotNull Project project,
                          @NotNull DatabaseDialectEx dialectEx,
                          @NotNull DatabaseSystem system,
                          @NotNull ReaderTask.Input input) {
      myProject = project;
      myInput = input;
      mySystem = system;
      // The manager decides which of transactions, batches and savepoints may be used, the rows
      // per insert, and the SQL text for inserts, locking and fast mode.
      myManager = ImportManager.of(dialectEx, mySystem.getDatabaseProductVersion());
      myHandler = new ImportErrorHandler(project, info);
      // The generator shares the error handler with this executor, so errors counted while
      // importing show up in the final notification's error count.
      myGenerator = new ImporterGenerator(info, myHandler, myManager, input);
      myInfo = info;
    }

    @Override
    public Promise<Void> execute(@NotNull final ProgressIndicator indicator,
                                 @NotNull DataRequest.OwnerEx owner,
                                 @NotNull final DataProducer producer,
                                 @NotNull final ErrorHandler errorHandler) {
      // Nothing runs until the producer processes this request and supplies a connection. The
      // boolean result of the synchronous execute is discarded, because failures are reported
      // through errorHandler.
      final DataRequest.RawRequest request = new DataRequest.RawRequest(owner) {
        @Override
        public void processRaw(DataRequest.Context context, DatabaseConnection connection) throws Exception {
          indicator.setText("Updating database...");
          ImportExecutor.this.execute(indicator, connection, errorHandler);
        }
      };
      producer.processRequest(request);
      return request.getPromise();
    }

    /**
     * Returns false after reporting any non-cancellation exception and true otherwise; a
     * cancellation propagates. In all three cases the finally block restores settings, closes the
     * statement and notifies.
     */
    public boolean execute(@NotNull ProgressIndicator indicator, @NotNull DatabaseConnection connection, @NotNull ErrorHandler errorHandler)
      throws Exception {
      indicator.setIndeterminate(false);
      List<String> queriesAfter = null;
      DoubleAdder accumulator = new DoubleAdder();
      // The input adds its size to the accumulator before the import starts; the updater later
      // divides the processed size by this sum to get the progress fraction.
      myInput.calculateSize(accumulator::add);
      Long timeBefore = null;
      boolean error = false;
      RemoteBatchPreparedStatement remoteStatement = null;
      IndicatorUpdater updater = myInput.getIndicatorUpdater(indicator, accumulator, myInfo);
      try {
        DatabaseMetaData metaData = connection.getMetaData();
        // Each feature is enabled only when the driver reports support and the manager also allows
        // it.
        boolean transactions = metaData.supportsTransactions() && myManager.shouldUseTransactions();
        boolean batches = metaData.supportsBatchUpdates() && myManager.shouldUseBatches();
        boolean savepoints = metaData.supportsSavepoints() && myManager.shouldUseSavepoints();
        int linesPerStatement = myManager.getLinesPerStatement();
        myGenerator.start(connection);
        final List<String> queriesBefore = myManager.getFastModeOnQueries(myInfo);
        // Assigned before any lock query runs, so the finally block can switch fast mode off even
        // if a later step fails. A failure earlier than this leaves it null and nothing is
        // restored.
        queriesAfter = myManager.getFastModeOffQueries(myInfo);
        if (myInfo.shouldLockTable()) execute(connection, queriesBefore);
        if (transactions) connection.setAutoCommit(false);
        // A multi-row insert and a one-row insert are both handed to the statement configuration;
        // with linesPerStatement of 100 these are a 100-row and a 1-row statement.
        final String query = myManager.getInsertStatement(myInfo, linesPerStatement);
        final String query2 = myManager.getInsertStatement(myInfo, 1);
        final String lockQuery = myInfo.shouldLockTable() ? myManager.getLockQuery(myInfo) : null;
        Rdbms rdbms = DbImplUtil.getRdbms(myInfo.getContext().getDialect());
        List<ColumnInfo> columnInfos = myInfo.cache().getColumnInfos();
        RemoteBatchPreparedStatementImpl.Configuration configuration =
          new RemoteBatchPreparedStatementImpl.Configuration(rdbms, query, query2, lockQuery, columnInfos, transactions, savepoints, batches, linesPerStatement);
        remoteStatement = connection.prepareBatchStatement(configuration);
        updater.start();
        // Starts the clock only after setup, so the reported time covers insertion alone. It stays
        // null if setup fails, which suppresses time and speed in the notification.
        timeBefore = System.currentTimeMillis();
        ReaderTask.Importer importer;
        while ((importer = myGenerator.generate()) != null) {
          importer.insert(myManager, myInfo, remoteStatement, updater, myHandler);
        }
      }
      catch (ProcessCanceledException e) {
        throw e;
      }
      catch (Exception e) {
        // Both the exception and its cause are logged, since the cause often carries the driver's
        // own message.
        LOG.warn(e);
        if (e.getCause() != null) {
          LOG.warn(e.getCause());
        }
        errorHandler.addError(e.getMessage(), e);
        error = true;
        // Returning here still runs the finally block, so a failed import gets a summary
        // notification too.
        return false;
      }
      finally {
        Long timeSpent = timeBefore == null ? null : System.currentTimeMillis() - timeBefore;
        myGenerator.stop();
        // Restoring fast mode goes through executeInFinally, which swallows failures so they
        // cannot replace the original exception or return value.
        if (myInfo.shouldLockTable() && queriesAfter != null) executeInFinally(connection, queriesAfter);
        JdbcNativeUtil.closeRemoteStatementSafe(remoteStatement);
        // Read after closing: the count is 0 if the statement was never created, and null if
        // reading it throws, which drops the row count from the message.
        Long imported = getInsertedRows(remoteStatement);
        long errors = myHandler.getErrorsCount();
        String inputError = myGenerator.getError();
        // The summary is marked as an error if the import threw or the generator recorded an input
        // error; that input error is also posted separately below.
        createNotification(myProject, timeSpent, updater, imported, errors, error || inputError != null).notify(myProject);
        notifyAboutInputError(inputError, myProject);
      }
      return true;
    }

    @Nullable
    protected Long getInsertedRows(@Nullable RemoteBatchPreparedStatement remoteStatement) {
      try {
        return remoteStatement == null ? 0L : remoteStatement.getInsertedLinesCount();
      }
      catch (Exception e) {
        return null;
      }
    }

    @NotNull
    private Notification createNotification(@NotNull Project project,
                                            @Nullable Long timeSpent,
                                            @NotNull IndicatorUpdater updater,
                                            @Nullable Long importedCount,
                                            long errorsCount,
                                            boolean error) {
      DbDataSource system = myInfo.getContext().getDataSource();
      String path = myInfo.getErrorTaskInfo().getErrorRecordsPath();
      String content = getContent(myInfo, timeSpent, path, updater, importedCount, errorsCount);
      // Any rejected row turns the summary into an error notification, even when the import itself
      // finished.
      NotificationType type = errorsCount > 0 || error ? NotificationType.ERROR : NotificationType.INFORMATION;
      // The error-records path is attached only when errors were counted, making the notification
      // link to that file.
      return createNotification(project, ObjectUtils.assertNotNull(system), content, type, errorsCount > 0 ? path : null);
    }

    private static void notifyAboutInputError(@Nullable String error, @NotNull Project project) {
      if (error != null) {
        DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(error, NotificationType.ERROR).notify(project);
      }
    }

    @NotNull
    private static String getContent(@NotNull ImportInfo info,
                                     @Nullable Long timeSpent,
                                     @Nullable String path,
                                     @NotNull IndicatorUpdater updater,
                                     @Nullable Long importedCount,
                                     long errorsCount) {
      // Concatenates the title, ": <count> <rows word>", an optional parenthesised time/speed part
      // and an optional error line; each part is empty when its data is missing.
      return getTitle(info) + getInsertedCount(importedCount) + getStatistics(timeSpent, updater) +
             getErrorsCount(path, errorsCount);
    }

    @NotNull
    private static String getTitle(@NotNull ImportInfo info) {
      return String.format("%s imported to %s", info.getProducerName(), info.getTableName());
    }

    @NotNull
    private static String getStatistics(@Nullable Long timeSpent, @NotNull IndicatorUpdater updater) {
      String time = getTimeSpent(timeSpent);
      String speed = getSpeed(timeSpent, updater);
      // Three cases: both parts empty gives "", both present gives " (time, speed)", and only one
      // present gives " (that one)".
      return StringUtil.isEmpty(time) && StringUtil.isEmpty(speed) ? "" : 
             !StringUtil.isEmpty(time) && !StringUtil.isEmpty(speed) ? String.format(" (%s, %s)", time, speed) : String.format(" (%s)", StringUtil.isEmpty(time) ? speed : time);
    }

    @NotNull
    private static String getInsertedCount(@Nullable Long importedCount) {
      return importedCount == null ? "" : String.format(": %s %s", 
                                 String.valueOf(importedCount), ImportUtil.pluralizeRows(importedCount));
    }

    @NotNull
    private static String getErrorsCount(@Nullable String path, long errorsCount) {
      return errorsCount > 0 ? getErrorNotification(path, errorsCount) : "";
    }

    @NotNull
    private static String getErrorNotification(@Nullable String path, long errorsCount) {
      String errors = ImportUtil.pluralize("error", errorsCount);
      // With a path, the sentence ends in "saved to" because the notification built for that case
      // carries the file link; without one it ends in "occurred".
      return String.format(path == null ? "\n%s %s occurred" : "\n%s %s saved to", errorsCount, errors);
    }

    @NotNull
    private static String getTimeSpent(@Nullable Long timeSpent) {
      return timeSpent == null ? "" : StringUtil.formatDuration(timeSpent);
    }

    @NotNull
    private static String getSpeed(@Nullable Long timeSpent, @NotNull IndicatorUpdater updater) {
      // Speed needs at least one whole second: 999 ms divides to 0 and yields "", while 2500 ms
      // passes 2 seconds to calculateSpeed.
      if (timeSpent == null || timeSpent / 1000 == 0) return "";
      return StringUtil.notNullize(updater.calculateSpeed(timeSpent / 1000));
    }

    @NotNull
    private static Notification createNotification(@NotNull Project project,
                                                   @NotNull DatabaseSystem system,
                                                   @NotNull String content,
                                                   @NotNull NotificationType type,
                                                   @Nullable String path) {
      return path == null ?
             DbUIUtil.createNotification(system, content, type) :
             DbUIUtil.createFileLinkNotification(project, system, content, type, path);
    }

    /**
     * Runs the queries in order on one statement. The first failure stops the remaining ones and
     * propagates, and the statement is closed either way.
     */
    private static void execute(@NotNull DatabaseConnection connection, @NotNull List<String> queries) throws Exception {
      Statement statement = connection.createStatement();
      try {
        for (String query : queries) {
          statement.execute(query);
        }
      }
      finally {
        JdbcUtil.closeStatementSafe(statement);
      }
    }

    private static void executeInFinally(@NotNull DatabaseConnection connection, @NotNull List<String> queries) {
      try {
        execute(connection, queries);
      }
      catch (Exception ignore) {
      }
    }
  }

  /**
   * Tracks processed size and row count against the shared total size to drive the progress bar
   * and its statistics text. Subclasses supply the speed calculation.
   */
  public abstract static class IndicatorUpdater {
    protected final ProgressIndicator myIndicator;
    protected final ImportInfo myInfo;
    protected final DoubleAdder mySize;
    protected double myCurrentSize;
    protected long myLines;
    protected long myStartTime;

    public IndicatorUpdater(@NotNull ProgressIndicator indicator, @NotNull DoubleAdder size, @NotNull ImportInfo info) {
      myIndicator = indicator;
      mySize = size;
      myInfo = info;
    }

    /**
     * Resets the fraction and records the start time that getStatistics measures from. It is
     * called right before the import loop.
     */
    public void start() {
      myIndicator.setFraction(0);
      myIndicator.setText(getIndicatorTitle());
      myStartTime = System.currentTimeMillis();
      myIndicator.setText(getIndicatorTitle());
    }

    /**
     * checkCanceled throws ProcessCanceledException when the user cancels, which is how
     * cancellation reaches execute. The total is re-read on every call; with a total of 1000 and
     * batches of 250, the first call sets 0.25.
     */
    public void update(@NotNull BatchRecords records, long lines) {
      myIndicator.checkCanceled();
      double value = mySize.doubleValue();
      myCurrentSize += records.getBatchSize();
      myLines += lines;
      myIndicator.setText2(getStatistics());
      if (Double.compare(value, UNSET) == 0) return;
      myIndicator.setFraction(myCurrentSize / value);
    }

    @NotNull
    private String getIndicatorTitle() {
      DbDataSource source = ObjectUtils.notNull(myInfo.getContext().getDataSource());
      return String.format("Importing %s to %s (%s)", myInfo.getProducerName(), myInfo.getTableName(), source.getName());
    }

    @NotNull
    private String getStatistics() {
      // Whole seconds since start: the statistics stay empty until at least one row has gone in
      // and one full second has passed.
      long timeSpent = (System.currentTimeMillis() - myStartTime) / 1000;
      if (myLines == 0 || timeSpent == 0) return "";
      String speed = calculateSpeed(timeSpent);
      return String.format("%s %s", myLines, ImportUtil.pluralizeRows(myLines))
             + (speed == null ? "" : String.format(" (%s)", speed));
    }

    /**
     * Receives elapsed whole seconds, at least 1 from both callers. A null result leaves speed out
     * of the text.
     */
    @Nullable
    public abstract String calculateSpeed(long timeSpent);
  }
}
