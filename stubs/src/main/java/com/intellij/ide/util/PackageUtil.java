// Stand-in for the host platform: package/source-root helpers of the IDE.
package com.intellij.ide.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import org.jetbrains.annotations.NotNull;

public class PackageUtil {
  /**
   * The directory of the package under the base directory's source root (else the module's first source root), its
   * missing directories created.
   */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.psi.PsiDirectory findOrCreateDirectoryForPackage(@NotNull Module module, String packageName,
                                                                            @org.jetbrains.annotations.Nullable com.intellij.psi.PsiDirectory baseDir,
                                                                            boolean askUserToCreate)
    throws com.intellij.util.IncorrectOperationException {
    com.intellij.psi.PsiDirectory directory = com.intellij.psi.util.ClassUtil.sourceRoot(baseDir);
    if (directory == null) {
      com.intellij.openapi.vfs.VirtualFile[] roots = ModuleRootManager.getInstance(module).getSourceRoots();
      if (roots.length == 0) return null;
      directory = com.intellij.psi.PsiManager.getInstance(module.getProject()).findDirectory(roots[0]);
    }
    if (directory == null || packageName == null || packageName.isEmpty()) return directory;
    for (String name : packageName.split("\\.")) {
      com.intellij.psi.PsiDirectory subdirectory = directory.findSubdirectory(name);
      directory = subdirectory != null ? subdirectory : directory.createSubdirectory(name);
    }
    return directory;
  }

  /** Whether the module has a source root to create files in (the host also tells the user when not). */
  public static boolean checkSourceRootsConfigured(@NotNull Module module) {
    return ModuleRootManager.getInstance(module).getSourceRoots().length > 0;
  }

  /**
   * The directory of the package under the module's first source root (the base directory, when given, is not used
   * here), made when it is missing; null when the module has no source root.
   */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.psi.PsiDirectory findOrCreateDirectoryForPackage(@NotNull Module module, @NotNull String packageName,
                                                                             @org.jetbrains.annotations.Nullable com.intellij.psi.PsiDirectory baseDir,
                                                                             boolean askUserToCreate) {
    com.intellij.openapi.vfs.VirtualFile[] roots = ModuleRootManager.getInstance(module).getSourceRoots();
    if (roots.length == 0) return null;
    java.io.File dir = new java.io.File(roots[0].getPath(), packageName.replace('.', '/'));
    dir.mkdirs();
    com.intellij.openapi.vfs.VirtualFile file = com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshAndFindFileByIoFile(dir);
    return file == null ? null : com.intellij.psi.PsiManager.getInstance(module.getProject()).findDirectory(file);
  }
}
