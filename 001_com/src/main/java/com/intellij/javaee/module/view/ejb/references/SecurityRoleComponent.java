/*
 * Builds a dialog tab for editing a security role's name and description, and checks the name
 * before the tab's other checks. The constructor first builds the Swing layout, then calls
 * bindProperties, then binds a large description control to the multi-line text panel. That order
 * matters, because the description panel exists only after the layout method has run.
 * getErrorMessage rejects an empty name or one that is not an identifier, and otherwise returns
 * the superclass's message.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiNameHelper;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.MultiLineTextPanel;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecurityRoleComponent extends DialogCommittableTab<SecurityRole> {
  protected JPanel myRootPane;
  protected JPanel myPropertiesPane;
  protected JComboBox myEnvEntryType;
  protected TextPanel myRoleName;
  /**
   * Created in the layout method and then bound by the constructor to the element's description
   * control.
   */
  protected MultiLineTextPanel myDescriptionText;

  public SecurityRoleComponent(final DialogElementWrapper<SecurityRole> wrapper) {
    super(null, wrapper);
    $$$setupUI$$$();
    bindProperties();
    ((DomUIControl)addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true))).bind(myDescriptionText);
  }

  public String getErrorMessage() {
    final String roleName = getDomElement().getRoleName().getValue();
    // A null or empty name is rejected first, so the identifier check below never sees an empty
    // string.
    if (StringUtil.isEmpty(roleName)) return J2EEBundle.message("message.text.error.name.cannot.be.empty");

    // Checked with the project's name helper: for example "admin" passes on to the superclass
    // checks, while "admin role" fails because of the space.
    if (!PsiNameHelper.getInstance(getDomElement().getPsiManager().getProject()).isIdentifier(roleName)) {
      return J2EEBundle.message("error.message.name.should.be.identifier");
    }
    // Reached only when both of the role-name checks above pass.
    return super.getErrorMessage();
  }

  public JComponent getPreferredFocusedComponent() {
    // Focus starts in the role name field.
    return myRoleName;
  }

  public JComponent getComponent() {
    return myRootPane;
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myRootPane = new JPanel();
    // The root is a one-cell grid whose only child, the properties pane, fills it in both
    // directions.
    myRootPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPropertiesPane = new JPanel();
    // A two-by-two grid: labels go in column 0 and editors in column 1, with the name in row 0 and
    // the description in row 1.
    myPropertiesPane.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myRootPane.add(myPropertiesPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    // The bundle text goes through the label loader, so an '&' in it marks the mnemonic rather
    // than being shown.
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.name.edit.environment.entries.dialog"));
    myPropertiesPane.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myRoleName = new TextPanel();
    // The name field grows horizontally, with a preferred width of 150 and the default height
    // (-1).
    myPropertiesPane.add(myRoleName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JScrollPane scrollPane1 = new JBScrollPane();
    // The description scroll pane can shrink and grow both ways, so it takes any extra space in
    // the dialog.
    myPropertiesPane.add(scrollPane1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myDescriptionText = new MultiLineTextPanel();
    scrollPane1.setViewportView(myDescriptionText);
    final JLabel label2 = new JLabel();
    $$$loadLabelText$$$(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.description.edit.environment.entries.dialog"));
    myPropertiesPane.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Linking each label to its field lets the label's mnemonic move focus to that field.
    label1.setLabelFor(myRoleName);
    label2.setLabelFor(myDescriptionText);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() { return myRootPane; }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // Strips '&' markers from the text. The first '&' followed by another character marks that
    // character as the mnemonic, and "&&" gives a literal '&'. For example, "Na&me" gives "Name"
    // with mnemonic 'm' at index 2, and "A&&B" gives "A&B" with no mnemonic.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for(int i = 0; i < text.length(); i++){
      if (text.charAt(i) == '&') {
        i++;
        // A lone '&' at the very end is dropped, with nothing appended for it.
        if (i == text.length()) break;
        // Only the first marked character counts, and an escaped "&&" never sets a mnemonic.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken from the stripped text built so far, not from the raw string, so it
          // matches the displayed label.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    // With no mnemonic found, only the text is set and the label keeps its existing mnemonic
    // settings.
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
