/*
 * Shows duplicate search results as a Swing tree in a scroll pane. setInfo turns each pattern of a
 * DupInfo into a GroupNode, which holds one CodeNode per occurrence, and then installs a new tree
 * model. The tree and panel are made once and reused, so the component from getComponent stays
 * valid across calls.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupInfo;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import java.awt.BorderLayout;

import org.jetbrains.annotations.NotNull;

/**
 * The plain duplicates view: a tree of patterns with their occurrences.
 */
public class BaseDuplicatesView implements DuplicatesView {
  private final Project myProject;
  private final JTree myTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("Duplicates")));
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public BaseDuplicatesView(@NotNull Project project) {
    myProject = project;
    // The root is only a container, so hiding it makes each pattern a top-level row.
    myTree.setRootVisible(false);
    myPanel.add(new JScrollPane(myTree), BorderLayout.CENTER);
  }

  @Override
  public void setInfo(@NotNull DupInfo info) {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Duplicates");
    for (int i = 0; i < info.getPatterns(); i++) {
      root.add(new GroupNode(myProject, info, i));
    }
    // Replacing the whole model, rather than editing the old root, discards earlier results and
    // the tree's expansion state.
    myTree.setModel(new DefaultTreeModel(root));
  }

  @NotNull
  public JTree getTree() {
    return myTree;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }
}
