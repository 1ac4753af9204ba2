/*
 * Binds a Swing spinner to a value owned by a subclass through getValue and setValue, keeping the
 * two in step in both directions. Spinner edits reach the subclass through actionPerformed, which
 * the spinner's change listener calls with a null event. Action updates push the subclass value
 * back into the spinner. createCustomComponent places the spinner beside a label for toolbar
 * display.
 */
package com.intellij.database.diff;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpinnerAction extends DumbAwareAction implements CustomComponentAction {
  protected JSpinner myField;

  protected SpinnerAction(@NotNull SpinnerModel model, String text, String description, Icon icon) {
    super(text, description, icon);

    myField = new JSpinner(model);
    // Any spinner change, whether from the user or from update, routes through actionPerformed
    // with no event, so that method must accept null.
    myField.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        SpinnerAction.this.actionPerformed(null);
      }
    });
  }

  public abstract Object getValue();
  public abstract void setValue(Object value);

  @Override
  public void actionPerformed(@Nullable AnActionEvent e) {
    Object value = getValue();
    // The equality check stops the echo: when update writes getValue into the spinner, the
    // listener fires, but the values now match and setValue is skipped.
    if (!Comparing.equal(value, myField.getModel().getValue())) setValue(myField.getModel().getValue());
  }

  @Override
  public void update(AnActionEvent e) {
    super.update(e);
    Object value = getValue();
    // Runs the opposite way from actionPerformed, copying the subclass value into the spinner only
    // when the two differ.
    if (!Comparing.equal(value, myField.getModel().getValue())) myField.getModel().setValue(getValue());
    myField.setEnabled(e.getPresentation().isEnabled());
  }

  public JComponent createCustomComponent(Presentation presentation) {
    JPanel panel = new JPanel(new BorderLayout());
    JLabel label = new JLabel(presentation.getText());
    label.setOpaque(true);
    // Copies the spinner's background onto the opaque label so that both halves of the panel share
    // one background.
    label.setBackground(myField.getBackground());
    myField.setOpaque(true);
    panel.add(myField, BorderLayout.EAST);
    panel.add(label, BorderLayout.WEST);

    myField.setToolTipText(presentation.getDescription());
    label.setToolTipText(presentation.getDescription());

    myField.setOpaque(true);
    panel.setBorder(JBUI.Borders.emptyLeft(10));
    return panel;
  }
}
