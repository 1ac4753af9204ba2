/*
 * Edit-source action relabelled for deployment descriptors; update passes on the enabled state
 * that EditSourceAction computes to JavaeeAbstractAction.setActive.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.actions.EditSourceAction;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class EditDeploymentDescriptorAction extends EditSourceAction {
  
  public EditDeploymentDescriptorAction() {
    getTemplatePresentation().setText(J2EEBundle.message("action.name.edit.deployment.descriptor"));
  }

  public void update(AnActionEvent event) {
    super.update(event);
    // Read after super.update, so it holds the parent action's decision.
    final boolean active = event.getPresentation().isEnabled();
    JavaeeAbstractAction.setActive(event, active);
  }
}
