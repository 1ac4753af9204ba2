/*
 * Binds a JBTextField to a parameter: getText and setText go straight to the field's text, and the
 * active state is shown only through the background colour.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBTextField;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class TextParamEditor extends ParamEditorBase<JBTextField> {
  public TextParamEditor(@NotNull final DataInterchange interchange,
                         @NotNull final String caption,
                         @NotNull TypesRegistry.ParamEditor.FieldSize fieldSize,
                         final AnAction @NotNull ... actions) {
    super(new JBTextField(), interchange, fieldSize, caption, actions);
    // Any document change calls fireChanged, whether from typing or from setText, so listeners
    // also hear about values set in code, such as a detected port.
    getEditorComponent().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        fireChanged();
      }
    });
  }

  @Override
  public @NotNull String getText() {
    return getEditorComponent().getText();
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
