// Stand-in for the host's Spring plug-in: modification counters Spring caches depend on.
package com.intellij.spring;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import org.jetbrains.annotations.NotNull;

public class SpringModificationTrackersManager {
  private static final SimpleModificationTracker OUTER_MODELS = new SimpleModificationTracker();

  @NotNull
  public static SpringModificationTrackersManager getInstance(@NotNull Project project) {
    return new SpringModificationTrackersManager();
  }

  /** Counts changes of what lies outside the context files (scanned classes, libraries). */
  @NotNull
  public ModificationTracker getOuterModelsModificationTracker() {
    return OUTER_MODELS;
  }
}
