/*
 * Edits the name and comment of a data source or database driver in a small Swing form, with
 * reset/apply pairs that copy values into the fields and back to the model. A listener on the name
 * field asks the controller on every edit whether the trimmed name is unique for the
 * configurable's target, and raises or clears an error under one fixed key. The constructor builds
 * the form before it attaches the listener or adds the optional reset control, because both use
 * fields that the form creates.
 */
package com.intellij.database.dataSource;

import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.ExpandableTextField;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.StatusText;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseNameComponent {
  /**
   * Key shared by the raising and clearing calls in the listener, so both refer to the same
   * notification.
   */
  private static final String NON_UNIQUE_NAME = "NON_UNIQUE_NAME";
  private JComponent myPanel;
  private JBTextField myName;
  private JPanel myResetPanel;
  private ExpandableTextField myComment;

  private final @NotNull AbstractDatabaseConfigurable myConfigurable;
  private final @NotNull DatabaseConfigEditor myController;

  public DatabaseNameComponent(@NotNull AbstractDatabaseConfigurable configurable, @NotNull DatabaseConfigEditor controller) {
    myConfigurable = configurable;
    myController = controller;
    $$$setupUI$$$();

    // Fires on every insert or removal in the name field, including text set by reset or
    // setGeneratedName, so loading a model also rechecks uniqueness.
    myName.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        String name = getNameValue();

        if(!myController.isObjectNameUnique(myConfigurable.getTarget(), name)){
          myController.showErrorNotification(myConfigurable, NON_UNIQUE_NAME,
                                              "Name is Not Unique",
                                              String.format("Object with the name '%s' already exists. Please choose another name.",
                                                            name));
        } else{
          // The unique case passes the same key with no message, so an error raised for an earlier
          // value is reported again as soon as the name becomes unique.
          myController.showErrorNotification(myConfigurable, NON_UNIQUE_NAME, null);
        }
      }
    });

    myPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    // The controller may offer no reset control, in which case the reset cell of the grid stays an
    // empty panel.
    JComponent reset = controller.createResetAction(configurable);
    if (reset != null) {
      myResetPanel.add(reset);
    }
  }

  private void createUIComponents() {
    // Expanding splits the text on newlines into lines, and collapsing joins them back with
    // newlines, so line breaks survive the round trip.
    myComment = new ExpandableTextField(s -> StringUtil.split(s, "\n"), l -> StringUtil.join(l, "\n"));
    myComment.setTitle("Comment");
    myComment.setBackground(UIUtil.getPanelBackground());
    myComment.setForeground(StatusText.DEFAULT_ATTRIBUTES.getFgColor());
  }

  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  public void reset(@NotNull AbstractDataSource dataSource) {
    reset(dataSource, null);
  }

  public void reset(@NotNull AbstractDataSource dataSource, @Nullable Computable<String> nameGenerator) {
    // A null, empty or all-space name falls back to the generator. For example, name "  " with a
    // generator yielding "db 1" shows "db 1". With no generator the result is null, which
    // setNameValue shows as an empty field.
    String adjustedName = !StringUtil.isEmptyOrSpaces(dataSource.getName()) ? dataSource.getName() :
                          nameGenerator != null ? nameGenerator.compute() : null;
    setNameValue(adjustedName);
    setCommentValue(dataSource.getComment());
  }

  public void apply(@NotNull AbstractDataSource dataSource) {
    dataSource.setName(getNameValue());
    // Passing true to nullize stores null for an empty or whitespace-only comment instead of a
    // blank string.
    dataSource.setComment(StringUtil.nullize(myComment.getText(), true));
  }

  public void reset(@NotNull DatabaseDriverImpl driver) {
    setNameValue(driver.getName());
    setCommentValue(driver.getComment());
  }

  public void apply(@NotNull DatabaseDriverImpl driver) {
    driver.setName(getNameValue());
    driver.setComment(StringUtil.nullize(myComment.getText(), true));
  }

  public @NotNull String getNameValue() {
    // Trimmed, so "  sales " is both checked and applied as "sales", while the field itself keeps
    // the spaces.
    return myName.getText().trim();
  }

  public void setGeneratedName(String name) {
    // Compares against the raw field text and leaves the field alone on a match, so no document
    // events fire and the uniqueness check does not run again.
    if (Comparing.equal(name, myName.getText())) return;

    myName.setText(name);
  }
  public JComponent getPreferredFocusedComponent() {
    return myName;
  }
  public void setNameValue(@Nullable String name) {
    myName.setText(StringUtil.notNullize(name));
  }

  void setCommentValue(@Nullable String comment) {
    String s = StringUtil.notNullize(comment);
    myComment.setText(s);
    // The tooltip holds at most 2000 characters of the comment, and longer text is cut with an
    // ellipsis.
    myComment.setToolTipText(StringUtil.shortenTextWithEllipsis(s, 2000, 0, true));
  }

  private void $$$setupUI$$$() {
    // Must run first, because it creates myComment, which the rest of this method configures and
    // places.
    createUIComponents();
    myPanel = new JPanel();
    // Three rows by four columns. Row 0 holds the name label, the name field, a horizontal spacer
    // and the reset panel. Row 1 holds the comment label and field. Row 2 is a vertical spacer.
    myPanel.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setHorizontalTextPosition(11);
    jBLabel1.setText("Name:");
    myPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null));
    final Spacer spacer2 = new Spacer();
    myPanel.add(spacer2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
    myResetPanel = new JPanel();
    myResetPanel.setLayout(new BorderLayout(0, 0));
    myPanel.add(myResetPanel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
    myName = new JBTextField();
    myName.setColumns(30);
    myPanel.add(myName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("Comment:");
    myPanel.add(jBLabel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myComment.setColumns(10);
    myPanel.add(myComment, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, 3, null, null, null));
    jBLabel1.setLabelFor(myName);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

}
