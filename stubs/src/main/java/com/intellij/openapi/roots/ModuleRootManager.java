// Stand-in for the host platform: the roots of a module: the project's base directory, as content and as source root.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(Module module) {
    myModule = module;
  }

  @NotNull
  public static ModuleRootManager getInstance(@NotNull Module module) {
    return new ModuleRootManager(module);
  }

  @NotNull
  public VirtualFile[] getContentRoots() {
    return ProjectRootManager.baseDirectory(myModule.getProject());
  }

  @NotNull
  public VirtualFile[] getSourceRoots() {
    return getContentRoots();
  }

  /** The modules this one depends on: none, the stand-in's project has one module. */
  @NotNull
  public Module[] getDependencies() {
    return Module.EMPTY_ARRAY;
  }
}
