/*
 * Base for argument components shown as a text field that the user can neither edit nor focus, so
 * its text is set only by code. Each text change, including the reset to empty, fires a
 * component-changed notification, so listeners follow programmatic updates.
 */
package com.intellij.database.cli.component;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBTextField;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public abstract class CliUneditableTextField extends ArgumentComponent<StringCliArgument> {
  protected final JTextField myField = new JBTextField();

  public CliUneditableTextField(StringCliArgument argument) {
    super(argument);
    // The document listener fires on each text change, so subclasses only call setText and never
    // notify listeners themselves.
    myField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        fireComponentChanged();
      }
    });
    myField.setEditable(false);
    myField.setFocusable(false);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myField;
  }

  @Override
  public void reset(@NotNull CliContextDescriptor cd) {
    myField.setText("");
  }
}
