/*
 * Shows one database table's data in an editable grid, and saves and restores per-column settings
 * and filter settings as editor state. The constructor gets a data hook-up for the file, wraps it
 * in a result panel and installs a DeferredLoader on that panel. The loader is kept per hook-up
 * instance, so editors sharing a hook-up share one first load. It waits until a grid is first
 * shown, then listens to database model changes. Once the table's data is available it loads the
 * first page and resolves a callback that navigation waits on. getState and setState carry column
 * attributes and filter settings; the filter text is restored only when the file is being closed
 * to reopen.
 */
package com.intellij.database.editor;

import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseTableGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.datagrid.GridFilteringModel;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceManager;
import com.intellij.openapi.command.undo.DocumentReferenceProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.NavigatableFileEditor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ContainerUtilRt;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.WeakList;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;

import gnu.trove.TObjectHashingStrategy;

import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Its root panel holds the grid and is registered with this editor as its data provider, so data
 * lookups made from inside the panel reach getData.
 */
public class DatabaseTableFileEditor extends TableEditorBase implements NavigatableFileEditor, DataProvider, DocumentReferenceProvider {
  private final VirtualFile myFile;
  private final EditorTableResultPanel myResultPanel;
  private final JPanel myRootPanel = new JPanel(new BorderLayout());

