// Stand-in for the host platform: ArtifactsCompiler, what a build wrote into artifact outputs (kept as user data of the build).
package com.intellij.packaging.impl.compiler;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.util.Key;

import java.util.Set;

public class ArtifactsCompiler {
  public static final Key<Set<String>> WRITTEN_PATHS_KEY = Key.create("artifacts_written_paths");

  public static Set<String> getWrittenPaths(CompileContext context) {
    return context.getProjectCompileScope().getUserData(WRITTEN_PATHS_KEY);
  }
}
