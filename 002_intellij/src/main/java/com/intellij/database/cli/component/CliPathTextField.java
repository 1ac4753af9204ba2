/*
 * Edits one path argument in a text field with a browse button that picks a single file or folder.
 * Any change to the field's document notifies listeners, whether it comes from typing, browsing,
 * parsing in changeState or the default filled in by configure. getFullArgument emits the argument
 * with its prefix and quoting only when the field holds non-blank text.
 */
package com.intellij.database.cli.component;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

/** This component represents a dump option */
public class CliPathTextField extends ArgumentComponent<StringCliArgument> {
  private final TextFieldWithBrowseButton myField = new TextFieldWithBrowseButton();

  public CliPathTextField(@NotNull StringCliArgument argument) {
    super(argument);
    myField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      public void textChanged(DocumentEvent e) {
        fireComponentChanged();
      }
    });
    myField.addBrowseFolderListener(new TextBrowseFolderListener(FileChooserDescriptorFactory.createSingleFileOrFolderDescriptor()));
  }

  @Override
  public void reset(@NotNull CliContextDescriptor cd) {
    // Reset clears the field without restoring the default; configure fills it in when called.
    myField.setText("");
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myField;
  }

  @Override
  public void changeState(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
    final String value = getArgument().getComponentValue(text, current, next, cd);
    if (value == null) return;
    String parameter = DbCliUtil.clearString(value, ( getArgument()).getUnquoter());
    // Skipping an identical value avoids a document change and the listener notification it would
    // cause.
    if (StringUtil.equals(parameter, myField.getText())) return;
    myField.setText(parameter);
  }

  @Override
  public boolean configure(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd) {
    // Only an empty field gets the default, so a path the user already chose is kept; the return
    // value tells whether the field was changed.
    if (myField.getText().isEmpty()) {
      myField.setText(getDefaultText());
      return true;
    }
    return false;
  }

  @NotNull
  private static String getDefaultText() {
    // For example, a home of /home/u on a Unix-like system gives /home/u/dump.sql.
    return SystemProperties.getUserHome() + File.separator + "dump.sql";
  }

  @NotNull
  @Override
  public String getFullArgument(@NotNull CliContextDescriptor cd) {
    final StringCliArgument argument = getArgument();
    // Blank text, even text of only spaces, produces no argument at all.
    return StringUtil.isEmptyOrSpaces(myField.getText()) ? "" :
           DbCliUtil.fromListToArgument(ContainerUtil.list(myField.getText()), argument.getPrefix(), argument.getQuoter());
  }

  @Override
  public boolean isHideable() {
    return false;
  }
}
