/*
 * Shows databases and schemas as a checkbox tree whose enabled states come from a MyNode model. A
 * node can own an "all" child, whose object is "*", along with real and shadow children. When that
 * all child is checked, every other node below its owner is disabled. Check changes from clicks or
 * the space key go to updateEnabled, which walks the MyNode hierarchy and sets the enabled flag on
 * tree nodes cached in the FilteringTree.SearchTreeModel, then repaints. The nested renderer draws
 * a separator between the all row and the row after it.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.util.Conditions;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckboxTreeBase;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.ExpandableItemsHandler;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model must be a FilteringTree.SearchTreeModel whose user objects are N, because
 * getSearchModel casts without checking and updateEnabled relies on that cast.
 */
public class DbCheckBoxTree<N extends DbCheckBoxTree.MyNode<N>> extends CheckboxTree {

  public DbCheckBoxTree(@NotNull CheckedTreeNode root, @NotNull CheckboxTreeCellRenderer renderer) {
    // Checking a node checks its parents (a schema's database must be in the scope); unchecking a
    // node unchecks its children. Children are not checked with their parent.
    super(renderer, root, new CheckboxTreeBase.CheckPolicy(false, true, true, false));
  }

  @Override
  protected void installSpeedSearch() {
    // this tree has no speed search
  }

