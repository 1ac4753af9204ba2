/*
 * Edits a name as a fixed prefix, an editable middle part and a fixed suffix, with the prefix and
 * suffix taken from the project's Java EE code style settings through PrefixSuffixSupport. Each
 * edit in the field is committed later by commitPrefixSuffix, which strips the text, stores it as
 * the raw name and then calls nameChanged. The hyperlink opens the names settings, and a reported
 * change reloads the prefix and suffix before codeStyleChanged is called. The labels and field
 * text are refreshed only by updatePrefixSuffixPanels, which runs from resetPrefixSuffixAndUpdate
 * and setFullNameAndUpdate.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.common.ShowJ2EENamesAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PrefixNameSuffixPanel extends PrefixSuffixSupport {

  /**
   * Matches any character that is not a word character, so replacing matches with "" keeps only
   * ASCII letters, digits and underscores; "my-bean 1" becomes "mybean1".
   */
  @NonNls private static final String REGEX = "[^\\w_]";

  private JPanel myPanel;
  private JPanel myHyperlinkPanel;
  private JPanel myPrefixNameSuffixPanel;
  private JLabel mySuffixLabel;
  private EditorTextField myName;
  private JLabel myPrefixLabel;
  private JLabel myLabel;

  protected PrefixNameSuffixPanel(@NonNls String labelEscapedText, final Project project) {
    super(project);
    // Creates every component first; the fields used in the rest of the constructor are null
    // before this call.
    $$$setupUI$$$();
    myHyperlinkPanel.setLayout(new BorderLayout());
    HyperlinkLabel link = new HyperlinkLabel(J2EEBundle.message("link.display.text.configure.j2ee.names"));
    myHyperlinkPanel.add(link, BorderLayout.NORTH);
    link.addHyperlinkListener(new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        // Once the dialog reports changed settings, the new prefix and suffix are applied to the
        // current text and labels before the subclass is told.
        new ShowJ2EENamesAction(project) {
          protected void codeStyleSettingsChanged() {
            resetPrefixSuffixAndUpdate();
            PrefixNameSuffixPanel.this.codeStyleChanged();
          }
        }.actionPerformed(null);
      }
    });
    myName.getDocument().addDocumentListener(new DocumentListener() {
      public void beforeDocumentChange(DocumentEvent e) {
        beforeNameChange();
      }

      public void documentChanged(DocumentEvent e) {
        // Deferred until the current change has finished, so commitPrefixSuffix can call setText
        // on the same document outside that document's own change notification; revalidate then
        // lays the row out again for the new sizes.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          public void run() {
            commitPrefixSuffix();
            nameChanged();
            myPrefixNameSuffixPanel.revalidate();
          }
        });
      }
    });
    myLabel.setLabelFor(myName);
    // The caption arrives with mnemonic escapes, which the helpers split into plain text, the
    // mnemonic character and its index.
    myLabel.setText(GuiUtils.getTextWithoutMnemonicEscaping(labelEscapedText));
    myLabel.setDisplayedMnemonic(GuiUtils.getDisplayedMnemonic(labelEscapedText));
    myLabel.setDisplayedMnemonicIndex(GuiUtils.getDisplayedMnemonicIndex(labelEscapedText));
  }

  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * The order matters: the prefix and suffix are reloaded from settings, the field text is
   * committed against them, and only then are the labels and field redrawn.
   */
  public void resetPrefixSuffixAndUpdate() {
    resetPrefixSuffix();
    commitPrefixSuffix();
    updatePrefixSuffixPanels();
  }

  /**
   * Stores the corrected text as the raw name, which also reloads the prefix and suffix. It writes
   * back to the field only when the correction changed something, so unchanged text does not fire
   * another document event and another deferred commit.
   */
  public final void commitPrefixSuffix() {
    String correctedName = correctRawName(myName.getText());
    setRawName(correctedName);
    if (!correctedName.equals(myName.getText())) {
      myName.setText(correctedName);
    }
  }

  @NotNull
  protected String correctRawName(final String rawName) {
    return suggestIdentifierCompatibleName(rawName);
  }

  public static String suggestIdentifierCompatibleName(final String name) {
    return name.replaceAll(REGEX, "");
  }

  /**
   * The labels take the field's background and are disabled, so they draw in the disabled style,
   * and each is hidden when its text is empty. With the field's border removed, the three parts
   * sit together as one row.
   */
  private void updatePrefixSuffixPanels() {
    myPrefixLabel.setText(toHtmlBold(getPrefix()));
    mySuffixLabel.setBackground(myName.getBackground());
    mySuffixLabel.setOpaque(true);
    mySuffixLabel.setEnabled(false);
    mySuffixLabel.setVisible(hasSuffix());
    mySuffixLabel.setText(toHtmlBold(getSuffix()));
    myPrefixLabel.setBackground(myName.getBackground());
    myPrefixLabel.setOpaque(true);
    myPrefixLabel.setEnabled(false);
    myPrefixLabel.setVisible(hasPrefix());
    myName.setText(getRawName());
    myName.setBorder(null);
  }

  /**
   * Splits fullName into prefix, raw name and suffix, then shows them; a prefix or suffix that
   * fullName does not carry comes out empty, so its label is hidden.
   */
  public final void setFullNameAndUpdate(final String fullName) {
    setFullName(fullName);
    updatePrefixSuffixPanels();
  }

  /**
   * Hook called synchronously before each edit of the name field; it does nothing by default.
   */
  public void beforeNameChange() {
  }

  /**
   * Called after each edit, once the corrected raw name has been stored.
   */
  public abstract void nameChanged();

  public abstract void codeStyleChanged();

  @NonNls
  private static String toHtmlBold(final String text) {
    return "<html><b>" + text + "</b></html>";
  }

  public JComponent getPreferredFocusedComponent() {
    return myName;
  }

  /**
   * Changes only the field and the two part labels; the caption, hint and hyperlink keep their
   * state.
   */
  public void setEnabled(final boolean b) {
    myName.setEnabled(b);
    mySuffixLabel.setEnabled(b);
    myPrefixLabel.setEnabled(b);
  }

  public void selectAll() {
    myName.selectAll();
  }

  /**
   * Builds the form components.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // Outer grid: row 0 holds the caption and the prefix-name-suffix row spanning columns 1 and 2,
    // row 1 holds the hint and the hyperlink, and row 2 holds a spacer that takes the spare
    // height.
    myPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, 0, false, false));
    myLabel = new JLabel();
    // Placeholder; the constructor replaces it with the text from labelEscapedText.
    myLabel.setText("#########");
    myPanel.add(myLabel,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                    GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPrefixNameSuffixPanel = new JPanel();
    // Inner row with no horizontal gap: the prefix label in column 0, the field in column 1 with a
    // preferred width of 100 and room to grow, and the suffix label in column 2.
    myPrefixNameSuffixPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), 0, -1, false, false));
    myPanel.add(myPrefixNameSuffixPanel,
                new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                    GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPrefixLabel = new JLabel();
    myPrefixLabel.setText("#####");
    myPrefixNameSuffixPanel.add(myPrefixLabel,
                                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySuffixLabel = new JLabel();
    // The value 2 is SwingConstants.LEFT, which keeps the suffix text against the field.
    mySuffixLabel.setHorizontalAlignment(2);
    mySuffixLabel.setHorizontalTextPosition(2);
    mySuffixLabel.setIconTextGap(0);
    mySuffixLabel.setText("#####");
    myPrefixNameSuffixPanel.add(mySuffixLabel,
                                new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myName = new EditorTextField();
    myPrefixNameSuffixPanel.add(myName,
                                new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(100, -1),
                                                    null));
    myHyperlinkPanel = new JPanel();
    myPanel.add(myHyperlinkPanel,
                new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                    GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setComponentStyle(UIUtil.ComponentStyle.SMALL);
    jBLabel1.setFontColor(UIUtil.FontColor.BRIGHTER);
    $$$loadLabelText$$$(jBLabel1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.configure.j2ee.names.prefix.and.suffix.are.taken.from"));
    myPanel.add(jBLabel1,
                new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                    GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1,
                new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
                                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                    null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * Sets the label text; the first single '&amp;' marks the mnemonic, "&amp;&amp;" stands for a literal '&amp;'.
   *
   * @param component label to set text at.
   * @param text      text with mnemonic markers.
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      // An '&' is skipped and the character after it is kept. Only the first non-'&' character
      // after an '&' becomes the mnemonic, at its index in the output. "Prefix &and" becomes
      // "Prefix and" with 'a' at index 7, and "A&&B" becomes "A&B" with no mnemonic.
      if (text.charAt(i) == '&') {
        i++;
        // A trailing '&' is dropped.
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
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

}
