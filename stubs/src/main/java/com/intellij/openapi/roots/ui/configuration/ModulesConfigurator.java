// Stand-in for the host platform: the project structure dialog. There is no UI to show it in, so asking to show a facet's
// settings answers that nothing was changed.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.facet.Facet;
import org.jetbrains.annotations.Nullable;

public class ModulesConfigurator {
  public static boolean showFacetSettingsDialog(Facet facet, @Nullable String tabNameToSelect) {
    return false;
  }

  /** Opens the artifact settings (no settings dialog here). */
  public static boolean showArtifactSettings(com.intellij.openapi.project.Project project, com.intellij.packaging.artifacts.Artifact artifact) {
    return false;
  }
}
