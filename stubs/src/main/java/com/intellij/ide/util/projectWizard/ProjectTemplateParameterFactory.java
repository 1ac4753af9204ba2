// Stand-in for the host platform: a parameter of project templates: its input in the wizard, and its value detected in a
// project saved as a template (registered as <projectTemplateParameterFactory>).
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public abstract class ProjectTemplateParameterFactory {
  public abstract String getParameterId();

  @Nullable
  public abstract WizardInputField createField(String defaultValue);

  @Nullable
  public abstract String detectParameterValue(Project project);

  /** Applies the value chosen for a project made from the template to its module; parameters that change nothing keep this. */
  public void applyResult(String value, com.intellij.openapi.roots.ModifiableRootModel model) {
  }
}
