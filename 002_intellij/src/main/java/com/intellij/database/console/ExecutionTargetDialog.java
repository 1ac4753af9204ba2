/*
 * Shows a dialog where the user checks data sources and their namespaces in a tree, then hands the
 * checked targets to a consumer. The nested editor loads data sources from a supplier function and
 * passes it the inverse of its filter toggle. Each node change schedules a rebuild of an HTML
 * summary label through an alarm; the label also enables OK only while some data source is
 * checked. On OK, the checked leaves under each checked data source are walked depth-first and
 * turned into (data source, object path) pairs before the dialog closes.
 */
package com.intellij.database.console;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.view.ui.DbSchemasSelector;
import com.intellij.database.view.ui.DbSchemasTree;
import com.intellij.database.view.ui.FilteringTree;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.SeparatorFactory;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.Alarm;
import com.intellij.util.AlarmFactory;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.TreeTraversal;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutionTargetDialog extends DialogWrapper {
  private final Project myProject;
  private final ExecutionTargetEditor myEditor;
  private final JLabel myLabel;
  /**
   * Coalesces label refreshes: each node change cancels any pending request before queuing a new
   * one, so a burst of changes runs updateLabel once.
   */
  private final Alarm myUpdateAlarm = AlarmFactory.getInstance().create();
  private final Consumer<List<Pair<LocalDataSource, ObjectPath>>> myConsumer;
  /**
   * Set only by addSchemaSwitchWarning and never cleared, so the warning stays in the label once
   * added.
   */
  private boolean myHaveSchemaSwitches;

  public ExecutionTargetDialog(@NotNull Project project,
                               @NotNull Function<Boolean, Iterable<LocalDataSource>> dsProvider,
                               @NotNull Consumer<List<Pair<LocalDataSource, ObjectPath>>> consumer) {
    super(project);
    myConsumer = consumer;
    setTitle("Execution Target");

    myProject = project;
    myLabel = new JBLabel();
    myEditor = new ExecutionTargetEditor(project, dsProvider);
    myEditor.getSelectionModel().addNodeListener(new FilteringTree.SearchTreeModel.Listener<DbSchemasTree.MyNode>() {
      @Override
      public void beforeNodeChanged(DbSchemasTree.MyNode node) {
      }

      @Override
      public void nodeChanged(DbSchemasTree.MyNode node) {
        myUpdateAlarm.cancelAllRequests();
        myUpdateAlarm.addRequest(() -> updateLabel(), 0);
      }
    });
    // The trailing updateLabel call sets the initial label text and OK state before any node
    // change has fired.
    init();
    updateLabel();
  }

  @Override
  protected @Nullable String getDimensionServiceKey() {
    // Key under which the platform remembers this dialog's size and position between openings.
    return "ExecutionTargetDialog";
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return myEditor.getTree();
  }

  @Override
  protected void doOKAction() {
    List<Pair<LocalDataSource, ObjectPath>> targets = ContainerUtil.newArrayList();
    // Children are limited to checked nodes, so a leaf here is the deepest checked node on its
    // branch. A checked data source with no checked children is its own leaf.
    JBTreeTraverser<DbSchemasTree.MyNode> checked = new JBTreeTraverser<>(o -> o.getChildNodes().filter(o1 -> o1.isChecked()));
    JBIterable<DbSchemasTree.MyNode> dataSources = myEditor.getSelectionModel().getRootObject().getChildNodes().filter(n -> n.isChecked());
    // With no checked data source the consumer is not called at all, but the dialog still closes
    // through super.doOKAction.
    if (!dataSources.isEmpty()) {
      for (DbSchemasTree.MyNode ds : dataSources) {
        LocalDataSource dataSource = ObjectUtils.tryCast(ds.getObject(), LocalDataSource.class);
        // Checked roots whose object is not a LocalDataSource add no targets.
        if (dataSource == null) continue;
        for (DbSchemasTree.MyNode leaf : checked.withRoot(ds).traverse(TreeTraversal.LEAVES_DFS)) {
          Object obj = leaf.getObject();
          // The data source itself as a leaf means no namespace was chosen, so the pair carries a
          // null path.
          if (obj == dataSource) {
            targets.add(Pair.create(dataSource, null));
          } else if (obj instanceof DasObject) {
            targets.add(Pair.create(dataSource, ObjectPath.of((DasObject)obj)));
          }
        }
      }
      // Targets arrive grouped by data source in tree order, each group in depth-first leaf order.
      myConsumer.consume(targets);
    }

    super.doOKAction();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myEditor.getComponent(), BorderLayout.CENTER);

    JPanel southPanel = new JPanel(new BorderLayout());
    // The separator is tied to myLabel, so the summary sits under a titled divider.
    southPanel.add(SeparatorFactory.createSeparator("Script execution target", myLabel), BorderLayout.NORTH);
    southPanel.add(myLabel, BorderLayout.CENTER);
    panel.add(southPanel, BorderLayout.SOUTH);

    panel.setMinimumSize(new Dimension(300, 300));

    return panel;
  }

  /**
   * Renders the same checked-leaf traversal as doOKAction as HTML, one line per checked data
   * source. Names are escaped because the label interprets its text as markup.
   */
  private void updateLabel() {
    StringBuilder builder = new StringBuilder();
    builder.append("<html>");
    JBTreeTraverser<DbSchemasTree.MyNode> checked = new JBTreeTraverser<>(o -> o.getChildNodes().filter(o1 -> o1.isChecked()));
    JBIterable<DbSchemasTree.MyNode> dataSources = myEditor.getSelectionModel().getRootObject().getChildNodes().filter(n -> n.isChecked());
    if (!dataSources.isEmpty()) {
      for (DbSchemasTree.MyNode ds : dataSources) {
        builder.append("<b>").append(StringUtil.escapeXml(ds.getName())).append(":</b> ");
        // Remembers where this data source's entries begin, so a comma is written only before the
        // second and later leaves.
        int offs = builder.length();
        DatabaseSystem databaseSystem = ObjectUtils.tryCast(ds.getObject(), DatabaseSystem.class);
        // The dialect's search-path kind is the kind a leaf must have to be shown without a
        // default suffix. It stays null when the node's object is not a DatabaseSystem.
        ObjectKind kind = databaseSystem == null ? null
                                                 : DbSchemasSelector.getDatabaseDialect(myProject, databaseSystem)
                                                   .getSearchPathObjectKind();
        for (DbSchemasTree.MyNode leaf : checked.withRoot(ds).traverse(TreeTraversal.LEAVES_DFS)) {
          if (offs != builder.length()) builder.append(", ");
          Object obj = leaf.getObject();
          // A data source that is its own leaf is shown as <Default>, matching the null path that
          // doOKAction produces.
          if (obj instanceof DatabaseSystem) {
            builder.append("&lt;Default&gt;");
            continue;
          }
          if (obj instanceof DasObject) {
            DasObject o = (DasObject)obj;
            builder.append(StringUtil.escapeXml(QNameUtil.getQualifiedName(o)));
            // A leaf whose kind differs from the search-path kind gets ".<Default>" appended to
            // its qualified name. With a null kind, every DasObject leaf gets the suffix.
            if (o.getKind() != kind) {
              builder.append(".&lt;Default&gt;");
            }
          } else {
            builder.append(StringUtil.escapeXml(leaf.getName()));
          }
        }

        builder.append("<br>");

      }
      getOKAction().setEnabled(true);
    } else {
      // OK stays disabled until a data source is checked.
      builder.append("No target selected").append("<br>");
      getOKAction().setEnabled(false);
    }
    if (myHaveSchemaSwitches) {
      Icon icon = AllIcons.General.BalloonWarning;
      // When no icon URL is found, the img tag is still written, with an empty src.
      String iconPath = DataSourceUiUtil.getIconUrl("/general/balloonWarning.png");
      builder.append("<br>");
      builder.append("<img hspace=\"0\" vspace=\"0\" border=\"0\" width=\"").append(icon.getIconWidth()).append("\" height=\"")
        .append(icon.getIconHeight()).append("\" src=\"")
        .append(iconPath == null ? "" : StringUtil.escapeStringCharacters(iconPath)).append("\">");
      builder.append("<i>").append("Warning! Script contains current schema/database switch statements.").append("</i>");
    }

    builder.append("</html>");
    myLabel.setText(builder.toString());
  }

  /**
   * Adds the schema-switch warning and redraws the label at once instead of waiting for the next
   * node change.
   */
  public void addSchemaSwitchWarning() {
    myHaveSchemaSwitches = true;
    updateLabel();
  }

  /**
   * Schema selector whose tree root is a synthetic node holding the supplied data sources, with a
   * Filter toggle that switches between filtered and full supplier results.
   */
  public static class ExecutionTargetEditor extends DbSchemasSelector {
    private final Function<Boolean, Iterable<LocalDataSource>> myDsSupplier;
    /**
     * Starts true, so the supplier is first asked with false.
     */
    private boolean myFiltered = true;

    public ExecutionTargetEditor(@NotNull Project project, @NotNull Function<Boolean, Iterable<LocalDataSource>> dsSupplier) {
      super(project);
      myDsSupplier = dsSupplier;
    }

    public @NotNull FilteringTree.SearchTreeModel<CheckedTreeNode, DbSchemasTree.MyNode> getSelectionModel() {
      return myTree.getSearchModel();
    }

    @Override
    protected @NotNull DefaultActionGroup getTreeActions() {
      DefaultActionGroup res = super.getTreeActions();
      res.add(new ToggleAction("&Filter", "Display only matching", AllIcons.General.Filter) {
        @Override
        public boolean isSelected(AnActionEvent e) {
          return myFiltered;
        }

        @Override
        public void setSelected(AnActionEvent e, boolean state) {
          // Stores the new state and rebuilds the tree, which calls getDataSources again with the
          // new flag.
          myFiltered = state;
          myTree.update();
        }
      });
      return res;
    }

    @Override
    protected @NotNull DbSchemasSelector.TreeEditor createTree(@NotNull Project project) {
      // Synthetic root with no object; its child kind is NONE, so its children come only from
      // getDataSources.
      DbSchemasTree.MyNode r = new DbSchemasTree.MyNode(null, ObjectKind.NONE, null) {
        @Override
        public ObjectKind getChildKind() {
          return ObjectKind.NONE;
        }
      };
      CheckedTreeNode node = DbSchemasTree.createNode(r);
      DbSchemasSelector.TreeEditor o = new DbSchemasSelector.TreeEditor(project, new DbSchemasTree(node), node) {
        @Override
        protected boolean shouldExpand(BasicNamespace object) {
          BasicModel model = object.getModel();
          // The dialect is guessed from the model's RDBMS family, and GenericDialect is used when
          // there is no model or no match.
          DatabaseDialectEx dialect = model == null ? null : DbImplUtil.guessDatabaseDialect(DbImplUtil.getFamily(model.getRdbms()));
          if (dialect == null) dialect = GenericDialect.INSTANCE;
          // A namespace is expanded only when its kind differs from the search-path kind, so nodes
          // at the search-path level start collapsed.
          return dialect.getSearchPathObjectKind() != object.getKind();
        }

        @Override
        protected @NotNull Iterable<? extends DatabaseSystem> getDataSources() {
          // The supplier receives the negation of the filter toggle, so true means show
          // everything.
          return myDsSupplier.fun(!myFiltered);
        }

        @Override
        protected void createShadowStructure(@NotNull DbSchemasTree.MyNode root) {
          // The shadow tree keeps only checked nodes.
          cleanupUnselected(root);
        }

        // keeps only checked nodes in the shadow tree, recursively
        private void cleanupUnselected(@NotNull DbSchemasTree.MyNode p) {
          List<DbSchemasTree.MyNode> children = p.getShadowChildren();
          children.removeIf(n -> !n.isChecked());
          // The filtered list is set back explicitly rather than relied on to alias the node's own
          // storage.
          p.setShadowChildren(children);
          // Recursion follows getChildNodes, so pruning reaches every level below this node.
          p.getChildNodes().forEach(n -> cleanupUnselected(n));
        }
      };
      return o;
    }

    /**
     * Rebuilds the tree from the supplier, using the current filter state.
     */
    public void update() {
      myTree.update();
    }
  }
}
