/*
 * Runs a configured database command-line tool against a data source as a background task,
 * streaming its output to a console. run() opens the console and starts the task; the task gets
 * the final command and password from a CliCredentialsManager, builds the process through the
 * configuration's builder and polls it until exit or cancellation. notifyEnd() then finds the
 * output file named in the command, reports it and, for a restore, resynchronizes the local data
 * source. The indicator holder and reporter are shared between the first run and any rerun started
 * from the console.
 */
package com.intellij.database.cli;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public class CliRunner implements Disposable {
  private static final Logger LOG = Logger.getInstance(CliRunner.class);
  /**
   * Poll interval for waiting on the process, so a cancel request is noticed within about 300 ms.
   */
  private static final int TIMEOUT_MS = 300;

  private final DbDataSource myDataSource;
  private final CliConfiguration myConfiguration;
  /**
   * Argument list handed both to the command-line builder and to the file-parameter search in
   * notifyEnd.
   */
  private final List<String> myParameterizable;
  private final String myCommand;
  private final Project myProject;

  public CliRunner(@NotNull DbDataSource source,
                   @NotNull Project project,
                   @NotNull CliConfiguration configuration,
                   @NotNull List<String> parameterizable,
                   @NotNull String command) {
    myDataSource = source;
    myProject = project;
    myConfiguration = configuration;
    myParameterizable = parameterizable;
    myCommand = command;
  }

  @Override
  public void dispose() {
  }

  public void run() {
    // Filled by each background task with its indicator, so the console can reach the run in
    // progress.
    AtomicReference<ProgressIndicator> ref = new AtomicReference<>();
    Ref<DataAuditor.PrintingAdapter> reporterRef = Ref.create();
    String taskTitle = String.format("%s (%s)", myConfiguration.getName(), myDataSource.getName());
    // The rerun callback reads reporterRef when it fires, so the reporter set on the next line is
    // in place before any rerun can use it.
    ConsoleView view = DbUIUtil.addConsole(myProject, taskTitle, () -> true, () -> runBackgroundable(ref, reporterRef.get()), ref);
    reporterRef.set(new DataAuditor.ConsoleLogger(view));
    runBackgroundable(ref, reporterRef.get());
  }

  private void runBackgroundable(@NotNull AtomicReference<ProgressIndicator> indicatorRef, @NotNull DataAuditor.PrintingAdapter reporter) {
    ProgressManager.getInstance().run(new Task.Backgroundable(myProject, myConfiguration.getOperation().getTaskTitle()) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Publishes this run's indicator to the shared holder before anything else, so the console
        // sees the current run.
        indicatorRef.set(indicator);

        // Try-with-resources closes the credentials manager when the process ends or fails,
        // including on cancellation.
        try (CliCredentialsManager manager = new CliCredentialsManager((LocalDataSource)myDataSource.getDelegate(), myConfiguration,
                                                                       myProject, myCommand)) {
          Pair<String, String> pair = manager.getCommandAndPassword();
          String command = pair.first;
          String password = pair.second;
          CliConfiguration.CliBuilder builder = myConfiguration.getCliBuilder(myProject);
          GeneralCommandLine line = builder.build(myParameterizable, command, password);
          CliConfiguration.CliNotificationManager notificationManager = builder.getNotificationManager();

          // The notification manager is started before the process so it is ready for the first
          // output chunk.
          notificationManager.start(indicator, myDataSource);
          OSProcessHandler handler = new OSProcessHandler(line);
          handler.addProcessListener(new ProcessAdapter() {
            @Override
            public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
              notificationManager.update(indicator, reporter, event.getText(), outputType);
            }
          });

          // Listeners must be attached before startNotify, or early output could be missed.
          handler.startNotify();
          while (!handler.waitFor(TIMEOUT_MS)) {
            if (indicator.isCanceled()) {
              // On cancel the process is killed and the end is reported as cancelled;
              // checkCanceled on the next line then throws, so the normal-end call below is
              // skipped.
              handler.destroyProcess();
              notifyEnd(command, reporter, notificationManager, true);
            }
            indicator.checkCanceled();
          }
          notifyEnd(command, reporter, notificationManager, false);
        }
        catch (ExecutionException | IOException e) {
          // Launch and I/O failures are logged and echoed to the console as error output rather
          // than propagated.
          LOG.warn(e);
          reporter.println(e.getMessage(), ConsoleViewContentType.ERROR_OUTPUT);
        }
      }
    });
  }

  /**
   * Reports the end of a run only when the command names an output file that exists on disk;
   * otherwise it does nothing.
   */
  private void notifyEnd(@NotNull String command,
                         @NotNull DataAuditor.PrintingAdapter reporter,
                         @NotNull CliConfiguration.CliNotificationManager manager,
                         boolean cancelled) {
    String path = myConfiguration.getFileParameterSearcher().search(command, myParameterizable);
    if (StringUtil.isEmpty(path)) return;
    // Strips quotes from the found path before turning it into a file.
    path = DbCliUtil.clearString(path, StringUtil::unquoteString);
    File file = new File(path);
    // Refreshing the virtual file system lets the IDE see a file the tool has just written.
    VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
    if (virtualFile == null || !file.exists()) return;

    manager.finished(path, reporter, cancelled);
    DatabaseSystem delegate = myDataSource.getDelegate();
    // Only a restore changes the database contents, so only then is a manual sync of all schemas
    // started, and only for a local data source.
    if (myConfiguration.getOperation() != CliConfiguration.Operation.RESTORE) return;
    ObjectUtils.consumeIfCast(delegate, LocalDataSource.class, dataSource -> {
      LoaderContext context = new LoaderContext(myProject, dataSource).includeAllSchemas();
      DataSourceUiUtil.performManualSyncTask(context);
    });
  }
}
