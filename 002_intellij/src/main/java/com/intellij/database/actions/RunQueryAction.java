/*
 * Runs the query from the editor context, and does not require a console to be present.
 */
package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class RunQueryAction extends QueryActionBase {
  @Override
  protected boolean isConsoleRequired() {
    return false;
  }

  @Override
  protected void invokeImpl(@NotNull AnActionEvent e, JdbcConsole console, @NotNull JdbcConsoleProvider.Info info) {
    // With no console, the user picks from the runners for this editor; otherwise the query goes
    // straight to the given console.
    if (console == null) {
      RunQueryInConsoleIntentionAction.chooseAndRunRunners(JdbcConsoleProvider.getRunners(info, false), info.editor, e);
    }
    else {
      JdbcConsoleProvider.doRunQueryInConsole(console, info);
    }
  }
}
