/*
 * Provides a settings tab with three text fields that edit the name templates SqlCodeStyleSettings
 * keeps for generated primary keys, foreign keys and indexes. resetImpl copies the three stored
 * strings into the fields, isModified compares them with the field text, and apply writes the
 * field text back. The fields are built by createUIComponents as TemplateEditorWithHelp editors
 * before the form layout places them, so the constructor must run $$$setupUI$$$ before it touches
 * myPanel. The tab supplies no preview text and no highlighter.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.util.NameTemplate;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.JBUI;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCodeGenerationMainPanel extends CodeStyleAbstractPanel {
  private JBTextField myPrimaryKeyTemplate;
  private JBTextField myForeignKeyTemplate;
  private JBTextField myIndexTemplate;
  private JPanel myPanel;

  protected SqlCodeGenerationMainPanel(CodeStyleSettings settings) {
    super(SqlLanguage.INSTANCE, null, settings);
    // $$$setupUI$$$ assigns myPanel and all three fields; calling setBorder before it would throw
    // a NullPointerException on the still-null panel.
    $$$setupUI$$$();
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
  }

  @Override
  protected int getRightMargin() {
    return 0;
  }

  @Nullable
  @Override
  protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
    return null;
  }

  @NotNull
  @Override
  protected FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Nullable
  @Override
  protected String getPreviewText() {
    return null;
  }

  @Override
  public void apply(CodeStyleSettings settings) throws ConfigurationException {
    SqlCodeStyleSettings customSettings = settings.getCustomSettings(SqlCodeStyleSettings.class);

    // Text is stored exactly as typed, empty strings included, and nothing here checks the
    // template, so this apply never actually throws its declared ConfigurationException.
    customSettings.FOREIGN_KEY_NAME_TEMPLATE = myForeignKeyTemplate.getText();
    customSettings.PRIMARY_KEY_NAME_TEMPLATE = myPrimaryKeyTemplate.getText();
    customSettings.INDEX_NAME_TEMPLATE = myIndexTemplate.getText();
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    SqlCodeStyleSettings customSettings = settings.getCustomSettings(SqlCodeStyleSettings.class);

    // Comparing.equal tolerates null on either side, so a null stored template is reported as
    // modified against an empty field instead of throwing.
    if (!Comparing.equal(customSettings.FOREIGN_KEY_NAME_TEMPLATE, myForeignKeyTemplate.getText())) return true;
    if (!Comparing.equal(customSettings.PRIMARY_KEY_NAME_TEMPLATE, myPrimaryKeyTemplate.getText())) return true;
    if (!Comparing.equal(customSettings.INDEX_NAME_TEMPLATE, myIndexTemplate.getText())) return true;
    return false;
  }

  @Nullable
  @Override
  public JComponent getPanel() {
    return myPanel;
  }

  @Override
  protected String getTabTitle() {
    return "Code Generation";
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    SqlCodeStyleSettings customSettings = settings.getCustomSettings(SqlCodeStyleSettings.class);

    // Uses the same field-to-setting pairing as apply and isModified; keep all three methods in
    // step when a template is added or renamed.
    myForeignKeyTemplate.setText(customSettings.FOREIGN_KEY_NAME_TEMPLATE);
    myPrimaryKeyTemplate.setText(customSettings.PRIMARY_KEY_NAME_TEMPLATE);
    myIndexTemplate.setText(customSettings.INDEX_NAME_TEMPLATE);
  }

  private void createUIComponents() {
    // Each editor is bound to the NameTemplate of its kind; all three must exist before
    // $$$setupUI$$$ adds them to the grid, which is why it calls this method first.
    myPrimaryKeyTemplate = new TemplateEditorWithHelp(new NameTemplate.PrimaryKeyNameTemplate());
    myForeignKeyTemplate = new TemplateEditorWithHelp(new NameTemplate.ForeignKeyNameTemplate());
    myIndexTemplate = new TemplateEditorWithHelp(new NameTemplate.IndexNameTemplate());
  }

  // Builds the form layout: a label column, a template editor column and spacers
  private void $$$setupUI$$$() {
    createUIComponents();
    JPanel panel = new JPanel();
    myPanel = panel;
    // Four rows by three columns: column 0 holds the labels, column 1 the editors, column 2 a
    // spacer spanning rows 0 to 2, and row 3 a spacer below the editors.
    panel.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(new Spacer(), new GridConstraints(0, 2, 3, 1, 0, 1, 6, 1, null, null, null));
    panel.add(myPrimaryKeyTemplate, new GridConstraints(0, 1, 1, 1, 0, 1, 7, 3, null, null, null));
    panel.add(myForeignKeyTemplate, new GridConstraints(1, 1, 1, 1, 0, 1, 7, 3, null, null, null));
    panel.add(myIndexTemplate, new GridConstraints(2, 1, 1, 1, 0, 1, 7, 3, null, null, null));

    JBLabel primaryKeyLabel = new JBLabel();
    primaryKeyLabel.setText("Primary key:");
    primaryKeyLabel.setDisplayedMnemonic('P');
    primaryKeyLabel.setDisplayedMnemonicIndex(0);
    panel.add(primaryKeyLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    JBLabel foreignKeyLabel = new JBLabel();
    foreignKeyLabel.setText("Foreign key:");
    foreignKeyLabel.setDisplayedMnemonic('F');
    foreignKeyLabel.setDisplayedMnemonicIndex(0);
    panel.add(foreignKeyLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    JBLabel indexLabel = new JBLabel();
    indexLabel.setText("Index:");
    indexLabel.setDisplayedMnemonic('I');
    indexLabel.setDisplayedMnemonicIndex(0);
    panel.add(indexLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    panel.add(new Spacer(), new GridConstraints(3, 1, 1, 1, 0, 2, 1, 6, null, null, null));
  }

  /**
   * Returns the same panel as getPanel, for the form-designer root accessor.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
