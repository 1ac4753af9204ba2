// Stand-in for the host platform: the roots of a project: its base directory, as content and as source root.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class ProjectRootManager {
  private final Project myProject;

  protected ProjectRootManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static ProjectRootManager getInstance(@NotNull Project project) {
    return new ProjectRootManager(project);
  }

  @NotNull
  public ProjectFileIndex getFileIndex() {
    return new ProjectFileIndex(myProject);
  }

  @NotNull
  public VirtualFile[] getContentRoots() {
    return baseDirectory(myProject);
  }

  @NotNull
  public VirtualFile[] getContentSourceRoots() {
    return baseDirectory(myProject);
  }

  static VirtualFile[] baseDirectory(Project project) {
    String base = project.getBasePath();
    VirtualFile dir = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
    return dir == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{dir};
  }

  private com.intellij.openapi.projectRoots.Sdk myProjectSdk;

  /** The project JDK (none unless set). */
  public com.intellij.openapi.projectRoots.Sdk getProjectSdk() {
    return myProjectSdk;
  }

  public void setProjectSdk(com.intellij.openapi.projectRoots.Sdk sdk) {
    myProjectSdk = sdk;
  }
}
