// Stand-in for the host platform: CheckboxTreeBase, a tree of CheckedTreeNodes drawn with check boxes; a click on the box
// toggles the node and spreads the state as the CheckPolicy says.
package com.intellij.ui;

import com.intellij.ui.treeStructure.Tree;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CheckboxTreeBase extends Tree {
  private final CheckPolicy myPolicy;

  public CheckboxTreeBase(CheckboxTreeCellRendererBase cellRenderer, CheckedTreeNode root, CheckPolicy checkPolicy) {
    super(new DefaultTreeModel(root));
    myPolicy = checkPolicy;
    setCellRenderer(cellRenderer);
    setRootVisible(false);
    setShowsRootHandles(true);
    // Double clicks reach no listener in this stub, while the platform tree calls
    // mouseDoubleClicked on its CheckboxTreeListeners.
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null || e.getClickCount() != 1) return;
        java.awt.Rectangle bounds = getPathBounds(path);
        // In this stub a click toggles only within a fixed 20-pixel strip from the row's left
        // edge; the platform measures the renderer's check box instead.
        if (bounds != null && e.getX() < bounds.x + 20) toggle(path.getLastPathComponent());
      }
    });
    addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_SPACE) return;
        TreePath path = getSelectionPath();
        if (path != null) toggle(path.getLastPathComponent());
      }
    });
  }

  private void toggle(Object node) {
    if (!(node instanceof CheckedTreeNode) || !((CheckedTreeNode)node).isEnabled()) return;
    setNodeState((CheckedTreeNode)node, !((CheckedTreeNode)node).isChecked());
  }

  /** Sets the node's state, spreads it as the policy says and notifies onNodeStateChanged. */
  public void setNodeState(CheckedTreeNode node, boolean checked) {
    for (CheckboxTreeListener listener : myListeners) listener.beforeNodeStateChanged(node);
    node.setChecked(checked);
    onNodeStateChanged(node);
    if (checked ? myPolicy.checkChildrenWithCheckedParent : myPolicy.uncheckChildrenWithUncheckedParent) {
      Enumeration<?> children = node.breadthFirstEnumeration();
      while (children.hasMoreElements()) {
        Object child = children.nextElement();
        if (child != node && child instanceof CheckedTreeNode && ((CheckedTreeNode)child).isChecked() != checked) {
          ((CheckedTreeNode)child).setChecked(checked);
          onNodeStateChanged((CheckedTreeNode)child);
        }
      }
    }
    if (checked ? myPolicy.checkParentWithCheckedChild : myPolicy.uncheckParentWithUncheckedChild) {
      for (TreeNode parent = node.getParent(); parent instanceof CheckedTreeNode; parent = parent.getParent()) {
        CheckedTreeNode p = (CheckedTreeNode)parent;
        if (!checked && anyChildChecked(p)) break;
        if (p.isChecked() == checked) break;
        p.setChecked(checked);
        onNodeStateChanged(p);
      }
    }
    if (getModel() instanceof DefaultTreeModel) ((DefaultTreeModel)getModel()).nodeChanged(node);
    for (CheckboxTreeListener listener : myListeners) listener.nodeStateChanged(node);
    repaint();
  }

  private final java.util.List<CheckboxTreeListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addCheckboxTreeListener(@org.jetbrains.annotations.NotNull CheckboxTreeListener listener) {
    myListeners.add(listener);
  }

  private static boolean anyChildChecked(CheckedTreeNode node) {
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = node.getChildAt(i);
      if (child instanceof CheckedTreeNode && ((CheckedTreeNode)child).isChecked()) return true;
    }
    return false;
  }

  protected void onNodeStateChanged(CheckedTreeNode node) { }

  /**
   * This stub has an empty body and never calls this method; the platform tree calls it when it is
   * built, to install speed search.
   */
  protected void installSpeedSearch() { }

  /** Which neighbours follow a node that is checked or unchecked. */
  public static class CheckPolicy {
    final boolean checkChildrenWithCheckedParent;
    final boolean uncheckChildrenWithUncheckedParent;
    final boolean checkParentWithCheckedChild;
    final boolean uncheckParentWithUncheckedChild;

    public CheckPolicy(boolean checkChildrenWithCheckedParent, boolean uncheckChildrenWithUncheckedParent,
                       boolean checkParentWithCheckedChild, boolean uncheckParentWithUncheckedChild) {
      this.checkChildrenWithCheckedParent = checkChildrenWithCheckedParent;
      this.uncheckChildrenWithUncheckedParent = uncheckChildrenWithUncheckedParent;
      this.checkParentWithCheckedChild = checkParentWithCheckedChild;
      this.uncheckParentWithUncheckedChild = uncheckParentWithUncheckedChild;
    }
  }

  /** Draws a check box (for CheckedTreeNodes) beside the coloured text of the node. */
  public static class CheckboxTreeCellRendererBase extends JPanel implements TreeCellRenderer {
    protected final com.intellij.util.ui.ThreeStateCheckBox myCheckbox = new com.intellij.util.ui.ThreeStateCheckBox();
    private final ColoredTreeCellRenderer myTextRenderer = new ColoredTreeCellRenderer() {
      @Override
      public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      }
    };

    public CheckboxTreeCellRendererBase() { this(true); }

    public CheckboxTreeCellRendererBase(boolean opaque) { this(opaque, true); }

    public CheckboxTreeCellRendererBase(boolean opaque, boolean usePartialStatusForParentNodes) {
      super(new BorderLayout());
      setOpaque(opaque);
      myCheckbox.setOpaque(false);
      add(myCheckbox, BorderLayout.WEST);
      add(myTextRenderer, BorderLayout.CENTER);
    }

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                                         boolean hasFocus) {
      boolean checkable = value instanceof CheckedTreeNode;
      myCheckbox.setVisible(checkable);
      if (checkable) {
        // The box here is only checked or unchecked, and usePartialStatusForParentNodes is
        // ignored; the platform can show a partial state for a parent whose children differ.
        myCheckbox.setSelected(((CheckedTreeNode)value).isChecked());
        myCheckbox.setEnabled(((CheckedTreeNode)value).isEnabled());
      }
      myTextRenderer.clear();
      customizeRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
      return this;
    }

    public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) { }

    public ColoredTreeCellRenderer getTextRenderer() { return myTextRenderer; }

    public JCheckBox getCheckbox() { return myCheckbox; }
  }
}