  @Override
  protected void processKeyEvent(KeyEvent e) {
    // Space with no modifier keys sets every enabled selected node to the opposite of the lead
    // row's state, so a mixed selection becomes uniform; with no lead row, or an unchecked one,
    // all of them become checked.
    if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiers() == 0) {
      TreePath path = getLeadSelectionPath();
      CheckedTreeNode node = path == null ? null : ObjectUtils.tryCast(path.getLastPathComponent(), CheckedTreeNode.class);
      boolean state = node != null && node.isChecked();
      CheckedTreeNode[] sel = getSelectedNodes(CheckedTreeNode.class, c -> c.isEnabled());
      // With no enabled selection the event is neither consumed nor passed on to the base tree.
      if (sel.length == 0) return;
      for (CheckedTreeNode treeNode : sel) setNodeState(treeNode, !state);

      // Enablement is recomputed from the model root, since several subtrees may have changed at
      // once.
      updateFromNodes();

      e.consume();
    }
    else {
      super.processKeyEvent(e);
    }
  }

  /**
   * Recomputes enablement for the whole tree, for callers that changed check states directly.
   */
  public void updateFromNodes() {
    updateEnabled(this, null);
  }

  /**
   * Unchecked cast that holds only while the model is a SearchTreeModel over N.
   */
  @NotNull
  public FilteringTree.SearchTreeModel<CheckedTreeNode, N> getSearchModel() {
    //noinspection unchecked
    return (FilteringTree.SearchTreeModel<CheckedTreeNode, N>)getModel();
  }

  @Override
  protected void onNodeStateChanged(CheckedTreeNode treeNode) {
    super.onNodeStateChanged(treeNode);
    FilteringTree.SearchTreeModel<CheckedTreeNode, N> model = getSearchModel();
    N node = model.getUserObject(treeNode);
    // Tree nodes without a model object do not affect enablement.
    if (node == null) return;
    // Toggling an all node changes its siblings, so recomputation starts at its parent, otherwise
    // at the node itself; the object is compared by reference with the literal "*".
    updateEnabled(this, node.getObject() == "*" ? node.getParent() : node);
  }

  /**
   * A node stays enabled unless an ancestor has its all node checked; a node whose own all node is
   * checked stays enabled, keeps that all node enabled, and disables all its simple descendants at
   * every depth.
   */
  private static <N extends MyNode<N>> void updateEnabled(Tree tree, @Nullable N root) {
    FilteringTree.SearchTreeModel<CheckedTreeNode, N> searchModel = (FilteringTree.SearchTreeModel<CheckedTreeNode, N>)tree.getModel();
    JBTreeTraverser<N> traverser = JBTreeTraverser.from(n -> n.getChildNodes());
    // A null root means the whole tree.
    if (root == null) root = searchModel.getRootObject();
    // Climbs from root through its ancestors and restarts at the topmost one whose all node is
    // checked, because that ancestor overrides everything below; e.g. changing a schema under a
    // database with all checked restarts at the database, so the schema stays disabled.
    root = ObjectUtils.chooseNotNull(JBIterable.generate(root, n -> n.getParent()).filter(n -> !isSubtreeEnabled(n)).last(), root);

    // Expansion stops at nodes whose all node is checked, so every visited node must be enabled;
    // the all nodes of expanded nodes are visited as ordinary children.
    for (N enabledNode : traverser.withRoot(root).expand(n -> isSubtreeEnabled(n))) {
      setEnabled(searchModel, enabledNode, true);
      if (!isSubtreeEnabled(enabledNode)) {
        // The traversal does not reach the all node of a node it did not expand, so it is enabled
        // here, letting the user uncheck it.
        setEnabled(searchModel, enabledNode.getAllNode(), true);
        // Walks to full depth, shadow children included.
        for (N disabledNode : traverser.withRoots(enabledNode.getSimpleChildNodes()).expand(Conditions.alwaysTrue())) {
          setEnabled(searchModel, disabledNode, false);
        }
      }
    }

    tree.repaint();
    tree.revalidate();
  }

  /**
   * True when there is no all node (UNSURE) or it is unchecked.
   */
  private static boolean isSubtreeEnabled(MyNode n) {
    return n.getAllNodeState() != ThreeState.YES;
  }

  private static <N extends MyNode<N>> void setEnabled(@NotNull FilteringTree.SearchTreeModel<CheckedTreeNode, N> m, @Nullable N item, boolean enabled) {
    // Items with no cached tree node in the model are skipped.
    CheckedTreeNode node = m.getCachedNode(item);
    if (node == null) return;
    node.setEnabled(enabled);
  }

  /**
   * Returns null when the context component is absent or not an instance of clazz.
   */
  @Nullable
  public static <T extends DbCheckBoxTree<?>> T getTree(@NotNull DataContext dataContext, @NotNull Class<T> clazz) {
    return ObjectUtils.tryCast(PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext), clazz);
  }

  /**
   * Draws a thin line in the disabled-label color between the all row and the first real child, on
   * whichever of those two rows has the longer text.
   */
  public static abstract class CellWithUnderlinedAllRenderer<N extends MyNode<N>> extends CheckboxTreeCellRenderer {
    private final Color SEP_COLOR = UIManager.getColor("Label.disabledForeground");
    private final Border OVERLINE = JBUI.Borders.customLine(SEP_COLOR, 1, 0, 0, 0);
    private final Border UNDERLINE = JBUI.Borders.customLine(SEP_COLOR, 0, 0, 1, 0);

    public CellWithUnderlinedAllRenderer() {
      super(true, false);
    }

    @Override
    public void customizeRenderer(JTree baseTree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      //noinspection unchecked
      DbCheckBoxTree<N> tree = ObjectUtils.tryCast(baseTree, DbCheckBoxTree.class);
      CheckedTreeNode treeNode = ObjectUtils.tryCast(value, CheckedTreeNode.class);
      // Only a DbCheckBoxTree over a SearchTreeModel is customized; anything else keeps the
      // default rendering.
      if (tree == null || !(tree.getModel() instanceof FilteringTree.SearchTreeModel) || treeNode == null) return;
      ColoredTreeCellRenderer renderer = getTextRenderer();
      N node = tree.getSearchModel().getUserObject(treeNode);
      if (node != null) {
        customizeCheckboxRenderer(node);
        // When painting the expanded copy of a row, no separator border is drawn.
        if (UIUtil.isClientPropertyTrue(baseTree, ExpandableItemsHandler.EXPANDED_RENDERER)) {
          setBorder(null);
        }
        else {
          updateBorder(treeNode, node);
        }
      }
      // Highlighting runs even when the tree node has no model object.
      SpeedSearchUtil.applySpeedSearchHighlighting(tree, renderer, true, selected);
    }


    protected void updateBorder(@NotNull TreeNode treeNode, @NotNull N node) {
      TreeNode parent = treeNode.getParent();
      N c0 = getChild(parent, 0);
      N c1 = c0 == null ? null : getChild(parent, 1);
      int idx = node == c0 ? 0 : node == c1 ? 1 : -1;
      // No line unless the node is one of the parent's first two children, the parent has at least
      // two, and the first child is the all node.
      if (idx == -1 || c1 == null || c0.getObject() != "*") {
        setBorder(null);
      }
      else {
        SimpleColoredText text = new SimpleColoredText();
        renderText(c0, text);
        String t0 = text.toString();
        text.clear();
        renderText(c1, text);
        String t1 = text.toString();
        // The line goes on the longer row: a longer all row gets an underline, otherwise the
        // second row gets an overline, and the other row gets none; e.g. texts of 11 and 6
        // characters give useFirst true, so only row 0 is underlined, while equal lengths put it
        // above row 1.
        boolean useFirst = t0.length() > t1.length();
        boolean isFirst = idx == 0;
        setBorder(useFirst == isFirst ? isFirst ? UNDERLINE : OVERLINE : null);
      }
    }

    @Nullable
    protected N getChild(@Nullable TreeNode parent, int idx) {
      // Null for a missing parent, an index past the end, or a child that is not a
      // CheckedTreeNode; the user object is cast unchecked.
      if (parent == null || idx >= parent.getChildCount()) return null;
      CheckedTreeNode treeNode = ObjectUtils.tryCast(parent.getChildAt(idx), CheckedTreeNode.class);
      //noinspection unchecked
      return treeNode == null ? null : (N)treeNode.getUserObject();
    }

    protected abstract void customizeCheckboxRenderer(N node);

    protected abstract void renderText(N node, ColoredTextContainer text);
  }

  /**
   * Model node kept apart from Swing tree nodes; null child lists stand for empty ones,
   * getSimpleChildNodes lists real then shadow children, and getChildNodes puts the all node first
   * when it exists.
   */
  public static abstract class MyNode<Self extends MyNode<Self>> {
    private Self myAllNode;
    private List<Self> myChildren = null;
    private List<Self> myShadowChildren = null;
    private Self myParent = null;
    private boolean myChecked;

    private final String myName;
    private final ObjectKind myKind;
    private Object myObject;

    public MyNode(String name, ObjectKind kind, Object object) {
      myName = name;
      myKind = kind;
      myObject = object;
    }

    public @NotNull List<Self> getChildren() {
      return ObjectUtils.chooseNotNull(myChildren, Collections.emptyList());
    }

    public @NotNull List<Self> getShadowChildren() {
      return ObjectUtils.chooseNotNull(myShadowChildren, Collections.emptyList());
    }

    /**
     * Copies the collection, stores null for null or empty input, and takes parentage of each
     * element.
     */
    public void setChildren(@Nullable Collection<Self> children) {
      reparent(myChildren = ContainerUtil.isEmpty(children) ? null : new SmartList<>(children));
    }

    public void setShadowChildren(@Nullable Collection<Self> children) {
      reparent(myShadowChildren = ContainerUtil.isEmpty(children) ? null : new SmartList<>(children));
    }

    /**
     * No-op when the all node already matches has; removal only drops the reference, and the
     * removed node keeps this as its parent.
     */
    public void setHasAll(boolean has) {
      if (has == (myAllNode != null)) return;
      if (has) {
        myAllNode = createAll();
        reparent(Collections.singletonList(myAllNode));
      }
      else {
        myAllNode = null;
      }
    }

    public @Nullable Self getAllNode() {
      return myAllNode;
    }

    /**
     * UNSURE when there is no all node, otherwise YES or NO from its check.
     */
    public @NotNull ThreeState getAllNodeState() {
      Self node = getAllNode();
      return node == null ? ThreeState.UNSURE : ThreeState.fromBoolean(node.isChecked());
    }

    public void setObject(Object object) {
      myObject = object;
    }

    public String getName() {
      return myName;
    }

    public ObjectKind getKind() {
      return myKind;
    }

    public Object getObject() {
      return myObject;
    }

    public boolean isChecked() {
      return myChecked;
    }

    public void setChecked(boolean checked) {
      myChecked = checked;
    }

    /**
     * Clears shadow children here and, recursively, under real children only.
     */
    public void purgeShadow() {
      setShadowChildren(null);
      for (MyNode node : getChildren()) node.purgeShadow();
    }

    public void makeShadow() {
      // Moves real children into the shadow list: with no shadow list yet the real list itself is
      // reused, otherwise real and existing shadow children are merged in that order; it then
      // recurses so the whole subtree becomes shadow.
      setShadowChildren(myShadowChildren == null ? myChildren : ContainerUtil.newArrayList(getSimpleChildNodes()));
      setChildren(null);
      for (MyNode node : getShadowChildren()) node.makeShadow();
    }

    @Nullable
    public ObjectKind getChildKind() {
      // Only a database has a child kind, schema.
      return getKind() == ObjectKind.DATABASE ? ObjectKind.SCHEMA : null;
    }

    protected void reparent(@Nullable Collection<Self> children) {
      if (children == null) return;
      for (MyNode child : children) {
        // A child may be re-added to the same parent but never moved; clearing lists never resets
        // myParent, so a node stays bound to its first parent.
        if (child.myParent != null && child.myParent != this) {
          throw new AssertionError("Already has parent");
        }
        child.myParent = this;
      }
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public JBIterable<Self> getChildNodes() {
      return myAllNode == null ? JBIterable.from(getSimpleChildNodes()) : JBIterable.<Self>of(myAllNode).append(getSimpleChildNodes());
    }

    @NotNull
    public Iterable<Self> getSimpleChildNodes() {
      // Real children come first, then shadow ones; when only one list exists it is returned
      // directly.
      return myChildren == null ? getShadowChildren() :
             myShadowChildren == null ? getChildren() :
             JBIterable.from(myChildren).append(myShadowChildren);
    }

    @Nullable
    public Self getParent() {
      return myParent;
    }

    @NotNull
    protected abstract Self createAll();

    public boolean isShadow() {
      // True only while this node sits in its parent's shadow list; a root is never shadow.
      return myParent != null && myParent.getShadowChildren().contains(this);
    }
  }
}
