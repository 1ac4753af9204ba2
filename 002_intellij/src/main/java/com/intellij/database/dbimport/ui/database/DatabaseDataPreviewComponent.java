/*
 * Runs a read-only query against a database data source and shows its first page in a preview grid
 * for the import dialog. The first call to notifyChanged builds the hook-up, JDBC engine and grid,
 * tying each to the context's disposable. It then starts loading the first page and returns a
 * future that the nested listener completes on the UI thread when the request ends. Later calls
 * return the same grid at once without querying again.
 */
package com.intellij.database.dbimport.ui.database;

import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.DataPreviewComponent;
import com.intellij.database.run.ui.DataGridRequestSource;
import com.intellij.database.vfs.SearchPath;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ObjectUtils;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDataPreviewComponent extends DataPreviewComponent<Object> {
  /**
   * Row count requested for the single preview page; the preview never loads past it.
   */
  private final static int PAGE_SIZE = 500;

  private final ImportAction.ImportEditorContext myContext;
  private final LocalDataSource myProducerDataSource;
  private final SearchPath myPath;
  private final String myQueryText;

  public DatabaseDataPreviewComponent(@NotNull ImportAction.ImportEditorContext context,
                                      @NotNull LocalDataSource producerDataSource,
                                      @Nullable SearchPath path,
                                      @NotNull String queryText) {
    super(context.getBuilder());
    myContext = context;
    myProducerDataSource = producerDataSource;
    myPath = path;
    myQueryText = queryText;
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener listener) {
  }

  @Override
  public @NotNull CompletionStage<DataGrid> notifyChanged(@Nullable Object object) {
    // The grid is stored before its first page finishes loading, so a second call during loading
    // already gets a completed future with the unfilled grid.
    if (getGrid() != null) return CompletableFuture.completedFuture(getGrid());
    CompletableFuture<DataGrid> future = new CompletableFuture<>();
    Project project = myContext.getProject();
    GridDataHookUpManager manager = GridDataHookUpManager.getInstance(ObjectUtils.assertNotNull(project));
    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(ObjectUtils.assertNotNull(project), "Import preview");
    Disposable disposable = myContext.getDisposable();
    DatabaseGridDataHookUp hookUp = manager.createReadOnlyDatabaseHookUp(broker, disposable, myQueryText);
    JdbcEngine engine = new JdbcEngine(ObjectUtils.assertNotNull(project), broker, myProducerDataSource, null);
    // Registering with the context's disposable ends the engine's lifetime together with the
    // dialog context.
    Disposer.register(disposable, engine);
    if (myPath != null) {
      // A schema switch is sent only when a path was given, and it is sent before the first page
      // is requested.
      hookUp.getMessageBus().getDataProducer().processRequest(DataRequest.newSchemaSwitchRequest(hookUp, myPath, false));
    }
    DataGrid grid = DataGridUtil.createPreviewDataGrid(ObjectUtils.assertNotNull(project), hookUp);
    Disposer.register(disposable, grid);
    DataGridRequestSource source = new DataGridRequestSource(grid);
    // The listener is added before loadFirstPage so it cannot miss the request's finish or error.
    hookUp.addRequestListener(new MyRequestListener(future, disposable, grid), disposable);
    hookUp.getPageModel().setPageSize(PAGE_SIZE);
    hookUp.getLoader().loadFirstPage(GridRequestSource.create(grid, source));
    setGrid(grid);
    return future;
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return observer instanceof DatabaseTableEditorComponent;
  }

  /**
   * Completes the pending future with the grid once the load request ends, whether it succeeded or
   * not.
   */
  private static class MyRequestListener implements GridDataHookUp.RequestListener<DataConsumer.Row, DataConsumer.Column> {
    private final CompletableFuture<DataGrid> myFuture;
    private final Disposable myDisposable;
    private final DataGrid myGrid;

    private MyRequestListener(@NotNull CompletableFuture<DataGrid> future,
                              @NotNull Disposable disposable,
                              @NotNull DataGrid grid) {
      myFuture = future;
      myDisposable = disposable;
      myGrid = grid;
    }

    @Override
    public void error(@NotNull GridRequestSource source, @Nullable String message, @Nullable Throwable throwable) {
      // Errors also complete the future normally with the grid, so the future's result does not
      // tell success from failure.
      complete();
    }

    @Override
    public void requestFinished(@NotNull GridRequestSource source, boolean success) {
      complete();
    }

    private void complete() {
      // Completion is moved to the UI thread with the current modality. If the context was
      // disposed first, the future is left incomplete.
      ApplicationManager.getApplication().invokeLater(() -> {
        if (!Disposer.isDisposed(myDisposable)) {
          myFuture.complete(myGrid);
        }
      }, ModalityState.current());
    }

    @Override
    public void updateCountReceived(@NotNull GridRequestSource source, int updateCount) {
    }
  }
}
