// Stand-in for the host platform: the standard scopes of a project.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class ProjectScope {
  private ProjectScope() {
  }

  @NotNull
  public static GlobalSearchScope getAllScope(@NotNull Project project) {
    return GlobalSearchScope.allScope(project);
  }

  @NotNull
  public static GlobalSearchScope getProjectScope(@NotNull Project project) {
    return GlobalSearchScope.projectScope(project);
  }

  /** The libraries only: class path classes, no project files. */
  @NotNull
  public static GlobalSearchScope getLibrariesScope(@NotNull Project project) {
    GlobalSearchScope projectScope = GlobalSearchScope.projectScope(project);
    // Here any non-project file counts, not just library roots.
    return new GlobalSearchScope(project) {
      @Override
      public boolean isSearchInLibraries() {
        return true;
      }

      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return !projectScope.contains(file);
      }
    };
  }
}