  public DatabaseTableFileEditor(@NotNull Project project, @NotNull final VirtualFile file) {
    super(project);
    myFile = file;

    // DeferredLoader.getTableHookUp later casts this hook-up to DatabaseTableGridDataHookUp, so
    // the manager must return that type for table files.
    GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp = GridDataHookUpManager.getInstance(project).getHookUp(file, this);
    myResultPanel = new EditorTableResultPanel(project, hookUp) {
      @NotNull
      @Override
      public String getDisplayName() {
        // Built on each call from the file's current presentable name, so a renamed file shows its
        // new name.
        return "editor:" + DatabaseTableFileEditor.this.getFile().getPresentableName();
      }
    };
    // Registering the panel as a child disposes it together with the editor, which is why dispose
    // below can stay empty.
    Disposer.register(this, myResultPanel);
    DataGridUtil.setupProgressIndicatingAuditor(myResultPanel);
    // This ties the first data load to the panel becoming visible rather than to editor
    // construction.
    DeferredLoader.installOn(myResultPanel);
    DataManager.registerDataProvider(myRootPanel, this);
    DataGridUtil.addGridHeaderComponent(myResultPanel, myFile);
    myRootPanel.add(myResultPanel.getComponent(), BorderLayout.CENTER);
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.table.editor");
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public DataGrid getDataGrid() {
    return myResultPanel;
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myRootPanel;
  }

  /**
   * Empty because owned resources such as the result panel are registered with the Disposer as
   * children of this editor.
   */
  @Override
  public void dispose() {
  }

  @Nullable
  @Override
  public Object getData(@NonNls String dataId) {
    // Only the help id is supplied; every other key yields null.
    if (PlatformDataKeys.HELP_ID.is(dataId)) return "reference.table.editor";
    return null;
  }

  @Override
  public Collection<DocumentReference> getDocumentReferences() {
    // Undo is tied to the virtual file itself, through a single reference.
    return Collections.singletonList(DocumentReferenceManager.getInstance().create(myFile));
  }

  @Override
  public boolean canNavigateTo(@NotNull Navigatable navigatable) {
    return navigatable instanceof OpenDataFileDescriptor;
  }

  @Override
  public void navigateTo(@NotNull Navigatable navigatable) {
    if (!(navigatable instanceof OpenDataFileDescriptor)) return;
    // Navigation waits for the initial load. If no loader is registered for the hook-up, for
    // example after the first load finished and the loader disposed itself, the action runs at
    // once through ActionCallback.DONE. If that load was rejected, doWhenDone never fires and the
    // navigation does not happen.
    DeferredLoader.doWhenLoaded(myResultPanel, () -> ((OpenDataFileDescriptor)navigatable).navigateTo(myResultPanel));
  }

  @NotNull
  @Override
  public FileEditorState getState(@NotNull FileEditorStateLevel level) {
    // Only the FULL level carries columns and filter; other levels return the shared empty state,
    // which setState ignores.
    if (level == FileEditorStateLevel.FULL) {
      State state = new State();
      updateColumnAttributes(state.columnAttributes);
      updateFilterState(state.filter);
      return state;
    }

    return FileEditorState.INSTANCE;
  }

  private void updateFilterState(@NotNull State.Filter filterState) {
    filterState.enabled = myResultPanel.isFilteringEnabled();
    final GridFilteringModel model = myResultPanel.getDataHookup().getFilteringModel();
    // A filter is recorded as applied only when the file is being closed to reopen and a filtering
    // model exists with an active filter.
    filterState.applied = isDragging() && model != null && model.isFilterApplied();
    // Text is stored as empty when the hook-up has no filtering model.
    filterState.text = model == null ? "" : model.getFilterText();
    filterState.history.clear();
    filterState.history.addAll(myResultPanel.getFiltersHistory());
  }

  private void updateColumnAttributes(@NotNull List<State.Column> columnAttributes) {
    columnAttributes.clear();
    GridModel<DataConsumer.Row, DataConsumer.Column> model = myResultPanel.getDataModel(DataAccessType.DATABASE_DATA);
    for (ModelIndex<DataConsumer.Column> columnIdx : model.getColumnIndices().asIterable()) {
      DataConsumer.Column column = model.getColumn(columnIdx);
      final String columnName = column == null ? null : column.name;
      final boolean enabled = myResultPanel.isColumnEnabled(columnIdx);
      final Language contentLanguage = myResultPanel.getContentLanguage(columnIdx);
      // Skips columns without a name, and columns left at the State.Column defaults (enabled with
      // Language.ANY). An enabled ANY column is skipped. A disabled ANY column is stored with
      // enabled=false. An enabled column with any other language is stored with that language id.
      if (columnName == null || enabled && contentLanguage == Language.ANY) continue;
      State.Column attributes = new State.Column();
      attributes.name = columnName;
      attributes.enabled = enabled;
      attributes.languageId = contentLanguage.getID();
      columnAttributes.add(attributes);
    }
  }

  @Override
  public void setState(@NotNull FileEditorState state) {
    // Any state that is not a State, such as FileEditorState.INSTANCE, leaves the editor
    // unchanged.
    final State s = ObjectUtils.tryCast(state, State.class);
    if (s != null) {
      applyColumnAttributes(s.columnAttributes);
      applyFilterState(s.filter);
    }
  }

  private void applyColumnAttributes(@Nullable List<State.Column> columnAttributes) {
    // A null or empty list keeps the panel's default column properties.
    if (ContainerUtil.isEmpty(columnAttributes)) return;
    final Map<String, EditorTableResultPanel.InitialColumnProperties> props = ContainerUtilRt.newHashMap(columnAttributes.size());
    for (State.Column attributes : columnAttributes) {
      // An unknown language id falls back to Language.ANY. If two entries share a name, the later
      // one wins in the map.
      Language contentLanguage = ObjectUtils.notNull(Language.findLanguageByID(attributes.languageId), Language.ANY);
      props.put(attributes.name, new EditorTableResultPanel.InitialColumnProperties(attributes.enabled, contentLanguage));
    }
    if (!props.isEmpty()) myResultPanel.setInitialColumnProperties(props);
  }

  private void applyFilterState(@Nullable State.Filter filterState) {
    if (filterState == null) return;
    // A missing history is treated as empty.
    final List<String> filterHistory = filterState.history != null ? filterState.history : ContainerUtil.newArrayList();
    myResultPanel.setFiltersHistory(filterHistory);
    // toggleFiltering flips the current setting, so it is called only when the current setting
    // differs from the saved one.
    if (myResultPanel.isFilteringEnabled() != filterState.enabled) {
      myResultPanel.toggleFiltering();
    }
    // On an ordinary reopen only the history and the enabled flag are restored; the filter text is
    // restored only when closing to reopen.
    if (!isDragging()) return;
    if (filterState.applied) {
      // An applied filter is re-applied from the first history entry rather than from the saved
      // text, and an empty history gives an empty filter.
      myResultPanel.setFilterText(ObjectUtils.notNull(ContainerUtil.getFirstItem(filterHistory), ""), -1);
      myResultPanel.applyFilter();
    }
    else {
      myResultPanel.setFilterText(filterState.text, -1);
    }
  }

  private boolean isDragging() {
    // Reads the CLOSING_TO_REOPEN user data on the file; a missing value counts as false.
    return Boolean.TRUE.equals(FileEditorManagerImpl.CLOSING_TO_REOPEN.get(myFile));
  }

  /**
   * Persisted through the XML binding annotations: the filter as a filtering element, the columns
   * under column-attributes. canBeMergedWith returns false, so a stored state is never merged with
   * another one.
   */
  static class State implements FileEditorState, Serializable {
    @Property(surroundWithTag = false) public Filter filter = new Filter();
    @Tag("column-attributes")
    @AbstractCollection(surroundWithTag = false, elementTypes = Column.class)
    public List<Column> columnAttributes = ContainerUtil.newArrayList();

    @Override
    public boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level) {
      return false;
    }

    @Tag("filtering")
    static class Filter implements Serializable {
      @Attribute("enabled") public boolean enabled = false;
      @Attribute("applied") public boolean applied = false;
      @Attribute("text") public String text = "";
      @Property(surroundWithTag = false)
      @AbstractCollection(surroundWithTag = false, elementTag = "filter", elementValueAttribute = "text", elementTypes = String.class)
      public List<String> history = ContainerUtil.newArrayList();
    }

    @Tag("column")
    static class Column implements Serializable {
      /**
       * These defaults match the columns that updateColumnAttributes leaves out, so a column is
       * written only when it differs from them.
       */
      @Attribute("name") public String name = "";
      @Attribute("enabled") public boolean enabled = true;
      @Attribute("languageId") public String languageId = Language.ANY.getID();
    }
  }

