/*
 * Provides a small Swing form that edits the watched local folder of a staging target. The
 * constructor builds a two-row grid holding a label and a folder-browse text field.
 * resetEditorFrom copies the model's watched path into the field, and applyEditorTo writes the
 * field text back. Both transfer methods cast the RemoteStagingTarget to WatchedTargetModel, so
 * they accept only that kind of target.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WatchedTargetModelEditor implements TargetModelEditor {
  private TextFieldWithBrowseButton myWatchedPathField;
  private JPanel myMainPanel;

  public WatchedTargetModelEditor() {
    // setupUI must run first because it creates myWatchedPathField, which the listener
    // registration below would otherwise find null.
    setupUI();

    // The browse button opens a chooser limited to a single folder, and the two nulls leave the
    // chooser description and project unset.
    myWatchedPathField.addBrowseFolderListener(
        JavaeeBundle.getText("WatchedTargetModelEditor.watchedPathField.browse.title"), null, null, FileChooserDescriptorFactory.createSingleFolderDescriptor());
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  public void resetEditorFrom(RemoteStagingTarget targetModel) {
    // Throws ClassCastException if given any other kind of RemoteStagingTarget.
    final WatchedTargetModel stagingModel = (WatchedTargetModel) targetModel;
    myWatchedPathField.setText(stagingModel.getWatchedLocalPath());
  }

  public void applyEditorTo(RemoteStagingTarget targetModel) {
    final WatchedTargetModel stagingModel = (WatchedTargetModel) targetModel;
    stagingModel.setWatchedLocalPath(myWatchedPathField.getText());
  }

  private void setupUI() {
    final JPanel panel1 = new JPanel();
    myMainPanel = panel1;
    // The grid has two rows and two columns. Row 0 holds the label and the field, and row 1 holds
    // a vertical spacer that takes the extra height so the field stays at the top.
    panel1.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JLabel label1 = new JBLabel();
    label1.setText("Local path:");
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myWatchedPathField = new TextFieldWithBrowseButton();
    // Column 1 grows horizontally, so the path field fills the width left beside the label.
    panel1.add(myWatchedPathField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
