// Stand-in for the host platform: CommonActionsManager (com.intellij.ide), makes the usual tree actions.
package com.intellij.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;

public class CommonActionsManager {
  private static final CommonActionsManager INSTANCE = new CommonActionsManager();

  public static CommonActionsManager getInstance() {
    return INSTANCE;
  }

  /** An action for a tool window title that collapses the whole tree. */
  @NotNull
  public AnAction createCollapseAllHeaderAction(@NotNull JTree tree) {
    return new AnAction("Collapse All", null, AllIcons.Actions.Collapseall) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        for (int row = tree.getRowCount() - 1; row >= 0; row--) tree.collapseRow(row);
      }
    };
  }
}