  private static class DeferredLoader extends Activatable.Adapter implements ModificationTrackerListener<DbPsiFacade>, Disposable {
    /**
     * Keys are compared by identity, so only the same hook-up instance finds an existing loader.
     * An entry is added by installOn and removed when the loader is disposed.
     */
    private static final Map<DatabaseTableGridDataHookUp, DeferredLoader> LOADERS = ConcurrentCollectionFactory.createMap(ContainerUtil.identityStrategy());
    private final DatabaseTableGridDataHookUp myHookUp;
    /**
     * Weak references keep the loader from keeping closed grids alive.
     */
    private final List<DataGrid> myGrids = new WeakList<>();
    /**
     * Settled once, when the initial load request finishes: done on success, rejected with the
     * stored error message on failure.
     */
    private final ActionCallback myInitialLoadCallback = new ActionCallback();
    /**
     * Moves from NONE to INITIATED on the first showNotify, then to COMPLETED when table data
     * becomes available and the load starts.
     */
    private LoadingState myState = LoadingState.NONE;

    enum LoadingState {
      NONE, INITIATED, COMPLETED
    }

    private DeferredLoader(@NotNull DatabaseTableGridDataHookUp hookUp) {
      myHookUp = hookUp;
      // The loader is disposed together with the hook-up, and its dispose removes it from LOADERS.
      Disposer.register(myHookUp, this);
    }

    public static void installOn(@NotNull DataGrid grid) {
      DatabaseTableGridDataHookUp hookUp = getTableHookUp(grid);
      DeferredLoader loader = LOADERS.get(hookUp);
      // A second editor on the same hook-up joins the existing loader instead of starting its own
      // load.
      if (loader == null) LOADERS.put(hookUp, loader = new DeferredLoader(hookUp));
      loader.addGrid(grid);
    }

    public static void doWhenLoaded(@NotNull DataGrid grid, @NotNull Runnable action) {
      DeferredLoader loader = LOADERS.get(getTableHookUp(grid));
      (loader == null ? ActionCallback.DONE : loader.myInitialLoadCallback).doWhenDone(new DoWhenLoadedActionWrapper(grid, action));
    }

    @NotNull
    private static DatabaseTableGridDataHookUp getTableHookUp(@NotNull DataGrid grid) {
      return (DatabaseTableGridDataHookUp)grid.getDataHookup();
    }

    private void addGrid(@NotNull DataGrid grid) {
      myGrids.add(grid);
      // A one-shot visibility connector is attached only while no load has started; grids added
      // later share the load already under way.
      if (myState == LoadingState.NONE) Disposer.register(grid, new UiNotifyConnector.Once(grid.getComponent(), this));
    }

