/*
 * Builds a panel with a toolbar and a checkbox tree for picking which databases and schemas are
 * included in an introspection scope. A BasicModel, passed to setInitialModel or loaded by
 * reintrospect, is turned by MyTree.rebuildTree into tree nodes. Names that the scopes mention but
 * the model lacks become "shadow" children. setScopes stores the selected and structure scopes,
 * rechecks the boxes at once, then later rebuilds the shadow nodes and rechecks. getEditorState
 * reads the check marks back as names. The hook methods are empty here, and getDataSource returns
 * null, so introspection needs a subclass.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.IntrospectionScope;
import com.intellij.database.introspection.IntrospectionScopes;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.ui.DbCheckBoxTree;
import com.intellij.database.view.ui.FilteringTree;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.speedSearch.SpeedSearchSupply;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.ui.treeStructure.actions.CollapseAllAction;
import com.intellij.ui.treeStructure.actions.ExpandAllAction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeModelAdapter;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceScopeEditor {
  /**
   * Stored as a client property on the tree so that RefreshAction, which only gets a data context,
   * can find the editor that owns the tree.
   */
  private static final Key<DataSourceScopeEditor> EDITOR_KEY = Key.create("DataSourceScopeEditor");
  private final Project myProject;
  private final MyTree myTree;
  /**
   * Stays null until setInitialModel gets a model or a refresh loads a non-empty one; while null,
   * rebuildTree clears all children.
   */
  protected BasicModel myModel = null;
  /**
   * Scope whose database and schema names decide which boxes are checked.
   */
  protected IntrospectionScope mySelectedScope = IntrospectionScope.EMPTY_SCOPE;
  /**
   * Scope whose names must show in the tree even when the model lacks them; they are unioned with
   * the selection to build the shadow nodes.
   */
  protected IntrospectionScope myPermStructure = IntrospectionScope.EMPTY_SCOPE;
  /**
   * True when the top level holds schemas rather than databases; the root node's getChildKind
   * reads it, so it changes how names are mapped and rechecked.
   */
  private boolean mySchemaRoot = false;
  /**
   * True for the families in isSingleRoot; it suppresses the all/current nodes at the root and
   * turns on auto-expansion of inserted database nodes.
   */
  private boolean mySkipSpecForRoot = true;
  private final JComponent myPanel;

  public DataSourceScopeEditor(@NotNull Project project) {
    // The anonymous root reports SCHEMA or DATABASE as its child kind from the current
    // mySchemaRoot value, not a value fixed at creation.
    myTree = new MyTree(project, new DataSourceScopeEditorTree.MyNode(null, ObjectKind.NONE, null) {
      @Override
      public ObjectKind getChildKind() {
        return mySchemaRoot ? ObjectKind.SCHEMA : ObjectKind.DATABASE;
      }
    });
    myProject = project;
    // Lets the refresh action find this editor from the tree component.
    UIUtil.putClientProperty(getTree(), EDITOR_KEY, this);

    // Forwards each node check change to the overridable hooks, before and after the change.
    myTree.getSearchModel().addNodeListener(new FilteringTree.SearchTreeModel.Listener<DataSourceScopeEditorTree.MyNode>() {
      @Override
      public void beforeNodeChanged(DataSourceScopeEditorTree.MyNode x) {
        beforeStateChanged();
      }

      @Override
      public void nodeChanged(DataSourceScopeEditorTree.MyNode x) {
        onStateChanged();
      }
    });
    // auto expand inserted database nodes
    myTree.getSearchModel().addTreeModelListener(new TreeModelAdapter() {
      @Override
      public void treeNodesInserted(TreeModelEvent e) {
        // Auto-expansion only happens for single-root families, where database nodes are the only
        // level above schemas.
        if (!mySkipSpecForRoot) return;
        for (Object o : e.getChildren()) {
          // The cast yields null for children that are not checkbox nodes, and then no expansion
          // happens.
          CheckedTreeNode node = ObjectUtils.tryCast(o, CheckedTreeNode.class);
          DataSourceScopeEditorTree.MyNode userNode = myTree.getSearchModel().getUserObject(node);
          if (userNode != null && userNode.getKind() == ObjectKind.DATABASE) {
            // Deferred so the path is expanded after the insertion event has finished updating the
            // tree.
            DbUIUtil.invokeLater(() -> myTree.getTree().expandPath(new TreePath(node.getPath())));
          }
        }
      }
    });

    JComponent northPanel = createNorthPanel();
    // Draws a one-pixel divider line only along the bottom edge, between the toolbar and the tree.
    northPanel.setBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 0, 0, 1, 0));

    myPanel = new JPanel(new BorderLayout());

    myPanel.add(northPanel, BorderLayout.NORTH);

    // The tree is wrapped in a scroll pane and fills the rest of the panel.
    JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(myTree.getComponent(), true);
    myPanel.add(scrollPane, BorderLayout.CENTER);
  }

  @NotNull
  protected JComponent createNorthPanel() {
    JComponent northPanel = new JPanel(new BorderLayout());
    // The toolbar targets the tree so that expand, collapse and refresh act on it.
    ActionToolbar actionsToolbar = ActionManager.getInstance().createActionToolbar("DbSourceScopeEditor", createTreeActions(), true);
    actionsToolbar.setTargetComponent(getTree());
    northPanel.add(actionsToolbar.getComponent(), BorderLayout.EAST);

    myTree.installSimple();
    return northPanel;
  }

  protected void beforeStateChanged() {
  }

  protected void onStateChanged() {
  }

  protected FilteringTree<CheckedTreeNode, DataSourceScopeEditorTree.MyNode> getFilteringTree() {
    return myTree;
  }

  public void setScopes(@Nullable IntrospectionScope selection, @Nullable IntrospectionScope structure) {
    // Both null is a no-op; a single null argument leaves the matching field unchanged.
    if (selection == null && structure == null) return;
    boolean selChanged;
    // The assignment in the condition sets selChanged to true only when a non-null selection
    // differs from the stored one.
    if (selChanged = selection != null && !selection.equals(mySelectedScope)) {
      mySelectedScope = selection;
    }

    boolean permStructChanged;
    if (permStructChanged = structure != null && !structure.equals(myPermStructure)) {
      myPermStructure = structure;
    }

    // A selection change counts as a structure change because the shadow nodes come from the union
    // of both scopes.
    boolean structChanged = permStructChanged || selChanged;

    // Quick recheck of the existing nodes, so the boxes update before the deferred rebuild runs.
    if (selChanged) myTree.recheck(mySelectedScope); // fast pass

    DbUIUtil.invokeLater(() -> {
      // update heavy
      if (structChanged) {
        // Example: structure {db1} and selection {db2} give shadow nodes for both db1 and db2 if
        // the model lacks them.
        IntrospectionScope tempStructure = IntrospectionScopes.union(myPermStructure, mySelectedScope);
        // An identity check: when only the selection changed and the union returns the same
        // myPermStructure instance, the rebuild is skipped.
        if (permStructChanged || tempStructure != myPermStructure) {
          myTree.createShadowStructure(myTree.getSearchModel().getRootObject(), tempStructure);
          myTree.getSearchModel().updateStructure();
        }
      }

      // update light
      myTree.recheck(mySelectedScope);
      onSetScopeReady();
    });
  }

  protected void onSetScopeReady() {
  }

  /**
   * @return checked tree state: keys are checked database node names ("*" when schemas are the top level),
   * values are the names of their checked schema nodes; "*" is added for the all node and "@" for the current node.
   */
  @NotNull
  protected MultiMap<String, String> getEditorState() {
    DataSourceScopeEditorTree.MyNode root = myTree.getSearchModel().getRootObject();
    MultiMap<String, String> state = MultiMap.createLinkedSet();
    // The key "*" is created even when no schema is checked, so it maps to an empty collection in
    // that case.
    if (root.getChildKind() == ObjectKind.SCHEMA) { // one level
      Collection<String> schemas = state.getModifiable("*");
      getNodeNames(root.getChildNodes()).addAllTo(schemas);
    }
    else {
      for (DataSourceScopeEditorTree.MyNode node : root.getChildNodes()) {
        String name = getNodeName(node);
        if (name == null || !node.isChecked()) continue;
        // getModifiable creates the key, so a checked database with no checked schemas still
        // appears with an empty collection.
        Collection<String> schemas = state.getModifiable(name);
        // The all node is found by comparing its object to the "*" literal by identity, not by
        // equals.
        if (node.getObject() == "*") {
          schemas.add("*");
        }
        else if (node instanceof DataSourceScopeEditorTree.CurNode) {
          schemas.add("@");
        }
        getNodeNames(node.getChildNodes()).addAllTo(schemas);
      }
    }
    return state;
  }

  public boolean hasSpeedSearchActive() {
    // A present speed-search supply means the user is typing a filter in the tree.
    return SpeedSearchSupply.getSupply(getTree()) != null;
  }

  @NotNull
  private static JBIterable<String> getNodeNames(Iterable<DataSourceScopeEditorTree.MyNode> nodes) {
    // Keeps only checked nodes and drops those whose name is null, in tree order.
    return JBIterable.from(nodes).filter(DbCheckBoxTree.MyNode::isChecked).transform(n -> getNodeName(n)).filter(Conditions.notNull());
  }

  @Nullable
  protected static String getNodeName(DataSourceScopeEditorTree.MyNode n) {
    // The current node maps to "@", the all node to "*", and any other node to its own name.
    return n instanceof DataSourceScopeEditorTree.CurNode ? "@" : n.getObject() == "*" ? "*" : n.getName();
  }

  public void setInitialModel(@Nullable LocalDataSource dataSource, @Nullable BasicModel tempModel) {
    myModel = tempModel;
    // With no data source, both flags become false: databases at the top, and all/current nodes
    // kept at the root.
    mySchemaRoot = dataSource != null && isSchemaRoot(dataSource, myModel);
    mySkipSpecForRoot = dataSource != null && isSingleRoot(dataSource);
    myTree.update();
  }

  protected DataSourceScopeEditorTree.MyNode getRoot() {
    return myTree.getSearchModel().getRootObject();
  }

  @Nullable
  protected LocalDataSource getDataSource(boolean withCredentials) {
    // Returns null here, so introspectIfEmpty and reintrospect do nothing and refresh stays
    // disabled unless a subclass supplies a data source.
    return null;
  }

  public void introspectIfEmpty() {
    LocalDataSource dataSource = getDataSource(false);
    // Loads only when a connection is possible and there is no model or it has no namespaces;
    // passing null refreshes everything, not a selection.
    if (dataSource != null && DbImplUtil.canConnectTo(dataSource) &&
        (myModel == null || myModel.getRoot().getNamespaces().isEmpty())) {
      reintrospect(null);
    }
  }

  private boolean canReintrospect() {
    LocalDataSource dataSource = getDataSource(false);
    // False while a sync for this data source cannot be performed, which the refresh action shows
    // as already running.
    return dataSource != null && DataSourceSyncManager.getInstance().isAbleToPerform(dataSource);
  }

  public void reintrospect(@Nullable List<BasicNamespace> objects) {
    LocalDataSource dataSource = getDataSource(true);
    if (dataSource == null) return;
    // Only namespaces are loaded; a non-null list limits the load to those objects, but an empty
    // list adds nothing to the selection.
    final LoaderContext context = new LoaderContext(myProject, dataSource).setNamespacesOnly(true);
    if (objects != null) {
      context.getSelection().addAll(objects);
    }
    CompletionStage<DataSourceSyncManager.SyncResult> promise =
      DataSourceSyncManager.getInstance().tryPerform(context, true, true);
    // A null stage means the sync was not started, so nothing is updated and no error is reported.
    if (promise == null) return;
    // The callback runs on the UI thread's executor, so tree updates and field writes happen
    // there.
    promise.whenCompleteAsync(
      (res, e) -> {
        // Reports any exception from the stage to the context's error handler, tagged with the
        // data source name and family.
        AsyncUtil.addUnhandledError(
          context.getErrorHandler(), e, context.getDataSource().getName(), DbImplUtil.getDatabaseDialect(context.getDataSource()).getFamilyId());
        if (res != null) {
          BasicModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModel.class);
          // A model without namespaces is ignored, so an empty or failed load keeps the tree as it
          // was.
          if (model != null && !model.getRoot().getNamespaces().isEmpty()) {
            myModel = model;
            mySchemaRoot = isSchemaRoot(dataSource, model);
            mySkipSpecForRoot = isSingleRoot(dataSource);
            myTree.update();
            onStateChanged();
          }
        }
        // Called on every completion; nullize turns an empty summary into null, which signals no
        // error.
        handleIntrospectionError(StringUtil.nullize(context.getErrorHandler().getSummary()));
      },
      AsyncUtil.EDT_EXECUTOR);
  }

  protected void handleIntrospectionError(@Nullable String msg) {
  }

  private static boolean isSingleRoot(@NotNull LocalDataSource dataSource) {
    DatabaseFamilyId familyId = DbImplUtil.getDatabaseDialect(dataSource).getFamilyId();
    // These families get no all/current nodes at the root and get auto-expanded database nodes.
    return familyId.isPostgres() || familyId.isH2() || familyId.isHsqldb();
  }

  protected boolean isSchemaRoot(@NotNull LocalDataSource dataSource, @Nullable BasicModel tempModel) {
    NamingFamily<? extends BasicNamespace> namespaces = tempModel == null ? null : tempModel.getRoot().getNamespaces();
    // The first namespace's kind decides; with no model or no namespaces, the dialect's root
    // namespace kinds decide instead.
    BasicNamespace rootNamespace = namespaces == null || namespaces.isEmpty() ? null : namespaces.first();
    //noinspection SuspiciousMethodCalls
    return rootNamespace == null ? DbImplUtil.getDatabaseDialect(dataSource).getMetaModel().getRootNamespaceKinds().contains(ObjectKind.SCHEMA)
                                 : rootNamespace.getKind() == ObjectKind.SCHEMA;
  }

  @NotNull
  public Tree getTree() {
    return myTree.getTree();
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  protected DefaultActionGroup createTreeActions() {
    // Toolbar order is refresh, expand all, then collapse all.
    return new DefaultActionGroup(new RefreshAction(), createExpandActon(), createCollapseAction());
  }

  @NotNull
  private AnAction createCollapseAction() {
    AnAction action = new CollapseAllAction(getTree());
    // Binds the keymap's collapse-all shortcuts to the tree only; the expand action below does the
    // same.
    action.registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts("CollapseAll"), getTree());
    return action;
  }

  @NotNull
  private AnAction createExpandActon() {
    AnAction action = new ExpandAllAction(getTree());
    action.registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts("ExpandAll"), getTree());
    return action;
  }

  private static class RefreshAction extends DumbAwareAction {

    public RefreshAction() {
      super("Refresh", "Refresh schemas list", AllIcons.Actions.Refresh);
    }

    @Override
    public void update(AnActionEvent e) {
      // Disabled when the tree has no editor or when the sync manager cannot run now, with a note
      // added to the description.
      DataSourceScopeEditor editor = UIUtil.getClientProperty(DataSourceScopeEditorTree.getTree(e.getDataContext()), EDITOR_KEY);
      boolean enabled = editor != null && editor.canReintrospect();
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setDescription("Refresh schemas list" + (enabled ? "" : " (already running)"));
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      DataSourceScopeEditor editor = UIUtil.getClientProperty(DataSourceScopeEditorTree.getTree(e.getDataContext()), EDITOR_KEY);
      if (editor == null) return;
      // Selected nodes are mapped to their objects; only BasicNamespace objects remain, so shadow
      // nodes, whose objects are name strings, are dropped.
      List<BasicNamespace> objects = JBIterable.of(editor.getTree().getSelectedNodes(CheckedTreeNode.class, null))
        .transform(treeNode -> {
          DataSourceScopeEditorTree.MyNode node = editor.myTree.getUserObject(treeNode);
          return node == null ? null : node.getObject();
        })
        .filter(BasicNamespace.class)
        .toList();
      // With nothing usable selected, an empty list rather than null is passed.
      editor.reintrospect(objects);
    }
  }

  /**
   * Connects FilteringTree to MyNode user objects, building checkbox nodes from them and keeping
   * real and shadow children in sync with the model and scopes.
   */
  private class MyTree extends FilteringTree<CheckedTreeNode, DataSourceScopeEditorTree.MyNode> {
    public MyTree(@NotNull Project project, DataSourceScopeEditorTree.MyNode root) {
      this(project, DataSourceScopeEditorTree.createNode(root));
    }

    private MyTree(@NotNull Project p, CheckedTreeNode root) {
      super(p, new DataSourceScopeEditorTree(root), root);
    }

    @Override
    protected Class<? extends CheckedTreeNode> getNodeClass() {
      return CheckedTreeNode.class;
    }

    @Override
    @NotNull
    protected CheckedTreeNode createNode(@Nullable DataSourceScopeEditorTree.MyNode obj) {
      return DataSourceScopeEditorTree.createNode(obj);
    }

    @Override
    @NotNull
    protected Iterable<DataSourceScopeEditorTree.MyNode> getChildren(@NotNull DataSourceScopeEditorTree.MyNode obj) {
      return obj.getChildNodes();
    }

    @Override
    @Nullable
    protected String getText(@Nullable DataSourceScopeEditorTree.MyNode object) {
      // The all node and null objects give no text; all other nodes use their name.
      return object == null || object.getObject() == "*" ? null : object.getName();
    }

    @Override
    @NotNull
    public DataSourceScopeEditorTree getTree() {
      return (DataSourceScopeEditorTree)super.getTree();
    }

    @Override
    protected void rebuildTree() {
      DataSourceScopeEditorTree.MyNode root = getSearchModel().getRootObject();
      if (myModel == null) {
        // Without a model the root keeps all/current nodes only for families that are not
        // single-root, and all its children, real and shadow, are cleared.
        root.setHasAllAndCur(!mySkipSpecForRoot);
        DataSourceScopeEditorTree.CurNode current = root.getCurNode();
        if (current != null) current.setCurObject(null);
        root.setChildren(null);
        root.setShadowChildren(null);
        return;
      }
      // Real nodes are built first so the shadow pass can tell which scope names already exist in
      // the model.
      addNodes(root, sorted(myModel.getRoot().getNamespaces().jbi()));
      createShadowStructure(root, IntrospectionScopes.union(myPermStructure, mySelectedScope));
      getSearchModel().updateStructure();
    }

    /**
     * Rebuilds a parent's children from namespaces and reuses old nodes by name to keep their
     * identity. Example: old children a,b and new namespaces b,c reuse b, create c, and turn a
     * into a shadow child.
     */
    private void addNodes(@NotNull DataSourceScopeEditorTree.MyNode parent, @NotNull Iterable<BasicNamespace> objects) {
      ObjectKind childKind = parent.getChildKind();
      Map<String, DataSourceScopeEditorTree.MyNode> oldCache = mapByName(parent.getChildNodes(), childKind);
      List<DataSourceScopeEditorTree.MyNode> children = ContainerUtil.newArrayList();
      BasicNamespace cur = null;
      for (BasicNamespace object : objects) {
        DataSourceScopeEditorTree.MyNode node = oldCache.remove(object.getName());
        if (node != null) {
          node.setObject(object);
        }
        else {
          node = new DataSourceScopeEditorTree.MyNode(object.getName(), object.getKind(), object);
        }
        children.add(node);
        if (object.isCurrent()) cur = object;
        // Non-schema namespaces such as databases recurse, so their schemas become grandchildren
        // of the root.
        if (object.getKind() != ObjectKind.SCHEMA) {
          addNodes(node, sorted(object.getDbChildren().filter(BasicNamespace.class)));
        }
      }

      // moved to shadow
      oldCache.values().forEach(o -> o.setObject(o.getName()));
      // Non-root parents always keep all/current nodes; the root keeps them unless single-root, or
      // if it already has an all node.
      parent.setHasAllAndCur(parent.getKind() != ObjectKind.NONE || !mySkipSpecForRoot || parent.getAllNode() != null);
      DataSourceScopeEditorTree.CurNode current = parent.getCurNode();
      // Points the current node at the namespace flagged current; if several are flagged, the last
      // one in sorted order wins.
      if (current != null) current.setCurObject(cur);
      parent.setChildren(children);
      parent.setShadowChildren(oldCache.values());
    }

    /**
     * Natural order puts "db2" before "db10", which plain string order would reverse.
     */
    private Iterable<BasicNamespace> sorted(Iterable<? extends BasicNamespace> children) {
      List<BasicNamespace> namespaces = ContainerUtil.newArrayList((Iterable<BasicNamespace>)children);
      Collections.sort(namespaces, (n1, n2) -> StringUtil.naturalCompare(n1.getName(), n2.getName()));
      return namespaces;
    }

    private void createShadowStructure(@NotNull DataSourceScopeEditorTree.MyNode root, @NotNull IntrospectionScope scope) {
      ObjectKind childKind = root.getChildKind();
      // In database mode each database named in the scope is matched to a real node or turned into
      // a shadow one, and its schemas are then filled in.
      if (!mySchemaRoot) {
        Set<DataSourceScopeEditorTree.MyNode> processedDb = ContainerUtil.newHashSet();
        List<DataSourceScopeEditorTree.MyNode> rootShadow = ContainerUtil.newArrayList();
        Map<String, DataSourceScopeEditorTree.MyNode> oldRootCache = mapByName(root.getShadowChildren(), childKind);
        Map<String, DataSourceScopeEditorTree.MyNode> objects = mapByName(root.getChildren(), childKind);

        // A scope naming "@" or "*" forces the all/current nodes onto the root even for
        // single-root families.
        if (scope.databases().contains("@") || scope.databases().contains("*")) root.setHasAllAndCur(true);

        for (String db : scope.databases()) {
          if (db.equals("*") || db.equals("@")) {
            continue;
          }
          DataSourceScopeEditorTree.MyNode object = objects.get(db);
          if (object != null) {
            processedDb.add(object);
          }
          else {
            // A missing database first reuses its old shadow node so its identity survives
            // rebuilds, and only then gets a new node whose object is its name.
            object = oldRootCache.get(db);
            if (object == null) {
              object = new DataSourceScopeEditorTree.MyNode(db, ObjectKind.DATABASE, db);
            }
            rootShadow.add(object);
          }

          fillShadowSchemas(scope.schemas(db), object);
        }
        root.setShadowChildren(rootShadow);
        // update shadow structure
        for (DataSourceScopeEditorTree.MyNode node : root.getChildren()) {
          // Real databases the scope does not name lose their shadow schemas.
          if (!processedDb.contains(node)) {
            node.purgeShadow();
          }
        }
      }
      else {
        // In schema mode the root's schemas are taken from the "*" entry of the scope.
        fillShadowSchemas(scope.schemas("*"), root);
      }
    }

    private void fillShadowSchemas(Iterable<String> schemas, DataSourceScopeEditorTree.MyNode p) {
      List<DataSourceScopeEditorTree.MyNode> dbShadow = ContainerUtil.newArrayList();
      Map<String, DataSourceScopeEditorTree.MyNode> schemaObjects = mapByName(p.getChildren(), p.getChildKind());
      Map<String, DataSourceScopeEditorTree.MyNode> oldSchemasCache = mapByName(p.getShadowChildren(), p.getChildKind());
      // As at the root, "@" or "*" in the schema list forces all/current nodes on this parent.
      if (JBIterable.from(schemas).contains("@") || JBIterable.from(schemas).contains("*")) p.setHasAllAndCur(true);
      for (String sc : schemas) {
        // Special names and schemas already present as real children are never shadowed.
        if (sc.equals("*") || sc.equals("@") || schemaObjects.containsKey(sc)) {
          continue;
        }
        DataSourceScopeEditorTree.MyNode schema = oldSchemasCache.get(sc);
        if (schema == null) {
          schema = new DataSourceScopeEditorTree.MyNode(sc, ObjectKind.SCHEMA, sc);
        }
        dbShadow.add(schema);
      }
      // Replaces the whole shadow list, so any earlier shadow schemas not named in this scope are
      // dropped.
      p.setShadowChildren(dbShadow);
      // Each child node's shadow children are purged, since only this level gets shadows from the
      // scope.
      for (DataSourceScopeEditorTree.MyNode node : p.getChildNodes()) {
        node.purgeShadow();
      }
    }

    /**
     * Only nodes of the given kind are indexed, leaving out the current and all nodes; if names
     * repeat, the last node wins.
     */
    private Map<String, DataSourceScopeEditorTree.MyNode> mapByName(Iterable<DataSourceScopeEditorTree.MyNode> children, ObjectKind childKind) {
      Map<String, DataSourceScopeEditorTree.MyNode> oldCache = ContainerUtil.newHashMap();
      for (DataSourceScopeEditorTree.MyNode node : children) {
        if (node.getKind() == childKind &&
            !(node instanceof DataSourceScopeEditorTree.CurNode) &&
            node.getObject() != "*") {
          oldCache.put(node.getName(), node);
        }
      }
      return oldCache;
    }

    private void recheck(@NotNull IntrospectionScope scope) {
      SearchTreeModel<CheckedTreeNode, DataSourceScopeEditorTree.MyNode> model = myTree.getSearchModel();
      DataSourceScopeEditorTree.MyNode root = model.getRootObject();

      // Example in schema mode: scope schemas("*") = {s1} checks s1 and unchecks every other
      // top-level node.
      if (mySchemaRoot) {
        for (final DataSourceScopeEditorTree.MyNode o : root.getChildNodes()) {
          String sc = getNodeName(o);
          o.setChecked(sc != null && scope.schemas("*").contains(sc));
        }
      }
      else {
        for (final DataSourceScopeEditorTree.MyNode o : root.getChildNodes()) {
          String db = getNodeName(o);
          // Example: databases {db1} with schemas(db1) = {s1} checks db1 and db1/s1, leaves db1/s2
          // unchecked, and checks the all node only if "*" is listed.
          boolean checked = db != null && scope.databases().contains(db);
          o.setChecked(checked);
          for (final DataSourceScopeEditorTree.MyNode oo : o.getChildNodes()) {
            String sc = getNodeName(oo);
            oo.setChecked(db != null && sc != null && scope.schemas(db).contains(sc));
          }
        }
      }

      // Pushes the new check flags from the nodes into the visible tree.
      getTree().updateFromNodes();
    }
  }
}
