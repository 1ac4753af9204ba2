/*
 * Shows a project's data sources and their database objects in a tree that is filled
 * asynchronously, and saves that tree's view options and expansion state in the workspace. The
 * constructor builds a DatabaseStructure from the facade and the shared view options and wraps it
 * in an AsyncTreeModel. It also subscribes refreshView to the facade, the JDBC driver manager and
 * database settings changes, so each change rebuilds the structure. Actions read the tree
 * selection through getData, which turns selected paths into PSI elements, navigatables, and
 * delete and copy providers. Elements are selected in the tree through selectElements, which is
 * reached from select, autoscroll from the editor and drops that create data sources. Drag and
 * drop uses a tree target that hands off to per-element targets or creates data sources from
 * dropped files, and a source that packages the selection as names and objects.
 */
package com.intellij.database.view;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseToolWindowFactory;
import com.intellij.database.actions.DatabaseViewActions;
import com.intellij.database.actions.DdlActions;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.CommonActionsManager;
import com.intellij.ide.CopyProvider;
import com.intellij.ide.DataManager;
import com.intellij.ide.FileEditorSelectInContext;
import com.intellij.ide.TextCopyProvider;
import com.intellij.ide.dnd.DnDAction;
import com.intellij.ide.dnd.DnDDragStartBean;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.DnDEventImpl;
import com.intellij.ide.dnd.DnDManager;
import com.intellij.ide.dnd.DnDNativeTarget;
import com.intellij.ide.dnd.DnDSource;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.ide.dnd.FileCopyPasteUtil;
import com.intellij.ide.dnd.aware.DnDAwareTree;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.NodeRenderer;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.ide.util.treeView.TreeState;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.AutoScrollFromSourceHandler;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.awt.RelativeRectangle;
import com.intellij.ui.popup.HintUpdateSupply;
import com.intellij.ui.tree.AsyncTreeModel;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.EditSourceOnDoubleClickHandler;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.intellij.util.xmlb.XmlSerializer;

import icons.DatabaseIcons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Persisted under the workspace file; getState writes the view options and tree expansion
 * together, and loadState reads them back in the same order.
 */
@State(name = "DatabaseView", storages = @Storage("$WORKSPACE_FILE$"))
public class DatabaseView extends SimpleToolWindowPanel implements PersistentStateComponent<Element>, Disposable {

  /**
   * getData answers this key with the panel itself, so actions can reach the view from any data
   * context built on it.
   */
  public static final DataKey<DatabaseView> DATABASE_VIEW_KEY = DataKey.create("DATABASE_VIEW_KEY");
  /**
   * Action group id for the tree's context menu, installed in initComponents.
   */
  static final String DATABASE_VIEW_POPUP_MENU = "DatabaseViewPopupMenu";

  private final Project myProject;
  private final DbPsiFacade myDbFacade;
  private final Tree myTree;
  private final CopyProvider myCopyProvider;
  /**
   * Shared with DatabaseStructure and the gear toggles: a toggle writes a field here and then
   * calls refreshView so the structure is rebuilt with the new value.
   */
  private final DatabaseViewOptions myViewOptions = new DatabaseViewOptions();
  private final MyAutoScrollFromSourceHandler myAutoScrollHandler;
  private final DatabaseStructure myStructure;

  /**
   * Fetched as a project service, so the static select helpers work on the single view registered
   * for that project.
   */
  public static DatabaseView getDatabaseView(Project project) {
    return ServiceManager.getService(project, DatabaseView.class);
  }

