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
    // askUserToCreate is ignored: missing directories are always created, while the platform may
    // ask first.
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
}
