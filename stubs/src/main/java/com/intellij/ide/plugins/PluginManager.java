// Stand-in for the host platform: the loaded plug-ins, i.e. the plugin.xml files on the class path (one class loader for all).
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import org.jetbrains.annotations.Nullable;

public final class PluginManager {
  /** One descriptor per plug-in, so descriptors can be compared by identity. */
  private static final java.util.Map<String, IdeaPluginDescriptor> ourDescriptors = new java.util.concurrent.ConcurrentHashMap<>();

  private PluginManager() {
  }

  @Nullable
  public static IdeaPluginDescriptor getPlugin(@Nullable PluginId id) {
    if (id == null || !PluginRegistry.getInstance().plugins.contains(id.getIdString())) return null;
    return ourDescriptors.computeIfAbsent(id.getIdString(), k -> new IdeaPluginDescriptor() {
      @Override
      public PluginId getPluginId() {
        return id;
      }

      @Override
      public String getName() {
        return id.getIdString();
      }

      @Override
      public ClassLoader getPluginClassLoader() {
        // Every plug-in shares one class loader here; the platform gives each its own.
        return PluginManager.class.getClassLoader();
      }
    });
  }
}
