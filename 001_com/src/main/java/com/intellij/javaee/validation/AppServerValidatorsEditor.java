/*
 * Artifact editor tab titled "Validation" that forwards apply, createComponent, isModified, reset
 * and disposeUIResources to a single AppServerSpecificValidatorsConfigurable. That configurable
 * reads and writes the validator list through the manager passed in.
 */
package com.intellij.javaee.validation;

import com.intellij.javaee.make.AppServerSpecificValidatorsManager;
import com.intellij.javaee.module.view.AppServerSpecificValidatorsConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class AppServerValidatorsEditor extends ArtifactPropertiesEditor {
  private AppServerSpecificValidatorsConfigurable myDelegate;

  public AppServerValidatorsEditor(@NotNull final ArtifactType artifactType, @NotNull final Project project, AppServerSpecificValidatorsManager validatorsManager) {
    // Created once, so every call below acts on the same configurable and its UI state; the
    // manager it receives is where apply stores the chosen servers.
    myDelegate = new AppServerSpecificValidatorsConfigurable(null, artifactType, project, validatorsManager);
  }

  @Override
  public String getTabName() {
    return "Validation";
  }

  public void apply() {
    myDelegate.apply();
  }

  public JComponent createComponent() {
    return myDelegate.createComponent();
  }

  public boolean isModified() {
    return myDelegate.isModified();
  }

  public void reset() {
    myDelegate.reset();
  }

  public void disposeUIResources() {
    myDelegate.disposeUIResources();
  }
}
