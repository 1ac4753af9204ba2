// Stand-in for the host platform: tells where a file lies in the project. The project's base directory is its one
// content root and Java source root.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.Set;

public class ProjectFileIndex {
  private final Project myProject;

  ProjectFileIndex(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static ProjectFileIndex getInstance(@NotNull Project project) {
    return ProjectRootManager.getInstance(project).getFileIndex();
  }

  /** Whether the file lies in an excluded folder of its module (ModuleRootManager.getExcludeRoots). */
  public boolean isExcluded(@NotNull VirtualFile file) {
    com.intellij.openapi.module.Module module = getModuleForFile(file);
    if (module == null) return false;
    for (VirtualFile root : ModuleRootManager.getInstance(module).getExcludeRoots()) {
      if (file.equals(root) || file.getPath().startsWith(root.getPath() + "/")) return true;
    }
    return false;
  }

  public boolean isInContent(@NotNull VirtualFile file) {
    for (VirtualFile root : ProjectRootManager.baseDirectory(myProject)) {
      if (isAncestor(root, file)) return true;
    }
    return false;
  }

  public boolean isInSourceContent(@NotNull VirtualFile file) {
    return isInContent(file);
  }

  /** Whether the file lies under a test source root. */
  public boolean isInTestSourceContent(@NotNull VirtualFile file) {
    return isUnderSourceRootOfType(file, java.util.Collections.singleton(org.jetbrains.jps.model.java.JavaSourceRootType.TEST_SOURCE));
  }

  public boolean isUnderSourceRootOfType(@NotNull VirtualFile file, @NotNull Set<? extends JpsModuleSourceRootType<?>> rootTypes) {
    // Any file under the base directory counts as a Java source, whatever the module's source
    // roots, unlike the platform, which checks roots of each asked type; test types never match
    // here.
    return rootTypes.contains(JavaSourceRootType.SOURCE) && isInSourceContent(file);
  }

  /** The content root (the project's base directory) that holds the file, or null. */
  @org.jetbrains.annotations.Nullable
  public VirtualFile getContentRootForFile(@NotNull VirtualFile file) {
    for (VirtualFile root : ProjectRootManager.baseDirectory(myProject)) {
      if (isAncestor(root, file)) return root;
    }
    return null;
  }

  /** The source root of the file's module that holds the file, or null. */
  @org.jetbrains.annotations.Nullable
  public VirtualFile getSourceRootForFile(@NotNull VirtualFile file) {
    com.intellij.openapi.module.Module module = getModuleForFile(file);
    if (module == null) return null;
    for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) {
      if (isAncestor(root, file)) return root;
    }
    return null;
  }

  /** The project's module for files under its base directory, else null. */
  @org.jetbrains.annotations.Nullable
  public com.intellij.openapi.module.Module getModuleForFile(@NotNull VirtualFile file) {
    return com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(file, myProject);
  }

  private static boolean isAncestor(@NotNull VirtualFile root, @NotNull VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      if (f.equals(root)) return true;
    }
    return false;
  }
}
