package com.intellij.database.view;

import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ObjectUtils;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

/**
 * Changes a database through statements run in the background, then refreshes the part of the
 * model given by the loader context and selects the element to focus in the database view.
 */
public abstract class AbstractDatabaseModifier {
  private final DbDataSource myDataSource;
  private final DasNamespace myDefaultNamespace;
  private final String myIndicatorTitle;
  private final LoaderContext myContext;
  private final ErrorHandler myErrorHandler = new ErrorHandler();

  /** Runs the statements of a modifier on the connection of a data producer. */
  public interface QueryExecutor {
    Promise<Void> execute(@NotNull ProgressIndicator indicator,
                          @NotNull DataRequest.OwnerEx owner,
                          @NotNull DataProducer producer,
                          @NotNull ErrorHandler errorHandler);
  }

  /**
   * With a null defaultNs no schema switch is sent, and unqualified names in the statements
   * resolve as the connection has them.
   */
  protected AbstractDatabaseModifier(@NotNull DbDataSource dataSource, @Nullable DasNamespace defaultNs, @NotNull String indicatorTitle) {
    myDataSource = dataSource;
    myDefaultNamespace = defaultNs;
    myIndicatorTitle = indicatorTitle;
    // myDataSource must already be set here, since getLocalDataSource reads it. The context shares
    // the modifier's error handler, so errors met while refreshing end up in the same summary as
    // those of the statements.
    myContext = new LoaderContext(dataSource.getProject(), getLocalDataSource()).setErrorHandler(myErrorHandler);
  }

  @NotNull
  protected abstract QueryExecutor getExecutor();

  @NotNull
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @Nullable
  public DasNamespace getDefaultNamespace() {
    return myDefaultNamespace;
  }

  /** The refresh scope that is synchronized once the statements have run. */
  @NotNull
  public LoaderContext getContext() {
    return myContext;
  }

  @NotNull
  public ErrorHandler getErrorHandler() {
    return myErrorHandler;
  }

  @NotNull
  private LocalDataSource getLocalDataSource() {
    // Fails the assertion when the data source has no local data source, which also makes
    // construction fail.
    return ObjectUtils.assertNotNull(DbImplUtil.getLocalDataSource(myDataSource));
  }

  /**
   * Runs the statements in the background and refreshes the context afterwards, also after a
   * failure since part of the statements may have run. With {@code throwErrors} the returned stage
   * fails on an error and the caller reports it; otherwise the errors are shown as a notification
   * and the stage completes normally.
   */
  @NotNull
  public CompletionStage<Void> runStatements(boolean throwErrors) {
    Project project = myDataSource.getProject();
    LocalDataSource dataSource = getLocalDataSource();
    ProgressIndicatorEx indicator = AsyncUtil.createBackgroundIndicator(project, myIndicatorTitle);
    CompletionStage<Void> executed = AsyncUtil.runTask(() -> execute(project, dataSource, indicator), indicator);
    CompletableFuture<Void> result = new CompletableFuture<>();
    // Runs on success and on failure alike; the refresh comes before the result stage completes,
    // so callers see the model after the partial or full change.
    executed.whenComplete((r, e) -> {
      // Without throwErrors the failure is folded into the error handler, so it is part of the
      // notification below instead of failing the stage.
      if (e != null && !throwErrors) {
        AsyncUtil.addUnhandledError(myErrorHandler, e, myDataSource.getName(), DbImplUtil.getDatabaseDialect(myDataSource).getFamilyId());
      }
      refresh();
      if (e != null && throwErrors) {
        result.completeExceptionally(e);
      }
      else {
        // The handler may hold errors even when the stage succeeded, since the executor is given
        // the same handler and may report into it.
        if (!throwErrors && myErrorHandler.hasErrors()) {
          DataSourceUiUtil.showNotification(project, "Changing " + myDataSource.getName() + " failed", myErrorHandler.getSummary(), true);
        }
        result.complete(null);
      }
    });
    return result;
  }

  /**
   * Each run gets its own engine and request owner; the returned stage completes when the
   * executor's promise is done or rejected.
   */
  @NotNull
  private CompletionStage<Void> execute(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull ProgressIndicator indicator) {
    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(project, myIndicatorTitle);
    JdbcEngine engine = new JdbcEngine(project, broker, dataSource, null);
    DataRequest.OwnerEx owner = DataRequest.newOwnerEx(project);
    CompletableFuture<Void> future = new CompletableFuture<>();
    // The engine lives as long as the statements run.
    future.whenComplete((r, e) -> Disposer.dispose(engine));
    DataProducer producer = broker.getDataProducer();
    if (myDefaultNamespace != null) {
      // Unqualified names in the statements resolve against the default namespace.
      producer.processRequest(DataRequest.newSchemaSwitchRequest(owner, SearchPath.of(ObjectPath.of(myDefaultNamespace)), false));
    }
    // The promise is bridged to the future so the engine is disposed after both success and
    // rejection.
    getExecutor().execute(indicator, owner, producer, myErrorHandler)
      .done(r -> future.complete(null))
      .rejected(future::completeExceptionally);
    return future;
  }

  private void refresh() {
    Object toFocus = myContext.getElementToFocus();
    CompletionStage<?> sync = DataSourceUiUtil.performAutoSyncTask(myContext);
    // Nothing to select when no sync was started or there is no element to focus.
    if (sync == null || toFocus == null) return;
    // Selection runs on the EDT once the sync has finished, whether it failed or not. A DasObject
    // is resolved to its DbElement only after the sync, and an element that is not found or no
    // longer valid is skipped.
    sync.whenCompleteAsync((r, e) -> {
      DbElement element = toFocus instanceof DbElement ? (DbElement)toFocus :
                          toFocus instanceof DasObject ? DbImplUtil.findElement(myDataSource, (DasObject)toFocus) : null;
      if (element != null && element.isValid()) DatabaseView.select(element, false);
    }, AsyncUtil.EDT_EXECUTOR);
  }
}
