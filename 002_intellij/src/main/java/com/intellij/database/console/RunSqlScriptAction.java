/*
 * Runs the selected SQL script files against one or more user-chosen data sources and echoes each
 * statement and its outcome to a console. The action first filters the selection to SQL files and
 * gathers the data sources usable by every file, then shows a target dialog whose choice is handed
 * to perform. perform saves all documents and remaps file dialects, then starts a cancellable
 * background task that builds one script model per file and runs it against each target in turn.
 * For each target a Runner holds the connection and statement, executes statements one by one or
 * in JDBC batches for insert/update/delete, and reports executed, failed and character counts back
 * through a shared long array.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.DatabaseTableFileEditor;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.TooLongStatementException;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action for running SQL files. It is dumb-aware, so it stays available while indexes are being
 * built.
 */
public class RunSqlScriptAction extends DumbAwareAction {

  /**
   * Limits for one JDBC batch: it is flushed once it holds 1000 statements or 512000 characters of
   * SQL, whichever is reached first.
   */
  private static final int BATCH_MAX_SIZE = 1000;
  private static final int BATCH_MAX_LENGTH = 512000;

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // Only files accepted by the SQL file filter count; any other selected files are ignored here
    // and in actionPerformed.
    JBIterable<VirtualFile> files = JBIterable.of(e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY)).filter(DbSqlUtil.SQL_FILE_FILTER(project));
    // The action is hidden when there is no project, when a table editor is active, or when no SQL
    // file is selected.
    if (project == null || e.getData(PlatformDataKeys.FILE_EDITOR) instanceof DatabaseTableFileEditor || files.isEmpty()) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    // Enabling depends on the list of every connectable data source, not on the sources shared by
    // all the files, so the action stays enabled even when that shared list is empty.
    boolean enabled = !getDataSources(project, files).second.isEmpty();
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(true);

    // For one file, title is its name; for three files it is "3 files". firstLast shortens long
    // titles to about 20 characters, and escapeMnemonics keeps the text from being read as a menu
    // mnemonic.
    String title = files.size() == 1 ? files.iterator().next().getName() : files.size() + " files";
    e.getPresentation().setText(String.format("Run '%s'... ", StringUtil.escapeMnemonics(StringUtil.firstLast(title, 20))));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();

    JBIterable<VirtualFile> files = JBIterable.of(e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY)).filter(DbSqlUtil.SQL_FILE_FILTER(project));
    // The same guard as in update is repeated, because the action can be invoked without a fresh
    // update.
    if (project == null || e.getData(PlatformDataKeys.FILE_EDITOR) instanceof DatabaseTableFileEditor || files.isEmpty()) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    String title = files.size() == 1 ? files.iterator().next().getName() : files.size() + " files";
    String taskName = String.format("Run '%s'... ", StringUtil.escapeMnemonics(StringUtil.firstLast(title, 20)));

    Couple<List<DbDataSource>> dataSources = getDataSources(project, files);
    // Only used to decide whether the dialog shows the schema switch warning.
    boolean haveSchemaSwitches = haveSchemaSwitches(project, files);
    // The processor always returns true once perform has been started with the selected targets.
    chooseDataSourceAndRun(project, dataSources.first, dataSources.second, haveSchemaSwitches,
                           selected -> {
                             perform(project, taskName, files, selected);
                             return true;
                           });
  }

  /**
   * Returns true as soon as any statement in any file is a USE-database statement. The scan runs
   * inside one read action, and each model is disposed in finally, including on that early return.
   */
  private static boolean haveSchemaSwitches(@NotNull Project project, @NotNull JBIterable<VirtualFile> files) {
    SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
    PsiManager psiManager = PsiManager.getInstance(project);
    return ReadAction.compute(() -> {
      for (VirtualFile vfile : files) {
        PsiFile file = psiManager.findFile(vfile);
        if (file == null) continue;
        ScriptModel<?> model = facade.createScriptModel(file);
        try {
          for (ScriptModel.StatementIt<?> it : model.statements()) {
            if (it.object() instanceof SqlUseDatabaseStatement) {
              return true;
            }
          }
        }
        finally {
          Disposer.dispose(model);
        }
      }
      return false;
    });
  }

  /**
   * @return a pair of the data sources usable for all the files and all connectable data sources
   */
  private static Couple<List<DbDataSource>> getDataSources(@NotNull final Project project, @NotNull final JBIterable<VirtualFile> files) {
    // Only data sources that DbImplUtil.CAN_CONNECT_TO accepts are considered; when none are left,
    // both lists are empty and no file is inspected.
    List<DbDataSource> allDataSources = JBIterable.from(DbPsiFacade.getInstance(project).getDataSources()).filter(DbImplUtil.CAN_CONNECT_TO).toList();
    if (allDataSources.isEmpty()) {
      return Couple.of(Collections.emptyList(), Collections.emptyList());
    }
    // The first file with a PSI file seeds the list and each later file narrows it with retainAll.
    // For example, sources {X, Y} for file A and {Y, Z} for file B leave {Y}. Files without PSI
    // are skipped, and if none has PSI the first list stays empty.
    boolean first = true;
    final PsiManager psiManager = PsiManager.getInstance(project);
    List<DbDataSource> dataSources = ContainerUtil.newArrayList();
    for (VirtualFile file : files) {
      final boolean isDbFile = DbImplUtil.isDatabaseVirtualFile(file);
      PsiFile psiFile = psiManager.findFile(file);
      if (psiFile == null) continue;
      // The file's database-file flag is passed negated as the second argument and unchanged as
      // the third.
      JBIterable<DbDataSource> o = DbImplUtil.getDataSourcesForExec(psiFile, !isDbFile, isDbFile);
      if (first) o.addAllTo(dataSources);
      else dataSources.retainAll(o.toList());
      first = false;
    }
    return Couple.of(dataSources, allDataSources);
  }

  public static void perform(@NotNull Project project,
                             @NotNull String taskName,
                             @NotNull JBIterable<VirtualFile> files,
                             @NotNull List<Pair<LocalDataSource, ObjectPath>> targets) {
    // Editor changes are written to disk first, so the scripts and the file length used for
    // progress match what the user sees.
    FileDocumentManager.getInstance().saveAllDocuments();
    // Dialects are remapped before any script model is built, so parsing uses the target's
    // dialect.
    patchDialects(project, files, targets);
    // The reporter stays empty until the console exists, so the runnable must not run before it is
    // set. The runnable itself is created first because the console takes it as its rerun action.
    Ref<DataAuditor.PrintingAdapter> reporter = Ref.create(null);
    // Handed to the console and filled in once the background task starts running.
    AtomicReference<ProgressIndicator> indicatorRef = new AtomicReference<>();
    // The Task.Backgroundable is created cancellable, which lets checkCanceled calls abort
    // statement execution.
    Runnable runnable = () -> ProgressManager.getInstance().run(new Task.Backgroundable(project, taskName, true, null) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        SqlPsiFacade sqlPsiFacade = SqlPsiFacade.getInstance(project);
        // Models are built under a read action. Files with no PSI file are dropped, so models can
        // be fewer than the files.
        List<ScriptModel<?>> models = ReadAction.compute(
          () -> files.map(f -> PsiManager.getInstance(project).findFile(f))
            .filter(Conditions.notNull())
            .<ScriptModel<?>>map(f -> (ScriptModel<?>)sqlPsiFacade.createScriptModel(f).subModel(null, false)).toList());
        indicatorRef.set(indicator);
        // Switches to determinate progress starting at zero, since fractions are computed from
        // file offsets.
        indicator.setFraction(0);
        indicator.setIndeterminate(false);
        for (ScriptModel<?> scriptModel : models) {
          VirtualFile virtualFile = scriptModel.getVirtualFile();
          String title = "Run " + virtualFile.getPresentableUrl();
          reportAndLog(project, reporter.get(), MessageType.INFO, title);
          try {
            // The model count is passed as a multiplier so that each file's progress fraction is
            // divided by the number of files.
            runImpl(scriptModel, indicator, models.size());
          }
          finally {
            // Each model is disposed right after its run, even when the run throws, for example on
            // cancellation.
            Disposer.dispose(scriptModel);
          }
        }
      }

      // Runs one script model against every target in order. total and chars stay -1 until the
      // first target finishes without cancellation, and then hold that target's statement and
      // character counts. executed and failed add up over all targets.
      void runImpl(@NotNull ScriptModel<?> scriptModel, @NotNull ProgressIndicator indicator, int progressMultiplier) {
        long total = -1;
        long chars = -1;
        long executed = 0;
        long failed = 0;
        boolean aborted = false;
        long t0 = System.currentTimeMillis();
        for (Pair<LocalDataSource, ObjectPath> target : targets) {
          LocalDataSource dataSource = target.first;
          // Without an explicit destination, the destination is derived from the database element
          // that the file belongs to, if any; it may stay null.
          ObjectPath destination = target.second == null ? ObjectPath.of(getTargetElement(project, scriptModel.getVirtualFile())) : target.second;
          // Per-target counts: index 0 is statements executed, 1 is statements failed, 2 is SQL
          // characters run.
          long[] counter = new long[]{0, 0, 0}; // execute failure chars
          reportAndLog(project, reporter.get(), MessageType.INFO,
                       "Connecting to " + dataSource.getName() + "..." + (destination != null ? " (" + destination.getDisplayName() + ")" : ""));
          // Stays unset unless at least one statement group was reached, which decides whether an
          // auto-sync is started.
          Ref<Boolean> doneAnything = Ref.create();
          long t1 = System.currentTimeMillis();
          try {
            // The multiplier is files times targets; for example 2 files and 3 targets divide each
            // fraction by 6.
            runStatements(project, dataSource, destination, scriptModel, reporter.get(), indicator, counter, progressMultiplier * targets.size(), doneAnything);
            if (total < 0) total = counter[0];
            if (chars < 0) chars = counter[2];
          }
          catch (ProcessCanceledException e) {
            aborted = true;
            break;
          }
          finally {
            executed += counter[0];
            failed += counter[1];
            // A per-target line is printed only when there are several targets, for example "db: 5
            // of 10 statements executed, 1 failed in 2 s".
            if (targets.size() > 1) {
              long t2 = System.currentTimeMillis() - t1;
              // Failures take precedence over an abort, which takes precedence over plain info.
              MessageType messageType = counter[1] > 0 ? MessageType.ERROR : aborted ? MessageType.WARNING : MessageType.INFO;
              reportAndLog(project, reporter.get(), messageType, 
                           dataSource.getName() + ": " + 
                           counter[0] + (total < 0 ? "" : " of " + total) + " statements executed" + 
                           (counter[1] > 0 ? ", " + counter[1] + " failed" : "") + 
                           " in " + StringUtil.formatDuration(t2) + 
                           (aborted ? " (aborted!)" : ""));
            }
            // The sync runs on a pooled thread so that it does not hold up the next target.
            if (Boolean.TRUE.equals(doneAnything.get())) {
              ApplicationManager.getApplication().executeOnPooledThread(() -> {
                DataSourceUiUtil.performAutoSyncTask(DataSourceUiUtil.getConnectionContext(getProject(), dataSource, destination));
              });
            }
          }
        }
        long t3 = System.currentTimeMillis() - t0;
        MessageType messageType = failed > 0 ? MessageType.ERROR : aborted ? MessageType.WARNING : MessageType.INFO;
        // The expected total is the first target's count times the number of targets; 10
        // statements on 3 targets reads "of 30".
        reportAndLog(project, reporter.get(), messageType,
                     "Summary: " + executed + (total < 0 ? "" : " of " + (total * targets.size())) + " statements executed" + 
                     (failed > 0 ? ", " + failed + " failed" : "") + 
                     " in " + StringUtil.formatDuration(t3) + (chars < 0 ? "" : " (" + chars + " symbols in file)") + 
                     (aborted ? " (aborted!)" : ""));
      }
    });
    ConsoleView consoleView = addConsole(project, taskName, files, runnable, indicatorRef);
    reporter.set(new DataAuditor.ConsoleLogger(consoleView));
    runnable.run();
  }

  public static void patchDialects(@NotNull Project project,
                                   @NotNull JBIterable<VirtualFile> files,
                                   @NotNull List<Pair<LocalDataSource, ObjectPath>> targets) {
    SqlPsiFacade sqlPsiFacade = SqlPsiFacade.getInstance(project);
    // A linked set keeps the targets' order and drops duplicates. The generic dialect is removed,
    // so the preferred dialect is the first specific dialect among the targets.
    Set<SqlLanguageDialect> preferredDialects = ContainerUtil.newLinkedHashSet(
      JBIterable.from(targets).transform(p -> DbSqlUtil.getSqlDialect(p.first)));
    SqlLanguageDialect genericDialect = DbSqlUtil.getGenericDialect();
    preferredDialects.remove(genericDialect);
    SqlLanguageDialect preferredDialect = ContainerUtil.getFirstItem(preferredDialects);
    // If every target maps to the generic dialect, no file is remapped.
    if (preferredDialect == null) return;
    // Files whose language is already one of the targets' dialects keep it. For example, with
    // targets in dialects A and B, a file in B stays in B and a file in any other language is
    // mapped to A.
    List<VirtualFile> remapDialect = files
      .filter(file -> !preferredDialects.contains(LanguageUtil.getLanguageForPsi(project, file)))
      .toList();
    if (!remapDialect.isEmpty()) {
      // Dialect mappings are changed inside a write action, all files in one action.
      WriteAction.run(() -> {
        for (VirtualFile file : remapDialect) {
          sqlPsiFacade.setDialectMapping(file, preferredDialect);
        }
      });
    }
  }

  @Nullable
  private static DbElement getTargetElement(@NotNull Project project, VirtualFile file) {
    return DbImplUtil.findElement(project, file);
  }

  /**
   * Each message goes both to a notification in the database execution group and to the console.
   * Errors use error output, warnings use warning output, and anything else uses normal output.
   */
  private static void reportAndLog(@NotNull Project project,
                                   @NotNull DataAuditor.PrintingAdapter logger,
                                   @NotNull MessageType messageType,
                                   @NotNull String message) {
    DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(message, messageType).notify(project);
    ConsoleViewContentType contentType =
      messageType == MessageType.ERROR ? ConsoleViewContentType.ERROR_OUTPUT :
      messageType == MessageType.WARNING ? ConsoleViewContentType.LOG_WARNING_OUTPUT :
      ConsoleViewContentType.NORMAL_OUTPUT;
    logger.println(message, contentType);
  }

  @NotNull
  private static ConsoleView addConsole(@NotNull Project project,
                                        @NotNull String taskName,
                                        @NotNull JBIterable<VirtualFile> files,
                                        @NotNull Runnable rerunRunnable, 
                                        @NotNull AtomicReference<ProgressIndicator> indicatorRef) {
    // The condition passed to the console is false as soon as any of the files is no longer valid.
    return DbUIUtil.addConsole(project, taskName, () -> {
      for (VirtualFile file : files) if (!file.isValid()) return false;
      return true;
    }, rerunRunnable, indicatorRef);
  }

  /**
   * Runs a script once with no progress UI and no counters, using a multiplier of 1 and no
   * doneAnything. It takes ownership of the model and disposes it even if execution throws.
   */
  public static void runStatements(Project project,
                                   LocalDataSource dataSource,
                                   ObjectPath destination,
                                   ScriptModel<?> scriptModel,
                                   DataAuditor.PrintingAdapter reporter) {
    try {
      runStatements(project, dataSource, destination, scriptModel, reporter, new EmptyProgressIndicator(), new long[3], 1, null);
    }
    finally {
      Disposer.dispose(scriptModel);
    }
  }

  /**
   * Executes every statement of the model over a single connection. Statements that are not
   * insert/update/delete run one at a time, while insert/update/delete statements may be queued
   * into JDBC batches. Failures are added to counter[1] after each statement, after each group and
   * in finally, so none is lost when an exception ends the loop.
   */
  private static void runStatements(Project project,
                                    LocalDataSource dataSource, 
                                    ObjectPath destination,
                                    ScriptModel<?> scriptModel,
                                    DataAuditor.PrintingAdapter reporter,
                                    ProgressIndicator progress,
                                    long[] counter,
                                    int progressMultiplier, Ref<Boolean> doneAnything) {
    Runner r = new Runner(project, dataSource, destination, scriptModel.getVirtualFile(), reporter);
    r.withConnected(() -> {
      try {
        r.prepare();
        progress.checkCanceled();
        progress.setText(dataSource.getName());
        if (r.connection == null) {
          reporter.error("Unable to acquire connection", null);
          return;
        }
        // Characters are counted again from zero for each target.
        counter[2] = 0;
        boolean inBatch = false;
        TokenSet dmlSet = TokenSet.create(SqlTokenRegistry.findCompositeType("SQL_INSERT_STATEMENT"),
                                          SqlTokenRegistry.findCompositeType("SQL_UPDATE_STATEMENT"),
                                          SqlTokenRegistry.findCompositeType("SQL_DELETE_STATEMENT"));
        // The statement types are looked up by name in the SQL token registry. Any statement whose
        // type is not one of the three counts as non-DML.
        Condition<ScriptModel.StatementIt<?>> notDml = o -> !dmlSet.contains(o.type());
        // Statements are split into groups by notDml. A batch still pending at the end of a group
        // is flushed there, so queued DML never runs after a later statement.
        for (JBIterable<? extends ScriptModel.StatementIt<?>> itGroup : scriptModel.statements().split(JBIterable.Split.GROUP, notDml)) {
          // Marked as soon as any group is reached, before its first statement runs.
          if (doneAnything != null) doneAnything.set(true);
          double fraction = -1;
          // If the previous group ended in batch mode, an empty print closes that group's line of
          // dots.
          if (inBatch) reporter.print("");
          inBatch = false;
          for (ScriptModel.StatementIt<?> it : itGroup) {
            progress.checkCanceled();
            String sql = it.text();
            // Only the first statement of a batch run is echoed; later batched statements show up
            // only as dots.
            if (!inBatch) {
              reporter.println(StringUtil.first(sql, 240, true), ConsoleViewContentType.USER_INPUT);
              progress.setText2(StringUtil.first(sql, 120, true));
            }
            counter[0]++;
            counter[2] += sql.length();

            // Converts the end offset in characters to an estimated byte offset and divides it by
            // the file size. For example, offset 500, 1.0 bytes per char, a 1000-byte file and a
            // multiplier of 2 give 0.25.
            long curOffset = it.rangeOffset() + it.range().getEndOffset();
            fraction = 1.0 * curOffset * r.averageBytesPerChar / r.fileSize / progressMultiplier;
            // Statements also run singly when the driver has no batch support; otherwise DML is
            // queued.
            if (!r.batchUpdatesSupported || notDml.value(it)) {
              r.runSingle(sql);
              progress.setFraction(fraction);
            }
            else {
              // batchCount is read before the add, so a dot is printed when it is 1, 11, 21 and so
              // on: one dot per ten queued statements.
              if (r.batchCount % 10 == 1) reporter.rawPrint(".", ConsoleViewContentType.USER_INPUT);
              inBatch = true;
              r.addBatch(sql);
              // Once either limit is reached the batch is executed, and the progress fraction is
              // updated only then.
              if (r.batchCount >= BATCH_MAX_SIZE || r.batchLength >= BATCH_MAX_LENGTH) {
                reporter.print("");
                r.runBatch();
                progress.setFraction(fraction);
              }
            }
            counter[1] += r.getAndResetFailCount();
          }
          // Flushes whatever is left in the batch at the end of the group.
          if (inBatch) {
            reporter.print("");
            r.runBatch();
            progress.setFraction(fraction);
          }
          counter[1] += r.getAndResetFailCount();
        }
      }
      catch (TooLongStatementException e) {
        // A statement too large to handle ends this target's run. The message is printed, and the
        // rest of the script is skipped for this target.
        reporter.error(e.getMessage() + ". Increasing memory via -Xmx may help. Aborting.", null);
      }
      finally {
        counter[1] += r.getAndResetFailCount();
      }
    });
  }


  /**
   * Per-target execution state. connection and statement are usable only while withConnected is
   * running its callback. failCount and the batch counters are reset by their consumers.
   */
  private static class Runner {
    final Project project;
    final LocalDataSource dataSource;
    final ObjectPath destination;
    final DataAuditor.PrintingAdapter reporter;
    final SqlLanguageDialect dialect;

    /**
     * File length in bytes; together with averageBytesPerChar it turns character offsets into
     * approximate progress.
     */
    long fileSize;
    double averageBytesPerChar;
    boolean batchUpdatesSupported;
    DatabaseConnection connection;
    Statement statement;
    long failCount;
    long batchCount;
    long batchLength;

    Runner(@NotNull Project project,
           @NotNull LocalDataSource dataSource,
           @Nullable ObjectPath destination,
           @NotNull VirtualFile virtualFile,
           DataAuditor.PrintingAdapter reporter) {
      this.project = project;
      this.dataSource = dataSource;
      this.destination = destination;
      this.reporter = reporter;
      this.dialect = DbSqlUtil.getSqlDialect(dataSource);
      // Taken from the file on disk, so it reflects the content saved by saveAllDocuments.
      fileSize = virtualFile.getLength();
      // The charset encoder's estimate of bytes per character.
      averageBytesPerChar = virtualFile.getCharset().newEncoder().averageBytesPerChar();
    }

    /**
     * Returns the failures since the last call and clears them, so each failure is added to the
     * counters exactly once.
     */
    long getAndResetFailCount() {
      long result = failCount;
      failCount = 0;
      return result;
    }

    /**
     * Batch mode is checked only for dialect families that are not Transact-SQL; for those,
     * batchUpdatesSupported keeps its default of false. A metadata error is reported but not
     * rethrown, and the schema switch below still runs.
     */
    void prepare() {
      try {
        if (!dialect.getDatabaseDialect().getFamilyId().isTransactSql()) {
          DatabaseMetaData metaData = connection.getMetaData();
          batchUpdatesSupported = metaData.supportsBatchUpdates();
          if (batchUpdatesSupported) {
            reporter.print("Using batch mode (" + BATCH_MAX_SIZE + " insert/update/delete statements max)");
          }
        }
      }
      catch (Exception ex) {
        reporter.error(JdbcEngine.getErrorMessage(ex,
                                                  dataSource.getName(),
                                                  DatabaseFamilyId.forDataSource(dataSource)),
                       null);
      }
      if (destination != null) {
        // Sets the connection's current schema to the destination before any statement runs.
        DatabaseEditorHelper.setCurrentSchemaSafe((DatabaseDialectEx)dialect.getDatabaseDialect(), destination, connection);
      }
    }


    /**
     * Opens a connection for the data source and destination, creates one statement and runs r
     * with both set. The connection field is cleared and the statement closed afterwards, even if
     * r throws.
     */
    public void withConnected(@NotNull Runnable r) {
      ErrorHandler handler = new ErrorHandler();
      try {
        DatabaseConnectionManager.getInstance().build(project, dataSource).setDestination(destination).sync(connection -> {
          try {
            this.connection = connection;
            statement = connection.createStatement();
            r.run();
            return null;
          }
          finally {
            this.connection = null;
            if (statement != null) JdbcUtil.closeStatementSafe(statement);
          }
        }, handler);
      }
      catch (ProcessCanceledException e) {
        // Cancellation is rethrown after any collected connection errors are reported, so runImpl
        // can mark the run as aborted.
        if (handler.hasErrors()) {
          reporter.error(handler.getSummary(), null);
        }
        throw e;
      }
      catch (Exception e) {
        // Any other failure is reported and swallowed, so the caller goes on to its next target.
        reporter.error(null, e);
      }
    }


    /**
     * Executes one statement and walks every result it produced. Update counts are summed, result
     * sets are skipped, and a single summary line is printed. Errors are counted and reported, and
     * a dropped connection ends the run by throwing ProcessCanceledException.
     */
    public void runSingle(String sql) {
      try {
        // stays negative while no update count has been reported
        long updateTotal = -1;

        long timestamp = System.currentTimeMillis();
        boolean resultSetHere = statement.execute(sql);
        // The time covers only execute, not the walk over later results.
        String executionTime = StringUtil.formatDuration(System.currentTimeMillis() - timestamp);
        int updateCount = resultSetHere ? -1 : JdbcEngine.getUpdateCountSafe(statement);

        // Follows JDBC's rule that results are exhausted when there is no result set and the
        // update count is -1. For example, counts 3 and then 2 print "5 row(s) affected".
        do {
          if (updateCount >= 0) {
            if (updateTotal < 0) updateTotal = 0;
            updateTotal += updateCount;
          }
          resultSetHere = statement.getMoreResults();
          updateCount = resultSetHere ? -1 : JdbcEngine.getUpdateCountSafe(statement);
        }
        while (resultSetHere || updateCount != -1);
        if (updateTotal >= 0) {
          reporter.print(updateTotal + " row(s) affected in " + executionTime);
        }
        else {
          reporter.print("completed in " + executionTime);
        }
      }
      catch (Exception ex) {
        failCount++;
        // A dead remote process makes further statements pointless, so cancellation is thrown to
        // stop this target.
        if (DbImplUtil.isRemoteProcessDown(ex)) {
          reporter.error("Connection is closed", null);
          throw new ProcessCanceledException();
        }
        reporter.error(JdbcEngine.getErrorMessage(ex,
                                                  dataSource.getName(),
                                                  DatabaseFamilyId.forDataSource(dataSource)),
                       null);
      }
    }

    /**
     * Queues a statement, or runs it at once when batching is off. If the driver rejects addBatch,
     * statements already queued are flushed, batching is switched off for the rest of this Runner,
     * and the statement runs singly.
     */
    public void addBatch(String sql) {
      if (!batchUpdatesSupported) {
        runSingle(sql);
        return;
      }
      try {
        statement.addBatch(sql);
        batchCount++;
        batchLength += sql.length();
      }
      catch (SQLException e) {
        if (batchCount > 0) runBatch();
        batchUpdatesSupported = false;
        runSingle(sql);
      }
    }

    /**
     * Does nothing when batching is off or nothing is queued. Non-negative counts are summed, each
     * EXECUTE_FAILED entry counts as one failure, and other negative codes are ignored. If the
     * whole call throws, every queued statement counts as failed. The batch counters are always
     * reset afterwards.
     */
    public void runBatch() {
      if (!batchUpdatesSupported) return;
      if (batchCount == 0) return;
      try {
        long updateCount = 0;
        long timestamp = System.currentTimeMillis();
        for (int c : statement.executeBatch()) {
          if (c >= 0) updateCount += c;
          else if (c == Statement.EXECUTE_FAILED) failCount++;
        }
        String executionTime = StringUtil.formatDuration(System.currentTimeMillis() - timestamp);
        // A batch that affected no rows is reported as merely completed.
        if (updateCount == 0) reporter.print("completed in " + executionTime);
        else reporter.print(updateCount + " row(s) affected in " + executionTime);
      }
      catch (Exception ex) {
        reporter.error(JdbcEngine.getErrorMessage(ex,
                                                  dataSource.getName(),
                                                  DatabaseFamilyId.forDataSource(dataSource)),
                       null);
        failCount += batchCount;
      }
      finally {
        batchCount = 0;
        batchLength = 0;
      }
    }
  }

  /**
   * The dialog receives a function that yields every connectable data source when selectAll is
   * true and the sources shared by all files otherwise. Each source is mapped to its delegate and
   * only LocalDataSource instances are kept, and the chosen targets go to the processor.
   */
  private static void chooseDataSourceAndRun(Project project, List<DbDataSource> dataSources, List<DbDataSource> allDataSources, boolean haveSchemaSwitches,
                                             Processor<List<Pair<LocalDataSource, ObjectPath>>> processor) {
    ExecutionTargetDialog dialog = new ExecutionTargetDialog(project, (selectAll) -> {
      return JBIterable.from(selectAll ? allDataSources : dataSources).transform(DbDataSource::getDelegate).filter(LocalDataSource.class);
    }, processor::process);
    if (haveSchemaSwitches) {
      // Warns that the scripts contain USE-database statements.
      dialog.addSchemaSwitchWarning();
    }
    dialog.show();
  }
}
