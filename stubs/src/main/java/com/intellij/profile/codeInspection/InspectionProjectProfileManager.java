// Stand-in for the host platform: the inspection profile of a project (one profile for all).
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class InspectionProjectProfileManager {
  private static final InspectionProfile PROFILE = new InspectionProfile();
  private static final InspectionProjectProfileManager INSTANCE = new InspectionProjectProfileManager();

  @NotNull
  public static InspectionProjectProfileManager getInstance(@NotNull Project project) {
    // Ignores the project, unlike the platform's per-project service.
    return INSTANCE;
  }

  @NotNull
  public InspectionProfile getCurrentProfile() {
    return PROFILE;
  }
}
