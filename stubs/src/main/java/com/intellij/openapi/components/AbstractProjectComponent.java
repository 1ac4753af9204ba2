// Stand-in for the host platform: base of a project component (created with the project, told when it opens/closes).
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractProjectComponent {
  protected final Project myProject;

  protected AbstractProjectComponent(@NotNull Project project) {
    myProject = project;
  }

  public void initComponent() {
  }

  public void disposeComponent() {
  }

  public void projectOpened() {
  }

  public void projectClosed() {
  }

  @NotNull
  public String getComponentName() {
    return getClass().getName();
  }
}
