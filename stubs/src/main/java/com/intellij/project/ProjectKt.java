// Stand-in for the host platform: ProjectKt, project store helpers. Projects here are directory based: their settings
// live in "<base path>/.idea".
package com.intellij.project;

import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.components.impl.stores.IProjectStore;
import com.intellij.openapi.project.Project;

public final class ProjectKt {
  private ProjectKt() { }

  public static IProjectStore getStateStore(Project project) {
    return new IProjectStore() {
      @Override
      public StorageScheme getStorageScheme() { return StorageScheme.DIRECTORY_BASED; }

      @Override
      public String getDirectoryStorePath() {
        String base = project.getBasePath();
        return base == null ? null : base + "/.idea";
      }
    };
  }

  public static boolean isDirectoryBased(Project project) {
    return project != null && !project.isDefault() && project.getBasePath() != null;
  }

  /** Whether the path is the given file under the project's settings directory. */
  public static boolean isEqualToProjectFileStorePath(Project project, String path, String storePath) {
    if (!isDirectoryBased(project)) return false;
    String dir = getStateStore(project).getDirectoryStorePath();
    String expected = storePath.startsWith("/") ? dir + storePath : dir + "/" + storePath;
    return expected.replace('\\', '/').equals(path.replace('\\', '/'));
  }
}
