package com.intellij.javaee.toolwindow.ui;

import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.treeStructure.SimpleNode;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A finder column over tree nodes: it lists the nodes given, and right of a node that has children a further column with
 * them. The node the listed nodes are children of (the root) is left out unless {@link #skipRootNode()} says otherwise;
 * then it heads the column.
 */
public class SimpleTreeFinderRecursivePanel extends FinderRecursivePanel<SimpleNode> {
  private final Module myModule;
  private final SimpleNode[] myNodes;
  private final String myGroupId;
  /**
   * Keeps the header from being added twice when initPanel runs again.
   */
  private boolean myHeaderAdded;

  public SimpleTreeFinderRecursivePanel(@NotNull FinderRecursivePanel parent, @NotNull Module module, @NotNull SimpleNode[] nodes,
                                        @Nullable String groupId) {
    super(module.getProject(), parent, groupId);
    myModule = module;
    myNodes = nodes;
    myGroupId = groupId;
  }

  /** Whether the root (the parent of the listed nodes) is left out of the column. */
  protected boolean skipRootNode() {
    return true;
  }

  @Override
  public void initPanel() {
    // The listed nodes are taken to share the first node's parent. An empty column has no root and
    // so no header.
    SimpleNode root = myNodes.length == 0 ? null : myNodes[0].getParent();
    if (!myHeaderAdded && !skipRootNode() && root != null) {
      myHeaderAdded = true;
      // The root heads the column, above the list.
      add(new JLabel(getItemText(root), getItemIcon(root), JLabel.LEADING), BorderLayout.NORTH);
    }
    super.initPanel();
  }

  @NotNull
  @Override
  protected List<SimpleNode> getListItems() {
    return Arrays.asList(myNodes);
  }

  @NotNull
  @Override
  protected String getItemText(SimpleNode node) {
    // The presentation is refreshed before it is read. A node with no presentable text shows its
    // toString.
    node.update();
    String text = node.getPresentation().getPresentableText();
    return text == null ? String.valueOf(node) : text;
  }

  @Nullable
  @Override
  protected Icon getItemIcon(SimpleNode node) {
    // The icon for the closed state.
    return node.getPresentation().getIcon(false);
  }

  @Override
  protected boolean hasChildren(SimpleNode node) {
    // An always-leaf node gets no column, even when it has children.
    return !node.isAlwaysLeaf() && node.getChildren().length > 0;
  }

  @Nullable
  @Override
  protected JComponent createRightComponent(SimpleNode node) {
    // The child column keeps the module and group id, and has no column when the node has no
    // children.
    return hasChildren(node) ? new SimpleTreeFinderRecursivePanel(this, myModule, node.getChildren(), myGroupId) : null;
  }

  @Nullable
  @Override
  public Object getData(@NonNls @NotNull String dataId) {
    SimpleNode node = getSelectedValue();
    // JAM node descriptors answer data requests themselves. Other selections, or none, fall back
    // to the panel.
    return node instanceof JamNodeDescriptor ? ((JamNodeDescriptor<?>)node).getData(dataId) : super.getData(dataId);
  }
}
