// Stand-in for the host platform: ActionButton (com.intellij.openapi.actionSystem.impl).
// A button showing an action's presentation; a click performs the action with the button's data context.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Paints no icon, and a click runs actionPerformed without first calling update or checking the
 * presentation's enabled flag, both of which the platform's button does; the look is stored but
 * not used to paint.
 */
public class ActionButton extends javax.swing.JComponent {
  private final AnAction myAction;
  private final Presentation myPresentation;
  private final String myPlace;
  private IdeaActionButtonLook myLook = new IdeaActionButtonLook();

  public ActionButton() {
    this(null, new Presentation(), "unknown", new Dimension(22, 22));
  }

  public ActionButton(AnAction action, Presentation presentation, String place, Dimension minimumSize) {
    myAction = action;
    myPresentation = presentation;
    myPlace = place;
    setMinimumSize(minimumSize);
    setPreferredSize(minimumSize);
    setToolTipText(presentation.getDescription() != null ? presentation.getDescription() : presentation.getText());
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (myAction == null || !isEnabled()) return;
        AnActionEvent event = new AnActionEvent(e, getDataContext(), myPlace, myPresentation, null, e.getModifiers());
        myAction.actionPerformed(event);
      }
    });
  }

  protected DataContext getDataContext() {
    return DataManager.getInstance().getDataContext(this);
  }

  public AnAction getAction() {
    return myAction;
  }

  public Presentation getPresentation() {
    return myPresentation;
  }

  public void setLook(IdeaActionButtonLook look) {
    myLook = look;
  }

  public IdeaActionButtonLook getLook() {
    return myLook;
  }
}
