/*
 * Shows a list of string parameters as one comma-separated line in a field wrapped with a browse
 * button. The button appears only when the text needs more than one row at the current width.
 * Clicking it opens a popup under the field with a soft-wrapping editor that shows the full text.
 * The parameters themselves live in myStrings, filled either from database elements in configure
 * or one lexeme at a time in changeState. getFullArgument builds the command-line argument from
 * that list rather than from the field text.
 */
package com.intellij.database.cli.component;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.dataSource.url.ui.UniformLookSettingsProvider;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.popup.ComponentPopupBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EditorTextField;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GraphicsUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class CliMultiParametersUneditableTextField extends CliUneditableTextField {
  private final TextFieldWithBrowseButton myFieldWithBrowseButton;
  private final List<String> myStrings = ContainerUtil.newArrayList();

  public CliMultiParametersUneditableTextField(StringCliArgument argument) {
    super(argument);
    myFieldWithBrowseButton = new TextFieldWithBrowseButton(myField, new MyActionListener());
    // Both text changes and resizes can alter the row count, so each one re-evaluates the button's
    // visibility.
    myField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        updateButton();
      }
    });
    myField.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        updateButton();
      }
    });
  }

  private void updateButton() {
    int count = getRowCount(myField.getText());
    myFieldWithBrowseButton.getButton().setVisible(count > 1);
  }

  private int getRowCount(@NotNull String text) {
    int fieldWidth = myField.getWidth();
    // Before the field is laid out its width is zero; returning 0 avoids dividing by zero and
    // keeps the button hidden.
    if (fieldWidth == 0) return 0;
    int stringWidth = GraphicsUtil.stringWidth(text, myField.getFont());
    // This is the ceiling of text width over field width, capped at 6: a 700-pixel string in a
    // 300-pixel field gives 2 + 1 = 3 rows.
    return Math.min(stringWidth / fieldWidth + (stringWidth % fieldWidth > 0 ? 1 : 0), 6);
  }

  @Override
  public boolean configure(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd) {
    // The list is replaced, not extended, so repeated configure calls do not duplicate parameters.
    myStrings.clear();
    myStrings.addAll(getArgument().getStringsFromElements(elements, cd));
    myField.setText(StringUtil.join(myStrings, ", "));
    return true;
  }

  @Override
  public void changeState(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
    // Unless the descriptor reports this component as checked out, earlier values are dropped
    // first; otherwise each matching lexeme is appended, so repeated options accumulate.
    if (!cd.checkedOut(this)) {
      myField.setText("");
      myStrings.clear();
    }
    final String value = getArgument().getComponentValue(text, current, next, cd);
    // A null value leaves both the list and the field unchanged.
    if (value == null) return;
    String parameter = DbCliUtil.clearString(value, getArgument().getUnquoter());
    myStrings.add(parameter);
    myField.setText(StringUtil.join(myStrings, ", "));
  }

  @Override
  public void reset(@NotNull CliContextDescriptor cd) {
    super.reset(cd);
    // Clearing the list makes getFullArgument return an empty string afterwards.
    myStrings.clear();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myFieldWithBrowseButton;
  }

  @NotNull
  @Override
  public String getFullArgument(@NotNull CliContextDescriptor cd) {
    final Function<String, String> quoter = getArgument().getQuoter();
    return myStrings.isEmpty() ? "" : DbCliUtil.fromListToArgument(myStrings, getArgument().getPrefix(), quoter);
  }

  private class MyActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      showFullText();
    }
  }

  private void showFullText() {
    String text = myField.getText();

    EditorTextField field = new EditorTextField(EditorFactory.getInstance().createDocument(text), null, FileTypes.PLAIN_TEXT, true, false);
    field.addSettingsProvider(editor -> {
      final EditorEx editorEx = editor;
      editorEx.getSettings().setUseSoftWraps(true);
      editorEx.setVerticalScrollbarVisible(true);
    });
    field.addSettingsProvider(new UniformLookSettingsProvider());

    int count = getRowCount(text);
    field.setPreferredWidth(myField.getWidth());
    // The popup is as tall as the number of rows the text needs, up to 6 field heights.
    Dimension size = new Dimension(myField.getWidth(), myField.getHeight() * count);
    field.setPreferredSize(size);

    ComponentPopupBuilder builder = JBPopupFactory.getInstance().createComponentPopupBuilder(field, null);
    builder.setRequestFocus(false).createPopup().showUnderneathOf(myField);
  }
}
