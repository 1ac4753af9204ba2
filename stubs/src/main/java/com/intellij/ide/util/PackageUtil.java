// Stand-in for the host platform: package/source-root helpers of the IDE.
package com.intellij.ide.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import org.jetbrains.annotations.NotNull;

public class PackageUtil {
  /** Whether the module has a source root to create files in (the host also tells the user when not). */
  public static boolean checkSourceRootsConfigured(@NotNull Module module) {
    return ModuleRootManager.getInstance(module).getSourceRoots().length > 0;
  }
}
