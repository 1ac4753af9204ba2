// Stand-in for the host platform: ToolWindowFactory, fills a tool window when it is first shown.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ToolWindowFactory {
  void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow);
}
