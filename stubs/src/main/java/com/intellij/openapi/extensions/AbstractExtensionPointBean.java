// Stand-in for the host platform: base of extension beans that name classes to load.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractExtensionPointBean {
  private String myPluginId;

  public void setPluginId(String pluginId) {
    myPluginId = pluginId;
  }

  public String getPluginId() {
    return myPluginId;
  }

  /** The descriptor of the plug-in that registered the extension, null when unknown. */
  @org.jetbrains.annotations.Nullable
  public com.intellij.ide.plugins.IdeaPluginDescriptor getPluginDescriptor() {
    return myPluginId == null ? null : com.intellij.ide.plugins.PluginManager.getPlugin(PluginId.getId(myPluginId));
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public final <T> Class<T> findClass(@NotNull String className) throws ClassNotFoundException {
    // Loads through this bean's own class loader, where the platform uses the class loader of the
    // plug-in that registered the extension.
    return (Class<T>)Class.forName(className, true, getClass().getClassLoader());
  }

  @NotNull
  public <T> T instantiate(@NotNull String className) throws ClassNotFoundException {
    Class<T> aClass = findClass(className);
    return ((ComponentManagerImpl)ApplicationManager.getApplication()).instantiate(aClass);
  }
}
