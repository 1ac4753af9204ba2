// Stand-in for the host platform: CreateFileFromTemplateDialog (com.intellij.ide.actions), asks for a name and a kind.
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

public class CreateFileFromTemplateDialog extends com.intellij.openapi.ui.DialogWrapper {
  private final JLabel myNameLabel = new JLabel("Name:");
  private final JTextField myNameField = new JTextField(30);
  private final JLabel myKindLabel = new JLabel("Kind:");
  private final TemplateKindCombo myKindCombo = new TemplateKindCombo();
  private final JPanel myPanel = new JPanel(new GridLayoutManager(2, 2));

  protected CreateFileFromTemplateDialog(@NotNull Project project) {
    super(project);
    myPanel.add(myNameLabel, cell(0, 0, false));
    myPanel.add(myNameField, cell(0, 1, true));
    myPanel.add(myKindLabel, cell(1, 0, false));
    myPanel.add(myKindCombo, cell(1, 1, true));
    setTemplateKindComponentsVisible(false);
    init();
  }

  private static GridConstraints cell(int row, int column, boolean grow) {
    return new GridConstraints(row, column, 1, 1, GridConstraints.ANCHOR_WEST,
                               grow ? GridConstraints.FILL_HORIZONTAL : GridConstraints.FILL_NONE,
                               grow ? GridConstraints.SIZEPOLICY_WANT_GROW : GridConstraints.SIZEPOLICY_FIXED,
                               GridConstraints.SIZEPOLICY_FIXED, null, null, null);
  }

  @Override
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @NotNull
  public JLabel getNameLabel() {
    return myNameLabel;
  }

  @NotNull
  public JTextField getNameField() {
    return myNameField;
  }

  @NotNull
  public JLabel getKindLabel() {
    return myKindLabel;
  }

  @NotNull
  public TemplateKindCombo getKindCombo() {
    return myKindCombo;
  }

  public void setTemplateKindComponentsVisible(boolean flag) {
    myKindLabel.setVisible(flag);
    myKindCombo.setVisible(flag);
  }
}
