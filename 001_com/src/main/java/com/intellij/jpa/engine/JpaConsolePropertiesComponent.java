/*
 * Builds a small Swing form for console settings: a result page size field and an
 * open-results-in-new-tab checkbox. The form is laid out with the IntelliJ grid layout, and its
 * label texts come from the DatabaseBundle resource bundle. Setters push values into the controls
 * and getters read them back, so a caller loads the current settings, shows getComponent, and
 * later reads the edited values. Label texts may mark a mnemonic with '&', and the two load
 * helpers strip that marker.
 */
package com.intellij.jpa.engine;

import com.intellij.openapi.util.text.StringUtil;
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

public class JpaConsolePropertiesComponent {

  /**
   * Created in setupUI; the constructor calls that method, so these fields are set before any
   * other method can run.
   */
  private JPanel myRootPanel;
  private JTextField myResultPageSizeTextField;
  private JCheckBox myNewTabCheckBox;

  public JpaConsolePropertiesComponent() {
    setupUI();
  }

  protected JComponent createCenterPanel() {
    return myRootPanel;
  }

  public void setResultPageSize(int resultPageSize) {
    myResultPageSizeTextField.setText(String.valueOf(resultPageSize));
  }

  public void setOpenResultsInNewTab(boolean openResultsInNewTab) {
    myNewTabCheckBox.setSelected(openResultsInNewTab);
  }

  public int getPageSize() {
    // Text that is empty or not a number gives 0 instead of an exception: "50" gives 50 and "abc"
    // gives 0.
    return StringUtil.parseInt(myResultPageSizeTextField.getText(), 0);
  }

  public boolean isOpenResultsInNewTab() {
    return myNewTabCheckBox.isSelected();
  }

  public JPanel getComponent() {
    return myRootPanel;
  }

  private void setupUI() {
    JPanel panel1 = new JPanel();
    myRootPanel = panel1;
    // Three rows and two columns: row 0 holds the label and the field, row 1 the checkbox spanning
    // both columns, and row 2 a spacer.
    panel1.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
    final JLabel label1 = new JLabel();
    this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/DatabaseBundle").getString("jdbc.console.property.label.page.size"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JTextField textField1 = new JTextField();
    myResultPageSizeTextField = textField1;
    // Sized for about three characters, which is enough for typical page sizes; longer input is
    // still accepted and parsed.
    textField1.setColumns(3);
    panel1.add(textField1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                               GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0,
                                               false));
    final JCheckBox checkBox1 = new JCheckBox();
    myNewTabCheckBox = checkBox1;
    this.$$$loadButtonText$$$(checkBox1, ResourceBundle.getBundle("messages/DatabaseBundle").getString("jdbc.console.property.label.new.tab"));
    panel1.add(checkBox1, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                              GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    // The spacer wants to grow vertically, which takes up extra height and keeps the controls
    // packed at the top.
    panel1.add(spacer1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0,
                                            false));
    // Linking the label to the field lets the label's mnemonic move focus into the text field.
    label1.setLabelFor(textField1);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // The first '&' followed by another character marks that character as the mnemonic, at its
    // index in the stripped text. "&&" yields a literal '&', and any later single '&' is dropped
    // without setting a mnemonic. Example: "Page &size:" becomes "Page size:" with mnemonic 's' at
    // index 5, because "Page " has already been appended when the marker is reached.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A lone '&' at the very end stops the loop, so it adds nothing to the text.
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    // With no valid marker, the text is set as-is minus the '&' signs and the component's mnemonic
    // is left untouched.
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    // Same parsing as the label helper, but it sets the button's own mnemonic. Example: "Open in
    // new &tab" becomes "Open in new tab" with mnemonic 't' at index 12.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
