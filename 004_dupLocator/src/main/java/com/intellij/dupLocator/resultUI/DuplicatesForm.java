package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupInfo;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.tree.TreeUtil;

import javax.swing.JComponent;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

/**
 * The results tab of the Duplicates tool window: the tree of patterns and occurrences.
 */
public class DuplicatesForm implements Disposable {
  private final BaseDuplicatesView myView;

  /**
   * Instances are built through create.
   */
  private DuplicatesForm(@NotNull Project project, @NotNull DupInfo info) {
    myView = new BaseDuplicatesView(project);
    myView.setInfo(info);
    // Expanding has to follow setInfo, because setInfo installs a new, collapsed model.
    TreeUtil.expandAll(myView.getTree());
  }

  @NotNull
  public static DuplicatesForm create(@NotNull Project project, @NotNull DupInfo info) {
    return new DuplicatesForm(project, info);
  }

  @NotNull
  public JTree getDuplicatesTree() {
    return myView.getTree();
  }

  @NotNull
  public JComponent getComponent() {
    return myView.getComponent();
  }

  /**
   * Adds the form's own actions (expand all) to the panel's toolbar.
   */
  public void addToolbarActionsTo(@NotNull ContentPanel panel) {
    panel.addAction("Expand All", () -> TreeUtil.expandAll(getDuplicatesTree()));
  }

  @Override
  public void dispose() {
  }
}