  public DatabaseView(DbPsiFacade dbFacade, JdbcDriverManager jdbcManager) {
    super(true, true);
    myProject = dbFacade.getProject();
    myDbFacade = dbFacade;
    // Created before the tree but only installed at the end of initComponents, once the tree and
    // toolbar exist.
    myAutoScrollHandler = new MyAutoScrollFromSourceHandler(myProject, this);
    myStructure = new DatabaseStructure(dbFacade, myViewOptions);
    // Children are computed through the async model, so nodes may be missing until loaded;
    // registering it with Disposer ties its lifetime to this view.
    AsyncTreeModel asyncTreeModel = new AsyncTreeModel(myStructure, true);
    Disposer.register(this, asyncTreeModel);
    myTree = new DnDAwareTree(asyncTreeModel) {
      {
        NodeRenderer cellRenderer = new MyRenderer();
        cellRenderer.setOpaque(false);
        cellRenderer.setIconOpaque(false);
        setCellRenderer(cellRenderer);
        cellRenderer.setTransparentIconBackground(true);

        HintUpdateSupply.installDataContextHintUpdateSupply(this);

        // Lets TreeState restore expansion by visiting the async model, which loads nodes on
        // demand instead of relying on nodes already present.
        UIUtil.putClientProperty(this, TreeState.VISIT, visitor -> getAsyncModel().visit(visitor, true));
      }

      @Override
      public int getToggleClickCount() {
        TreePath path = getSelectionPath();
        Object object = path == null ? null : path.getLastPathComponent();
        // A click count of -1 never matches a real click, so clicking a schema child never toggles
        // it and a double click is left to the edit-source handler installed in initComponents.
        return object instanceof DasSchemaChild ? -1 : super.getToggleClickCount();
      }

      @Nullable
      @Override
      public Color getFileColorFor(Object object) {
        throw new UnsupportedOperationException();
      }

      @Nullable
      @Override
      public Color getFileColorForPath(@NotNull TreePath path) {
        // Colors apply only when both the global colors switch and the database view switch are
        // on.
        DatabaseColorManager.LocalColors state = DatabaseColorManager.getLocalColorManager(getProject()).getState();
        if ((!state.useColors) || !state.inDatabaseView) return null;
        // The nearest data source and the deepest DasObject on the path are resolved to a
        // DbElement, whose assigned color is softened before painting.
        DbDataSource dataSource = TreeUtil.findObjectInPath(path, DbDataSource.class);
        DasObject o = TreeUtil.findObjectInPath(path, DasObject.class);
        DbElement e = DbImplUtil.findElement(dataSource, o);
        Color color = DatabaseColorManager.getColor(e);
        return color == null ? null : ColorUtil.softer(color);
      }

      @Override
      public boolean isFileColorsEnabled() {
        // Computes the same enabled flag as getFileColorForPath.
        DatabaseColorManager.LocalColors state = DatabaseColorManager.getLocalColorManager(getProject()).getState();
        boolean enabled = state.useColors && state.inDatabaseView;
        // Keeps the tree non-opaque exactly while colors are enabled and opaque otherwise,
        // changing the flag only when it differs.
        boolean opaque = myTree.isOpaque();
        if (enabled && opaque) myTree.setOpaque(false);
        else if (!enabled && !opaque) myTree.setOpaque(true);
        return enabled;
      }
    };

    // Must run after myTree is assigned, since every step there configures the tree.
    initComponents();

    // Both tracker listeners take this view as parent disposable, so they are dropped when the
    // view is disposed.
    myDbFacade.addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      @Override
      public void modificationCountChanged(DbPsiFacade modificationTracker) {
        refreshView();
      }
    }, this);
    jdbcManager.addModificationTrackerListener(new ModificationTrackerListener<JdbcDriverManager>() {
      @Override
      public void modificationCountChanged(JdbcDriverManager source) {
        refreshView();
      }
    }, this);
    enableDnD();
    // Connecting with this view as disposable ends the settings subscription with the view.
    ApplicationManager.getApplication().getMessageBus().connect(this).subscribe(DatabaseSettings.TOPIC, new
                                                                                                       DatabaseSettings.Listener() {
                                                                                                         @Override
                                                                                                         public void settingsChanged() {
                                                                                                           refreshView();
                                                                                                         }
                                                                                                       });
    // Copies the names of selected DasObject nodes, one per line; group or other nodes are
    // skipped, and a selection with no DasObject yields null so there is nothing to copy.
    myCopyProvider = new TextCopyProvider() {
      @Nullable
      @Override
      public Collection<String> getTextLinesToCopy() {
        Set<DasObject> selectedElements = JBIterable.of(myTree.getSelectionPaths())
          .map(path -> path.getLastPathComponent())
          .filter(DasObject.class)
          .toSet();
        // Example: selecting a table, a group node and a column gives two lines, the table name
        // and the column name; blank names are dropped.
        if (selectedElements.isEmpty()) return null;
        ArrayList<String> lines = ContainerUtil.newArrayList();
        for (DasObject selectedElement : selectedElements) {
          String name = selectedElement.getName();
          if (!StringUtil.isEmptyOrSpaces(name)) {
            lines.add(name);
          }
        }
        return lines;
      }
    };
  }

  @NotNull
  public DatabaseViewOptions getViewOptions() {
    return myViewOptions;
  }

  @NotNull
  public Tree getTree() {
    return myTree;
  }

  @NotNull
  public AsyncTreeModel getAsyncModel() {
    // The cast holds because the constructor builds the tree on an AsyncTreeModel.
    return (AsyncTreeModel)myTree.getModel();
  }

  @NotNull
  public JBIterable<Object> getSelectedElements() {
    // Returns raw tree nodes, not resolved DbElements; callers that need elements go through the
    // data context instead.
    return JBIterable.of(myTree.getSelectionPaths()).map(path -> path.getLastPathComponent());
  }

  @NotNull
  public static <T extends DbElement> Set<T> getSelectedElements(@NotNull DataContext dataContext, Class<T> aClass) {
    // Reads the PSI element array that getData builds from the selection, keeps instances of the
    // class and removes duplicates while keeping selection order.
    return JBIterable.of(LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext))
      .filter(aClass)
      .addAllTo(ContainerUtil.newLinkedHashSet());
  }

  @NotNull
  public static JBIterable<DbElement> getSelectedElements(@NotNull DataContext dataContext, boolean useParentForGroups) {
    // With useParentForGroups, each group node is replaced by the DbElement of its parent; a group
    // whose parent is not found stays as is and survives only if it is itself a DbElement.
    JBIterable<PsiElement> elements = JBIterable.of(LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext));
    return (!useParentForGroups ? elements: elements.map(o -> {
      if (o instanceof DatabaseStructure.GroupElement) {
        DatabaseStructure.GroupElement group = (DatabaseStructure.GroupElement)o;
        return (PsiElement)ObjectUtils.notNull(DbImplUtil.findElement(group.dataSource, group.parentElement), group);
      }
      return o;
    })).filter(DbElement.class);
  }

  @NotNull
  public static JBIterable<DbElement> getSelectedElements(@NotNull DataContext dataContext, @NotNull final Condition<DatabaseStructure.GroupElement> expand) {
    JBIterable<PsiElement> elements = JBIterable.of(LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext));
    // Traverses from the selected elements as roots: a group accepted by expand contributes its
    // parent's children of the group's child kind, other nodes have no children, and all visited
    // nodes are then filtered to DbElement.
    return elements.isEmpty() ? JBIterable.empty() :
      JBTreeTraverser.<PsiElement>from(o -> {
        if (o instanceof DatabaseStructure.GroupElement) {
          DatabaseStructure.GroupElement group = (DatabaseStructure.GroupElement)o;
          if (expand.value(group)) {
            DbElement parent = DbImplUtil.findElement(group.dataSource, group.parentElement);
            if (parent != null) return parent.getDbChildren(DbElement.class, group.childKind);
          }
        }
        return JBIterable.empty();
      }).withRoots(elements).filter(DbElement.class);
  }

  @Nullable
  public static DbNamespaceImpl getLowestSchema(@Nullable DbElement root) {
    if (root instanceof DbDataSource) {
      root = getOneSchemaChild(root);
      // A data source with zero or several top namespaces has no single lowest schema.
      if (root == null) return null;
    }
    if (root instanceof DbNamespaceImpl) {
      for (DbNamespaceImpl next; ((next = getOneSchemaChild(root)) != null); root = next) {
      }
      return (DbNamespaceImpl)root;
    }
    // Walks up the parent chain until a DbNamespaceImpl or the top is reached; a null result means
    // none was found.
    for (; root != null && !(root instanceof DbNamespaceImpl); root = root.getDbParent()) {
    }
    return ObjectUtils.tryCast(root, DbNamespaceImpl.class);
  }

  @Nullable
  private static DbNamespaceImpl getOneSchemaChild(@NotNull DbElement root) {
    JBIterable<DbNamespaceImpl> children = root.getDbChildren(DbNamespaceImpl.class, ObjectKind.NONE);
    // skip(1) is empty for zero or one child; first() then gives null or the single child.
    // Example: with two children skip(1) is not empty, so null is returned.
    return children.skip(1).isEmpty() ? children.first() : null;
  }

  private void initComponents() {
    // Collapses everything below the first level.
    TreeUtil.collapseAll(myTree, 1);
    // Multiple selection feeds the array data keys, copy, console opening and dragging.
    myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    // Swing's own drag support is off; dragging is handled by the DnDManager source registered in
    // enableDnD.
    myTree.setDragEnabled(false);
    myTree.setShowsRootHandles(true);
    UIUtil.setLineStyleAngled(myTree);

    updateEmptyText();

    EditSourceOnDoubleClickHandler.install(myTree);
    ToolTipManager.sharedInstance().registerComponent(myTree);
    TreeUtil.installActions(myTree);

    // For a data source whose driver is predefined, speed search matches the driver name followed
    // by the node text, so typing the driver name finds it. Example: driver "D" and source "s"
    // give "D s"; other nodes match their plain text.
    new TreeSpeedSearch(myTree, path -> {
      Object node = path.getLastPathComponent();
      if (node instanceof DbDataSource) {
        Object delegate = ((DbDataSource)node).getDelegate();
        if (delegate instanceof LocalDataSource) {
          DatabaseDriver driver = ((LocalDataSource)delegate).getDatabaseDriver();
          if (driver != null && driver.isPredefined()) {
            return driver.getName() + " " + node;
          }
        }
      }
      return String.valueOf(node);
    });

    // The structure's root is hidden so its children appear as top-level rows.
    myTree.setRootVisible(false);
    PopupHandler.installPopupHandler(myTree, DATABASE_VIEW_POPUP_MENU, "J2EEAttributesViewPopup");

    setContent(ScrollPaneFactory.createScrollPane(myTree));
    // Toolbar actions are created from the registered toolbar group; see createToolbar.
    setToolbar(createToolbar().getComponent());

    // Installed last, after content and toolbar exist.
    myAutoScrollHandler.install();
  }

  /**
   * With no data sources the hint names the keyboard shortcut of the NewElement action when one is
   * bound, falling back to the context menu; otherwise the tree is only empty while the async
   * model loads.
   */
  private void updateEmptyText() {
    String emptyText;
    if (myDbFacade.getDataSources().isEmpty()) {
      String shortcut = KeymapUtil.getFirstKeyboardShortcutText(ActionManager.getInstance().getAction("NewElement"));
      if (StringUtil.isNotEmpty(shortcut)) {
        emptyText = "Create a data source with " + shortcut;
      }
      else {
        emptyText = "Create a data source with context menu";
      }
    }
    else {
      emptyText = "Loading...";
    }
    myTree.getEmptyText().setText(emptyText);
  }

  public Project getProject() {
    return myProject;
  }

  @Override
  public void dispose() {
  }

  /**
   * The empty text is updated first because the number of data sources may have changed, then the
   * whole structure is rebuilt.
   */
  public void refreshView() {
    updateEmptyText();
    myStructure.refreshAll();
  }

  @NotNull
  public final Promise<Void> selectElements(final DasObject... elements) {
    AsyncPromise<Void> callback = new AsyncPromise<>();
    Promises.collectResults(JBIterable.of(elements).map(element ->
      getAsyncModel().getTreePath(element instanceof DbDataSource || !(element instanceof DbElement) ? element : ((DbElement)element).getDelegate())
        .processed(o -> {
          if (o != null) {
            myTree.expandPath(o.getParentPath());
            TreeUtil.selectPath(myTree, o);
          }
        })).toList()).processed((o -> callback.setResult(null)));
    return callback;
  }

  protected void enableDnD() {
    // In a headless environment no drag and drop is registered.
    if (!ApplicationManager.getApplication().isHeadlessEnvironment()) {
      DnDManager.getInstance().registerTarget(new MyDnDTarget(), myTree);
      DnDManager.getInstance().registerSource(new MyDnDSource(), myTree);
    }
  }

  @NotNull
  private ActionToolbar createToolbar() {
    DefaultActionGroup actionGroup = new DefaultActionGroup();
    AnAction group = ActionManager.getInstance().getAction("DatabaseViewToolbar");
    // Copies the children of the registered toolbar group without loading the stubs; the cast
    // requires that action to be a DefaultActionGroup.
    actionGroup.addAll(((DefaultActionGroup)group).getChildActionsOrStubs());

    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("ProjectViewToolbar", actionGroup, true);
    // Toolbar actions take their data context from the tree, which leads to getData here.
    toolbar.setTargetComponent(myTree);
    return toolbar;
  }

  /**
   * Fills the gear menu with option toggles that each write one field and call refreshView. "Show
   * Keys" is visible only while contents are not grouped, and "Show Empty Groups" only while
   * schemas or contents are grouped.
   */
  public void setupToolWindow(ToolWindowEx toolWindow) {
    DefaultActionGroup group = new DefaultActionGroup();
    final DatabaseViewOptions opts = myViewOptions;
    group.addAction(DatabaseViewActions.toggle("Group Schema", () -> opts.GROUP_SCHEMA, o -> opts.GROUP_SCHEMA = o, this::refreshView));
    group.addAction(DatabaseViewActions.toggle("Group Contents", () -> opts.GROUP_CONTENTS, o -> opts.GROUP_CONTENTS = o, this::refreshView));
    group.addAction(DatabaseViewActions.toggle("Show Keys && etc.", () -> opts.SHOW_TABLE_DETAILS, o -> opts.SHOW_TABLE_DETAILS = o, this::refreshView,
                           o -> o.setVisible(!opts.GROUP_CONTENTS)));
    group.addAction(DatabaseViewActions.toggle("Show Empty Groups", () -> opts.SHOW_EMPTY_GROUPS, o -> opts.SHOW_EMPTY_GROUPS = o, this::refreshView,
                           o -> o.setVisible(opts.GROUP_CONTENTS || opts.GROUP_SCHEMA)));
    group.addAction(DatabaseViewActions.toggle("Show Intermediate Nodes", () -> opts.SHOW_INTERMEDIATE, o -> opts.SHOW_INTERMEDIATE = o, this::refreshView));
    group.addAction(DatabaseViewActions.toggle("Sort Alphabetically", () -> opts.SORT_POSITIONED, o -> opts.SORT_POSITIONED = o, this::refreshView));
    // The autoscroll toggle goes through the handler, which also stores the flag in the view
    // options.
    group.addAction(DatabaseViewActions.toggle("Autoscroll from Editor", myAutoScrollHandler::isAutoScrollEnabled,
                                               o -> myAutoScrollHandler.setAutoScrollEnabled(o)));
    group.addAction(JdbcConsole.createToggleConsoleToolbarAction(myProject)).setAsSecondary(true);
    toolWindow.setAdditionalGearActions(group);


    // Copies text, description and shortcut from the open-console action but uses its own icons;
    // it is visible in the title only while the panel toolbar is hidden.
    AnAction consoleTitleAction = new DumbAwareAction() {
      {
        AnAction action = ActionManager.getInstance().getAction("Jdbc.OpenConsole");
        copyFrom(action);
        getTemplatePresentation().setIcon(DatabaseIcons.ConsoleRun);
        getTemplatePresentation().setHoveredIcon(DatabaseIcons.ConsoleRunHover);
      }

      @Override
      public void update(AnActionEvent e) {
        e.getPresentation().setVisible(!isToolbarVisible());
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        // Opens one console for each distinct data source among the selected paths; paths with no
        // data source ancestor are dropped.
        JBIterable.of(myTree.getSelectionPaths())
          .map(o -> TreeUtil.findObjectInPath(o, DbDataSource.class)).filter(Conditions.notNull())
          .unique()
          .forEach(o -> DatabaseEditorHelper.openConsoleFile(o));
      }
    };
    AnAction refreshTitleAction = new DumbAwareAction() {
      // Field initializers run before the instance initializer block, so baseAction is set when
      // copyFrom reads it.
      final AnAction baseAction = ActionManager.getInstance().getAction("DatabaseView.SynchronizeAction");

      {
        copyFrom(baseAction);
        getTemplatePresentation().setIcon(DatabaseIcons.SchemaRefresh);
        getTemplatePresentation().setHoveredIcon(DatabaseIcons.SchemaRefreshHover);
      }

      @Override
      public void update(AnActionEvent e) {
        // Shown and enabled in the title only while the panel toolbar is hidden.
        e.getPresentation().setEnabledAndVisible(!isToolbarVisible());
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        // Re-dispatches with a data context built from this panel, so the base action sees this
        // view's selection rather than the title bar's context.
        baseAction.actionPerformed(new AnActionEvent(
          e.getInputEvent(), DataManager.getInstance().getDataContext(DatabaseView.this),
          e.getPlace(), e.getPresentation(), e.getActionManager(), e.getModifiers()));
      }
    };
    AnAction scrollFromEditorAction = new DumbAwareAction("Scroll from Editor", "Select database element open in the active editor", AllIcons.General.Locate) {
      @Override
      public void actionPerformed(final AnActionEvent e) {
        // Takes the selected editor of the current editor window; force is true so the element is
        // selected even when the tree selection already lies inside it.
        EditorWindow window = FileEditorManagerEx.getInstanceEx(myProject).getCurrentWindow();
        EditorWithProviderComposite editorComposite = window == null? null : window.getSelectedEditor();
        FileEditor fileEditor = editorComposite == null ? null : editorComposite.getSelectedEditorWithProvider().first;
        if (fileEditor == null) return;
        myAutoScrollHandler.selectElementFromEditorInner(fileEditor, true);
      }
    };
    scrollFromEditorAction.getTemplatePresentation().setHoveredIcon(AllIcons.General.LocateHover);
    CommonActionsManager actionsManager = CommonActionsManager.getInstance();
    // Title bar actions appear in this order: refresh, console, scroll from editor, collapse all.
    toolWindow.setTitleActions(
      refreshTitleAction,
      consoleTitleAction,
      scrollFromEditorAction,
      actionsManager.createCollapseAllHeaderAction(myTree)
    );
  }

  @Override
  public Object getData(String dataId) {
    // Data from the panel superclass takes precedence over everything answered here.
    Object data = super.getData(dataId);
    if (data != null) return data;
    if (DATABASE_VIEW_KEY.is(dataId)) {
      return this;
    }
    if (DatabaseDataKeys.DB_PSI_FACADE.is(dataId)){
      return myDbFacade;
    }

    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.tools.datasource";
    }

    // If every selected element is a data source, the first delete provider is used, otherwise the
    // second. Example: two data sources select the first; a data source plus a table select the
    // second.
    if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
      Collection<PsiElement> c = getDataFromSelectedPaths(CommonDataKeys.PSI_ELEMENT);
      if (c.isEmpty()) return null;
      if (JBIterable.from(c).filter(DbDataSource.class).size() == c.size()) return new DdlActions.DeleteProvider1();
      return new DdlActions.DeleteProvider2();
    }
    if (PlatformDataKeys.COPY_PROVIDER.is(dataId)) {
      return myCopyProvider;
    }
    if (LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId)) {
      Collection<PsiElement> c = getDataFromSelectedPaths(CommonDataKeys.PSI_ELEMENT);
      // An empty selection gives null instead of an empty array.
      return c.isEmpty() ? null : c.toArray(new PsiElement[c.size()]);
    }

    if (CommonDataKeys.NAVIGATABLE_ARRAY.is(dataId)) {
      Collection<Navigatable> c = getDataFromSelectedPaths(CommonDataKeys.NAVIGATABLE);
      return c.isEmpty() ? null : c.toArray(new Navigatable[c.size()]);
    }

    // Keys not handled above are answered from the lead selection path alone.
    return getDataFromPath(dataId, myProject, myTree.getSelectionPath());
  }

  @NotNull
  private <T> Collection<T> getDataFromSelectedPaths(@NotNull DataKey<T> key) {
    TreePath[] paths = myTree.getSelectionPaths();
    if (paths == null)  return Collections.emptyList();
    Set<T> result = ContainerUtil.newLinkedHashSet();
    for (TreePath path : paths) {
      ContainerUtil.addIfNotNull(result, (T)getDataFromPath(key.getName(), myProject, path));
    }
    return result;
  }

  @Nullable
  @SuppressWarnings({"unchecked"})
  private static <T> T getDataFromPath(@NotNull String dataId, @NotNull Project project, @Nullable TreePath path) {
    Object node = path == null ? null : path.getLastPathComponent();
    Object result = node instanceof DataProvider ? ((DataProvider)node).getData(dataId) : DbNodeDescriptor.getData(dataId, project, node);
    return (T)result;
  }

  @Nullable
  private DnDTarget findDndTargetAt(@NotNull Point point, boolean strict) {
    TreePath path = strict ? myTree.getPathForLocation(point.x, point.y) : myTree.getClosestPathForLocation(point.x, point.y);
    if (path == null) return null;
    Object node = path.getLastPathComponent();
    DbDataSource dataSource = TreeUtil.findObjectInPath(path, DbDataSource.class);
    DasObject o = TreeUtil.findObjectInPath(path, DasObject.class);
    DbElement e = DbImplUtil.findElement(dataSource, o);
    // Under a namespace, a group node accepts drops only when it groups tables; for example a
    // group of views under a schema yields no target.
    if (node instanceof DatabaseStructure.GroupElement) {
      DatabaseStructure.GroupElement group = (DatabaseStructure.GroupElement)node;
      if (e instanceof DasNamespace && group.childKind != ObjectKind.TABLE) return null;
    }
    DnDTarget target = getDnDTarget(e);
    if (target != null) return target;
    return null;
  }

  @Nullable
  private static DnDTarget getDnDTarget(Object element) {
    return element instanceof UserDataHolder ? ((UserDataHolder)element).getUserData(DatabaseDataKeys.DND_TARGET_KEY) : null;
  }

  /**
   * Same as the varargs select for a single element in its own project.
   */
  public static void select(@NotNull DbElement e, boolean requestFocus) {
    select(e.getProject(), requestFocus, e);
  }

  /**
   * With requestFocus the tool window is activated first and the selection runs after activation;
   * otherwise the view is selected in without touching the window.
   */
  public static void select(@NotNull Project p, boolean requestFocus, final DbElement... e) {
    ToolWindow window = getDatabaseToolWindow(p);
    final DatabaseView databaseView = getDatabaseView(p);
    Runnable runnable = () -> databaseView.selectElements(e);
    if (requestFocus) window.activate(runnable);
    else runnable.run();
  }

  @NotNull
  public static ToolWindow getDatabaseToolWindow(@NotNull Project p) {
    ToolWindow window = ToolWindowManager.getInstance(p).getToolWindow(ToolWindowId.DATABASE_VIEW);
    if (window == null) {
      DatabaseToolWindowFactory factory = new DatabaseToolWindowFactory();
      window =
        ToolWindowManager.getInstance(p).registerToolWindow(ToolWindowId.DATABASE_VIEW, true, ToolWindowAnchor.RIGHT, p, true);
      factory.createToolWindowContent(p, window);
    }

    return window;
  }

  @Override
  @Nullable
  public Element getState() {
    // Tree expansion is written into the same element as the view options; a failure there is
    // swallowed so the options are still saved.
    Element element = XmlSerializer.serialize(myViewOptions, null);
    try {
      TreeState.createOn(myTree).writeExternal(element);
    }
    catch (WriteExternalException ignore) {}
    return element;
  }

  @Override
  public void loadState(Element state) {
    // Options are restored first, then the saved expansion is applied against the structure's
    // root.
    XmlSerializer.deserializeInto(myViewOptions, state);
    TreeState.createFrom(state).applyTo(myTree, myStructure.getRoot());
  }

  /**
   * Connects the platform autoscroll behavior to this view; the enabled flag lives in the view
   * options, so it is saved with them.
   */
  private static class MyAutoScrollFromSourceHandler extends AutoScrollFromSourceHandler {
    final DatabaseView myView;

    MyAutoScrollFromSourceHandler(Project project, DatabaseView view) {
      super(project, view, view);
      myView = view;
    }

    @Override
    protected boolean isAutoScrollEnabled() {
      return myView.myViewOptions.AUTO_SCROLL_FROM_SOURCE;
    }

    @Override
    protected void setAutoScrollEnabled(boolean enabled) {
      myView.myViewOptions.AUTO_SCROLL_FROM_SOURCE = enabled;
      // Turning autoscroll on immediately syncs the tree with the first selected editor, if any.
      if (enabled) {
        FileEditorManager fileEditorManager = FileEditorManager.getInstance(myProject);
        FileEditor[] editors = fileEditorManager.getSelectedEditors();
        if (editors.length != 0) {
          selectElementFromEditor(editors[0]);
        }
      }
    }

    @Override
    protected void selectElementFromEditor(@NotNull FileEditor editor) {
      selectElementFromEditorInner(editor, false);
    }

    /**
     * Resolves the editor's file to PSI and asks SelectInDatabaseView providers for the matching
     * element. Unless forced, it selects nothing when the first selected element already lies
     * inside that element. Example: editor shows a table and the tree selects one of its columns,
     * so the selection is kept.
     */
    void selectElementFromEditorInner(@NotNull FileEditor editor, boolean force) {
      VirtualFile file = FileEditorManagerEx.getInstanceEx(myProject).getFile(editor);
      PsiFile psiFile = file == null ? null : PsiManager.getInstance(myProject).findFile(file);
      if (psiFile == null) return;
      DbElement element = SelectInDatabaseView.askProviders(new FileEditorSelectInContext(editor, psiFile));
      DbElement selection = getSelectedElements(DataManager.getInstance().getDataContext(myView), false).first();
      if (element != null && (force || selection == null || !PsiTreeUtil.isAncestor(element, selection, false))) {
        select(myProject, false, element);
      }
    }
  }

  private class MyDnDTarget implements DnDNativeTarget {
    @Override
    public boolean update(DnDEvent aEvent) {
      // A drop is possible when a target under the point accepts the event or the files could
      // create a data source; accepted targets highlight their row, file drops highlight the whole
      // panel.
      Point point = aEvent.getPointOn(myTree);
      boolean canCreateDataSource = hasDdlDataSourceFiles(aEvent);
      DnDTarget target = findDndTargetAt(point, canCreateDataSource);
      boolean targetOk = target != null && aEvent.delegateUpdateTo(target);
      boolean ok = targetOk || canCreateDataSource;
      aEvent.setDropPossible(ok);
      if (ok) {
        RelativeRectangle rectangle;
        if (targetOk) {
          TreePath path = myTree.getClosestPathForLocation(point.x, point.y);
          Rectangle bounds = ObjectUtils.assertNotNull(myTree.getPathBounds(path));
          rectangle = new RelativeRectangle(myTree, bounds);
        }
        else {
          Rectangle bounds = getBounds();
          rectangle = new RelativeRectangle(DatabaseView.this, bounds);
        }
        aEvent.setHighlighting(rectangle, 1);
      }
      return ok;
    }

    @Override
    public void drop(DnDEvent aEvent) {
      // Repeats the lookup done in update; if no target accepts, every DB manager creates data
      // sources from the files, and the results are selected with focus.
      boolean canCreateDataSource = hasDdlDataSourceFiles(aEvent);
      DnDTarget target = findDndTargetAt(aEvent.getPointOn(myTree), canCreateDataSource);
      if (target != null && aEvent.delegateUpdateTo(target)) {
        aEvent.delegateDropTo(target);
      }
      else {
        Collection<DbDataSource> newElements = new ArrayList<>();
        Collection<VirtualFile> files = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(aEvent.getAttachedObject());
        for (DbPsiManager manager : myDbFacade.getDbManagers()) {
          newElements.addAll(manager.createDataSourceByFiles(files));
        }
        select(myProject, true, newElements.toArray(new DbElement[newElements.size()]));
      }
    }

    private boolean hasDdlDataSourceFiles(DnDEvent aEvent) {
      // One manager accepting the files is enough.
      Collection<VirtualFile> files = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(aEvent.getAttachedObject());
      for (DbPsiManager manager : myDbFacade.getDbManagers()) {
        if (manager.canCreateDataSourceByFiles(files)) return true;
      }
      // on macOS an empty file list still allows the drop
      return SystemInfo.isMac && files.isEmpty();
    }

    @Override
    public void cleanUpOnLeave() {
    }

    @Override
    public void updateDraggedImage(Image image, Point dropPoint, Point imageOffset) {
    }
  }

  private class MyDnDSource implements DnDSource {
    @Override
    public boolean canStartDragging(DnDAction action, Point dragOrigin) {
      // Dragging starts only when at least one path is selected.
      return !JBIterable.of(myTree.getSelectionPaths()).isEmpty();
    }

    @Override
    @NotNull
    public DnDDragStartBean startDragging(DnDAction action, Point dragOrigin) {
      // Each selected path becomes its resolved DbElement, or the raw node when none resolves;
      // duplicates are removed.
      Object[] selection = JBIterable.of(myTree.getSelectionPaths())
        .map(path -> {
          DbDataSource dataSource = TreeUtil.findObjectInPath(path, DbDataSource.class);
          DasObject o = TreeUtil.findObjectInPath(path, DasObject.class);
          DbElement e = DbImplUtil.findElement(dataSource, o);
          return ObjectUtils.notNull(e, path.getLastPathComponent());
        }).unique().toList().toArray();
      return new DnDDragStartBean(new MyTransferable(selection), dragOrigin);
    }

    @Override
    @NotNull
    public Pair<Image, Point> createDraggedImage(DnDAction action, Point dragOrigin) {
      // The image shows the first selected node's icon and colored text, plus " +N" for the rest;
      // example: three selected rows add " +2".
      TreePath[] paths = ObjectUtils.notNull(myTree.getSelectionPaths());
      Object node = paths[0].getLastPathComponent();
      ItemPresentation presentation = ObjectUtils.notNull(((MyRenderer)myTree.getCellRenderer()).getPresentation(node));
      SimpleColoredComponent c = new SimpleColoredComponent();
      c.setForeground(myTree.getForeground());
      c.setBackground(myTree.getBackground());
      c.setIcon(presentation.getIcon(false));
      if (presentation instanceof PresentationData) {
        for (PresentableNodeDescriptor.ColoredFragment fragment : ((PresentationData)presentation).getColoredText()) {
          c.append(fragment.getText(), fragment.getAttributes());
        }
      }
      if (paths.length > 1) {
        c.append(" +" + (paths.length - 1), SimpleTextAttributes.ERROR_ATTRIBUTES);
      }
      Dimension size = c.getPreferredSize();
      c.setSize(size);
      BufferedImage image = UIUtil.createImage(c, size.width, size.height, BufferedImage.TYPE_INT_ARGB);
      // Cleared after the image is created so painting leaves the background transparent.
      c.setOpaque(false);
      Graphics2D g = image.createGraphics();
      c.paint(g);
      g.dispose();
      return Pair.create(image, new Point(0, 0));
    }

    @Override
    public void dragDropEnd() {

    }

    @Override
    public void dropActionChanged(int gestureModifiers) {

    }
  }

  /**
   * Carries the dragged objects either as text or as the raw array under the IDE's own flavor.
   */
  private static class MyTransferable implements Transferable {
    private final Object[] myObjects;

    public MyTransferable(Object[] objects) {
      myObjects = objects;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[]{DataFlavor.stringFlavor, DnDEventImpl.ourDataFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return true;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      // Joins the names of named elements with newlines; other objects are left out, so a
      // selection with none gives an empty string.
      if (DataFlavor.stringFlavor.equals(flavor)) {
        StringBuilder sb = new StringBuilder();
        for (Object object : myObjects) {
          if (object instanceof PsiNamedElement) {
            if (sb.length() > 0) {
              sb.append("\n");
            }
            sb.append(((PsiNamedElement)object).getName());
          }
        }
        return sb.toString();
      }
      if (DnDEventImpl.ourDataFlavor.equals(flavor)) {
        return myObjects;
      }
      throw new UnsupportedFlavorException(flavor);
    }
  }

  private class MyRenderer extends NodeRenderer {
    /**
     * One presentation object is reused for every DasObject node, so a returned value holds only
     * until the next call.
     */
    PresentationData data = new PresentationData();

    @Nullable
    @Override
    public ItemPresentation getPresentation(Object node) {
      if (node instanceof DasObject) {
        DbNodeDescriptor.updatePresentation(data, (DasObject)node, myProject);
        // The icon gap is scaled for the screen resolution.
        setIconTextGap(JBUI.scale(5));
        return data;
      }
      return super.getPresentation(node);
    }

    @Override
    protected void doPaint(Graphics2D g) {
      super.doPaint(g);
      // Reset after painting so the renderer stays transparent over the tree background.
      setOpaque(false);
    }
  }

}
