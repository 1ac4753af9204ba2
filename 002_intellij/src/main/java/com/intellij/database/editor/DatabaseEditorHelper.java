/*
 * Sets up how database editors and SQL consoles behave in a project, builds DDL text for database
 * object files, and computes the search path used to resolve SQL in a file.
 * installEditorFactoryListener runs once per project. It registers a file-open listener that adds
 * a toolbar header to database object editors and reattaches JDBC consoles to other files. It also
 * registers a root data auditor that refreshes toolbars and turns execution messages into
 * notifications. DDL text is built on a pooled thread by scheduleReload, which loads it over a
 * connection or generates it, stores it in the virtual file, and then writes it into the document
 * on the UI thread. The namespaces used to resolve SQL are cached under SEARCH_PATH_KEY on the
 * PsiFile and rebuilt when they go stale.
 */
package com.intellij.database.editor;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.database.DataBus;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.actions.SynchronizeSchemaAction;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.console.RunSqlScriptAction;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcChangesTracker;
import com.intellij.database.dataSource.srcStorage.DbSrcFileStatus;
import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicScriptable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.scripting.Chunk;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.scripting.CustomScriptingOptions;
import com.intellij.database.scripting.ScriptingFactory;
import com.intellij.database.scripting.ScriptingService;
import com.intellij.database.scripting.UtilKt;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.TextWithRanges;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.ide.DataManager;
import com.intellij.ide.actions.RefreshAction;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceManager;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;
import com.intellij.util.PsiNavigateUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.dekaf.Rdbms;

import static com.intellij.database.DatabaseDataKeys.DATA_GRID_KEY;
import static com.intellij.database.DatabaseDataKeys.SEARCH_PATH_KEY;
import static com.intellij.database.console.DbConsoleRootType.isConsoleFile;
import static com.intellij.database.dataSource.srcStorage.DbSrcUtils.isDbSrcFile;
import static com.intellij.database.model.ObjectKind.DATABASE;
import static com.intellij.database.model.ObjectKind.SCHEMA;
import static com.intellij.database.scripting.ScriptingTask.CREATE_EXACT;
import static com.intellij.database.scripting.TransitionalScriptingFactoryKt.isModernCodeGenerator;
import static com.intellij.openapi.actionSystem.CommonDataKeys.VIRTUAL_FILE;
import static com.intellij.openapi.vcs.changes.actions.diff.ShowDiffAction.showDiffForChange;
import static com.intellij.util.ui.UIUtil.uiTraverser;

/**
 * Holds only static helpers and constants. The DumbAware marker tells the platform these helpers
 * may run while indexes are being built.
 */
public class DatabaseEditorHelper implements DumbAware {
  private static final Logger LOG = Logger.getInstance(DatabaseEditorHelper.class);

  private static final String DDL_EDITOR_DISPLAY_NAME = "DDL";

  /**
   * Marker in the project's user data; only whether it is present is checked, so the listener and
   * auditor setup below happens once per project.
   */
  private static final Key<Object> DB_EDITOR_LISTENER_INSTALLED = Key.create("DB_EDITOR_LISTENER_INSTALLED");
  /**
   * Flag on a database object file. reloadIfNeeded sets it to TRUE once it has scheduled a load.
   * Nothing here resets it, so later loads only happen when scheduleReload is called directly, as
   * the Reload action does.
   */
  private static final Key<Boolean> FILE_CONTENT_LOADED = Key.create("DBE_CONTENT_LOADED");

