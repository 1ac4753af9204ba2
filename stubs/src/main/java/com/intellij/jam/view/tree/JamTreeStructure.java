// Stand-in for the host platform: the structure of a JAM model tree, from its root node down.
package com.intellij.jam.view.tree;

import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

public class JamTreeStructure {
  private final SimpleNode myRoot;
  private final Project myProject;

  protected JamTreeStructure(SimpleNode root, Project project) {
    myRoot = root;
    myProject = project;
  }

  public static JamTreeStructure asyncInstance(SimpleNode root, Project project) {
    return new JamTreeStructure(root, project);
  }

  public SimpleNode getRootElement() {
    return myRoot;
  }

  public Object[] getChildElements(Object element) {
    return ((SimpleNode)element).getChildren();
  }

  public Project getProject() {
    return myProject;
  }
}
