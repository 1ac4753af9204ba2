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
  private Project myProject;

  @NotNull
  public static synchronized ToolWindowManager getInstance(@NotNull Project project) {
    ToolWindowManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new ToolWindowManager();
      manager.myProject = project;
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  @NotNull
  public ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor,
                                       @Nullable Disposable parentDisposable) {
    // The flag, anchor and parent disposable are ignored here, so the window is not unregistered
    // when that disposable is disposed, as it is in the platform. An id that is already present
    // gives back its existing window.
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

  /** The ids of the tool windows made so far. */
  @NotNull
  public String[] getToolWindowIds() {
    return myToolWindows.keySet().toArray(new String[0]);
  }

  @Nullable
  public ToolWindow getToolWindow(@NotNull String id) {
    ToolWindow toolWindow = myToolWindows.get(id);
    return toolWindow != null ? toolWindow : createRegistered(id);
  }

  /** The project's tool window registered in a plugin.xml (toolWindow id, factoryClass), made by its factory; null when none. */
  @Nullable
  private ToolWindow createRegistered(@NotNull String id) {
    if (myProject == null) return null;
    for (com.intellij.openapi.extensions.impl.PluginRegistry.Registration registration :
      com.intellij.openapi.extensions.impl.PluginRegistry.getInstance().getRegistrations("com.intellij.toolWindow")) {
      if (!id.equals(registration.get("id")) || registration.get("factoryClass") == null) continue;
      com.intellij.openapi.components.impl.ComponentManagerImpl app =
        (com.intellij.openapi.components.impl.ComponentManagerImpl)com.intellij.openapi.application.ApplicationManager.getApplication();
      ToolWindowFactory factory;
      try {
        factory = (ToolWindowFactory)app.instantiate(com.intellij.openapi.components.impl.ComponentManagerImpl.loadClass(registration.get("factoryClass"), null));
      }
      catch (Exception e) {
        throw new IllegalStateException("cannot create the tool window factory " + registration.get("factoryClass"), e);
      }
      ToolWindow toolWindow = new com.intellij.openapi.wm.ex.ToolWindowEx(id);
      myToolWindows.put(id, toolWindow);
      factory.createToolWindowContent(myProject, toolWindow);
      return toolWindow;
    }
    return null;
  }

  public void unregisterToolWindow(@NotNull String id) {
    myToolWindows.remove(id);
  }
}
