// Stand-in for the host platform: ModuleCompileScope, the build of some modules (with their dependencies if asked).
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.ExportableUserDataHolderBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/**
 * Holds only the given modules, with no files and no dependencies, unlike the platform, which
 * collects both.
 */
public class ModuleCompileScope extends ExportableUserDataHolderBase implements CompileScope {
  private final Module[] myModules;

  public ModuleCompileScope(Project project, Module[] modules, boolean includeDependentModules) {
    myModules = modules;
  }

  @NotNull
  public VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
    return VirtualFile.EMPTY_ARRAY;
  }

  @NotNull
  public Module[] getAffectedModules() {
    return myModules;
  }
}
