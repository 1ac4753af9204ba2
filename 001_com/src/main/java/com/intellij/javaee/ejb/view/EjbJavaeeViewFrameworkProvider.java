/*
 * Offers the EJB finder column to the Java EE view for any module with at least one EJB facet. The
 * module view passes its module so only that module's beans are listed, while the project view
 * passes null so every bean in the project is listed; each view uses its own group id string.
 */
package com.intellij.javaee.ejb.view;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class EjbJavaeeViewFrameworkProvider extends JavaeeViewFrameworkProvider {
  public boolean isAvailable(@NotNull Module module) {
    return EjbFacet.getInstances(module).size() > 0;
  }

  @NotNull
  public JComponent createModuleView(@NotNull FinderRecursivePanel parent, @NotNull Module module, @NotNull DefaultActionGroup actionGroup) {
    return new EjbFinderRecursivePanel(parent, module, actionGroup, "EjbFinderRecursivePanel:ModuleView");
  }

  @NotNull
  public JComponent createProjectView(@NotNull FinderRecursivePanel parent, @NotNull Project project, @NotNull DefaultActionGroup actionGroup) {
    return new EjbFinderRecursivePanel(parent, null, actionGroup, "EjbFinderRecursivePanel:ProjectView");
  }
}
