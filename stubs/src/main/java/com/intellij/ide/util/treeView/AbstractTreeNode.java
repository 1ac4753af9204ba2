// Stand-in for the host platform: AbstractTreeNode, a node of a project-like tree over a value.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

import java.util.Collection;

public abstract class AbstractTreeNode<T> extends PresentableNodeDescriptor<AbstractTreeNode<T>> {
  private T myValue;

  protected AbstractTreeNode(Project project, T value) {
    super(project, null);
    myValue = value;
  }

  public abstract Collection<? extends AbstractTreeNode> getChildren();

  public T getValue() {
    return myValue;
  }

  public void setValue(T value) {
    myValue = value;
  }

  @Override
  public AbstractTreeNode<T> getElement() {
    return this;
  }
}
