/*
 * Builds a panel with a toolbar above a checkbox tree of data sources and their namespaces, for
 * subclasses that let the user pick databases or schemas. The constructor gets the tree from the
 * abstract createTree, then createNorthPanel installs it and adds the Refresh, Expand All and
 * Collapse All toolbar. TreeEditor.rebuildTree matches existing nodes against the current models
 * by key (getNodeName), reuses the matches and keeps the rest as shadow children. RefreshAction
 * groups the selected nodes by local data source and hands them to reintrospect, which syncs the
 * data sources one after another and reports errors through handleIntrospectionError.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ui.ErrorNotificationPanel;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.util.Conditions;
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Owns the tree editor and the outer panel; subclasses supply the tree through createTree and may
 * override createNorthPanel or getTreeActions.
 */
public abstract class DbSchemasSelector {
  protected final TreeEditor myTree;
  protected final JComponent myPanel;

  /**
   * createTree runs before myPanel exists, so a subclass's createTree must not touch the panel;
   * createNorthPanel must run after myTree is assigned because it uses the tree.
   */
  public DbSchemasSelector(@NotNull Project project) {
    myTree = createTree(project);
    myPanel = new JPanel(new BorderLayout());
    JComponent northPanel = createNorthPanel();
    // Draws a one-pixel divider on the bottom edge only (top, left, bottom, right = 0, 0, 1, 0).
    northPanel.setBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 0, 0, 1, 0));
    myPanel.add(northPanel, BorderLayout.NORTH);
    myPanel.add(ScrollPaneFactory.createScrollPane(myTree.getComponent(), true), BorderLayout.CENTER);
  }

  @NotNull
  protected JComponent createNorthPanel() {
    myTree.installSimple();
    JComponent res = new JPanel(new BorderLayout());
    // The toolbar targets the tree so its actions get their context from the tree.
    ActionToolbar actionsToolbar = ActionManager.getInstance().createActionToolbar("SqlResolveEditor", getTreeActions(), true);
    actionsToolbar.setTargetComponent(getTree());
    actionsToolbar.setReservePlaceAutoPopupIcon(false);
    res.add(actionsToolbar.getComponent(), BorderLayout.EAST);
    return res;
  }

  /**
   * Keeps at most one error panel in the SOUTH slot: any previous one is removed first, and a null
   * message only clears it. The close button calls back with null, so it removes its own panel.
   * revalidate and repaint are needed because the component hierarchy changed.
   */
  protected void handleIntrospectionError(@Nullable String msg) {
    Component component = ((BorderLayout)myPanel.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
    if (component != null) myPanel.remove(component);
    if (msg != null) {
      ErrorNotificationPanel panel = ErrorNotificationPanel.create(msg, null, myPanel)
        .addDetailsButton().addCloseButton(() -> handleIntrospectionError(null)).build();
      myPanel.add(panel, BorderLayout.SOUTH);
    }
    myPanel.revalidate();
    myPanel.repaint();
  }

  public boolean hasSpeedSearchActive() {
    return SpeedSearchSupply.getSupply(getTree()) != null;
  }

  /**
   * Keeps only checked nodes, maps each to its key (unique id, "*" or name) and drops null keys;
   * the result is a lazy JBIterable.
   */
  @NotNull
  protected static JBIterable<String> getNodeNames(final Iterable<DbSchemasTree.MyNode> nodes) {
    return JBIterable.from(nodes).filter(DbCheckBoxTree.MyNode::isChecked).transform(n -> getNodeName(n)).filter(Conditions.notNull());
  }

  protected DbSchemasTree.MyNode getRoot() {
    return myTree.getSearchModel().getRootObject();
  }

  @NotNull
  public Tree getTree() {
    return myTree.getTree();
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * Adapts FilteringTree to CheckedTreeNode view nodes backed by DbSchemasTree.MyNode objects;
   * subclasses must build the shadow structure.
   */
  abstract public class TreeEditor extends FilteringTree<CheckedTreeNode, DbSchemasTree.MyNode> {
    public TreeEditor(@NotNull Project project, @NotNull Tree tree, @NotNull CheckedTreeNode root) {
      super(project, tree, root);
    }

    @Override
    protected Class<? extends CheckedTreeNode> getNodeClass() {
      return CheckedTreeNode.class;
    }

    @NotNull
    @Override
    protected CheckedTreeNode createNode(@Nullable DbSchemasTree.MyNode obj) {
      return DbSchemasTree.createNode(obj);
    }

    @NotNull
    @Override
    protected Iterable<DbSchemasTree.MyNode> getChildren(@NotNull DbSchemasTree.MyNode obj) {
      return obj.getChildNodes();
    }

    @Override
    protected @Nullable String getText(@Nullable DbSchemasTree.MyNode object) {
      return object == null ? null : object.getName();
    }

    @Override
    public @NotNull DbSchemasTree getTree() {
      return ((DbSchemasTree)super.getTree());
    }

    /**
     * Reconciles the root's children with the current data sources. Old children are cached by
     * unique id, each current data source reuses its cached node or gets a new one, and whatever
     * is left in the cache is turned into shadow nodes. createShadowStructure must run before
     * updateStructure so the search model sees the final structure.
     */
    @Override
    protected void rebuildTree() {
      final DbSchemasTree.MyNode root = getSearchModel().getRootObject();
      root.setHasAll(hasAll(null));
      Map<String, DbSchemasTree.MyNode> cache = fillNodesCache(root.getChildNodes(), root.getChildKind());
      List<DbSchemasTree.MyNode> dataSources = ContainerUtil.newArrayList();
      // Natural order puts "db2" before "db10".
      List<? extends DatabaseSystem> sorted = ContainerUtil.sorted(getDataSources(), (a, b) -> {
        return StringUtil.naturalCompare(a.getName(), b.getName());
      });
      for (final DatabaseSystem ds : sorted) {
        BasicModel model = ObjectUtils.tryCast(ds.getModel(), BasicModel.class);
        DbSchemasTree.MyNode node = cache.remove(ds.getUniqueId());
        if (node == null) {
          // The child kind is computed from the model on every call, so it follows model changes
          // without the node being rebuilt.
          node = new DbSchemasTree.MyNode(ds.getName(), getDsKind(), ds) {
            @Nullable
            @Override
            public ObjectKind getChildKind() {
              return isSchemaRoot(ds, ds.getModel()) ? ObjectKind.SCHEMA : ObjectKind.DATABASE;
            }
          };
        }
        dataSources.add(node);
        // When the model is not a BasicModel, an empty namespace list is passed, and addNodes then
        // moves all of the node's previous children into its shadow children.
        addNodes(node, model == null ? JBIterable.<BasicNamespace>empty() : sorted(model.getRoot().getNamespaces()), hasAll(ds));
      }
      root.setChildren(dataSources);
      root.setShadowChildren(cache.values());
      for (DbSchemasTree.MyNode n : cache.values()) {
        n.makeShadow();
      }
      createShadowStructure(root);
      getSearchModel().updateStructure();
    }

    /**
     * Hook called with null for the root, with a data source, or with a namespace; by default no
     * level gets an "all" entry.
     */
    protected boolean hasAll(@Nullable Object obj) {
      return false;
    }

    @NotNull
    protected ObjectKind getDsKind() {
      return ObjectKind.NONE;
    }

    @NotNull
    protected Iterable<? extends DatabaseSystem> getDataSources() {
      return JBIterable.from(DbPsiFacade.getInstance(getProject()).getDataSources()).transform(x -> x.getDelegate());
    }

    /**
     * Reconciles p's children by name. Only old children of p's child kind are cached. Namespaces
     * with an empty name are skipped. A reused node gets the fresh namespace object; each stale
     * node gets its own name string as its object, so it no longer holds a model object, and is
     * kept as a shadow child.
     */
    private void addNodes(@NotNull DbSchemasTree.MyNode p, @NotNull final Iterable<BasicNamespace> objects, final boolean hasAll) {
      ObjectKind childKind = p.getChildKind();
      Map<String, DbSchemasTree.MyNode> oldCache = fillNodesCache(p.getChildNodes(), childKind);
      List<DbSchemasTree.MyNode> children = ContainerUtil.newArrayList();
      for (final BasicNamespace object : objects) {
        if (StringUtil.isEmpty(object.getName())) continue;
        DbSchemasTree.MyNode node = oldCache.remove(object.getName());
        if (node != null) {
          node.setObject(object);
        }
        else {
          node = new DbSchemasTree.MyNode(object.getName(), object.getKind(), object);
        }
        children.add(node);
        if (shouldExpand(object)) {
          // Recursion happens only where shouldExpand allows it, so by default databases list
          // their schemas and schemas stay leaves.
          addNodes(node, sorted(object.getDbChildren().filter(BasicNamespace.class)), hasAll(object));
        }
      }
      for (DbSchemasTree.MyNode o : oldCache.values()) {
        o.setObject(o.getName());
      }
      p.setHasAll(hasAll);
      p.setChildren(children);
      p.setShadowChildren(oldCache.values());
    }

    protected boolean shouldExpand(BasicNamespace object) {
      return object.getKind() != ObjectKind.SCHEMA;
    }

    /**
     * Copies the input into a new list before sorting it, with the same natural name order as the
     * data sources.
     */
    private Iterable<BasicNamespace> sorted(Iterable<? extends BasicNamespace> children) {
      List<BasicNamespace> namespaces = ContainerUtil.newArrayList(children);
      Collections.sort(namespaces, (n1, n2) -> StringUtil.naturalCompare(n1.getName(), n2.getName()));
      return namespaces;
    }

    protected abstract void createShadowStructure(@NotNull DbSchemasTree.MyNode root);

    /**
     * Returns null when no current data source has this id, otherwise whether its roots are
     * schemas.
     */
    @Nullable
    public Boolean isSchemaRoot(@NotNull String id) {
      for (DatabaseSystem ds : getDataSources()) {
        if (id.equals(ds.getUniqueId())) {
          return isSchemaRoot(ds, ds.getModel());
        }
      }
      return null;
    }

    /**
     * Goes by the kind of the first root namespace. When the model is not a BasicModel or has no
     * namespaces, it falls back to whether the dialect's metamodel allows SCHEMA as a root kind.
     */
    protected boolean isSchemaRoot(@NotNull final DatabaseSystem dataSource, @Nullable final DasModel model) {
      BasicModel tempModel = ObjectUtils.tryCast(model, BasicModel.class);
      BasicNamespace rootNamespace = tempModel == null ? null : tempModel.getRoot().getNamespaces().jbi().first();
      return rootNamespace == null 
             ? DbSchemasSelector.getDatabaseDialect(getProject(), dataSource).getMetaModel().getRootNamespaceKinds().contains(ObjectKind.SCHEMA)
             : rootNamespace.getKind() == ObjectKind.SCHEMA;
    }

    /**
     * True as soon as any one data source can be reintrospected; false for an empty list.
     */
    public boolean canReintrospect(@NotNull List<LocalDataSource> dataSources) {
      for (LocalDataSource dataSource : dataSources) {
        if (canReintrospect(dataSource)) return true;
      }
      return false;
    }

    public boolean canReintrospect(@NotNull LocalDataSource dataSource) {
      return DbImplUtil.canConnectTo(dataSource) && DataSourceSyncManager.getInstance().isAbleToPerform(dataSource);
    }

    // Introspects one data source at a time; the next one is started when the previous completes without error.
    public void reintrospect(@NotNull final MultiMap<LocalDataSource, BasicNamespace> objects) {
      // Each pass removes one entry from the map, so skipped data sources are consumed as well.
      // The break after a sync has started means only one sync runs at a time, and the completion
      // callback re-enters with the shrunken map. When tryPerform returns null, the loop moves on
      // to the next entry. Example: {A:[s1], B:[]} starts A; B starts only after A finishes
      // without an exception.
      while (objects.size() != 0) {
        final LocalDataSource dataSource = ContainerUtil.getFirstItem(objects.keySet());
        final Collection<BasicNamespace> namespaces = objects.remove(dataSource);
        if (dataSource == null || !canReintrospect(dataSource)) continue;
        final LoaderContext context = new LoaderContext(getProject(), dataSource).setNamespacesOnly(true);
        // An empty or missing collection adds nothing to the selection.
        if (namespaces != null) context.getSelection().addAll(namespaces);
        CompletionStage<DataSourceSyncManager.SyncResult> promise = DataSourceSyncManager.getInstance().tryPerform(context, true, true);
        if (promise != null) {
          // Runs on the EDT. It records any exception, then shows the error summary; nullize turns
          // an empty summary into null, which clears the panel. It calls update when a result is
          // present and continues only if no exception occurred, so after an exception the
          // remaining entries are left in the map.
          promise.whenCompleteAsync((res, e) -> {
            AsyncUtil.addUnhandledError(context.getErrorHandler(), e, context.getDataSource().getName(),
                                        DbImplUtil.getDatabaseDialect(context.getDataSource()).getFamilyId());
            DbSchemasSelector.this.handleIntrospectionError(StringUtil.nullize(context.getErrorHandler().getSummary()));
            if (res != null) update();
            if (e == null) reintrospect(objects);
          }, AsyncUtil.EDT_EXECUTOR);
          break;
        }
      }
    }
  }



  /**
   * Toolbar action that reintrospects the data sources owning the selected nodes.
   */
  public static class RefreshAction extends DumbAwareAction {
    private final TreeEditor myTreeEditor;

    public RefreshAction(TreeEditor treeEditor) {
      super("Refresh", "Refresh schemas list", AllIcons.Actions.Refresh);
      // Reuses whatever keyboard shortcut the keymap gives "Synchronize", registered on the tree
      // component.
      registerCustomShortcutSet(new CustomShortcutSet(new Shortcut[]{ActionManager.getInstance().getKeyboardShortcut("Synchronize")}), treeEditor.getTree());
      myTreeEditor = treeEditor;
    }

    @Override
    public void update(AnActionEvent e) {
      // Maps each selected node to its owning data source and keeps distinct LocalDataSource
      // instances.
      List<LocalDataSource> dataSources = JBIterable.of(myTreeEditor.getTree().getSelectedNodes(CheckedTreeNode.class, null))
        .transform(n -> getDatabaseSystem(myTreeEditor.getUserObject(n))).filter(LocalDataSource.class).unique().toList();
      boolean enabled = !dataSources.isEmpty() && myTreeEditor.canReintrospect(dataSources);
      e.getPresentation().setEnabled(enabled);
      // The "(already running)" suffix is shown whenever the action is disabled, including when no
      // data source is selected.
      e.getPresentation().setDescription("Refresh schemas list" + (enabled ? "" : " (already running)"));
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // A linked map keeps the data sources in selection order, which is the order reintrospect
      // processes them.
      MultiMap<LocalDataSource, BasicNamespace> objects = MultiMap.createLinked();
      JBIterable<DbSchemasTree.MyNode> nodes =
        JBIterable.of(myTreeEditor.getTree().getSelectedNodes(CheckedTreeNode.class, null))
          .transform(n -> myTreeEditor.getUserObject(n)).filter(Conditions.notNull());
      for (DbSchemasTree.MyNode node : nodes) {
        LocalDataSource ds = ObjectUtils.tryCast(getDatabaseSystem(node), LocalDataSource.class);
        if (ds == null) continue;
        // getModifiable creates the entry even when the node holds no BasicNamespace. A selected
        // data source node therefore queues its data source with an empty selection, so no
        // namespaces are added to that sync's selection.
        ContainerUtil.addIfNotNull(objects.getModifiable(ds), ObjectUtils.tryCast(node.getObject(), BasicNamespace.class));
      }
      myTreeEditor.reintrospect(objects);
    }

    @Nullable
    private static DatabaseSystem getDatabaseSystem(@Nullable DbSchemasTree.MyNode n) {
      if (n == null) return null;
      return JBIterable.generate(n, x -> x.getParent()).transform(x -> x.getObject()).filter(DatabaseSystem.class).first();
    }
  }

  @NotNull
  protected DefaultActionGroup getTreeActions() {
    return new DefaultActionGroup(new AnAction[]{
      new RefreshAction(myTree),
      new ExpandAllAction(getTree()),
      new CollapseAllAction(getTree())
    });
  }

  @Nullable
  public static String getNodeName(DbSchemasTree.MyNode n) {
    if (n.getObject() == "*") return "*";
    if (n.getObject()instanceof DatabaseSystem) return ((DatabaseSystem)n.getObject()).getUniqueId();
    return n.getName();
  }

  @NotNull
  abstract protected TreeEditor createTree(@NotNull Project project);

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull Project project, @NotNull final DatabaseSystem dataSource) {
    DbDataSource dbDataSource = DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
    return dbDataSource == null ? GenericDialect.INSTANCE : DbImplUtil.getDatabaseDialect(dbDataSource);
  }

  public static boolean isSingleRoot(@NotNull final Project project, @NotNull final DatabaseSystem dataSource) {
    // True only for the Postgres, H2 and HSQLDB dialect families.
    DatabaseFamilyId familyId = getDatabaseDialect(project, dataSource).getFamilyId();
    return familyId.isPostgres() || familyId.isH2() || familyId.isHsqldb();
  }

  /**
   * Indexes children by getNodeName, skipping nodes of another kind and "*" nodes. When two nodes
   * share a key the later one wins, and the earlier one is neither reused nor kept as a shadow.
   */
  public static Map<String, DbSchemasTree.MyNode> fillNodesCache(Iterable<DbSchemasTree.MyNode> children, ObjectKind childKind) {
    Map<String, DbSchemasTree.MyNode> oldCache = ContainerUtil.newHashMap();
    for (DbSchemasTree.MyNode node : children) {
      if (node.getKind() == childKind && node.getObject() != "*") oldCache.put(getNodeName(node), node);
    }
    return oldCache;
  }
}
