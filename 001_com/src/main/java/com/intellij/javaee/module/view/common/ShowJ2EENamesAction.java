/*
 * Action that opens the J2EE names page of the code style settings and tells subclasses when the
 * settings changed. It clones the current code style settings, shows the dialog, and after it
 * returns compares the clone with the live settings. codeStyleSettingsChanged fires only on a
 * difference.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.application.options.CodeStyleJ2EENamesConfigurable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class ShowJ2EENamesAction extends AbstractAction {

  private final Project myProject;

  protected ShowJ2EENamesAction(Project project) {
    super(J2EEBundle.message("action.name.configure.j2ee.names"));
    myProject = project;
  }

  public void actionPerformed(ActionEvent e) {
    final CodeStyleSettingsManager manager = CodeStyleSettingsManager.getInstance(myProject);
    // A clone is needed because the live settings object may be edited in the dialog, so a plain
    // reference would always compare equal.
    final CodeStyleSettings saved = manager.getCurrentSettings().clone();
    final ShowSettingsUtil util = ShowSettingsUtil.getInstance();
    util.showSettingsDialog(myProject, CodeStyleJ2EENamesConfigurable.DISPLAY_NAME);

    // If the dialog is cancelled or nothing differs, equals holds and no callback runs.
    if (!saved.equals(manager.getCurrentSettings())) {
      codeStyleSettingsChanged();
    }
  }

  protected abstract void codeStyleSettingsChanged();

}
