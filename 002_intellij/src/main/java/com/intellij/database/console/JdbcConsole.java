/*
 * Runs SQL typed in a console editor against a local data source by sending requests over a
 * message bus to a JDBC engine. It also tracks the search path and the transaction isolation level
 * that finished requests report, and starts auto-sync when executed statements change the schema.
 * executeQueries puts the SCHEDULE_REFRESH and SCOPE_UPDATER keys on each request's shared data
 * holder. updateConsoleOnRequestFinished reads them back when the last request of a chain
 * finishes, and updateConsoleOnTxCompleted repeats a sync that was started while a transaction was
 * open. A per-project list of active consoles, kept in project user data and pruned of invalid
 * consoles on every access, lets static lookups map action events and editor files back to a
 * console. Builder wires together the console, its request broker, the engine and an optional
 * error auditor, and ties their disposal to the console.
 */
package com.intellij.database.console;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.actions.AssignColorAction;
import com.intellij.database.actions.DatabaseViewActions;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.ui.PlanView;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.IntrospectionScopeUpdater;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vendors.oracle.OracleCompilationErrorsObtainer;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.ToggleToolbarAction;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorTabbedContainer;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.ui.AutoScrollFromSourceHandler;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueLookupManager;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Besides the console behaviour, holds the transaction isolation level for
 * DataRequest.TxIsolationOwner. It is -1 after construction until a finished transactional request
 * reports a value.
 */
public class JdbcConsole extends AbstractQueryLanguageConsole<LocalDataSource> implements DataRequest.TxIsolationOwner {
  /**
   * Tool window id returned by getToolWindowId.
   */
  public static final String CONSOLE_TOOLWINDOW_ID = "Database Console";

  /**
   * Attaches the PlanView to the plan Content made by createPlanContent, so showPlan can later
   * give the same view a new model.
   */
  private static final Key<PlanView> PLAN_VIEW_KEY = Key.create("PlanView");
  /**
   * Request-scoped flag set by executeQueries. It is true only when auto-sync is on and at least
   * one PSI node of the script passes triggersIntrospection.
   */
  private static final Key<Boolean> SCHEDULE_REFRESH = Key.create("SCHEDULE_REFRESH");
  /**
   * Request-scoped scope updater. It is non-null only when a refresh was scheduled and namespace
   * tracking is enabled, and it is merged into the loader context before auto-sync.
   */
  private static final Key<IntrospectionScopeUpdater> SCOPE_UPDATER = Key.create("SCOPE_UPDATER");

  /**
   * Property under which toolbar visibility is stored in the project PropertiesComponent. The
   * toggle action and buildConsoleHeaderComponent both read it, so the header shows the persisted
   * state.
   */
  private static final String TOGGLE_CONSOLE_TOOLBAR_PROP = "Database.Console";

  /**
   * Created by initActions at the end of the constructor and used later by buildConsoleUi and
   * buildConsoleHeaderComponent.
   */
  private AnAction myRunAction;
  private AnAction myCloseAction;
  private AnAction myTerminateAction;
  private AnAction myToggleAction;
  /**
   * Null until the first request starts or a path is set explicitly. While it is null, every start
   * and finish of a request asks the engine for a path.
   */
  private final AtomicReference<SearchPath> mySearchPath = new AtomicReference<>();
  /**
   * Set when auto-sync ran inside an open transaction. updateConsoleOnTxCompleted clears it with
   * getAndSet on commit, so the sync is repeated once after the commit. A rollback leaves the flag
   * as it is.
   */
  private final AtomicReference<Boolean> myScheduleRefresh = new AtomicReference<>(false);
  /**
   * Null whenever no plan tab exists. The disposer registered in createPlanContent resets it when
   * the tab is disposed, so showPlan then creates a fresh tab.
   */
  private Content myPlanContent;
  private final ScriptModel<?> myScriptModel;
  /**
   * Written by updateConsoleOnRequestFinished and setTxIsolation and read through getTxIsolation;
   * declared volatile so every reader sees the latest write.
   */
  private volatile int myIsolation;
  /**
   * Project user-data key for the shared list that getActiveConsoles creates lazily.
   */
  private static final Key<List<JdbcConsole>> DATABASE_CONSOLE_LIST = Key.create("DATABASE_CONSOLE_LIST");

  @Override
  public int getTxIsolation() {
    return myIsolation;
  }

  @Override
  public void setTxIsolation(int isolation) {
    myIsolation = isolation;
  }

  /**
   * Entry point for the Builder, which creates and wires a console.
   */
  @NotNull
  public static Builder newConsole(@NotNull Project project) {
    return new Builder(project);
  }

