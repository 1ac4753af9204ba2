// Stand-in for the host platform: the host's View Source action (id "ViewSource"): goes to the sources of the selected
// elements, the focus staying where it is.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;

public class ViewSourceAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    Navigatable[] navigatables = e.getData(CommonDataKeys.NAVIGATABLE_ARRAY);
    e.getPresentation().setEnabled(navigatables != null && navigatables.length > 0);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Navigatable[] navigatables = e.getData(CommonDataKeys.NAVIGATABLE_ARRAY);
    if (navigatables == null) return;
    for (Navigatable navigatable : navigatables) {
      if (navigatable.canNavigate()) navigatable.navigate(false);
    }
  }
}
