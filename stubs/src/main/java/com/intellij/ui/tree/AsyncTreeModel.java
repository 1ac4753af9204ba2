// Stand-in for the host platform: AsyncTreeModel (com.intellij.ui.tree). Here the children are read at once
// from the wrapped model (through ChildrenProvider when it is one) and kept until the model reports a change; the root,
// as the host loads it in the background, is there once the Swing thread has run (the tree shows nothing before).
package com.intellij.ui.tree;

import com.intellij.openapi.Disposable;
import com.intellij.util.ui.tree.AbstractTreeModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncTreeModel extends AbstractTreeModel implements Disposable {
  private final TreeModel myModel;
  private final Map<Object, List<Object>> myChildren = new ConcurrentHashMap<>();
  private final TreeModelListener myListener = new TreeModelListener() {
    @Override
    public void treeNodesChanged(TreeModelEvent e) {
      AsyncTreeModel.this.treeNodesChanged(e.getTreePath(), e.getChildIndices(), e.getChildren());
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
      treeStructureChanged(e);
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
      treeStructureChanged(e);
    }

    @Override
    public void treeStructureChanged(TreeModelEvent e) {
      myChildren.clear();
      AsyncTreeModel.this.treeStructureChanged(e.getTreePath(), e.getChildIndices(), e.getChildren());
    }
  };

  /**
   * showLoadingNode is ignored; no loading node is ever shown here.
   */
  public AsyncTreeModel(@NotNull TreeModel model, boolean showLoadingNode) {
    myModel = model;
    model.addTreeModelListener(myListener);
    javax.swing.SwingUtilities.invokeLater(() -> {
      myRootLoaded = true;
      Object root = myModel.getRoot();
      if (root != null) treeStructureChanged(new TreePath(root), null, null);
    });
  }

  private volatile boolean myRootLoaded;

  @Override
  public void dispose() {
    myModel.removeTreeModelListener(myListener);
    myChildren.clear();
  }

  @Override
  public Object getRoot() {
    return myRootLoaded ? myModel.getRoot() : null;
  }

  @NotNull
  private List<Object> getChildren(Object parent) {
    if (parent == null) return new ArrayList<>();
    return myChildren.computeIfAbsent(parent, p -> {
      List<Object> list = new ArrayList<>();
      if (myModel instanceof ChildrenProvider) {
        List<?> children = ((ChildrenProvider<?>)myModel).getChildren(p);
        if (children != null) list.addAll(children);
      }
      else {
        for (int i = 0, n = myModel.getChildCount(p); i < n; i++) list.add(myModel.getChild(p, i));
      }
      return list;
    });
  }

  @Override
  public Object getChild(Object parent, int index) {
    List<Object> children = getChildren(parent);
    return index >= 0 && index < children.size() ? children.get(index) : null;
  }

  @Override
  public int getChildCount(Object parent) {
    return getChildren(parent).size();
  }

  @Override
  public boolean isLeaf(Object node) {
    return myModel.isLeaf(node);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
    myModel.valueForPathChanged(path, newValue);
  }

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    return getChildren(parent).indexOf(child);
  }

  /** The path of the node, when the wrapped model can search; otherwise it is looked for by visiting. */
  @NotNull
  public Promise<TreePath> getTreePath(Object object) {
    if (myModel instanceof Searchable) return ((Searchable)myModel).getTreePath(object);
    return visit(path -> object.equals(path.getLastPathComponent()) ? TreeVisitor.Action.INTERRUPT : TreeVisitor.Action.CONTINUE, true);
  }

  /** Visits the paths depth first; resolves to the path where the visitor interrupted, or to null. */
  @NotNull
  public Promise<TreePath> visit(@NotNull TreeVisitor visitor, boolean allowLoading) {
    Object root = getRoot();
    return Promises.resolvedPromise(root == null ? null : visit(new TreePath(root), visitor));
  }

  private TreePath visit(@NotNull TreePath path, @NotNull TreeVisitor visitor) {
    TreeVisitor.Action action = visitor.visit(path);
    if (action == TreeVisitor.Action.INTERRUPT) return path;
    // SKIP_SIBLINGS acts here like SKIP_CHILDREN, so later siblings are still visited, unlike the
    // platform.
    if (action != TreeVisitor.Action.CONTINUE) return null;
    Object node = path.getLastPathComponent();
    if (isLeaf(node)) return null;
    for (Object child : getChildren(node)) {
      TreePath found = visit(path.pathByAddingChild(child), visitor);
      if (found != null) return found;
    }
    return null;
  }
}
