/*
 * Adds project modules to a deployment settings panel. The candidates are all modules of the
 * project minus those the panel already holds. The action is disabled when no candidate remains.
 * It adds a lone candidate without asking and otherwise lets the user choose several in a dialog.
 * Each chosen module is stored as a deployment source built from a module pointer.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModulePointer;
import com.intellij.openapi.module.ModulePointerManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ChooseModulesDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AddModuleToDeployAction extends AnAction{
  private final DeploymentSettingsPanel myPanel;

  public AddModuleToDeployAction(final DeploymentSettingsPanel panel) {
    super("Module...", null, AllIcons.Nodes.Module);
    myPanel = panel;
  }

  public void update(AnActionEvent e) {
    // The candidate list is rebuilt on every update, so enablement follows what has already been
    // added to the panel.
    e.getPresentation().setEnabled(!getAvailableModules().isEmpty());
  }

  public void actionPerformed(AnActionEvent e) {
    Project project = myPanel.getProject();
    final List<Module> supportedModules = getAvailableModules();
    // For example, with modules A and B where A is already on the panel, only B remains and is
    // added without a dialog.
    if (supportedModules.size() == 1) {
      addModule(project, supportedModules.get(0));
      return;
    }

    final ChooseModulesDialog dialog = new ChooseModulesDialog(project, supportedModules, "Select Modules to Deploy", "Selected modules will be deployed at server startup");
    if (dialog.showAndGet()) {
      for (Module module : dialog.getChosenElements()) {
        addModule(project, module);
      }
    }
  }

  private void addModule(final Project project, Module module) {
    final ModulePointer pointer = ModulePointerManager.getInstance(project).create(module);
    myPanel.addDeploymentModel(JavaeeDeploymentUtil.getInstance().createModuleDeploymentSource(pointer));
  }

  private List<Module> getAvailableModules() {
    final Project project = myPanel.getProject();
    if (project.isDefault()) {
      return Collections.emptyList();
    }
    // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before removeAll
    // drops the modules already added.
    List<Module> result = new ArrayList<Module>(Arrays.asList(ModuleManager.getInstance(project).getModules()));
    result.removeAll(myPanel.getAddedModules());
    return result;
  }

}
