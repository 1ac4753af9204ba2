// Stand-in for the host platform: JamTreeTableView, a tree table over a node tree (all rows expanded) with one column
// per ColumnInfo; cell values come from a cache the subclass fills (cacheValues) by element path below the root.
package com.intellij.jam.view.treetable;

import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class JamTreeTableView implements DataProvider, com.intellij.openapi.Disposable {
  private final Project myProject;
  private final JamNodeDescriptor myRoot;
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final Model myModel = new Model();
  private final TreeTableView myTreeTableView = new TreeTableView();
  private ColumnInfo[] myColumnInfos = new ColumnInfo[0];
  private final List<JamNodeDescriptor> myRows = new ArrayList<>();
  private final Map<List<Object>, List<Object>> myCache = new HashMap<>();

  protected JamTreeTableView(Project project, JamNodeDescriptor root) {
    myProject = project;
    myRoot = root;
    myTreeTableView.setModel(myModel);
  }

  protected abstract ColumnInfo[] createColumnInfos();

  /** Builds the view: toolbar, then the table (or the empty-pane text). */
  protected void init() {
    ActionGroup actions = createToolbarActions();
    if (actions != null) {
      myComponent.add(ActionManager.getInstance().createActionToolbar("JamTreeTableView", actions, true).getComponent(), BorderLayout.NORTH);
    }
    reset();
  }

  @Nullable
  protected ActionGroup createToolbarActions() {
    return null;
  }

  /** Rebuilds rows, columns and cached values from the model. */
  public void reset() {
    myRows.clear();
    addRows(myRoot);
    myColumnInfos = createColumnInfos();
    cacheValues();
    myModel.fireTableStructureChanged();
    if (myComponent.getComponentCount() > 1) myComponent.remove(1);
    myComponent.add(isShowTree() ? new JScrollPane(myTreeTableView) : new JLabel(getEmptyPaneText()), BorderLayout.CENTER);
  }

  public void commit() {
  }

  private void addRows(SimpleNode parent) {
    for (SimpleNode child : parent.getChildren()) {
      child.update();
      myRows.add((JamNodeDescriptor)child);
      addRows(child);
    }
  }

  /** The elements of the nodes from below the root down to the node. */
  private List<Object> getPath(JamNodeDescriptor node) {
    List<Object> path = new ArrayList<>();
    for (Object n = node; n instanceof JamNodeDescriptor && n != myRoot; n = ((JamNodeDescriptor)n).getParentDescriptor()) {
      path.add(((JamNodeDescriptor)n).getElement());
    }
    Collections.reverse(path);
    return path;
  }

  /** Starts every row with the empty values, then lets each node add its own. */
  protected void cacheValues() {
    myCache.clear();
    for (JamNodeDescriptor node : myRows) {
      myCache.put(getPath(node), new ArrayList<>(getEmptyColumnValues()));
      cacheNode(node);
    }
  }

  protected void cacheNode(JamNodeDescriptor node) {
  }

  protected List<Object> getEmptyColumnValues() {
    return Collections.nCopies(myColumnInfos.length, null);
  }

  /** Sets the value of the given columns in the row whose element path is the given one (if shown). */
  protected void setCachedValues(Object value, Set<Integer> columns, Object[] elements) {
    List<Object> values = myCache.get(Arrays.asList(elements));
    if (values == null) return;
    for (Integer column : columns) values.set(column, value);
  }

  protected void setValueAt(ColumnInfo columnInfo, JamNodeDescriptor descriptor, Object value) {
    columnInfo.setValue(descriptor, value);
  }

  protected boolean isShowTree() {
    return true;
  }

  @NotNull
  protected String getEmptyPaneText() {
    return "";
  }

  public ColumnInfo[] getColumnInfos() {
    return myColumnInfos;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public TreeTableView getTreeTableView() {
    return myTreeTableView;
  }

  /** The node tree below the root as a Swing tree (its nodes' user objects are the node descriptors). */
  public javax.swing.JTree getTree() {
    javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode(myRoot);
    addTreeNodes(root, myRoot);
    return new javax.swing.JTree(root);
  }

  private static void addTreeNodes(javax.swing.tree.DefaultMutableTreeNode parent, SimpleNode node) {
    for (SimpleNode child : node.getChildren()) {
      javax.swing.tree.DefaultMutableTreeNode treeNode = new javax.swing.tree.DefaultMutableTreeNode(child);
      parent.add(treeNode);
      addTreeNodes(treeNode, child);
    }
  }

  @Override
  public void dispose() {
  }

  public Project getProject() {
    return myProject;
  }

  @Override
  public Object getData(String dataId) {
    return null;
  }

  private class Model extends AbstractTableModel {
    @Override
    public int getRowCount() {
      return myRows.size();
    }

    @Override
    public int getColumnCount() {
      return myColumnInfos.length;
    }

    @Override
    public String getColumnName(int column) {
      return myColumnInfos[column].getName();
    }

    @Override
    public Object getValueAt(int row, int column) {
      JamNodeDescriptor node = myRows.get(row);
      if (column == 0) return node;
      List<Object> values = myCache.get(getPath(node));
      Object value = values == null ? null : values.get(column);
      return value != null ? value : myColumnInfos[column].valueOf(node);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isCellEditable(int row, int column) {
      return column > 0 && myColumnInfos[column].isCellEditable(myRows.get(row));
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
      JamNodeDescriptor node = myRows.get(row);
      JamTreeTableView.this.setValueAt(myColumnInfos[column], node, value);
      List<Object> values = myCache.get(getPath(node));
      if (values != null) values.set(column, value);
    }
  }
}
