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

  @NotNull
  @SuppressWarnings("unchecked")
  public final <T> Class<T> findClass(@NotNull String className) throws ClassNotFoundException {
    return (Class<T>)Class.forName(className, true, getClass().getClassLoader());
  }

  @NotNull
  public <T> T instantiate(@NotNull String className) throws ClassNotFoundException {
    Class<T> aClass = findClass(className);
    return ((ComponentManagerImpl)ApplicationManager.getApplication()).instantiate(aClass);
  }
}
