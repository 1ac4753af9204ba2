/*
 * Passes a language change to whatever Handler the data context supplies under ACTION_HANDLER_KEY.
 * The action is shown and enabled only when such a handler is present, and actionPerformed looks
 * it up again before calling it.
 */
package com.intellij.database.run.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.DumbAwareAction;

public class ChangeCellEditorLanguageAction extends DumbAwareAction {
  public static final DataKey<Handler> ACTION_HANDLER_KEY = DataKey.create("ChangeLanguageActionHandler");

  @Override
  public void update(final AnActionEvent e) {
    super.update(e);
    e.getPresentation().setEnabledAndVisible(ACTION_HANDLER_KEY.getData(e.getDataContext()) != null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Handler handler = ACTION_HANDLER_KEY.getData(e.getDataContext());
    if (handler != null) {
      handler.changeLanguage(e);
    }
  }

  public interface Handler {
    void changeLanguage(AnActionEvent e);
  }
}