  /**
   * The component supplier is evaluated when the toggle runs, so it covers whatever editors are
   * open at that moment. It selects only text editors that carry a permanent header (as installed
   * by buildConsoleHeaderComponent) and whose file maps to a console through findConsole.
   */
  @NotNull
  public static ToggleToolbarAction createToggleConsoleToolbarAction(@NotNull Project project) {
    ToggleToolbarAction action = ToggleToolbarAction.createAction(
      TOGGLE_CONSOLE_TOOLBAR_PROP, PropertiesComponent.getInstance(project),
      () -> JBIterable
        .of(FileEditorManager.getInstance(project).getAllEditors())
        .filter(o -> {
          FileEditor e = o;
          Editor editor = e instanceof TextEditor ? ((TextEditor)e).getEditor() : null;
          EditorEx editorEx = editor instanceof EditorEx ? (EditorEx)editor : null;
          return editorEx != null &&
                 editorEx.getPermanentHeaderComponent() != null &&
                 findConsole(project, editorEx.getVirtualFile()) != null;
        })
        .map(o -> o.getComponent()));
    action.getTemplatePresentation().setText("Show Toolbar in Console");
    return action;
  }

  @Deprecated
  public static boolean beforeExecuteRange(@NotNull JdbcConsole console, TextRange range) {
    // An empty range returns false without consulting the console. Otherwise a sub-model covering
    // just the range is built and the pre-execution check runs on that.
    if (range.isEmpty()) return false;
    ScriptModel<?> subModel = console.getScriptModel().subModel(range, false);
    return console.beforeExecuteQueries(subModel);
  }

  @Deprecated
  @Nullable
  public static String getQueryText(@NotNull JdbcConsole console) {
    // The range comes from the statements under the current selection or caret, as ScriptModelUtil
    // computes it.
    TextRange range = ScriptModelUtil.getSelectedStatementsRange(console);
    return getQueryText(console, range);
  }

  @Deprecated
  @Nullable
  public static String getQueryText(@NotNull JdbcConsole console, @NotNull TextRange range) {
    // Returns null for an empty range.
    if (range.isEmpty()) return null;
    // Cuts the raw text out of the console document. The parameters found in the same range are
    // then substituted through the console's parameter storage by statementText.
    String selected = range.subSequence(console.getLanguageConsole().getEditorDocument().getText()).toString();
    JBIterable<? extends ScriptModel.ParamIt<?>> parameters = console.getScriptModel().subModel(range, false).parameters();
    return ScriptModelUtil.statementText(console.getPStorage(), parameters, selected, 0);
  }

  @Nullable
  public static DataAuditor createAdvancedErrorsObtainer(@NotNull DatabaseSystem info, @NotNull DataAuditor sink) {
    DatabaseFamilyId dbFamilyId = DatabaseFamilyId.forDataSource(info);
    if (dbFamilyId.isOracle()) return new OracleCompilationErrorsObtainer(sink);
    return null;
  }

  private JdbcConsole(@NotNull LanguageConsoleView languageConsole,
                      @NotNull DataBus.Consuming messageBus,
                      @NotNull LocalDataSource dataSource,
                      @Nullable String query) {
    // The order below matters. The history controller and listeners need the language console, the
    // initial query must be in the document before the script model is built, and initActions
    // needs the console editor.
    super(languageConsole, messageBus, dataSource);

    // The first transaction marker depends on whether the local data source is in auto-commit
    // mode.
    setCurrentTx(DataRequest.getInitialTxMarker(DbImplUtil.getLocalDataSource(dataSource).isAutoCommit()));
    getLanguageConsole().setPrompt("sql> ");

    // History entries replace the statements around the caret instead of being inserted at the
    // caret. For a range of 10..25 and an 8-character entry, offsets 10..25 are replaced, 10..18
    // is selected and 10 is returned.
    ConsoleHistoryController controller = new ConsoleHistoryController(
      DbConsoleRootType.getInstance(), dataSource.getUniqueId(), getLanguageConsole()) {
      @Override
      protected int insertTextMultiline(String text, Editor editor, Document document) {
        TextRange range = ScriptModelUtil.getSelectedStatementsRange(JdbcConsole.this);
        document.replaceString(range.getStartOffset(), range.getEndOffset(), text);
        editor.getSelectionModel().setSelection(range.getStartOffset(), range.getStartOffset() + text.length());
        return range.getStartOffset();
      }
    };
    // A change in the driver manager refreshes the console file's editor tab presentation. The
    // listener is parented to this console, so it goes away when the console is disposed.
    JdbcDriverManager.getDriverManager(getProject()).addModificationTrackerListener(
      new ModificationTrackerListener<JdbcDriverManager>() {
        @Override
        public void modificationCountChanged(JdbcDriverManager source) {
          FileEditorManagerEx.getInstanceEx(getProject()).updateFilePresentation(getLanguageConsole().getVirtualFile());
        }
      }, this);
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.console");
    // Registers the console in the project list. Each access to that list also prunes and disposes
    // invalid consoles.
    getActiveConsoles(getProject()).add(this);
    controller.setMultiline(true).install();

    // The initial query is inserted only when it is non-empty and the console document is still
    // empty, so existing console text is never overwritten.
    if (StringUtil.isNotEmpty(query) && StringUtil.isEmpty(getLanguageConsole().getEditorDocument().getText())) {
      getLanguageConsole().setInputText(query);
    }
    // Built from the console's PSI file after any initial query has been inserted, and disposed
    // together with the console.
    myScriptModel = SqlPsiFacade.getInstance(getProject()).createScriptModel(getLanguageConsole().getFile());
    Disposer.register(this, myScriptModel);
    myIsolation = -1;

    initActions();
  }

