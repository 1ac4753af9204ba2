// Stand-in for the host platform: ArtifactCompileScope, a build scope of modules plus the artifacts to build (kept as user data).
package com.intellij.packaging.impl.compiler;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArtifactCompileScope {
  public static final Key<List<Artifact>> ARTIFACTS_KEY = Key.create("artifacts");

  public static CompileScope createScopeForModulesInArtifacts(Project project, Collection<? extends Artifact> artifacts) {
    return new ModulesScope(ArtifactUtil.getModulesIncludedInArtifacts(artifacts, project).toArray(new Module[0]));
  }

  public static CompileScope createScopeWithArtifacts(CompileScope baseScope, Collection<? extends Artifact> artifacts) {
    List<Artifact> all = new ArrayList<>(artifacts);
    List<Artifact> old = baseScope.getUserData(ARTIFACTS_KEY);
    if (old != null) all.addAll(0, old);
    // This stub returns a new scope that keeps only the base scope's modules, losing its files and
    // other user data; the platform stores the artifacts on the base scope itself.
    ModulesScope scope = new ModulesScope(baseScope.getAffectedModules());
    scope.putUserData(ARTIFACTS_KEY, all);
    return scope;
  }

  private static class ModulesScope extends UserDataHolderBase implements CompileScope {
    private final Module[] myModules;

    ModulesScope(Module[] modules) {
      myModules = modules;
    }

    @NotNull
    public VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
      // This stub lists no files, whatever its modules; a platform module scope lists its modules'
      // files.
      return VirtualFile.EMPTY_ARRAY;
    }

    @NotNull
    public Module[] getAffectedModules() {
      return myModules;
    }
  }
}
