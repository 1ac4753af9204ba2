// Stand-in for the host platform: the resolving context of a project as it is saved (its artifacts, modules, facets).
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

public class DefaultPackagingElementResolvingContext implements PackagingElementResolvingContext {
  private final Project myProject;

  public DefaultPackagingElementResolvingContext(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }
}