  @Override
  public void updateConsoleOnRequestStarted(@NotNull DataRequest.Context context) {
    if (mySearchPath.get() != null) return;
    updateSearchPath(((JdbcEngine)context.producer).getSearchPath());
  }

  @Override
  public void updateConsoleOnRequestFinished(@NotNull DataRequest.Context context) {
    // Only transactional contexts carry an isolation level; other contexts leave the stored value
    // unchanged.
    ObjectUtils.consumeIfCast(context, DataRequest.TxContext.class, txContext -> myIsolation = txContext.isolation);

    ConsoleDataRequest consoleRequest = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
    // The engine is re-queried when the path is unknown, when the request did not come from the
    // console, or when it is the last of a chain. Intermediate statements of a multi-statement
    // script therefore do not trigger a query each.
    boolean requestSearchPath = mySearchPath.get() == null || consoleRequest == null || consoleRequest.isLastInChain();
    // Auto-sync is considered only once per script, on the last request of the chain, and only if
    // executeQueries stored TRUE under SCHEDULE_REFRESH.
    boolean requestAutoSync = consoleRequest != null && consoleRequest.isLastInChain() &&
                              Boolean.TRUE.equals(consoleRequest.getSharedDataHolder().getUserData(SCHEDULE_REFRESH));
    // A transaction counts as open when the current transaction marker has an owner.
    boolean inTransaction = context.txMarker.getOwner() != null;
    IntrospectionScopeUpdater scopeUpdater = consoleRequest == null ? null :
                                             consoleRequest.getSharedDataHolder().getUserData(SCOPE_UPDATER);

    // The path is not re-queried while a transaction is open.
    if (isValid() && requestSearchPath && !inTransaction) {
      updateSearchPath(((JdbcEngine)context.producer).requestSearchPath());
    }
    // Example: a CREATE TABLE script in manual-commit mode syncs as soon as its last statement
    // finishes and sets myScheduleRefresh, so the commit triggers one more sync. In auto-commit
    // mode only the first sync happens.
    if (isTargetValid() && requestAutoSync) {
      LoaderContext loaderContext = prepareContext();
      if (scopeUpdater != null) loaderContext.getScopeUpdater().merge(scopeUpdater);
      DataSourceUiUtil.performAutoSyncTask(loaderContext);
      if (inTransaction) {
        myScheduleRefresh.set(true);
      }
    }
  }

  @NotNull
  private LoaderContext prepareContext() {
    // Builds a connection context for the target, scoped to the current entry of the known search
    // path.
    return DataSourceUiUtil.getConnectionContext(getProject(), getTarget(), SearchPath.getCurrent(mySearchPath.get()));
  }

  @Override
  public void updateConsoleOnTxCompleted(@NotNull DataRequest.Context context, boolean commit) {
    if (isTargetValid() && commit && myScheduleRefresh.getAndSet(false)) {
      DataSourceUiUtil.performAutoSyncTask(prepareContext());
    }
  }

  public void setSearchPath(@Nullable SearchPath schemaPaths) {
    updateSearchPath(schemaPaths);
  }

  private void updateSearchPath(@Nullable SearchPath schemaPaths) {
    // The data consumer is notified on every call, even when the path is unchanged. The
    // editor-side work below runs only when the path actually differs.
    DbUIUtil.invokeLaterIfNeeded(() -> myDataConsumer.onSearchPathUpdate(schemaPaths));
    if (Comparing.equal(schemaPaths, mySearchPath.get())) return;
    mySearchPath.set(schemaPaths);

    // The submitted task reads mySearchPath when it runs rather than the argument, so if several
    // updates land first, the latest path is applied. Reparsing rebuilds the console file's PSI
    // under the new path, and updateFileEditors refreshes the open editors of that file.
    TransactionGuard.submitTransaction(getProject(), () -> {
      VirtualFile virtualFile = getLanguageConsole().getVirtualFile();
      DatabaseEditorHelper.initSearchPath(getLanguageConsole().getFile());
      ChooseSchemaAction.setSelectedSearchPath(virtualFile, mySearchPath.get());
      FileContentUtilCore.reparseFiles(virtualFile);
      AssignColorAction.updateFileEditors(FileEditorManagerEx.getInstanceEx(getProject()), virtualFile);
    });
  }

  @Override
  public Promise<Void> showConsole(boolean activateToolWindow, boolean requestFocus) {
    if (!activateToolWindow) {
      ensureContentInitialized(false);
      return Promises.resolvedPromise();
    }
    return super.showConsole(true, requestFocus);
  }

