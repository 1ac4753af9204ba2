// Stand-in for the host platform: files of a given type. The stand-in keeps no index: it walks the project's base
// directory (hidden entries skipped) and keeps the files of the type that the scope contains.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FileTypeIndex {
  private FileTypeIndex() {
  }

  @NotNull
  public static Collection<VirtualFile> getFiles(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    Project project = scope.getProject();
    String base = project == null ? null : project.getBasePath();
    VirtualFile root = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
    // Library files outside the base path are never found, unlike with the platform's index.
    if (root != null) collect(root, fileType, scope, result);
    return result;
  }

  public static boolean containsFileOfType(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    return !getFiles(fileType, scope).isEmpty();
  }

  private static void collect(VirtualFile dir, FileType type, GlobalSearchScope scope, List<VirtualFile> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.getName().startsWith(".")) continue;
      if (child.isDirectory()) {
        collect(child, type, scope, result);
      }
      else if (child.getFileType() == type && scope.contains(child)) {
        result.add(child);
      }
    }
  }
}
