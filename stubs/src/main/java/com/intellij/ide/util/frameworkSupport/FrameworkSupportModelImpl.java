// Stand-in for the host platform: FrameworkSupportModelImpl, the wizard's model for a project at a base path with the
// libraries container the frameworks add to.
package com.intellij.ide.util.frameworkSupport;

import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.projectRoot.LibrariesContainer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FrameworkSupportModelImpl extends FrameworkSupportModelBase {
  public FrameworkSupportModelImpl(@Nullable Project project, @NotNull String baseDirectoryForLibrariesPath,
                                   @NotNull LibrariesContainer librariesContainer) {
    // The base path and libraries container are dropped here; the platform model keeps them.
    super(project);
  }
}