  @Override
  protected void setupToolWindow(@NotNull ToolWindowEx toolWindow) {
    Project project = getProject();
    DefaultActionGroup group = new DefaultActionGroup();
    MyAutoScrollFromHandler scrollFromHandler = new MyAutoScrollFromHandler(project, toolWindow);
    MyAutoScrollToHandler scrollToHandler = new MyAutoScrollToHandler(project, toolWindow);
    group.addAction(DatabaseViewActions.toggle("Autoscroll from Editor", scrollFromHandler::isAutoScrollEnabled,
                                               v -> scrollFromHandler.setAutoScrollEnabled(v)));
    group.addAction(DatabaseViewActions.toggle("Autoscroll to Editor", scrollToHandler::isAutoScrollMode, scrollToHandler::setAutoScrollMode));
    toolWindow.setAdditionalGearActions(group);

    AnAction scrollFromEditorAction = new DumbAwareAction(
      "Scroll from Editor", "Select console open in the active editor", AllIcons.General.Locate) {

      @Override
      public void actionPerformed(AnActionEvent e) {
        Project project = e.getProject();
        // Uses the event's project rather than the enclosing one and does nothing when it is
        // absent.
        if (project == null) return;

        FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
        FileEditor[] editors = fileEditorManager.getSelectedEditors();
        // With no selected editor this is a no-op; otherwise only the first selected editor is
        // used.
        if (editors.length == 0) return;

        scrollFromHandler.selectElementFromEditor(editors[0]);
      }
    };

    scrollFromEditorAction.getTemplatePresentation().setHoveredIcon(AllIcons.General.LocateHover);
    toolWindow.setTitleActions(scrollFromEditorAction);
  }

  public boolean isToolWindowContentPresent() {
    // True while the console's content is attached to a content manager, that is, shown in the
    // tool window.
    return getContent().getManager() != null;
  }

  @Override
  protected void updatePendingRequestsEDT() {
    // After the base update, refreshes the console file's editor tab presentation.
    super.updatePendingRequestsEDT();
    FileEditorManagerEx.getInstanceEx(getProject()).updateFilePresentation(getLanguageConsole().getVirtualFile());
  }

  @NotNull
  public LocalDataSource getDataSource() {
    return getTarget();
  }

  @Nullable
  public ObjectPath getCurrentNamespace() {
    SearchPath path = getSearchPath();
    return path == null ? null : path.getCurrent();
  }

  @Nullable
  public SearchPath getSearchPath() {
    return mySearchPath.get();
  }

  @Override
  @NotNull
  protected PlaceInGrid getResultPlaceInGrid() {
    return PlaceInGrid.center;
  }

  /**
   * The list is created once per project in project user data. On creation a DbPsiFacade listener
   * is registered, parented to the project, that retitles every listed console whose data source
   * still exists. Every call then removes invalid consoles before returning the list.
   */
  public static List<JdbcConsole> getActiveConsoles(Project project) {
    List<JdbcConsole> data = project.getUserData(DATABASE_CONSOLE_LIST);
    if (data == null) {
      project.putUserData(DATABASE_CONSOLE_LIST, data = ContainerUtil.createLockFreeCopyOnWriteList());
      DbPsiFacade.getInstance(project).addModificationTrackerListener(
        new ModificationTrackerListener<DbPsiFacade>() {
          @Override
          public void modificationCountChanged(DbPsiFacade dbFacade) {
            Project project = dbFacade.getProject();
            // Re-reads the list from user data on each change; notNullize covers a missing list.
            List<JdbcConsole> validAndInvalidConsoles = ContainerUtil.notNullize(project.getUserData(DATABASE_CONSOLE_LIST));
            for (JdbcConsole console : validAndInvalidConsoles) {
              if (isDataSourceValid(dbFacade, console.getDataSource())) {
                console.updateTitle();
              }
            }
          }
        }, project);
    }
    Iterator<JdbcConsole> it = data.iterator();
    while(it.hasNext()) {
      JdbcConsole console = it.next();
      if (!console.isValid()) {
        it.remove();
        // Disposal is deferred through invokeLaterIfNeeded. dispose then tries to remove the
        // console from the list again and finds nothing to remove.
        DbUIUtil.invokeLaterIfNeeded(() -> Disposer.dispose(console));
      }
    }
    return data;
  }

  @Nullable
  public static JdbcConsole findConsole(@NotNull AnActionEvent e) {
    JdbcConsole console = getConsole(e);
    return e.getData(CONSOLE_KEY) == null && console == null ?
           JdbcConsoleProvider.getAttachedConsole(e.getProject(), e.getData(CommonDataKeys.VIRTUAL_FILE)) :
           console;
  }

  @Nullable
  public static JdbcConsole findConsole(@Nullable Project project, @Nullable VirtualFile virtualFile) {
    JdbcConsole console = getConsole(project, virtualFile);
    return console != null ? console : JdbcConsoleProvider.getAttachedConsole(project, virtualFile);
  }

