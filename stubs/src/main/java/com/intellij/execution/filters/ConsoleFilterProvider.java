// Stand-in for the host platform: adds filters to every console of a project (consoleFilterProvider).
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ConsoleFilterProvider {
  @NotNull
  Filter[] getDefaultFilters(@NotNull Project project);
}
