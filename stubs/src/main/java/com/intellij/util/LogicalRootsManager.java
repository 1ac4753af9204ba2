// Stand-in for the host platform: the logical roots of a project's modules, as the providers registered for each kind of
// root give them.
package com.intellij.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogicalRootsManager {
  public static final Topic<LogicalRootListener> LOGICAL_ROOTS = Topic.create("logical roots changed", LogicalRootListener.class);
  private final Map<LogicalRootType<?>, NotNullFunction<Module, ? extends List<? extends LogicalRoot>>> myProviders = new ConcurrentHashMap<>();

  @NotNull
  public static LogicalRootsManager getLogicalRootsManager(@NotNull Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, LogicalRootsManager.class);
  }

  @NotNull
  public static LogicalRootsManager getInstance(@NotNull Project project) {
    return getLogicalRootsManager(project);
  }

  public <T extends LogicalRoot> void registerLogicalRootProvider(@NotNull LogicalRootType<T> type,
                                                                  @NotNull NotNullFunction<Module, List<T>> provider) {
    myProviders.put(type, provider);
  }

  /** The module's roots of the kind, from its provider; none when no provider is registered for it. */
  @NotNull
  @SuppressWarnings("unchecked")
  public <T extends LogicalRoot> List<T> getLogicalRootsOfType(@NotNull Module module, @NotNull LogicalRootType<T> type) {
    NotNullFunction<Module, ? extends List<? extends LogicalRoot>> provider = myProviders.get(type);
    return provider == null ? new ArrayList<>() : new ArrayList<>((List<T>)provider.fun(module));
  }
}
