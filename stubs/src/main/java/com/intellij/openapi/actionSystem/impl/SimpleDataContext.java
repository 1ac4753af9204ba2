// Stand-in for the host platform: data contexts that hold a few given values.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class SimpleDataContext {
  private SimpleDataContext() {
  }

  /** A context that answers the given values first, then asks the parent context. */
  @NotNull
  public static DataContext getSimpleContext(@NotNull java.util.Map<String, Object> values, DataContext parent) {
    return dataId -> values.containsKey(dataId) ? values.get(dataId) : parent == null ? null : parent.getData(dataId);
  }

  /** A context that answers only the project. */
  @NotNull
  public static DataContext getProjectContext(@NotNull Project project) {
    return dataId -> CommonDataKeys.PROJECT.getName().equals(dataId) ? project : null;
  }
}