  @Nullable
  public static JdbcConsole getConsole(@NotNull AnActionEvent e) {
    AbstractQueryLanguageConsole console = e.getData(CONSOLE_KEY);
    if (console != null) return console instanceof JdbcConsole ? (JdbcConsole)console : null;
    return getConsole(e.getProject(), e.getData(CommonDataKeys.VIRTUAL_FILE));
  }

  @Nullable
  public static JdbcConsole getConsole(@Nullable Project project, @Nullable VirtualFile file) {
    // Scans the active consoles, pruning invalid ones on the way, for the first one whose console
    // file equals the given file. A null project or file gives null.
    if (project == null || file == null) return null;
    for (JdbcConsole console : getActiveConsoles(project)) {
      if (Comparing.equal(console.getLanguageConsole().getVirtualFile(), file)) {
        return console;
      }
    }
    return null;
  }

  @NotNull
  @Override
  public String getToolWindowId() {
    return CONSOLE_TOOLWINDOW_ID;
  }

  @NotNull
  @Override
  public Icon getToolWindowIcon() {
    return DatabaseIcons.ToolWindowConsole;
  }

  @Override
  protected String getHelpID() {
    return "reference.runToolWindow.jdbcTab";
  }

  @Override
  protected void buildConsoleUi(boolean focused) {
    myDataConsumer.resetOutputTabCounter();
    getUi().getDefaults().initTabDefaults(0, DatabaseMessages.message("jdbc.console.tab.title"), null);
    getUi().getOptions().setMoveToGridActionEnabled(false).setMinimizeActionEnabled(false);
    JBLoadingPanel loadingPanel = new JBLoadingPanel(new BorderLayout(), this);
    loadingPanel.setLoadingText("");
    loadingPanel.add(getLanguageConsole().getComponent(), BorderLayout.CENTER);
    String title = DatabaseMessages.message("jdbc.console.tab.title.console");
    JComponent toFocus = getLanguageConsole().getHistoryViewer().getContentComponent();
    Content output = getUi().createContent("Input", loadingPanel, title, AllIcons.Debugger.Console, toFocus);
    DefaultActionGroup outputActions = new DefaultActionGroup();
    addLeftToolbarConsoleActions(outputActions, getLanguageConsole());
    output.setActions(outputActions, "RunnerToolbar", getLanguageConsole().getComponent());
    ActionManager actionManager = ActionManager.getInstance();
    DefaultActionGroup consoleActions = new DefaultActionGroup();
    final AnAction specificActionGroup = actionManager.getAction("Console.Dialect.SpecificGroup");
    if (specificActionGroup != null) consoleActions.add(specificActionGroup);
    consoleActions.addSeparator();
    consoleActions.add(actionManager.getAction("Database.Settings"));
    consoleActions.add(myToggleAction);
    consoleActions.add(ConsoleHistoryController.getController(getLanguageConsole()).getBrowseHistory());
    consoleActions.add(getUi().getOptions().getLayoutActions());
    consoleActions.addSeparator();
    consoleActions.add(myTerminateAction);
    consoleActions.add(myCloseAction);
    // Each action's shortcuts are also registered on the UI component, so they work while focus is
    // inside the tool window content.
    for (AnAction action : consoleActions.getChildActionsOrStubs()) {
      action.registerCustomShortcutSet(action.getShortcutSet(), getUi().getComponent());
    }
    getUi().getOptions().setLeftToolbar(consoleActions, "toolbar");
    getLanguageConsole().setConsoleEditorEnabled(false);
    if (focused) {
      FileEditorManager.getInstance(getProject()).openFile(getLanguageConsole().getVirtualFile(), true);
    }
    // The input tab cannot be closed, so that tab stays as long as the console content exists.
    output.setCloseable(false);
    getUi().addContent(output, 0, PlaceInGrid.center, false);
    // Whenever content with the console tab title is added again, the console's file is reopened
    // in an editor; invalid consoles ignore the event.
    getUi().getContentManager().addContentManagerListener(new ContentManagerAdapter() {
      @Override
      public void contentAdded(ContentManagerEvent event) {
        if (!isValid()) return;
        if (title.equals(event.getContent().getDisplayName())) {
          FileEditorManager.getInstance(getProject())
            .openFile(getLanguageConsole().getVirtualFile(), true, true);
        }
      }
    });
  }

  @NotNull
  @Override
  public ScriptModel<?> getScriptModel() {
    return myScriptModel;
  }

