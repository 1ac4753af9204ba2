/*
 * Defines an action that activates the project's editor component when it is performed, and is
 * enabled and visible only while the owning closure is not editing.
 */
package com.intellij.database.run;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

import org.jetbrains.annotations.NotNull;

class ConsoleDataConsumerClosure1x1 extends DumbAwareAction {
  final ConsoleDataConsumerClosure owner;

  ConsoleDataConsumerClosure1x1(ConsoleDataConsumerClosure owner, String text) {
    super(text);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project != null) {
      ToolWindowManager.getInstance(project).activateEditorComponent();
    }
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(!owner.isEditing());
  }
}
