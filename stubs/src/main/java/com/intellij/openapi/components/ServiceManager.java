// Stand-in for the host platform: looks services up by their interface.
package com.intellij.openapi.components;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class ServiceManager {
  private ServiceManager() {
  }

  public static <T> T getService(@NotNull Class<T> serviceClass) {
    return ApplicationManager.getApplication().getService(serviceClass);
  }

  public static <T> T getService(@NotNull Project project, @NotNull Class<T> serviceClass) {
    return project.getService(serviceClass);
  }

  /** A key giving each project its instance of the project service. */
  public static <T> com.intellij.openapi.util.NotNullLazyKey<T, Project> createLazyKey(@NotNull Class<T> serviceClass) {
    return com.intellij.openapi.util.NotNullLazyKey.create("Service: " + serviceClass.getName(), project -> getService(project, serviceClass));
  }
}
