// Stand-in for the host platform: DeleteAction (com.intellij.ide.actions), deletes what the context's delete provider offers.
package com.intellij.ide.actions;

import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.DumbAware;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeleteAction extends AnAction implements DumbAware {
  public DeleteAction() {
  }

  public DeleteAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DeleteProvider provider = PlatformDataKeys.DELETE_ELEMENT_PROVIDER.getData(e.getDataContext());
    if (provider != null && provider.canDeleteElement(e.getDataContext())) provider.deleteElement(e.getDataContext());
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DeleteProvider provider = PlatformDataKeys.DELETE_ELEMENT_PROVIDER.getData(e.getDataContext());
    e.getPresentation().setEnabled(provider != null && provider.canDeleteElement(e.getDataContext()));
  }
}
