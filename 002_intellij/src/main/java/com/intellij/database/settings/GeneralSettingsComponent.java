package com.intellij.database.settings;

import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class GeneralSettingsComponent implements ConfigurableUi<DatabaseSettings> {
  private JPanel myPanel;
  private JCheckBox myShowQueryResultsInCheckBox;
  private JCheckBox myShowErrorBalloonCheckbox;
  private JCheckBox myTrackNamespacesCheckbox;
  private JBCheckBox myReviewParametersCheckBox;
  private ComboBox<String> myInsideStatementCombo;
  private ComboBox<String> myOutsideStatementCombo;
  private ComboBox<String> mySelectionPresentCombo;
  private JCheckBox myPreviewRowsCheckBox;
  private JTextField myPreviewRowsTextField;
  private JBCheckBox myDdlConfirmOnClose;

  public GeneralSettingsComponent() {
    myInsideStatementCombo.addItem("Ask what to execute");
    myInsideStatementCombo.addItem("Smallest statement");
    myInsideStatementCombo.addItem("Largest statement");
    myInsideStatementCombo.addItem("Largest statement or batch");
    myInsideStatementCombo.addItem("Whole script");

    myOutsideStatementCombo.addItem("Nothing");
    myOutsideStatementCombo.addItem("Whole script");
    myOutsideStatementCombo.addItem("Everything below caret");

    mySelectionPresentCombo.addItem("Exactly as one statement");
    mySelectionPresentCombo.addItem("Exactly as statements");
    mySelectionPresentCombo.addItem("Smart expand to script");

    myInsideStatementCombo.setMinLength(30);
    myOutsideStatementCombo.setMinLength(30);
    mySelectionPresentCombo.setMinLength(30);
  }

  @NotNull
  @Override
  public JPanel getComponent() {
    return myPanel;
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    myShowQueryResultsInCheckBox.setSelected(!settings.isReuseResultTab());
    myShowErrorBalloonCheckbox.setSelected(settings.isShowErrorInEditor());
    myTrackNamespacesCheckbox.setSelected(settings.trackNamespaces);
    myReviewParametersCheckBox.setSelected(settings.alwaysReviewParameters);
    myInsideStatementCombo.setSelectedIndex(settings.executeInsideOption - 1);
    myOutsideStatementCombo.setSelectedIndex(settings.executeOutsideOption - 1);
    mySelectionPresentCombo.setSelectedIndex(settings.executeSelectionOption - 1);
    myPreviewRowsCheckBox.setSelected(settings.loadSlowDocumentation);
    myPreviewRowsTextField.setText(String.valueOf(settings.previewRows));
    myDdlConfirmOnClose.setSelected(settings.ddlConfirmLoss);
  }

  @Override
  public void apply(@NotNull DatabaseSettings settings) {
    settings.setReuseResultTab(!myShowQueryResultsInCheckBox.isSelected());
    settings.setShowErrorInEditor(myShowErrorBalloonCheckbox.isSelected());
    settings.trackNamespaces = myTrackNamespacesCheckbox.isSelected();
    settings.alwaysReviewParameters = myReviewParametersCheckBox.isSelected();
    settings.executeInsideOption = myInsideStatementCombo.getSelectedIndex() + 1;
    settings.executeOutsideOption = myOutsideStatementCombo.getSelectedIndex() + 1;
    settings.executeSelectionOption = mySelectionPresentCombo.getSelectedIndex() + 1;
    settings.loadSlowDocumentation = myPreviewRowsCheckBox.isSelected();
    settings.previewRows = StringUtil.parseInt(myPreviewRowsTextField.getText(), 0);
    settings.ddlConfirmLoss = myDdlConfirmOnClose.isSelected();

    DatabaseSettings.fireSettingsChanged();
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    if (settings.isReuseResultTab() == myShowQueryResultsInCheckBox.isSelected()) return true;
    if (settings.isShowErrorInEditor() != myShowErrorBalloonCheckbox.isSelected()) return true;
    if (settings.trackNamespaces != myTrackNamespacesCheckbox.isSelected()) return true;
    if (settings.alwaysReviewParameters != myReviewParametersCheckBox.isSelected()) return true;
    if (settings.executeInsideOption - 1 != myInsideStatementCombo.getSelectedIndex()) return true;
    if (settings.executeOutsideOption - 1 != myOutsideStatementCombo.getSelectedIndex()) return true;
    if (settings.executeSelectionOption - 1 != mySelectionPresentCombo.getSelectedIndex()) return true;
    if (settings.loadSlowDocumentation != myPreviewRowsCheckBox.isSelected()) return true;
    if (settings.previewRows != StringUtil.parseInt(myPreviewRowsTextField.getText(), 0)) return true;
    if (settings.ddlConfirmLoss != myDdlConfirmOnClose.isSelected()) return true;

    return false;
  }

  {
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
$$$setupUI$$$();
}

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(15, 5, new Insets(0, 0, 0, 0), -1, -1));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(14, 0, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText("Console");
    myPanel.add(titledSeparator1, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBCheckBox jBCheckBox1 = new JBCheckBox();
    myShowErrorBalloonCheckbox = jBCheckBox1;
    loadButtonText(jBCheckBox1, ResourceBundle.getBundle("messages/DatabaseBundle").getString("jdbc.console.property.label.error.balloon"));
    myPanel.add(jBCheckBox1, new GridConstraints(2, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBCheckBox jBCheckBox2 = new JBCheckBox();
    myShowQueryResultsInCheckBox = jBCheckBox2;
    loadButtonText(jBCheckBox2, ResourceBundle.getBundle("messages/DatabaseBundle").getString("jdbc.console.property.label.new.tab"));
    myPanel.add(jBCheckBox2, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    myPanel.add(spacer2, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("otherwise execute:");
    myPanel.add(jBLabel1, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final ComboBox comboBox1 = new ComboBox();
    myOutsideStatementCombo = comboBox1;
    myPanel.add(comboBox1, new GridConstraints(7, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("When inside a statement execute:");
    myPanel.add(jBLabel2, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    final ComboBox comboBox2 = new ComboBox();
    myInsideStatementCombo = comboBox2;
    myPanel.add(comboBox2, new GridConstraints(6, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer3 = new Spacer();
    myPanel.add(spacer3, new GridConstraints(6, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final JBCheckBox jBCheckBox3 = new JBCheckBox();
    myReviewParametersCheckBox = jBCheckBox3;
    jBCheckBox3.setText("Always review parameters before execution");
    myPanel.add(jBCheckBox3, new GridConstraints(3, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TitledSeparator titledSeparator2 = new TitledSeparator();
    titledSeparator2.setText("Execute in Console");
    myPanel.add(titledSeparator2, new GridConstraints(5, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel3 = new JBLabel();
    jBLabel3.setText("for selection execute:");
    myPanel.add(jBLabel3, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final ComboBox comboBox3 = new ComboBox();
    mySelectionPresentCombo = comboBox3;
    myPanel.add(comboBox3, new GridConstraints(8, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TitledSeparator titledSeparator3 = new TitledSeparator();
    titledSeparator3.setText("Quick Documentation");
    myPanel.add(titledSeparator3, new GridConstraints(9, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBCheckBox jBCheckBox4 = new JBCheckBox();
    myPreviewRowsCheckBox = jBCheckBox4;
    jBCheckBox4.setText("Show first rows");
    myPanel.add(jBCheckBox4, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label1 = new JBLabel();
    label1.setText("Number of preview rows:");
    myPanel.add(label1, new GridConstraints(11, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    final JBTextField jBTextField1 = new JBTextField();
    myPreviewRowsTextField = jBTextField1;
    jBTextField1.setColumns(6);
    jBTextField1.setHorizontalAlignment(4);
    jBTextField1.setText("");
    myPanel.add(jBTextField1, new GridConstraints(11, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TitledSeparator titledSeparator4 = new TitledSeparator();
    titledSeparator4.setText("DDL editor");
    myPanel.add(titledSeparator4, new GridConstraints(12, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBCheckBox jBCheckBox5 = new JBCheckBox();
    myDdlConfirmOnClose = jBCheckBox5;
    jBCheckBox5.setText("Show confirmation on close");
    myPanel.add(jBCheckBox5, new GridConstraints(13, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBCheckBox jBCheckBox6 = new JBCheckBox();
    myTrackNamespacesCheckbox = jBCheckBox6;
    jBCheckBox6.setText("Track creation and deletion of databases/schemas");
    myPanel.add(jBCheckBox6, new GridConstraints(4, 0, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    jBLabel1.setLabelFor(comboBox1);
    jBLabel2.setLabelFor(comboBox2);
    jBLabel3.setLabelFor(comboBox3);
    label1.setLabelFor(jBTextField1);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  private void loadButtonText(AbstractButton component, String string) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for(int i=0; i<string.length(); i++) {
      if (string.charAt(i) == '&') {
        i++;
        if (i == string.length()) break;
        if (!haveMnemonic && string.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = string.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(string.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
