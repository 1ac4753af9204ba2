// Stand-in for the host platform: ActionButtonWithText (com.intellij.openapi.actionSystem.impl).
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.SwingConstants;
import java.awt.Dimension;

/**
 * Paints no text; unlike the platform's button, the text position is only stored.
 */
public class ActionButtonWithText extends com.intellij.openapi.actionSystem.impl.ActionButton {
  private int myHorizontalTextPosition = SwingConstants.TRAILING;

  public ActionButtonWithText() {
  }

  public ActionButtonWithText(AnAction action, Presentation presentation, String place, Dimension minimumSize) {
    super(action, presentation, place, minimumSize);
  }

  public void setHorizontalTextPosition(int position) {
    myHorizontalTextPosition = position;
  }

  public int getHorizontalTextPosition() {
    return myHorizontalTextPosition;
  }
}
