package com.intellij.spring.data.commons.view.panels;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.spring.data.commons.view.SpringRepositoriesView;
import com.intellij.ui.FinderRecursivePanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The first column of the repositories view when grouped by modules: the modules that have
 * repositories, each opening its repositories.
 */
public class SpringRepositoriesModulesPanel extends FinderRecursivePanel<Module> {
  public SpringRepositoriesModulesPanel(@NotNull Project project) {
    // The key string is passed unchanged to the base panel.
    super(project, "SpringRepositoryModules");
  }

  @NotNull
  @Override
  protected List<Module> getListItems() {
    List<Module> result = new ArrayList<>();
    // Every module's repositories are collected each time the list loads.
    for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
      // Modules without repositories are left out, so every row leads somewhere.
      if (!SpringRepositoriesView.getRepositories(module).isEmpty()) result.add(module);
    }
    // String order is case-sensitive, so "Zeta" sorts before "alpha".
    result.sort(Comparator.comparing(Module::getName));
    return result;
  }

  @NotNull
  @Override
  protected String getItemText(Module module) {
    return module.getName();
  }

  @Override
  protected boolean hasChildren(Module module) {
    // Always true, because only modules with repositories are listed.
    return true;
  }

  @Override
  protected JComponent createRightComponent(Module module) {
    // The right column gets this panel as its parent and lists the selected module's repositories.
    return new SpringRepositoriesPanel(this, module);
  }
}
