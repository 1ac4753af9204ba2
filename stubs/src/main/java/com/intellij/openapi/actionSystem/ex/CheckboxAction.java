// Stand-in for the host platform: CheckboxAction (com.intellij.openapi.actionSystem.ex).
package com.intellij.openapi.actionSystem.ex;

/**
 * Shows no check box, unlike the platform's.
 */
public abstract class CheckboxAction extends com.intellij.openapi.actionSystem.ToggleAction {
  protected CheckboxAction() {
  }

  protected CheckboxAction(String text) {
    super(text, null, null);
  }

  protected CheckboxAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }
}
