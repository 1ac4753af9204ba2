// Stand-in for the host platform: ChooseModulesDialog, a dialog to choose modules.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import java.util.List;

public class ChooseModulesDialog extends ChooseElementsDialog<Module> {
  public ChooseModulesDialog(Project project, List<? extends Module> items, String title, String description) {
    super(project, items, title, description, true);
  }

  protected String getItemText(Module item) {
    return item.getName();
  }

  protected Icon getItemIcon(Module item) {
    return ModuleType.get(item).getIcon();
  }
}