    @Override
    public void showNotify() {
      // The first grid to become visible starts the process, and later notifications are ignored.
      if (myState != LoadingState.NONE) return;
      myState = LoadingState.INITIATED;
      for (DataGrid grid : myGrids) DataGridUtil.setProgressMessage(grid, "Connecting...");
      final DbPsiFacade psiFacade = DbPsiFacade.getInstance(myHookUp.getProject());
      // The listener is registered with this loader as its parent, so disposing the loader removes
      // it. The direct call that follows handles a model that already holds the table data.
      psiFacade.addModificationTrackerListener(this, this);
      modificationCountChanged(psiFacade);
    }

    @Override
    public void modificationCountChanged(DbPsiFacade source) {
      VirtualFile file = myHookUp.getFile();
      // With an invalid file or no matching element, nothing happens until the next model change.
      DbElement element = file.isValid() ? DbImplUtil.findElement(myHookUp.getProject(), file) : null;
      if (element == null) return;
      // The COMPLETED check means loadTable runs once, even though model changes keep arriving.
      if (myState != LoadingState.COMPLETED && DatabaseEditorHelper.isTableDataAvailable(element)) {
        myState = LoadingState.COMPLETED;
        loadTable();
      }
    }

    private void loadTable() {
      GridRequestSource<DataConsumer.Row, DataConsumer.Column> initialLoadSource =
        GridRequestSource.create(JBIterable.from(myGrids).first(), null);
      Disposable initialLoadDisposable = Disposer.newDisposable();
      // Binds the request listener's lifetime to the loader, so the listener goes away once the
      // loader is disposed.
      Disposer.register(this, initialLoadDisposable);
      myHookUp.addRequestListener(new GridDataHookUp.RequestListener<DataConsumer.Row, DataConsumer.Column>() {
        private String myErrorMessage;

        @Override
        public void error(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                          @Nullable String message,
                          @Nullable Throwable th) {
          if (initialLoadSource == source) {
            // Kept so that requestFinished can reject the callback with this message.
            myErrorMessage = message;
          }
        }

        @Override
        public void updateCountReceived(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int updateCount) {
        }

        @Override
        public void requestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, boolean success) {
          if (initialLoadSource == source) {
            if (!success) {
              myInitialLoadCallback.reject(myErrorMessage);
            }
            else {
              myInitialLoadCallback.setDone();
            }
            // Disposing the loader removes it from LOADERS and drops the listener, so later
            // doWhenLoaded calls run at once.
            Disposer.dispose(DeferredLoader.this);
          }
        }
      }, initialLoadDisposable);
      // The schema switch request is sent before the first page is requested.
      tweakSearchPath();
      myHookUp.getLoader().loadFirstPage(initialLoadSource);
    }

    private void tweakSearchPath() {
      DatabaseDialectEx dialect = myHookUp.getDatabaseDialect();
      DasNamespace object = DbImplUtil.getSearchPathObject(dialect, myHookUp.getDatabaseTable());
      // Without a search-path object for the table, or without an auto-switch path, no schema
      // switch is sent.
      if (object == null) return;
      SearchPath path = DbImplUtil.getAutoSwitchPath(dialect, SearchPath.of(ObjectPath.of(object)));
      if (path == null) return;
      myHookUp.getMessageBus().getDataProducer().processRequest(DataRequest.newSchemaSwitchRequest(myHookUp, path, false));
    }

    @Override
    public void dispose() {
      LOADERS.remove(myHookUp);
    }

    /**
     * Lets disposal of the grid cancel a pending action: once myAction is cleared, a later run of
     * the callback does nothing.
     */
    private static class DoWhenLoadedActionWrapper implements Runnable, Disposable {
      private Runnable myAction;

      public DoWhenLoadedActionWrapper(@NotNull DataGrid grid, @NotNull Runnable action) {
        myAction = action;
        Disposer.register(grid, this);
      }

      @Override
      public void dispose() {
        myAction = null;
      }

      @Override
      public void run() {
        try {
          // The action runs at most once; it is then cleared, and disposing the wrapper
          // unregisters it from the grid.
          if (myAction != null) myAction.run();
        }
        finally {
          myAction = null;
          Disposer.dispose(this);
        }
      }
    }
  }
}
