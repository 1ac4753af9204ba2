// Stand-in for the host platform: AbstractTreeModel (com.intellij.util.ui.tree).
package com.intellij.util.ui.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners in a copy-on-write list, so a listener can add or remove listeners while an
 * event is being delivered.
 */
public abstract class AbstractTreeModel implements javax.swing.tree.TreeModel {
  protected final List<TreeModelListener> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void addTreeModelListener(TreeModelListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeTreeModelListener(TreeModelListener listener) {
    listeners.remove(listener);
  }

  /** Tells the listeners that the structure under the path (the whole tree for null) changed. */
  protected void treeStructureChanged(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener listener : listeners) listener.treeStructureChanged(event);
  }

  protected void treeNodesChanged(TreePath path, int[] indices, Object[] children) {
    TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
    for (TreeModelListener listener : listeners) listener.treeNodesChanged(event);
  }
}