  /**
   * The message bus subscription is tied to the project through connect(project), and the auditor
   * is registered with the project as its parent, so both are released when the project is
   * disposed.
   */
  public static void installEditorFactoryListener(@NotNull Project project) {
    if (project.getUserData(DB_EDITOR_LISTENER_INSTALLED) != null) return;
    project.putUserData(DB_EDITOR_LISTENER_INSTALLED, Boolean.TRUE);
    FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    // Database object files get the toolbar header and the "DDL" tab name. Every other opened file
    // goes through console restoration instead.
    FileEditorManagerListener fileEditorListener = new FileEditorManagerListener() {
      @Override
      public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        if (DbImplUtil.isDatabaseVirtualFile(file)) {
          configureToolbar(file, source);
          setDdlEditorsDisplayName(file, source);
        }
        else {
          restoreAttachedConsole(source.getProject(), file);
        }
      }
    };
    project.getMessageBus().connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, fileEditorListener);
    // Files that were already open before the subscription existed never fire fileOpened, so the
    // listener is run by hand once for each of them.
    for (VirtualFile virtualFile : fileEditorManager.getOpenFiles()) {
      fileEditorListener.fileOpened(fileEditorManager, virtualFile);
    }

    DataBus.addRootAuditor(project, new DataAuditor.Adapter() {
      // Weak map from request context to the last query text shown in an error for that context.
      // Entries disappear once the context is no longer referenced elsewhere.
      final ConcurrentMap<DataRequest.Context, String> myReportedQueries = ContainerUtil.createConcurrentWeakMap();

      @Override
      public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
        updateToolbars(request);
      }

      @Override
      public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
        updateToolbars(request);
      }

      void updateToolbars(@NotNull DataRequest request) {
        // Toolbars are refreshed only for jobs owned by a data grid or a query console. The
        // refresh is queued to the UI thread when the job event arrives on another thread.
        if (request.owner instanceof DataGrid || request.owner instanceof AbstractQueryLanguageConsole) {
          UIUtil.invokeLaterIfNeeded(ActionToolbarImpl::updateAllToolbarsImmediately);
        }
      }

      @Override
      public void print(@NotNull DataRequest.Context context, @Nullable String message) {
        // Messages that belong to a JDBC console never become a notification here, and empty or
        // whitespace-only messages are dropped as well.
        if (context.request.owner instanceof JdbcConsole) return;
        if (StringUtil.isEmptyOrSpaces(message)) return;
        DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(message, MessageType.INFO).notify(project);
      }

      @Override
      public void warn(@NotNull DataRequest.Context context, @Nullable String message) {
        if (context.request.owner instanceof JdbcConsole) return;
        if (StringUtil.isEmptyOrSpaces(message)) return;
        DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(message, MessageType.WARNING).notify(project);
      }

      @Override
      public void error(@NotNull DataRequest.Context context, @Nullable String message, @Nullable Throwable throwable) {
        if (context.request.owner instanceof JdbcConsole) return;
        // Trimming and then nullizing turns a blank query into null, so it adds no line to the
        // notification.
        String query = StringUtil.nullize(StringUtil.trim(context.getQuery()));
        // put returns the query stored before for the same context. If that equals the current
        // query, the query line is left out. Example: two errors in one context for "select 1"
        // show "select 1" plus the message the first time, and only the message the second time.
        if (query != null && Comparing.equal(query, myReportedQueries.put(context, query))) query = null;
        String content = (query == null ? "" : query + "\n") +
                         (message == null ? "" : message) +
                         (throwable == null ? "" : ExceptionUtil.getUserStackTrace(throwable, AbstractQueryLanguageConsole.LOG));
        // If the query, the message and the stack trace are all empty, a placeholder text is shown
        // instead of an empty error.
        if (StringUtil.isEmptyOrSpaces(content)) {
          content = "<missing error message>";
        }
        DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(content, MessageType.ERROR).notify(project);
      }
    }, project);
  }

  /**
   * Only files that have a PSI file are handled. A console already attached to the file just gets
   * its header rebuilt. Otherwise the console found for the file is attached, and that result may
   * be null.
   */
  private static void restoreAttachedConsole(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) return;

    JdbcConsole existingConsole = JdbcConsoleProvider.getAttachedConsole(project, file);
    if (existingConsole != null) {
      configureAttachedConsoleToolbar(project, existingConsole, file);
    }
    else {
      JdbcConsole console = JdbcConsoleProvider.findAttachedConsole(project, file);

      JdbcConsoleProvider.attachConsole(project, console, file);
    }
  }

  /**
   * Applies to every EditorEx showing the file. A null console clears both header components and
   * resets the background. A non-null console builds its own header into each editor. Editors that
   * are not EditorEx are skipped.
   */
  public static void configureAttachedConsoleToolbar(@NotNull Project project, @Nullable JdbcConsole console, @NotNull VirtualFile file) {
    FileEditorManager fem = FileEditorManager.getInstance(project);
    for (FileEditor fileEditor : fem.getAllEditors(file)) {
      EditorEx editor = EditorUtil.getEditorEx(fileEditor);
      if (editor != null) {
        if (console == null) {
          editor.setPermanentHeaderComponent(null);
          editor.setHeaderComponent(null);
          editor.setBackgroundColor(null);
        }
        else {
          console.buildConsoleHeaderComponent(editor);
        }
      }
    }
  }

  /**
   * Does nothing unless the file's data source delegates to a LocalDataSource and the file is
   * outside ignored roots. An existing console for the file is reused. A new one is created and
   * shown, and only a new console gets the saved schema switch scheduled. Editors that already
   * carry a permanent header are skipped, so calling this again adds no second header.
   */
  public static void configureConsole(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    Project project = source.getProject();

    DbDataSource ds = DbConsoleRootType.getDataSource(project, file);
    Object delegate = ds == null ? null : ds.getDelegate();
    LocalDataSource dataSource = delegate instanceof LocalDataSource ? (LocalDataSource)delegate : null;
    if (dataSource == null) return;
    if (FileIndexFacade.getInstance(project).isUnderIgnored(file)) {
      LOG.warn(file.getPresentableUrl() + " is under ignored root, console not initialized");
      return;
    }
    JdbcConsole existingConsole = JdbcConsole.getConsole(source.getProject(), file);
    final JdbcConsole console;
    if (existingConsole != null) {
      console = existingConsole;
    }
    else {
      console = JdbcConsole.newConsole(project).forFile(file).fromDataSource(dataSource).buildAndShow(false);
      ChooseSchemaAction.scheduleSavedSchemaSwitch(console);
    }
    for (FileEditor fileEditor : source.getAllEditors(file)) {
      EditorEx editor = EditorUtil.getEditorEx(fileEditor);
      if (editor == null || editor.getPermanentHeaderComponent() != null) continue;

      console.buildConsoleHeaderComponent(editor);
    }
  }

  /**
   * The console is disposed only if all of these hold: the project is open, no editor shows the
   * file, a console exists, it has no tool window content, and no open file has it attached. Any
   * one of these checks returning early keeps the console alive.
   */
  public static void disposeConsoleIfSafe(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    if (!source.getProject().isOpen()) return;

    if (source.getAllEditors(file).length > 0) return;

    JdbcConsole console = JdbcConsole.getConsole(source.getProject(), file);
    if (console == null) return;
    if (console.isToolWindowContentPresent()) return;

    for (VirtualFile openFile : source.getOpenFiles()) {
      if (JdbcConsoleProvider.getAttachedConsole(source.getProject(), openFile) == console) return;
    }

    Disposer.dispose(console);
  }

  /**
   * Only text editors are configured. The loading handling applies only when the file is a
   * DatabaseElementVirtualFileImpl.
   */
  private static void configureToolbar(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    for (FileEditor fileEditor : source.getAllEditors(file)) {
      if (fileEditor instanceof TextEditor) {
        Editor editor = ((TextEditor)fileEditor).getEditor();
        configureToolbar(source.getProject(), file, editor);
        if (file instanceof  DatabaseElementVirtualFileImpl) {
          processLoading(fileEditor, ((DatabaseElementVirtualFileImpl)file));
        }
      }
    }
  }

  /**
   * Shows the loading spinner right away if a load is already running. If the content was never
   * loaded and no load is running, the load is deferred until the editor component is first shown.
   * This way a tab that stays hidden never starts a database load.
   */
  private static void processLoading(FileEditor fileEditor, DatabaseElementVirtualFileImpl vf) {
    JComponent editorComponent = fileEditor.getComponent();
    if (editorComponent instanceof JBLoadingPanel && vf.isBusy()) {
      ((JBLoadingPanel)editorComponent).startLoading();
    }

    boolean fileContentLoaded = Boolean.TRUE.equals(FILE_CONTENT_LOADED.get(vf));
    if (!fileContentLoaded && !vf.isBusy()) {
      // enqueue loading
      new UiNotifyConnector.Once(editorComponent, new Activatable.Adapter() {
        @Override
        public void showNotify() {
          reloadIfNeeded(vf);
        }
      });
    }
  }

  /**
   * Schedules a reload of the editor content unless it is being loaded or has been loaded already.
   * Returns a promise that is resolved when the reload is done, or an already resolved promise if no reload was scheduled.
   */
  @NotNull
  public static Promise<Void> reloadIfNeeded(DatabaseElementVirtualFileImpl vf) {
    // The flag is set before scheduling, and scheduleReload marks the file busy synchronously. So
    // a second call arriving right after takes the resolved-promise branch instead of starting
    // another load.
    if (!vf.isBusy() && !Boolean.TRUE.equals(FILE_CONTENT_LOADED.get(vf))) {
      FILE_CONTENT_LOADED.set(vf, Boolean.TRUE);
      return scheduleReload(vf);
    }
    return Promises.resolvedPromise();
  }

  /**
   * Relies on the manager being a FileEditorManagerEx. Each text editor in every composite that
   * shows the file gets its tab named "DDL".
   */
  private static void setDdlEditorsDisplayName(@NotNull VirtualFile file, @NotNull FileEditorManager fem) {
    FileEditorManagerEx mem = (FileEditorManagerEx)fem;
    for (EditorWithProviderComposite composite : mem.getSplitters().findEditorComposites(file)) {
      for (FileEditor editor : composite.getEditors()) {
        if (editor instanceof TextEditor) {
          composite.setDisplayName(editor, DDL_EDITOR_DISPLAY_NAME);
        }
      }
    }
  }

  /**
   * A null element gives false. Otherwise all three conditions must hold: a data-table kind, and
   * membership in a local data source.
   */
  public static boolean isTableDataAvailable(@Nullable DbElement element) {
    return element != null &&
           DbImplUtil.isDataTable(element.getKind()) &&
           DbImplUtil.isInLocalDataSource(element);
  }

  /**
   * A DbTable whose kind is TABLE only needs a local data source. Every other element needs either
   * the modern code generator or dialect support for loading its raw definition.
   */
  public static boolean isDefinitionAvailable(@Nullable DbElement element) {
    if (element instanceof DbTable && element.getKind() == ObjectKind.TABLE) {
      return DbImplUtil.isInLocalDataSource(element);
    }
    return hasNewCodegen(element) || isRawDefinitionAvailable(element);
  }

  /**
   * Returns false for null or unreachable elements. Packages, bodies and anything whose parent is
   * a package are checked first, so a routine inside a package uses the package-definition support
   * rather than the procedure support. A DbTable of any kind other than view, sequence, synonym or
   * table gets false.
   */
  public static boolean isRawDefinitionAvailable(@Nullable DbElement element) {
    if (element == null || !DbImplUtil.canConnectTo(element)) return false;

    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(element);
    ObjectKind kind = element.getKind();
    if (
      kind == ObjectKind.PACKAGE ||
      kind == ObjectKind.BODY ||
      element.getDbParent() instanceof DbPackage
    ) {
      return dialect.supportsPackageDefinition();
    }
    else if (kind == ObjectKind.ROUTINE) {
      return dialect.supportsProcedureDefinition();
    }
    else if (element instanceof DbTable) {
      // Whether the table is a system object only matters for views, which have separate support
      // for system and ordinary views.
      boolean system = ((DbTable)element).isSystem();
      if (kind == ObjectKind.VIEW) {
        return system ? dialect.supportsSystemViewDefinition() : dialect.supportsViewDefinition();
      }
      if (kind == ObjectKind.SEQUENCE) {
        return dialect.supportsSequenceDefinition();
      }
      if (kind == ObjectKind.SYNONYM) {
        return dialect.supportsSynonymDefinition();
      }
      if (kind == ObjectKind.TABLE) {
        return dialect.supportsTableDefinition();
      }
    }

    return false;
  }

  @NotNull
  public static StringBuilder generateDefinition(@NotNull DbElement element, @NotNull StringBuilder out) {
    Project project = element.getProject();
    SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(element);
    if (element.getDelegate() instanceof BasicElement) {
      BasicElement target = ((BasicElement)element.getDelegate());
      CharSequence text = generateDefinitionUsingScriptingService(project, dialect, target);
      out.append(text);
    }
    else {
      DdlBuilder builder = new DdlBuilder().configureFor(element);
      builder.element(element);
      CharSequence text = builder.getStatement();
      // The builder statement is wrapped as a CompositeText so it passes through the same
      // formatting path as scripted text. If formatting yields nothing, chooseNotNull keeps the
      // unformatted statement.
      text = ObjectUtils.chooseNotNull(tryFormat(project, dialect, UtilKt.text(text.toString(), false)), text);
      out.append(text);
    }
    return out;
  }

  /**
   * Both conditions are required: the element's RDBMS must use the modern generator, and its
   * delegate must be BasicScriptable.
   */
  public static boolean hasNewCodegen(@Nullable DbElement element) {
    if (element == null) return false;
    Rdbms rdbms = DbImplUtil.getRdbms(DbImplUtil.getDatabaseDialect(element));
    return isModernCodeGenerator(rdbms) && element.getDelegate() instanceof BasicScriptable;
  }

  @NotNull
  public static CharSequence generateDefinitionUsingScriptingService(
    @NotNull Project project,
    @NotNull SqlLanguageDialect dialect,
    @NotNull BasicElement target
  ) {
    // Always returns appendable text. A target that is not scriptable, a missing model or a
    // missing database, and an empty script each produce a single SQL comment line instead of DDL.
    CharSequence text;
    if (target instanceof BasicScriptable) {
      BasicModel model = target.getModel();
      BasicDatabase database = target.getDatabase();
      if (model == null) {
        return "-- no model";
      }
      if (database == null) {
        return "-- no database";
      }
      ScriptingService scriptingService = ServiceManager.getService(ScriptingFactory.class)
        .createScriptingService(model, database);
      // The scripting service gets custom options built from an empty map before any script is
      // made.
      scriptingService.setOptions(new CustomScriptingOptions(Collections.emptyMap()));
      // Schemas go through the schema overload of makeScript. Any other scriptable element is
      // passed as a one-element collection together with the true flag.
      if (target instanceof BasicSchema) {
        BasicSchema bs = (BasicSchema)target;
        scriptingService.makeScript(CREATE_EXACT, bs);
      } else {
        BasicScriptable bs = (BasicScriptable)target;
        scriptingService.makeScript(CREATE_EXACT, Collections.singleton(bs), true);
      }
      CompositeText script = scriptingService.getScript();
      text = tryFormat(project, dialect, script);
    } else {
      text = "-- No script for element: " + target.toString();
    }
    if (text.length() == 0) {
      text = "-- No source text available";
    }
    return text;
  }

  @NotNull
  private static CharSequence tryFormat(@NotNull Project project,
                                        @NotNull SqlLanguageDialect dialect,
                                        @NotNull CompositeText script)
  {
    List<TextWithRanges.Chunk> chunks = ContainerUtil.newArrayList();
    for (CompositeText.Fragment fragment : script.getFragments()) {
      chunks.add(new Chunk(fragment.getText(), !fragment.getKind().getReformattable()));
    }
    CharSequence fragment = chunks.isEmpty() ? null : tryFormat(project, dialect, new TextWithRanges() {
      @NotNull
      @Override
      public List<Chunk> getChunks() {
        return chunks;
      }

      @Override
      public String toString() {
        return script.getText().toString();
      }
    });
    return fragment == null ? script.getText() : fragment;
  }

  @Nullable
  private static CharSequence tryFormat(
    @NotNull Project project,
    @NotNull SqlLanguageDialect dialect,
    @NotNull TextWithRanges text
  ) {
    try {
      SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
      return facade.format(project, dialect, text);
    } catch (Throwable t) {
      LOG.warn(t);
      return null;
    }
  }

  @NotNull
  public static StringBuilder loadOrGenerateDefinition(@NotNull DbElement element, @NotNull StringBuilder sb) {
    DdlBuilder builder;
    try {
      int oldLength = sb.length();
      loadDefinition(element, sb);
      if (oldLength != sb.length()) return sb;
      builder = new DdlBuilder(sb).configureFor(element).comment("definition is not available or empty\n");
    }
    catch (Exception e) {
      LOG.info(e);
      builder = new DdlBuilder(sb).configureFor(element)
        .comment("Failed to load definition\n")
        .comment(ExceptionUtil.getNonEmptyMessage(e, "") + "\n");
    }

    builder.comment("auto-generated definition\n");
    return generateDefinition(element, sb);
  }

  @NotNull
  public static StringBuilder loadDefinition(@NotNull DbElement element, @NotNull StringBuilder sb) throws Exception {
    ConnectionProvider connProvider = ConnectionProvider.forElement(element);
    return loadDefinition(connProvider, element, sb);
  }

  @NotNull
  public static StringBuilder loadDefinition(@NotNull ConnectionProvider DONT_CLOSE$$, @NotNull DbElement element, @NotNull StringBuilder sb)
    throws Exception
  {
    try {
      if (!DONT_CLOSE$$.acquire()) {
        Exception e = DONT_CLOSE$$.getLastException();
        if (e != null) {
          throw e;
        }
        return sb;
      }
      setCurrentSchemaSafe(element, DONT_CLOSE$$.getConnection());
      return loadDefinitionImpl(DONT_CLOSE$$, element, sb);
    }
    finally {
      DONT_CLOSE$$.release();
    }
  }

  /**
   * Takes the dialect and the search path object from the element itself.
   */
  public static void setCurrentSchemaSafe(@NotNull DbElement element, @NotNull DatabaseConnection connection) {
    setCurrentSchemaSafe(DbImplUtil.getDatabaseDialect(element), ObjectPath.of(DbImplUtil.getSearchPathObject(element)), connection);
  }

  /**
   * Returns without touching the connection when there is no search path or the dialect has no
   * statement to set it. A failure while executing is only logged as a warning, and the statement
   * is closed afterwards either way.
   */
  public static void setCurrentSchemaSafe(@NotNull DatabaseDialectEx dialect,
                                          @Nullable ObjectPath objectPath,
                                          @NotNull DatabaseConnection connection) {
    SearchPath searchPath = SearchPath.of(objectPath);
    String statement = searchPath == null ? null : dialect.sqlSetSearchPath(searchPath);
    if (statement == null) return;
    Statement st = null;
    try {
      st = connection.createStatement();
      st.execute(statement);
    } catch (Exception e) {
      DataSourceUiUtil.LOG.warn(statement, e);
    }
    JdbcUtil.closeStatementSafe(st);
  }

  @NotNull
  private static StringBuilder loadDefinitionImpl(@NotNull ConnectionProvider DONT_CLOSE$$, DbElement element, @NotNull StringBuilder sb)
    throws Exception {
    ObjectKind kind = element.getKind();
    DbPackage pkg = kind == ObjectKind.PACKAGE ||
                    kind == ObjectKind.BODY ||
                    element.getDbParent() instanceof DbPackage ?
                    DasUtil.getParentOfClass(element, DbPackage.class, false) : null;
    if (pkg != null) {
      DbImplUtil.tryLoadPackageDefinition(DONT_CLOSE$$, pkg, kind == ObjectKind.PACKAGE, sb);
    }
    else if (element instanceof DbRoutine) {
      DbImplUtil.tryLoadProcedureDefinition(DONT_CLOSE$$, (DbRoutine)element, sb);
    }
    else if (element instanceof DbTable) {
      if (kind == ObjectKind.TABLE) {
        DbImplUtil.tryLoadTableDefinition(DONT_CLOSE$$, (DbTable)element, sb);
      }
      else if (kind == ObjectKind.VIEW) {
        DbImplUtil.tryLoadViewDefinition(DONT_CLOSE$$, (DbTable)element, sb);
      }
      else if (kind == ObjectKind.SEQUENCE) {
        DbImplUtil.tryLoadSequenceDefinition(DONT_CLOSE$$, (DbTable)element, sb);
      }
      else if (kind == ObjectKind.SYNONYM) {
        DbImplUtil.tryLoadSynonymDefinition(DONT_CLOSE$$, (DbTable)element, sb);
      }
    }
    else {
      throw new IllegalArgumentException("unknown element: " + element);
    }
    return sb;
  }

  @NotNull
  public static Promise<Void> scheduleReload(@NotNull DatabaseElementVirtualFileImpl virtualFile) {
    virtualFile.setBusy(true);

    Project project = virtualFile.getProject();

    Runnable reload = () -> {
      if (project.isDisposed()) return;

      StringBuilder sb = new StringBuilder();
      try {
        DbElement e = virtualFile.findElement();
        if (e == null) {
          sb.append("-- invalid target");
        }
        else {
          DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(e);
          Rdbms rdbms = DbImplUtil.getRdbms(dialect);
          // With the modern generator, or when the dialect cannot load a raw definition, the DDL
          // is generated directly under a header line. Otherwise loading is tried first, with
          // generation as the fallback.
          if (isModernCodeGenerator(rdbms) || !isRawDefinitionAvailable(e)) {
            sb.append("-- auto-generated definition\n");
            generateDefinition(e, sb);
          }
          else {
            loadOrGenerateDefinition(e, sb);
          }
          if (sb.length() == 0) {
            sb.append("-- definition is not available or empty");
          }
        }
      }
      catch (Exception e) {
        String s = ExceptionUtil.getUserStackTrace(e, DataSourceUiUtil.LOG);
        for (String line : s.split("\n")) {
          sb.append("-- ").append(line).append("\n");
        }
      }
      finally {
        // Runs even after a failure: line separators are normalized to "\n", the text is stored in
        // the virtual file, and the busy flag is cleared, which re-enables the Reload action.
        String write = StringUtil.convertLineSeparators(sb.toString());
        virtualFile.setContent(write);
        virtualFile.setBusy(false);
      }

      // Skipped when the project was disposed or the file became invalid while the pooled thread
      // was working.
      ApplicationManager.getApplication().invokeLater(() -> {
        if (project.isDisposed()) return;
        if (!virtualFile.isValid()) return;

        setVisualProgress(virtualFile.getProject(), virtualFile, false);

        FileDocumentManager fdm = FileDocumentManager.getInstance();
        Document document = fdm.getDocument(virtualFile);
        if (document == null) return;

        // The search path is stored on the PSI file before the text is replaced. Reformatting only
        // happens when a PSI file exists, and the document is committed first so the PSI matches
        // the new text.
        Runnable docUpdateRunnable = () -> {
          PsiDocumentManager psiDocMgr = PsiDocumentManager.getInstance(project);
          PsiFile psiFile = psiDocMgr.getPsiFile(document);
          DbElement element = virtualFile.findElement();
          DasNamespace context =
            element == null ? null :
            DbImplUtil.getSearchPathObject(DbImplUtil.getDatabaseDialect(element), element);
          SEARCH_PATH_KEY.set(psiFile, ContainerUtil.createMaybeSingletonList(context));
          document.setText(virtualFile.getContent());
          // Reformatting on load is tied to the reformat-on-paste setting and happens only when
          // that setting equals the constant 4.
          boolean formatOnLoad = CodeInsightSettings.getInstance().REFORMAT_ON_PASTE == 4;
          if (psiFile != null && formatOnLoad) {
            psiDocMgr.commitDocument(document);
            CodeStyleManager.getInstance(project).reformat(psiFile);
          }
        };

        // The file and the document are made writable for the duration of the write command. In
        // finally, the original writability is restored, and the document's read-only state is set
        // to its opposite.
        boolean writable = virtualFile.isWritable();
        try {
          virtualFile.setWritableInner(true);
          document.setReadOnly(false);
          WriteCommandAction.runWriteCommandAction(project, () -> {
            // Only the first fill of an empty document is registered this way. Later reloads into
            // a document that already has text stay ordinary undoable edits.
            if (document.getTextLength() == 0) {
              // the initial fill of an empty document is marked as non-undoable
              DocumentReference ref = DocumentReferenceManager.getInstance().create(document);
              UndoManager.getInstance(project).nonundoableActionPerformed(ref, false);
            }
            docUpdateRunnable.run();
          });
        }
        finally {
          virtualFile.setWritableInner(writable);
          document.setReadOnly(!writable);
        }
      });
    };

    // Completed by the pooled task's finally block. It is cancelled if the project is already
    // disposed when the spinner would start.
    final AsyncPromise<Void> res = new AsyncPromise<>();
    DataSourceStorage.getProjectStorage(project).doWhenInitialized(() -> {
      UIUtil.invokeLaterIfNeeded(() -> {
        if (project.isDisposed()) res.cancel();
        else setVisualProgress(project, virtualFile, true);
      });
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        try {
          reload.run();
        }
        finally {
          res.setResult(null);
        }
      });
    });

    return res;
  }

  /**
   * Only text editors whose component is a JBLoadingPanel have their spinner started or stopped;
   * every other editor is left alone.
   */
  private static void setVisualProgress(@NotNull Project project, @NotNull VirtualFile file, boolean start) {
    FileEditorManager feMgr = FileEditorManager.getInstance(project);
    for (FileEditor fileEditor : feMgr.getAllEditors(file)) {
      if (fileEditor instanceof TextEditor) {
        JComponent component = fileEditor.getComponent();
        if (component instanceof JBLoadingPanel) {
          JBLoadingPanel panel = (JBLoadingPanel)component;
          if (start) panel.startLoading();
          else panel.stopLoading();
        }
      }
    }
  }

  /**
   * An existing permanent header means the editor was already configured, so the method returns
   * and nothing is added twice. The toolbar order is: run script, then the file-specific actions,
   * then open data. The same panel is installed as both the permanent and the regular header, and
   * then colored.
   */
  private static void configureToolbar(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull Editor editor) {
    if (((EditorEx)editor).getPermanentHeaderComponent() != null) return;

    DefaultActionGroup group = new DefaultActionGroup();
    AnAction runAction = new RunSqlScriptAction() {
      @Override
      public void update(@NotNull AnActionEvent e) {
        // The run action is hidden inside a DatabaseTableFileEditor and wherever the file has no
        // local data source.
        Project project = e.getProject();
        LocalDataSource dataSource = getLocalDataSource(project);
        e.getPresentation().setEnabledAndVisible(!(e.getData(PlatformDataKeys.FILE_EDITOR) instanceof DatabaseTableFileEditor) && dataSource != null);
      }

      @Nullable
      private LocalDataSource getLocalDataSource(Project project) {
        DbDataSource ds = project == null ? null : DbImplUtil.findDataSource(project, virtualFile);
        return ds == null ? null : ObjectUtils.tryCast(ds.getDelegate(), LocalDataSource.class);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        Project project = e.getProject();
        LocalDataSource dataSource = getLocalDataSource(project);
        if (project == null || dataSource == null) return;
        // Runs the file against its local data source, paired with the object path of the element
        // the file stands for. The "Run Script" title and the pairing are passed to the inherited
        // perform.
        ObjectPath path = ObjectPath.of(DbImplUtil.findElement(project, virtualFile));
        perform(project, "Run Script", JBIterable.of(virtualFile), Collections.singletonList(Pair.create(dataSource, path)));
      }
    };
    AnAction dataAction = new DumbAwareAction() {
      @Override
      public void update(@NotNull AnActionEvent e) {
        // The kind comes from a source-storage file, or from a DatabaseElementVirtualFileImpl that
        // is a source file. For any other file the kind is null, which hides the action.
        VirtualFile file = e.getData(VIRTUAL_FILE);
        ObjectKind kind = isDbSrcFile(file) ? DbImplUtil.getKind(file) :
                          file instanceof DatabaseElementVirtualFileImpl && ((DatabaseElementVirtualFileImpl)file).isSource() ?
                          ((DatabaseElementVirtualFileImpl)file).getObjectKind() : null;
        boolean enabled = DbImplUtil.isDataTable(kind);
        e.getPresentation().setEnabledAndVisible(enabled);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        Project project = e.getProject();
        if (project == null) return;
        VirtualFile file = e.getData(VIRTUAL_FILE);
        DbElement target = DbImplUtil.findElement(project, file);
        PsiNavigateUtil.navigate(target);
      }
    };
    // copyFrom takes presentation and shortcuts from the registered action ids. Registering the
    // actions on the editor component makes those shortcuts work inside this editor.
    ActionUtil.copyFrom(runAction, "Jdbc.RunSqlScript");
    runAction.registerCustomShortcutSet(editor.getComponent(), null);
    ActionUtil.copyFrom(dataAction, "Jdbc.OpenEditor.Data");
    dataAction.registerCustomShortcutSet(editor.getComponent(), null);

    group.add(runAction);

    // Database object files get a reload action only. Source-storage files get reload, revert and
    // diff. Any other file gets neither group.
    if (virtualFile instanceof DatabaseElementVirtualFileImpl) {
      addSpecificActions(editor, group, (DatabaseElementVirtualFileImpl)virtualFile);
    }
    else if (isDbSrcFile(virtualFile)) {
      addSpecificActions(editor, group, virtualFile);
    }
    group.add(dataAction);

    ActionManager mgr = ActionManager.getInstance();
    ActionToolbar actionToolbar = mgr.createActionToolbar("DbEditorHelper", group, true);
    actionToolbar.setTargetComponent(editor.getContentComponent());
    JComponent toolbarComponent = actionToolbar.getComponent();
    JPanel headerComponent = new EditorHeaderComponent();
    headerComponent.add(toolbarComponent, BorderLayout.WEST);
    ((EditorEx)editor).setPermanentHeaderComponent(headerComponent);
    editor.setHeaderComponent(headerComponent);
    updateToolbarColor(project, virtualFile, headerComponent);
  }

  /**
   * The reload action is disabled while a load runs. It calls scheduleReload directly, bypassing
   * the FILE_CONTENT_LOADED check in reloadIfNeeded.
   */
  private static void addSpecificActions(@NotNull Editor editor, DefaultActionGroup group, DatabaseElementVirtualFileImpl file) {
    group.addSeparator();
    RefreshAction reloadAction = new RefreshAction("Reload", "", PlatformIcons.SYNCHRONIZE_ICON) {
      public void update(@NotNull final AnActionEvent e) {
        e.getPresentation().setEnabled(!file.isBusy());
      }

      @Override
      public void actionPerformed(@NotNull final AnActionEvent e) {
        scheduleReload(file);
      }
    };
    reloadAction.registerShortcutOn(editor.getComponent());
    group.add(reloadAction);
  }

  /**
   * Reload here refreshes the matching model element through schema synchronization. It is enabled
   * only with a project and an element whose data source is local and not in batch mode. Revert
   * and diff are enabled only when the file has a status other than NOT_CHANGED.
   */
  private static void addSpecificActions(@NotNull Editor editor, DefaultActionGroup group, VirtualFile file) {
    RefreshAction reloadAction = new RefreshAction("Reload", "", PlatformIcons.SYNCHRONIZE_ICON) {
      public void update(@NotNull final AnActionEvent e) {
        DbElement element = getElement(e);
        LocalDataSource ds = element == null ? null : ObjectUtils
          .tryCast(element.getDataSource().getDelegate(), LocalDataSource.class);
        e.getPresentation().setEnabled(e.getProject() != null && ds != null && !ds.isInBatch());
      }

      @Override
      public void actionPerformed(@NotNull final AnActionEvent e) {
        DbElement element = getElement(e);
        if (element == null) return;
        SynchronizeSchemaAction.refresh(e.getProject(), JBIterable.of(element));
      }

      @Nullable
      private DbElement getElement(@NotNull final AnActionEvent e) {
        Project project = e.getProject();
        return project == null ? null : DbSrcUtils.findDbElement(project, file.getPath(), DbElement.class, true);
      }
    };
    reloadAction.registerShortcutOn(editor.getComponent());

    AnAction revertAction = new DumbAwareAction() {
      @Override
      public void update(AnActionEvent e) {
        FileStatus status = DbSrcFileStatus.getInstance().getStatus(file).getStatus();
        e.getPresentation().setEnabled(status != null && status != FileStatus.NOT_CHANGED);
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        // Revert runs inside a write action. An IOException is reported to the user as an
        // information notification, not rethrown.
        ApplicationManager.getApplication().runWriteAction(() -> {
          try {
            DbSrcUtils.revert(JBIterable.of(file));
          }
          catch (IOException ex) {
            DatabaseNotifications.REFACTORING_GROUP
              .createNotification("Failed to revert " + file.getUrl(), MessageType.INFO)
              .notify(e.getProject());
          }
        });
      }
    };
    ActionUtil.copyFrom(revertAction, "ChangesView.Revert");

    AnAction diffAction = new DumbAwareAction() {
      @Override
      public void update(AnActionEvent e) {
        FileStatus status = DbSrcFileStatus.getInstance().getStatus(file).getStatus();
        e.getPresentation().setEnabled(status != null && status != FileStatus.NOT_CHANGED);
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        Change change = DbSrcChangesTracker.getChange(file);
        if (change == null) return;
        showDiffForChange(e.getProject(), JBIterable.of(change));
      }

      // Ignores any shortcut set assigned to the diff action, so it keeps no shortcut of its own.
      @Override
      protected void setShortcutSet(ShortcutSet shortcutSet) {
        // set empty
      }
    };
    ActionUtil.copyFrom(diffAction, "Diff.ShowDiff");

    group.add(reloadAction);
    group.add(revertAction);
    group.add(diffAction);
  }

  public static void openConsoleFile(@Nullable DbElement element) {
    openConsoleFile(element, false);
  }

  /**
   * Returns without opening anything unless the element's data source is local. A data source
   * element uses its model's current root namespace. Any other element uses its nearest namespace
   * ancestor, which may be null.
   */
  public static void openConsoleFile(@Nullable DbElement element, boolean create) {
    LocalDataSource ds = element == null ? null : DbImplUtil.getMaybeLocalDataSource(element.getDataSource());
    if (ds == null) return;
    DasNamespace namespace = element instanceof DbDataSource ?
                             ((DbDataSource)element).getModel().getCurrentRootNamespace() :
                             DasUtil.getParentOfClass(element, DasNamespace.class, false);
    openConsoleFile(element.getProject(), ds, namespace, create);
  }

  /**
   * create=true always makes a new console file; otherwise the data source's existing console file
   * is used, and created if missing.
   */
  public static void openConsoleFile(@NotNull Project project, @NotNull DatabaseSystem ds, @Nullable DasNamespace namespace, boolean create) {
    VirtualFile file = create ? createNewConsoleVirtualFile(ds) : getConsoleVirtualFile(ds);
    if (file == null) return;
    openConsoleForFile(project, namespace, file);
  }

  /**
   * Opens the file with focus first. With a namespace, it is mapped to its search path object for
   * the console's dialect, and an auto-switch path is computed from it. That path is applied to a
   * live console, or stored as the file's selected path when there is no console. The PSI file's
   * search path becomes the one-element list.
   */
  public static void openConsoleForFile(@NotNull Project project, @Nullable DasNamespace namespace, VirtualFile file) {
    FileEditorManager.getInstance(project).openFile(file, true);
    if (namespace == null) return;
    JdbcConsole console = JdbcConsole.getConsole(project, file);
    DatabaseDialectEx dialect = console == null ? null : DbImplUtil.getDatabaseDialect(console);
    namespace = console == null ? namespace : DbImplUtil.getSearchPathObject(dialect, namespace);
    List<DasNamespace> path = Collections.singletonList(namespace);
    SearchPath searchPath = DbImplUtil.getAutoSwitchPath(dialect, SearchPath.of(path));
    if (searchPath != null) {
      if (console != null) {
        console.switchSchema(searchPath, false);
      }
      else {
        ChooseSchemaAction.setSelectedSearchPath(file, searchPath);
      }
    }
    SEARCH_PATH_KEY.set(PsiManager.getInstance(project).findFile(file), path);
  }

  @Nullable
  public static VirtualFile getConsoleRootDir(@NotNull DatabaseSystem ds) {
    // The root path comes from the console root type, keyed by the data source's unique id. The
    // file system is refreshed before the lookup, so a freshly created directory is found.
    String url = DbConsoleRootType.getInstance().getContentRootPath(ds.getUniqueId());
    return LocalFileSystem.getInstance().refreshAndFindFileByPath(url);
  }

  /**
   * Creates the console content file if it is missing, so null only comes from a failed lookup or
   * creation.
   */
  @Nullable
  public static VirtualFile getConsoleVirtualFile(@NotNull DatabaseSystem ds) {
    return ConsoleHistoryController.getContentFile(DbConsoleRootType
                                                     .getInstance(), ds.getUniqueId(), ScratchFileService.Option.create_if_missing);
  }

  @Nullable
  public static VirtualFile findExistingConsoleVirtualFile(@NotNull DatabaseSystem ds) {
    // Never creates a file; returns null when the data source has no console content file yet.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType
                                                     .getInstance(), ds.getUniqueId(), ScratchFileService.Option.existing_only);
  }

  @Nullable
  public static VirtualFile createNewConsoleVirtualFile(@NotNull DatabaseSystem dataSource) {
    // Always creates a new content file, even if one already exists for the data source.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType
                                                     .getInstance(), dataSource.getUniqueId(), ScratchFileService.Option.create_new_always);
  }

  /**
   * For console files whose grid is bound to a DbElement table, the color is taken from that
   * table's file. The base color depends on the global toggle, and the toolbar and editor colors
   * each have their own toggle. A null color resets the background. The editor background is
   * changed only for SQL files; without an editor, the grid's scroll pane and color scheme are
   * changed instead.
   */
  public static void updateToolbarColor(@NotNull Project project, @NotNull VirtualFile virtualFile, @Nullable JComponent headerComponent) {
    if (headerComponent == null) return;

    DataGrid grid = DATA_GRID_KEY.getData(DataManager.getInstance().getDataContext(headerComponent));
    DatabaseGridDataHookUp hookUp = isConsoleFile(virtualFile) ? DataGridUtil.getDatabaseHookUp(grid) : null;
    DasTable table = hookUp == null ? null : hookUp.getDatabaseTable();
    VirtualFile adjustedFile =  table instanceof DbElement ? ((DbElement)table).getVirtualFile() : virtualFile;
    DatabaseColorManager.LocalColors state = DatabaseColorManager.getLocalColorManager(project).getState();
    Color baseColor = state.useColors ? DatabaseColorManager.getColor(project, adjustedFile, true) : null;
    Color toolbarColor = state.useInToolbars ? baseColor : null;
    headerComponent.setBackground(toolbarColor);
    for (Component c : uiTraverser(headerComponent).filter(c -> c instanceof ActionToolbar)) {
      c.setBackground(toolbarColor);
      ((JComponent)c).setBorder(null);
    }
    Color editorColor = state.useInEditor ? baseColor : null;
    Editor editor = CommonDataKeys.EDITOR.getData(DataManager.getInstance().getDataContext(headerComponent));
    if (editor instanceof EditorEx) {
      Language language = LanguageUtil.getLanguageForPsi(project, ((EditorEx)editor).getVirtualFile());
      LanguageFileType fileType = language == null ? null : language.getAssociatedFileType();
      if (fileType == SqlFileType.INSTANCE) {
        ((EditorEx)editor).setBackgroundColor(editorColor);
      }
    }
    else if (grid != null) {
      grid.getScrollPane().setBackground(editorColor);
      grid.getColorsScheme().setDefaultBackground(editorColor);
    }
  }

  @Nullable
  public static List<DasNamespace> getSearchPath(@NotNull PsiFile psiFile) {
    List<DasNamespace> res = SEARCH_PATH_KEY.get(psiFile);
    if (res != null &&
        res.stream().allMatch(e -> !(e instanceof PsiElement) ||
                                   ((PsiElement)e).isValid())) {
      return res;
    }
    return initSearchPath(psiFile);
  }

  @Nullable
  public static DasNamespace getForcedContext(@NotNull PsiFile psiFile) {
    // The first namespace of the search path, or null when there is no path or it is empty.
    return ContainerUtil.getFirstItem(getSearchPath(psiFile));
  }

  @Nullable
  public static List<DasNamespace> dbSrcSearchPath(@NotNull Project project, @Nullable VirtualFile vfile, boolean console) {
    String dataSourceId = vfile == null ? null : DbSrcUtils.getDataSource(vfile);
    DbDataSource ds = dataSourceId == null ? null : DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    if (ds != null) {
      DbSrcPath path = DbSrcUtils.getFullPath(vfile.getPath());
      if (path != null) {
        for (int i = 0, sz = path.size(); i < sz; i++) {
          int idx = sz - i - 1;
          String objectKind = path.kind(idx);
          ObjectKind kind = DATABASE.code().equals(objectKind) ? DATABASE :
                            SCHEMA.code().equals(objectKind) ? SCHEMA : null;
          if (kind == null) continue;

          List<String> parents = JBIterable.from(path.names()).take(idx + 1).toList();
          ObjectPath objectPath = new ObjectPath(kind, parents);
          DasNamespace object = findNamespace(project, ds, objectPath);
          return ContainerUtil.createMaybeSingletonList(DbImplUtil.getSearchPathObject(DbImplUtil.getDatabaseDialect(ds), object));
        }
      }
    }
    return null;
  }

  @Nullable
  public static List<DasNamespace> initSearchPath(@NotNull PsiFile psiFile) {
    VirtualFile vfile = psiFile.getVirtualFile();
    Project project = psiFile.getProject();
    if (isDbSrcFile(vfile)) {
      List<DasNamespace> path = dbSrcSearchPath(project, vfile, false);
      SEARCH_PATH_KEY.set(psiFile, path);
      return path;
    }
    JdbcConsole console = JdbcConsole.findConsole(project, vfile);
    DbDataSource forcedDataSource = console == null ? null : DbImplUtil.getDbDataSource(project, console.getTarget());
    if (forcedDataSource != null) {
      SearchPath path = console.getSearchPath();
      List<DasNamespace> forcedNamespaces = findNamespaces(project, forcedDataSource, path);
      SEARCH_PATH_KEY.set(psiFile, forcedNamespaces);
      return forcedNamespaces;
    }
    else if (ApplicationManager.getApplication().isUnitTestMode()) {
      // in unit tests the search path is taken from the virtual file
      @SuppressWarnings("unchecked")
      List<DasNamespace> forcedNamespaces = SEARCH_PATH_KEY.get(vfile);
      SEARCH_PATH_KEY.set(psiFile, forcedNamespaces);
      return forcedNamespaces;
    }
    else {
      SEARCH_PATH_KEY.set(psiFile, null);
      return null;
    }
  }

  @Nullable
  public static DasNamespace findNamespace(@NotNull Project project, @NotNull DatabaseSystem ds, @Nullable ObjectPath namespace) {
    DatabaseElementVirtualFileImpl vf = DatabaseElementVirtualFileImpl.findFile(project, ds, namespace);
    return vf == null ? null : ObjectUtils.tryCast(vf.findElement(), DasNamespace.class);
  }

  @Nullable
  public static List<DasNamespace> findNamespaces(@NotNull Project project, @NotNull DatabaseSystem ds, @Nullable SearchPath searchPath) {
    if (searchPath == null) return null;
    List<DasNamespace> sp = JBIterable.from(searchPath.elements)
      .transform(path -> findNamespace(project, ds, path)).toList();
    return sp.isEmpty() ? null : sp;
  }
}
