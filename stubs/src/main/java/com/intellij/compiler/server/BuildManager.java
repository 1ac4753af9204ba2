// Stand-in for the host platform: BuildManager, the external build. It does not track changed files here (unknown: null).
package com.intellij.compiler.server;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class BuildManager {
  public static final Key<Boolean> ALLOW_AUTOMAKE = Key.create("ALLOW_AUTOMAKE");
  private static final BuildManager INSTANCE = new BuildManager();

  public static BuildManager getInstance() {
    return INSTANCE;
  }

  @Nullable
  public List<String> getFilesChangedSinceLastCompilation(Project project) {
    return null;
  }
}
