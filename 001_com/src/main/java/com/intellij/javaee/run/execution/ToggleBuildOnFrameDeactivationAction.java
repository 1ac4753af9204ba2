/*
 * Toolbar toggle that reads and writes the UPDATE_ON_FRAME_DEACTIVATION flag of the given
 * strategy's settings bean, so its checked state mirrors that flag.
 */
package com.intellij.javaee.run.execution;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

public class ToggleBuildOnFrameDeactivationAction extends ToggleAction {

  private final CommonStrategy myCommonStrategy;

  public ToggleBuildOnFrameDeactivationAction(CommonStrategy commonStrategy) {
    super(J2EEBundle.message("action.name.build.on.frame.deactivation"),
          J2EEBundle.message("action.description.build.on.frame.deactivation"),
          AllIcons.Javaee.BuildOnFrameDeactivation);
    myCommonStrategy = commonStrategy;
  }

  public boolean isSelected(AnActionEvent e) {
    return myCommonStrategy.getSettingsBean().UPDATE_ON_FRAME_DEACTIVATION;
  }

  /**
   * Writes straight to the strategy's settings bean; the action keeps no state of its own besides
   * the strategy.
   */
  public void setSelected(AnActionEvent e, boolean state) {
    myCommonStrategy.getSettingsBean().UPDATE_ON_FRAME_DEACTIVATION = state;
  }
}
