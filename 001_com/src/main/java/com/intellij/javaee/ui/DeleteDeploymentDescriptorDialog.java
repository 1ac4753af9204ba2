/*
 * Asks the user to confirm deleting a deployment descriptor, with Yes and No in place of OK and
 * Cancel. A checkbox, preset from the constructor argument, chooses whether the file is also
 * deleted from disk. After OK, the caller reads that choice through isDeleteFromDiskSelected. The
 * layout and mnemonic texts are built in code before init.
 */
package com.intellij.javaee.ui;

import com.intellij.CommonBundle;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeleteDeploymentDescriptorDialog extends DialogWrapper {
  private JPanel myMainPanel;
  private JCheckBox myDeleteFromDiskCheckbox;

  public DeleteDeploymentDescriptorDialog(Component parent, boolean deleteToFileSelected) {
    super(parent, false);
    // Must run before the checkbox is touched below and before init, because it creates both the
    // checkbox and the panel that createCenterPanel returns.
    $$$setupUI$$$();
    setTitle(J2EEBundle.message("warning.delete.deployment.descriptor.title"));
    // The button texts are set before init, which builds the buttons.
    setOKButtonText(CommonBundle.getYesButtonText());
    setCancelButtonText(CommonBundle.getNoButtonText());

    // The caller's preset only fills the initial state; the user can still change it before
    // answering.
    myDeleteFromDiskCheckbox.setSelected(deleteToFileSelected);
    
    init();
  }

  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  public boolean isDeleteFromDiskSelected() {
    // Reflects the checkbox at the moment of the call, so it is meant to be read after the dialog
    // has closed.
    return myDeleteFromDiskCheckbox.isSelected();
  }

  private void $$$setupUI$$$() {
    final JPanel panel = new JPanel();
    myMainPanel = panel;
    // One column with three rows: the message label, the checkbox, and a spacer at the bottom.
    panel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));

    final JLabel label = new JLabel();
    $$$loadLabelText$$$(label,
                        ResourceBundle.getBundle("messages/J2EEBundle").getString("label.delete.deployment.descriptor.text"));
    panel.add(label, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    final JCheckBox checkBox = new JCheckBox();
    myDeleteFromDiskCheckbox = checkBox;
    // The same '&' rule as for labels applies; the parsed mnemonic becomes the checkbox's key.
    $$$loadButtonText$$$(checkBox,
                         ResourceBundle.getBundle("messages/J2EEBundle").getString("checkbox.also.delete.file.from.disk.text"));
    panel.add(checkBox, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));

    panel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // '&' marks the following character as the mnemonic; "&&" yields a literal '&'
  private void $$$loadLabelText$$$(JLabel label, String text) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  // '&' marks the following character as the mnemonic; "&&" yields a literal '&'
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // For example, "Also &delete" gives "Also delete" with mnemonic 'd' at index 5, and "&&" gives
    // a literal '&'.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    button.setText(result.toString());
    if (haveMnemonic) {
      // Unlike the label version, the mnemonic is set on the button itself, so the key toggles the
      // checkbox.
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
