/*
 * Wraps a plan model node tree in Swing's read-only TreeNode interface so it can feed a tree
 * table. The whole wrapper tree is built eagerly and recursively when the root is created. Each
 * child holds a reference back to its parent, and the structure never changes afterward.
 */
package com.intellij.database.plan.ui;

import com.intellij.database.plan.PlanModel;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlanTreeNode implements TreeNode {
  private final PlanModel.GenericNode myNode;
  private final PlanTreeNode myParent;
  private final List<PlanTreeNode> myChildren;

  public static PlanTreeNode create(@NotNull PlanModel.GenericNode node) {
    return new PlanTreeNode(node);
  }

  private PlanTreeNode(@NotNull PlanModel.GenericNode node) {
    this(node, null);
  }

  /**
   * Recursion depth equals the depth of the plan. A node with no children gets an empty list and
   * reports itself as a leaf.
   */
  private PlanTreeNode(@NotNull PlanModel.GenericNode node, @Nullable PlanTreeNode parent) {
    myNode = node;
    myParent = parent;
    myChildren = ContainerUtil.newArrayListWithCapacity(node.getChildren().length);
    for (PlanModel.GenericNode child : node.getChildren()) {
      myChildren.add(new PlanTreeNode(child, this));
    }
  }

  @Override
  public TreeNode getChildAt(int childIndex) {
    return myChildren.get(childIndex);
  }

  @Override
  public int getChildCount() {
    return myChildren.size();
  }

  @Override
  public TreeNode getParent() {
    return myParent;
  }

  @Override
  public int getIndex(TreeNode node) {
    // List.indexOf uses equals, which this class does not override, so only the same wrapper
    // instance is found. Any other node gives -1.
    return myChildren.indexOf(node);
  }

  @Override
  public boolean getAllowsChildren() {
    return true;
  }

  @Override
  public boolean isLeaf() {
    return myChildren.isEmpty();
  }

  @Override
  public Enumeration children() {
    return Collections.enumeration(myChildren);
  }

  public PlanModel.GenericNode getNode() {
    return myNode;
  }

  @Override
  public String toString() {
    return myNode.getType().toString() + " (" + myNode.getTitle() + ")";
  }
}
