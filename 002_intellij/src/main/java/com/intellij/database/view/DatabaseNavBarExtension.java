package com.intellij.database.view;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;

/** Database elements in the navigation bar: their chain starts at the project. */
public class DatabaseNavBarExtension {
  /** Stands for the project as the root above the data sources. */
  public static class ProjectWrapper extends FakePsiElement {
    /**
     * Used as the root of the database element chain in the navigation bar.
     */
    private final Project myProject;

    public ProjectWrapper(@NotNull Project project) {
      myProject = project;
    }

    /**
     * No parent: the project is the top of the chain.
     */
    @Override
    public PsiElement getParent() {
      return null;
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public PsiManager getManager() {
      return PsiManager.getInstance(myProject);
    }

    @Override
    public String getName() {
      return myProject.getName();
    }

    /**
     * Follows the project's lifetime, so the wrapper turns invalid once the project is disposed.
     */
    @Override
    public boolean isValid() {
      return !myProject.isDisposed();
    }
  }
}
