// Stand-in for the host platform: ProjectManagerImpl (com.intellij.openapi.project.impl).
package com.intellij.openapi.project.impl;

public abstract class ProjectManagerImpl extends com.intellij.openapi.project.ProjectManager {
}