  public void buildConsoleHeaderComponent(Editor editor) {
    // checkValid runs before any UI is built. The left group holds execution, history, settings,
    // transaction and terminate actions, and the right group holds the schema and console
    // choosers.
    checkValid();
    ActionManager actionManager = ActionManager.getInstance();
    DefaultActionGroup leftGroup = new DefaultActionGroup();
    DefaultActionGroup rightGroup = new DefaultActionGroup();
    leftGroup.add(myRunAction);
    leftGroup.addSeparator();
    leftGroup.add(ConsoleHistoryController.getController(getLanguageConsole()).getBrowseHistory());
    leftGroup.add(myToggleAction);
    leftGroup.add(actionManager.getAction("Database.Settings"));
    leftGroup.addSeparator();
    leftGroup.add(actionManager.getAction("Console.Transaction"));
    leftGroup.addSeparator();
    leftGroup.add(myTerminateAction);
    rightGroup.add(new ChooseSchemaAction());
    rightGroup.add(actionManager.getAction("Console.Jdbc.ChooseConsole"));

    JPanel headerComponent = new EditorHeaderComponent();
    ActionToolbar leftToolbar = ActionManager.getInstance().createActionToolbar("EditorToolbar", leftGroup, true);
    ActionToolbar rightToolbar = ActionManager.getInstance().createActionToolbar("EditorToolbar", rightGroup, true);
    rightToolbar.setReservePlaceAutoPopupIcon(false);
    // Both toolbars target the editor's content component, so their actions get their data context
    // from that editor.
    leftToolbar.setTargetComponent(editor.getContentComponent());
    rightToolbar.setTargetComponent(editor.getContentComponent());
    headerComponent.add(leftToolbar.getComponent(), BorderLayout.CENTER);
    headerComponent.add(rightToolbar.getComponent(), BorderLayout.EAST);
    ((EditorEx)editor).setPermanentHeaderComponent(headerComponent);
    // The panel is installed both as the permanent header and as the current header. The permanent
    // header is what createToggleConsoleToolbarAction looks for.
    editor.setHeaderComponent(headerComponent);
    // Applies the persisted visibility right away.
    ToggleToolbarAction.setToolbarVisible(
      TOGGLE_CONSOLE_TOOLBAR_PROP, PropertiesComponent.getInstance(getProject()), JBIterable.of(headerComponent), null);
    DatabaseEditorHelper.updateToolbarColor(getProject(), getLanguageConsole().getVirtualFile(), headerComponent);
  }

  /**
   * Executes an arbitrary body of SQL code from {@code sourceEditor}
   */
  @Override
  public void executeQueries(@NotNull Editor sourceEditor, @NotNull ScriptModel<?> model) {
    // Statement analysis happens only for data sources with auto-sync on. Otherwise no refresh is
    // scheduled and the scope updater stays null.
    IntrospectionScopeUpdater scopeUpdater = null;
    boolean scheduleRefresh;
    if (getDataSource().isAutoSynchronize()) {
      // The traverser walks the whole PSI subtree of each statement, so DDL nested inside a
      // statement also counts.
      SyntaxTraverser<PsiElement> s = SyntaxTraverser.psiTraverser().withRoots(
        model.statements().transform(ScriptModelUtil.TO_OBJECT).filter(PsiElement.class).toList());
      scheduleRefresh = !s.filter(JdbcConsole::triggersIntrospection).traverse().isEmpty();
      if (scheduleRefresh && DatabaseSettings.getSettings().trackNamespaces) {
        scopeUpdater = DbSqlUtil.getScopeUpdater(s, getCurrentNamespace(), getTarget().getModel());
      }
    }
    else {
      scheduleRefresh = false;
    }
    // Both flags are stored on the request's shared holder even when false or null.
    // updateConsoleOnRequestFinished reads them back for the last request in the chain.
    ConsoleDataRequest request = ConsoleDataRequest.newConsoleRequest(this, sourceEditor, model);
    request.getSharedDataHolder().putUserData(SCHEDULE_REFRESH, scheduleRefresh);
    request.getSharedDataHolder().putUserData(SCOPE_UPDATER, scopeUpdater);
    getMessageBus().getDataProducer().processRequest(request);
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.console.run.intention");
  }

  /**
   * Any table definition counts. For an ALTER, a target of unknown kind does not count, an ALTER
   * DATABASE or ALTER SCHEMA counts only with a RENAME TO clause, and any other ALTER counts.
   * Remaining DDL counts; anything else does not.
   */
  private static boolean triggersIntrospection(@NotNull PsiElement e) {
    if (e instanceof SqlTableDefinition) return true;
    if (e instanceof SqlAlterStatement) {
      SqlReferenceExpression ref = ((SqlAlterStatement)e).getAlterTargetReference();
      ObjectKind kind = ref == null ? null : ref.getReferenceElementType().getTargetKind();
      if (kind == null) return false;
      if (kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) {
        return PsiTreeUtil.getChildOfType(e, SqlRenameToClause.class) != null;
      }
      return true;
    }
    return e instanceof SqlDdlStatement;
  }

  public void switchSchema(@NotNull SearchPath to, boolean force) {
    // The dialog appears only on a forced switch, while this console owns the current transaction
    // and the new schema lies outside what the data source URL covers. Yes commits, No rolls back
    // and Cancel returns without switching.
    if (force && getCurrentTx().getOwner() == this &&
        JdbcUrlParserUtil.outOfBounds(getDataSource(), SearchPath.getCurrent(getSearchPath()), to.getCurrent())) {
      int res = Messages.showYesNoCancelDialog(getProject(), "Current connection will be closed.\nCommit current transaction?",
                                               "Current Transaction", Messages.getWarningIcon());
      if (res == Messages.YES) {
        getMessageBus().getDataProducer().processRequest(DataRequest.newTxCommit(this));
      }
      else if (res == Messages.NO) {
        getMessageBus().getDataProducer().processRequest(DataRequest.newTxRollback(getCurrentTx()));
      }
      else {
        return;
      }
    }
    // The local path and editor state are updated before the switch request is handed to the
    // producer.
    updateSearchPath(to);
    getMessageBus().getDataProducer().processRequest(DataRequest.newSchemaSwitchRequest(this, to, force));
  }

