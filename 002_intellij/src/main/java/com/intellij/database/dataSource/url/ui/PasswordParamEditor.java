/*
 * Edits a password parameter in a password field. Every change to the field's document calls
 * fireChanged, getText turns the field's character array into a String, and setActive changes only
 * the background colour.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBPasswordField;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class PasswordParamEditor extends ParamEditorBase<JBPasswordField> {
  public PasswordParamEditor(@NotNull DataInterchange interchange,
                             @NotNull String caption,
                             @NotNull TypesRegistry.ParamEditor.FieldSize fieldSize,
                             @NotNull AnAction @NotNull ... actions) {
    super(new JBPasswordField(), interchange, fieldSize, caption, actions);
    // The listener fires on every insert or removal, including the ones made by setText, so
    // programmatic updates also notify the change listener.
    getEditorComponent().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        fireChanged();
      }
    });
  }

  @Override
  public @NotNull String getText() {
    return new String(getEditorComponent().getPassword());
  }

  @Override
  public void setText(@NotNull String text) {
    getEditorComponent().setText(text);
  }

  @Override
  public void setActive(boolean active) {
    getEditorComponent().setBackground(getBackground(active));
  }
}
