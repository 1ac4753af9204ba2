/*
 * Extension point through which plugins supply an updater for a given project and running process.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RunningApplicationUpdaterProvider {
  public static final ExtensionPointName<RunningApplicationUpdaterProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.runningApplicationUpdaterProvider");

  /**
   * May return null when this provider has no updater for the given process.
   */
  @Nullable
  public abstract RunningApplicationUpdater createUpdater(@NotNull Project project, @NotNull ProcessHandler processHandler);
}
