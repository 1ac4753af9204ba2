// Stand-in for the host platform: a tab of a facet's settings editor.
package com.intellij.facet.ui;

import com.intellij.openapi.options.ConfigurationException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public abstract class FacetEditorTab {
  @Nls
  public abstract String getDisplayName();

  @NotNull
  public abstract JComponent createComponent();

  public abstract boolean isModified();

  public void apply() throws ConfigurationException {
  }

  public void reset() {
  }

  public void disposeUIResources() {
  }

  public void onFacetInitialized(@NotNull com.intellij.facet.Facet facet) {
  }

  public String getHelpTopic() {
    return null;
  }
}
