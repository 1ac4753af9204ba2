// Stand-in for the host platform: data contexts that hold a few given values.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class SimpleDataContext {
  private SimpleDataContext() {
  }

  /** A context that answers only the project. */
  @NotNull
  public static DataContext getProjectContext(@NotNull Project project) {
    return dataId -> CommonDataKeys.PROJECT.getName().equals(dataId) ? project : null;
  }
}
