/*
 * A dialog tab for editing one resource environment reference: its name, its type class and its
 * description. The constructor builds the Swing layout in code, then binds the properties, then
 * adds a large description control and binds it to the description text area. getErrorMessage
 * blocks an empty name. The label texts come from the J2EEBundle resource bundle, with '&' marking
 * the mnemonic letter.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ResourceEnvRef;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.MultiLineTextPanel;
import com.intellij.util.xml.ui.PsiClassPanel;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EjbResourceEnvironmentReferenceComponent extends DialogCommittableTab<ResourceEnvRef> {

  /**
   * These fields are filled by setupUI. The constructor calls setupUI first, because the controls
   * it creates, such as myDescriptionTextArea, must exist before they are bound.
   */
  protected JPanel myRootPane;
  protected JPanel myPropertiesPane;
  protected PsiClassPanel myResourceEnvRefType;
  protected TextPanel myResourceEnvRefName;
  protected MultiLineTextPanel myDescriptionTextArea;
  protected JLabel myTypeLabel;

  public EjbResourceEnvironmentReferenceComponent(final DialogElementWrapper<ResourceEnvRef> elementWrapper) {
    super(null, elementWrapper);
    setupUI();
    bindProperties();
    // The description control is created for this tab's element and registered with addComponent.
    // It is then bound to the text area made in setupUI.
    final DomUIControl control = addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true));
    control.bind(myDescriptionTextArea);
  }

  /**
   * StringUtil.isEmpty treats both null and "" as empty, so a missing name and a blank name give
   * the same error. Any other name gives null.
   */
  public String getErrorMessage() {
    if (StringUtil.isEmpty(getDomElement().getResourceEnvRefName().getValue())) {
      return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    } else {
      return null;
    }
  }

  public JComponent getPreferredFocusedComponent() {
    // Keyboard focus starts in the name field.
    return myResourceEnvRefName;
  }

  public JComponent getComponent() {
    return myRootPane;
  }

  /**
   * The root is a 1x1 grid holding a 3x2 properties grid. Row 0 holds the name label and text
   * panel, with a preferred width of 150. Row 1 holds the type label and class panel. Row 2 holds
   * the description label and a scroll pane. Only the description row can grow vertically.
   */
  private void setupUI() {
    final JPanel jPanel1 = new JPanel(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myRootPane = jPanel1;
    final JPanel jPanel2 = new JPanel(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPropertiesPane = jPanel2;
    jPanel1.add(jPanel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel jLabel1 = new JLabel();
    // ResourceBundle.getString throws MissingResourceException if the key is absent, so each key
    // used here must exist in messages/J2EEBundle.
    loadLabelText(jLabel1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.name.edit.resource.environment.reference.dialog"));
    jPanel2.add(jLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TextPanel textPanel1 = new TextPanel();
    myResourceEnvRefName = textPanel1;
    jPanel2.add(textPanel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JLabel jLabel2 = new JLabel();
    myTypeLabel = jLabel2;
    loadLabelText(jLabel2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.type.edit.resource.environment.reference.dialog"));
    jPanel2.add(jLabel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final PsiClassPanel psiClassPanel1 = new PsiClassPanel();
    myResourceEnvRefType = psiClassPanel1;
    jPanel2.add(psiClassPanel1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel jLabel3 = new JLabel();
    loadLabelText(jLabel3, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.description.edit.resource.environment.reference.dialog"));
    jPanel2.add(jLabel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // The multi-line description panel is placed inside this scroll pane, not added to the grid
    // directly.
    final JScrollPane jScrollPane1 = new JBScrollPane();
    jPanel2.add(jScrollPane1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final MultiLineTextPanel multiLineTextPanel1 = new MultiLineTextPanel();
    myDescriptionTextArea = multiLineTextPanel1;
    jScrollPane1.setViewportView(multiLineTextPanel1);
    // setLabelFor links each label to its field, so pressing a label's mnemonic moves focus to
    // that field.
    jLabel1.setLabelFor(textPanel1);
    jLabel2.setLabelFor(psiClassPanel1);
    jLabel3.setLabelFor(multiLineTextPanel1);
  }

  public JComponent $$$getRootComponent$$$() {
    // Returns the same root panel as getComponent.
    return myRootPane;
  }

  // Strips '&' mnemonic markers from the text and applies the first one to the label.
  private void loadLabelText(JLabel label, String text) {
    // For example, "&Name" gives the text "Name" with mnemonic 'N' at index 0. "Save && &Exit"
    // gives "Save & Exit" with mnemonic 'E' at index 7.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;

    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        // Skips the '&' so that the character after it is the one appended.
        i++;

        // A trailing '&' has nothing after it and is dropped.
        if (i == text.length())
          break;
        // Only the first single '&' sets the mnemonic. "&&" appends a literal '&', and later "&x"
        // pairs only lose their '&'.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken in the stripped text, which is the text the label will show.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    // A text with no mnemonic marker leaves the label's mnemonic unchanged.
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
