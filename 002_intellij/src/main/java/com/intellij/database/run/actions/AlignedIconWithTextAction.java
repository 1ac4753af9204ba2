/*
 * Base for icon-and-text actions whose custom component gets a checkbox's top and bottom insets
 * plus fixed side padding. This lets such buttons sit level with checkboxes.
 */
package com.intellij.database.run.actions;

import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public abstract class AlignedIconWithTextAction extends IconWithTextAction {
  /**
   * Left and right padding, in pixels, that align puts on both sides.
   */
  private static final int SIDE_BORDER_WIDTH = 4;

  @Override
  public JComponent createCustomComponent(Presentation presentation) {
    return align(super.createCustomComponent(presentation));
  }

  public static JComponent align(JComponent component) {
    // vertical insets taken from a checkbox, fixed side borders
    Insets insets = new JCheckBox().getInsets();

    component.setBorder(new EmptyBorder(insets.top, SIDE_BORDER_WIDTH, insets.bottom, SIDE_BORDER_WIDTH));
    return component;
  }
}
