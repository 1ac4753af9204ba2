// Stand-in for the host platform: DefaultProjectFactory (com.intellij.openapi.project), gives the default project
// (the one of the ProjectManager here).
package com.intellij.openapi.project;

public abstract class DefaultProjectFactory {
  private static final DefaultProjectFactory INSTANCE = new DefaultProjectFactory() {
  };

  public static DefaultProjectFactory getInstance() {
    return INSTANCE;
  }

  public Project getDefaultProject() {
    return ProjectManager.getInstance().getDefaultProject();
  }
}
