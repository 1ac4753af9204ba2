// Stand-in for the host platform: ProjectManagerImpl (com.intellij.openapi.project.impl).
package com.intellij.openapi.project.impl;

public abstract class ProjectManagerImpl extends com.intellij.openapi.project.ProjectManager {

  /** The open project whose location hash is the given one, or null. */
  @org.jetbrains.annotations.Nullable
  public com.intellij.openapi.project.Project findOpenProjectByHash(@org.jetbrains.annotations.Nullable String locationHash) {
    for (com.intellij.openapi.project.Project project : getOpenProjects()) {
      if (project.getLocationHash().equals(locationHash)) return project;
    }
    return null;
  }
}
