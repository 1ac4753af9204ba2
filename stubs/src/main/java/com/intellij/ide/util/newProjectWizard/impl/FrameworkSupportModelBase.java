// Stand-in for the host platform: the wizard's model: the project, the chosen framework versions and their listeners.
package com.intellij.ide.util.newProjectWizard.impl;

import com.intellij.framework.FrameworkVersion;
import com.intellij.framework.addSupport.FrameworkVersionListener;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameworkSupportModelBase implements FrameworkSupportModel {
  private final Project myProject;
  private final Map<String, FrameworkVersion> mySelectedVersions = new HashMap<>();
  private final List<FrameworkVersionListener> myVersionListeners = new CopyOnWriteArrayList<>();

  public FrameworkSupportModelBase(@Nullable Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public Project getProject() {
    return myProject;
  }

  /**
   * parentDisposable is ignored here, so the listener is never removed; the platform drops it when
   * that disposable is disposed.
   */
  public void addFrameworkVersionListener(@NotNull FrameworkVersionListener listener, @NotNull Disposable parentDisposable) {
    myVersionListeners.add(listener);
  }

  /** The libraries the frameworks' steps may add to. */
  @NotNull
  public com.intellij.openapi.roots.ui.configuration.projectRoot.LibrariesContainer getLibrariesContainer() {
    return new com.intellij.openapi.roots.ui.configuration.projectRoot.LibrariesContainer() {
    };
  }

  @Nullable
  public FrameworkVersion getSelectedVersion(@NotNull String frameworkOrGroupId) {
    return mySelectedVersions.get(frameworkOrGroupId);
  }

  /** A framework counts as chosen once a version of it is. */
  @Override
  public boolean isFrameworkSelected(@NotNull String providerId) {
    return mySelectedVersions.containsKey(providerId);
  }

  /** Chooses a version of the framework and tells the listeners. */
  public void setSelectedVersion(@NotNull String frameworkOrGroupId, @NotNull FrameworkVersion version) {
    mySelectedVersions.put(frameworkOrGroupId, version);
    for (FrameworkVersionListener listener : myVersionListeners) listener.versionChanged(version);
  }
}
