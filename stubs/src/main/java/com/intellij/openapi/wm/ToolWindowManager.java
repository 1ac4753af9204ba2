// Stand-in for the host platform: the tool windows of a project.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToolWindowManager {
  private static final Key<ToolWindowManager> KEY = Key.create("ToolWindowManager");
  private final Map<String, ToolWindow> myToolWindows = new LinkedHashMap<>();

  @NotNull
  public static synchronized ToolWindowManager getInstance(@NotNull Project project) {
    ToolWindowManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new ToolWindowManager();
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  @NotNull
  public ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor,
                                       @Nullable Disposable parentDisposable) {
    return myToolWindows.computeIfAbsent(id, com.intellij.openapi.wm.ex.ToolWindowEx::new);
  }

  @NotNull
  public ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor,
                                       @Nullable Disposable parentDisposable, boolean canWorkInDumbMode) {
    return registerToolWindow(id, canCloseContent, anchor, parentDisposable);
  }

  /** Gives the focus back to the editor. */
  public void activateEditorComponent() {
  }

  @NotNull
  public ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor) {
    return registerToolWindow(id, canCloseContent, anchor, null);
  }

  @Nullable
  public ToolWindow getToolWindow(@NotNull String id) {
    return myToolWindows.get(id);
  }

  public void unregisterToolWindow(@NotNull String id) {
    myToolWindows.remove(id);
  }
}