  @Override
  public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable parent) {
    return GridDataHookUpManager.getInstance(getProject()).createDatabaseHookUp(getMessageBus(), parent);
  }

  @NotNull
  public Content createPlanContent() {
    PlanView view = PlanView.createView(getProject());
    Content content = getUi().createContent("Input", view.getComponent(), "Plan",
                                            DatabaseIcons.Table, view.getPreferredFocusedComponent());
    content.setCloseable(true);
    PLAN_VIEW_KEY.set(content, view);
    Disposer.register(content, new Disposable() {
      @Override
      public void dispose() {
        myPlanContent = null;
      }
    });
    return content;
  }

  public void showPlan(@Nullable PlanModel plan) {
    // A non-null plan reuses the existing plan tab or creates it at the bottom with a bounce, then
    // loads the model and selects the tab. A null plan removes any existing tab.
    if (plan != null) {
      ensureContentInitialized(true);
      if (myPlanContent == null) {
        myPlanContent = createPlanContent();
        getUi().addContent(myPlanContent, -1, PlaceInGrid.bottom, false);
        getUi().setBouncing(myPlanContent, true);
      }
      PLAN_VIEW_KEY.get(myPlanContent).setModel(plan);
      getUi().selectAndFocus(myPlanContent, true, false);
    }
    else if (myPlanContent != null) {
      getUi().removeContent(myPlanContent, true);
      myPlanContent = null;
    }
  }

  private void initActions() {
    // The run action comes from the action registry. Terminate sends a Cancel request and is
    // enabled only while the console is busy, and Close is always enabled.
    myRunAction = ActionManager.getInstance().getAction("Console.Jdbc.Execute");
    myTerminateAction = new DumbAwareAction(null, null, AllIcons.Actions.Suspend) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        getMessageBus().getDataProducer().processRequest(new DataRequest.Cancel(JdbcConsole.this));
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(!JdbcConsole.this.isIdle());
      }
    };
    myCloseAction = new DumbAwareAction("Close", "Close", AllIcons.Actions.Cancel) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        closeToolWindowContent();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };
    myToggleAction = initParameterView();

    JComponent shortcutTarget = getLanguageConsole().getConsoleEditor().getComponent();
    // setupAction gives each local action the shortcuts of the named registered action, scoped to
    // the console editor component.
    EmptyAction.setupAction(myCloseAction, "Console.Jdbc.Close", shortcutTarget);
    EmptyAction.setupAction(myTerminateAction, "Console.Jdbc.Terminate", shortcutTarget);
  }

  public void closeToolWindowContent() {
    // Detaches the content from its manager without disposing it, then lets the helper dispose the
    // console through its file and the file editor manager.
    ContentManager manager = getContent().getManager();
    if (manager != null) manager.removeContent(getContent(), false);
    DatabaseEditorHelper.disposeConsoleIfSafe(getLanguageConsole().getVirtualFile(), FileEditorManager.getInstance(getProject()));
  }

  @Override
  public boolean isTargetValid() {
    return isDataSourceValid(DbPsiFacade.getInstance(getProject()), getDataSource());
  }

  @Override
  public void dispose() {
    // Leaves the active list before base disposal, so lookups stop returning this console.
    getActiveConsoles(getProject()).remove(this);
    super.dispose();
  }

  public void updateTitle() {
    // Uses the same title as the console file's editor tab and applies it to both the console view
    // and the tool window content.
    String title = getTitle(getProject(), getLanguageConsole().getVirtualFile());
    getLanguageConsole().setTitle(title);
    getContent().setDisplayName(title);
  }

  private static boolean isDataSourceValid(@NotNull DbPsiFacade dbFacade, @NotNull DatabaseSystem dataSource) {
    return dbFacade.findDataSource(dataSource.getUniqueId()) != null;
  }

  @NotNull
  private static String getTitle(Project project, VirtualFile file) {
    return EditorTabbedContainer.calcTabTitle(project, file);
  }

  /**
   * Opens the console file, without focus, when a content is added to the tool window and
   * selected. The enabled state is persisted and defaults to true.
   */
  private static class MyAutoScrollToHandler {
    private static final String PROPERTY = "database.console.AUTO_SCROLL_TO_SOURCE";
    private final Project myProject;
    private boolean myEnabled;

    MyAutoScrollToHandler(@NotNull Project project, @NotNull ToolWindowEx toolWindow) {
      myProject = project;
      myEnabled = PropertiesComponent.getInstance(myProject).getBoolean(PROPERTY, true);
      toolWindow.getContentManager().addContentManagerListener(new ContentManagerAdapter() {
        @Override
        public void selectionChanged(ContentManagerEvent event) {
          if (event.getOperation() == ContentManagerEvent.ContentOperation.add) {
            selectContentEditor(event.getContent());
          }
        }
      });
    }

    protected boolean isAutoScrollMode() {
      return myEnabled;
    }

    protected void setAutoScrollMode(boolean enabled) {
      myEnabled = enabled;
      PropertiesComponent.getInstance(myProject).setValue(PROPERTY, enabled, true);
    }

    private void selectContentEditor(@NotNull Content content) {
      if (myEnabled && myProject.isOpen()) {
        VirtualFile currentFile = FileEditorManagerEx.getInstanceEx(myProject).getCurrentFile();
        JdbcConsole currentConsole = findConsole(myProject, currentFile);
        JdbcConsole console = (JdbcConsole)getConsole(content);
        // Nothing is opened when the current editor already shows the selected console.
        if (currentConsole == console) return;
        VirtualFile virtualFile = console.getLanguageConsole().getVirtualFile();
        FileEditorManagerEx.getInstanceEx(myProject).openFile(virtualFile, false);
      }
    }
  }


  /**
   * When the active editor changes, shows that editor's console in the tool window, without taking
   * focus, but only if the console already has content there.
   */
  private static class MyAutoScrollFromHandler extends AutoScrollFromSourceHandler {
    private static final String PROPERTY = "database.console.AUTO_SCROLL_FROM_SOURCE";
    private boolean myEnabled;

    MyAutoScrollFromHandler(@NotNull Project project, @NotNull ToolWindowEx toolWindow) {
      super(project, toolWindow.getComponent(), toolWindow.getContentManager());
      myEnabled = PropertiesComponent.getInstance(myProject).getBoolean(PROPERTY, true);
      install();
    }

    @Override
    protected boolean isAutoScrollEnabled() {
      return myEnabled;
    }

    @Override
    protected void setAutoScrollEnabled(boolean enabled) {
      myEnabled = enabled;
      PropertiesComponent.getInstance(myProject).setValue(PROPERTY, enabled, true);
    }

    @Override
    protected void selectElementFromEditor(@NotNull FileEditor editor) {
      VirtualFile virtualFile = FileEditorManagerEx.getInstanceEx(myProject).getFile(editor);
      JdbcConsole console = JdbcConsole.findConsole(myProject, virtualFile);
      if (console != null && console.isToolWindowContentPresent()) console.showConsole(true, false);
    }
  }

  /**
   * An auditor that is also disposable and gets a request context together with a URL string.
   */
  public interface RawErrorsObtainer extends DataAuditor, Disposable {
    boolean obtainErrors(@NotNull DataRequest.Context context, @NotNull String url);
  }

  /**
   * Collects the project, an optional initial query, an optional console file and the data source
   * description; nothing is validated until build.
   */
  public static class Builder {
    Project myProject;
    private String myQuery;
    private VirtualFile myVirtualFile;
    private DatabaseSystem myInfo;

    public Builder(Project project) {myProject = project;}

    public Builder withQuery(CharSequence query) {
      myQuery = query == null ? null : query.toString();
      return this;
    }

    public Builder forFile(VirtualFile file) {
      myVirtualFile = file;
      return this;
    }

    public Builder fromDataSource(DatabaseSystem info) {
      myInfo = info;
      return this;
    }

    @NotNull
    public JdbcConsole buildAndShow(boolean focused) {
      JdbcConsole console = build();
      console.showConsole(focused);
      ValueLookupManager instance = ValueLookupManager.getInstance(myProject);
      if (instance != null) {
        instance.startListening();
      }
      return console;
    }

    @NotNull
    public JdbcConsole build() {
      LocalDataSource dataSource = DbImplUtil.getLocalDataSource(myInfo);
      VirtualFile file = myVirtualFile != null ? myVirtualFile : DatabaseEditorHelper.getConsoleVirtualFile(myInfo);
      String title = getTitle(myProject, file);
      SimpleRequestBroker broker = SimpleRequestBroker.newInstance(myProject, title);
      LanguageConsoleView consoleView = new LanguageConsoleImpl(myProject, title, file);
      // The console and the engine share the broker, and the engine is disposed together with the
      // console.
      JdbcConsole console = new JdbcConsole(consoleView, broker, dataSource, myQuery);
      JdbcEngine engine = new JdbcEngine(myProject, broker, dataSource, null);
      Disposer.register(console, engine);
      // The error auditor wraps the console's history logger. When it is Disposable it is disposed
      // with the console, and it is then added to the message bus.
      DataAuditor obtainer = createAdvancedErrorsObtainer(dataSource, console.getHistoryLogger());
      if (obtainer != null) {
        if (obtainer instanceof Disposable) Disposer.register(console, (Disposable)obtainer);
        console.getMessageBus().addAuditor(obtainer);
      }
      return console;
    }
  }
}
