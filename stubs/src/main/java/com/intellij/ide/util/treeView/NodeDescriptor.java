// Stand-in for the host platform: NodeDescriptor, what a tree node shows for its element.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import javax.swing.Icon;

public abstract class NodeDescriptor<E> {
  protected final Project myProject;
  private final NodeDescriptor myParentDescriptor;
  protected String myName;
  private Icon myIcon;

  public NodeDescriptor(Project project, NodeDescriptor parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  public NodeDescriptor getParentDescriptor() { return myParentDescriptor; }

  public Project getProject() { return myProject; }

  /** Recomputes what the node shows; true when it changed. */
  public abstract boolean update();

  public abstract E getElement();

  /**
   * Always 0 in this stub; the platform takes a WeighedItem element's own weight.
   */
  public int getWeight() { return 0; }

  public Icon getIcon() { return myIcon; }

  protected void setIcon(Icon icon) { myIcon = icon; }

  @Override
  public String toString() { return myName; }
}
