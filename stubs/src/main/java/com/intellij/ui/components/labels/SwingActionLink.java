// Stand-in for the host platform: SwingActionLink (com.intellij.ui.components.labels), a link that performs a Swing action.
package com.intellij.ui.components.labels;

import javax.swing.Action;
import java.awt.event.ActionEvent;

public class SwingActionLink extends com.intellij.ui.components.labels.LinkLabel<Object> {
  private final Action myAction;

  public SwingActionLink(Action action) {
    super((String)action.getValue(Action.NAME), (javax.swing.Icon)action.getValue(Action.SMALL_ICON));
    myAction = action;
    setListener((source, data) -> myAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "click")), null);
  }

  public Action getAction() {
    return myAction;
  }
}
