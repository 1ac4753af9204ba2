// Stand-in for the host platform: a project rooted in a folder, with the project services and components of the plugin.xml files.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.List;

/**
 * A null base path makes the project the default one, named "Default"; the platform uses a
 * separate default-project class for that instead.
 */
public class ProjectImpl extends ComponentManagerImpl implements Project {
  private final String myBasePath;

  public ProjectImpl(@Nullable String basePath) {
    super((ComponentManagerImpl)ApplicationManager.getApplication());
    myBasePath = basePath;
  }

  @NotNull
  @Override
  protected String getServiceExtensionPoint() {
    return "com.intellij.projectService";
  }

  @NotNull
  @Override
  protected List<PluginRegistry.Registration> getComponentRegistrations() {
    return PluginRegistry.getInstance().projectComponents;
  }

  /** Projects here are directory based: their settings files live in "<base path>/.idea". */
  @Nullable
  @Override
  protected File getStateFile(@NotNull String storage) {
    return myBasePath == null ? null : new File(myBasePath + "/.idea", storage);
  }

  @NotNull
  @Override
  public String getName() {
    return myBasePath == null ? "Default" : new File(myBasePath).getAbsoluteFile().toPath().normalize().toFile().getName();
  }

  @Nullable
  @Override
  public String getBasePath() {
    return myBasePath;
  }

  @Override
  public boolean isOpen() {
    return !isDisposed();
  }

  @Override
  public boolean isDefault() {
    return myBasePath == null;
  }

  @Override
  public String toString() {
    return "Project " + getName();
  }
}
