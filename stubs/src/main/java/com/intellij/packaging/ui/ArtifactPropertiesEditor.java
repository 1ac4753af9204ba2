// Stand-in for the host platform: ArtifactPropertiesEditor, a tab of the artifact editor showing an artifact's properties.
package com.intellij.packaging.ui;

import com.intellij.openapi.options.UnnamedConfigurable;

public abstract class ArtifactPropertiesEditor implements UnnamedConfigurable {
  public abstract String getTabName();
}
