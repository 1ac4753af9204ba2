// Stand-in for the host platform: SimpleNode, a tree node that knows its children.
package com.intellij.ui.treeStructure;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.project.Project;

public abstract class SimpleNode extends PresentableNodeDescriptor<Object> {
  public static final SimpleNode[] NO_CHILDREN = new SimpleNode[0];

  protected SimpleNode(Project project, NodeDescriptor parentDescriptor) {
    super(project, parentDescriptor);
  }

  public abstract SimpleNode[] getChildren();

  public SimpleNode getParent() {
    NodeDescriptor parent = getParentDescriptor();
    return parent instanceof SimpleNode ? (SimpleNode)parent : null;
  }

  public String getName() {
    return getPresentation().getPresentableText();
  }

  public boolean isAlwaysLeaf() {
    return false;
  }

  public boolean isAutoExpandNode() {
    return false;
  }

  @Override
  protected void update(PresentationData presentation) {
  }
}
