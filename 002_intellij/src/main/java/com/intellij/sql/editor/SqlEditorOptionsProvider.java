/*
 * Shows an SQL page in the editor settings that mirrors two values held by the shared
 * SqlEditorOptions instance: whether Enter inside a string splits it into a concatenation, and the
 * qualification type. reset copies the stored values into the check box and combo, isModified
 * compares the widgets with the stored values, and apply writes the widget values back.
 */
package com.intellij.sql.editor;

import com.intellij.application.options.editor.EditorOptionsProvider;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlEditorOptionsProvider implements EditorOptionsProvider {
  private JBCheckBox myConcatenateOnEnterCheckBox;
  private JPanel myMainPanel;
  private ComboBox<SqlEditorOptions.QualificationType> myQualificationTypeCombo;
  private JBLabel myQualificationTypeLabel;

  @NotNull
  @Override
  public String getId() {
    return "editor.preferences.sqlOptions";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myMainPanel;
  }

  @Override
  public boolean isModified() {
    SqlEditorOptions instance = SqlEditorOptions.getInstance();
    // The selected item is compared by reference, so a change is reported whenever the combo holds
    // a different object from the one the settings return.
    return myConcatenateOnEnterCheckBox.isSelected() != instance.isConcatenateStringsOnEnter() ||
           myQualificationTypeCombo.getSelectedItem() != instance.getQualificationType();
  }

  @Override
  public void apply() throws ConfigurationException {
    SqlEditorOptions instance = SqlEditorOptions.getInstance();
    instance.setConcatenateStringsOnEnter(myConcatenateOnEnterCheckBox.isSelected());
    // getSelectedItem returns Object, so the cast is needed before the value can be stored.
    instance.setQualificationType((SqlEditorOptions.QualificationType)myQualificationTypeCombo.getSelectedItem());
  }

  @Override
  public void reset() {
    SqlEditorOptions instance = SqlEditorOptions.getInstance();
    myConcatenateOnEnterCheckBox.setSelected(instance.isConcatenateStringsOnEnter());
    myQualificationTypeCombo.setSelectedItem(instance.getQualificationType());
  }

  @Nls
  @Override
  public String getDisplayName() {
    return "Sql";
  }

  private void createUIComponents() {
    // Fills the combo with the QualificationTypeImpl values, so reset can only select a stored
    // type that is one of these entries.
    myQualificationTypeCombo = new ComboBox<>(SqlEditorOptions.QualificationTypeImpl.values());
  }
}
