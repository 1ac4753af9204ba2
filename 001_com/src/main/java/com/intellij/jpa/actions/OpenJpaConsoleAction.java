/*
 * Enables the console action when any registered persistence console provider has runners for the
 * current context. When invoked, it gathers the runners from all providers and hands them to the
 * shared chooser, which picks one and runs it.
 */
package com.intellij.jpa.actions;

import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.ArrayList;
import java.util.List;

public class OpenJpaConsoleAction extends AnAction {

  @Override
  public void update(AnActionEvent e) {
    boolean hasRunners = false;
    // The loop stops at the first provider that reports runners.
    for (PersistenceConsoleProvider provider : PersistenceConsoleProvider.EP_NAME.getExtensions()) {
      hasRunners = provider.hasRunners(e.getDataContext());
      if (hasRunners) break;
    }
    e.getPresentation().setEnabled(hasRunners);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    List<PersistenceConsoleProvider.Runner> runners = new ArrayList<>();
    for (PersistenceConsoleProvider provider : PersistenceConsoleProvider.EP_NAME.getExtensions()) {
      runners.addAll(provider.getRunners(e.getDataContext()));
    }
    RunQueryInConsoleIntentionAction.chooseAndRunRunners(runners, null, e);
  }
}
