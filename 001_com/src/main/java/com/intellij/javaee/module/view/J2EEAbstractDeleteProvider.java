package com.intellij.javaee.module.view;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Deletes what a node of a Java EE view stands for, then rebuilds the view's tree (when there is one).
 */
public abstract class J2EEAbstractDeleteProvider implements DeleteProvider {
  protected final Project myProject;
  @Nullable private final AbstractTreeBuilder myBuilder;

  protected J2EEAbstractDeleteProvider(Project project, @Nullable AbstractTreeBuilder builder) {
    myProject = project;
    myBuilder = builder;
  }

  public abstract void doDeleteElement(DataContext dataContext);

  public void deleteElement(@NotNull DataContext dataContext) {
    doDeleteElement(dataContext);
    // The whole tree is rebuilt after the delete, since the node's subtree may be gone; this is
    // skipped without a builder.
    if (myBuilder != null) myBuilder.updateFromRoot();
  }

  public boolean canDeleteElement(@NotNull DataContext dataContext) {
    // Deletion is always offered; a subclass that needs a check overrides this.
    return true;
  }
}
