/*
 * Lets the user choose modules gathered from all open projects, with the list built once in the
 * constructor. Item labels include the owning project's name only when more than one project was
 * open at construction, and each item's icon comes from its module type.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChooseModulesFromAllProjectsDialog extends ChooseElementsDialog<Module> {
  /**
   * Evaluated once when the dialog is created, so later opening or closing of projects does not
   * change the labels.
   */
  private final boolean myMultipleProjectsOpened = ProjectManager.getInstance().getOpenProjects().length > 1;

  public ChooseModulesFromAllProjectsDialog(@NotNull final Component parent, @NotNull final String title, @NotNull final String description) {
    super(parent, getAllModules(), title, description, true);
  }

  public static List<Module> getAllModules() {
    List<Module> modules = new ArrayList<Module>();
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      // Modules appear grouped by project, in the order of the open-projects array and then each
      // module manager's order.
      Collections.addAll(modules, ModuleManager.getInstance(project).getModules());
    }
    return modules;
  }

  protected String getItemText(Module item) {
    return myMultipleProjectsOpened ? item.getName() + " (project '" + item.getProject().getName() + "')" : item.getName();
  }

  @Nullable
  protected Icon getItemIcon(Module item) {
    return ModuleType.get(item).getIcon();
  }
}
