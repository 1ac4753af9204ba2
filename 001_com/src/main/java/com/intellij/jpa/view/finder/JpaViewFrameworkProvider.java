/*
 * Plugs JPA into the Java EE tool window. A module qualifies when it has at least one persistence
 * facet. The module view and the project view are both built as the same entity finder panel, told
 * apart by their key string and by whether a module is passed.
 */
package com.intellij.jpa.view.finder;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.ui.FinderRecursivePanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class JpaViewFrameworkProvider extends JavaeeViewFrameworkProvider {
  public JpaViewFrameworkProvider() {
  }

  public boolean isAvailable(@NotNull Module module) {
    return PersistenceCommonUtil.getAllPersistenceFacets(module).size() > 0;
  }

  @NotNull
  public JComponent createModuleView(@NotNull FinderRecursivePanel parent, @NotNull Module module, @NotNull DefaultActionGroup actions) {
    return new JpaEntitiesFinderRecursivePanel(parent, module, actions, "JpaViewFrameworkProvider:Module");
  }

  @NotNull
  public JComponent createProjectView(@NotNull FinderRecursivePanel parent, @NotNull Project project, @NotNull DefaultActionGroup actions) {
    // The project view passes no module, unlike the module view.
    return new JpaEntitiesFinderRecursivePanel(parent, null, actions, "JpaViewFrameworkProvider:Project");
  }
}
