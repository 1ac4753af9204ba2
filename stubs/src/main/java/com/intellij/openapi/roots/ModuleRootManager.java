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

  /** The source roots of the given kind: the base directory for Java sources, none for other kinds. */
  @NotNull
  public VirtualFile[] getSourceRoots(@NotNull org.jetbrains.jps.model.module.JpsModuleSourceRootType<?> rootType) {
    return rootType == org.jetbrains.jps.model.java.JavaSourceRootType.SOURCE ? getSourceRoots() : VirtualFile.EMPTY_ARRAY;
  }

  /** The modules this one depends on: none, the stand-in's project has one module. */
  @NotNull
  public Module[] getDependencies() {
    return Module.EMPTY_ARRAY;
  }

  /** The excluded folders of the module: none in the stand-in. */
  @NotNull
  public VirtualFile[] getExcludeRoots() {
    return VirtualFile.EMPTY_ARRAY;
  }
}
