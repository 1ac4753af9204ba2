// Stand-in for the host platform: PasswordPromptComponent, the user/password/remember panel of a login prompt.
package com.intellij.ide.passwordSafe.ui;

import java.awt.GridLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PasswordPromptComponent {
  private final JPanel myPanel = new JPanel(new GridLayout(0, 1));
  private final JTextField myUserField = new JTextField();
  private final JPasswordField myPasswordField = new JPasswordField();
  private final JCheckBox myRememberBox = new JCheckBox("Remember");

  public PasswordPromptComponent(boolean memoryOnly, String message) {
    this(memoryOnly, message, true, null);
  }

  /** With showUserName false only the password is asked; passwordPrompt replaces the "Password:" label. */
  public PasswordPromptComponent(boolean memoryOnly, String message, boolean showUserName, String passwordPrompt) {
    if (message != null) myPanel.add(new JLabel(message));
    if (showUserName) {
      myPanel.add(new JLabel("User:"));
      myPanel.add(myUserField);
    }
    myPanel.add(new JLabel(passwordPrompt != null ? passwordPrompt : "Password:"));
    myPanel.add(myPasswordField);
    if (!memoryOnly) myPanel.add(myRememberBox);
  }

  public JComponent getComponent() { return myPanel; }

  public JComponent getPreferredFocusedComponent() { return myUserField.getText().isEmpty() ? myUserField : myPasswordField; }

  public String getUserName() { return myUserField.getText(); }

  public void setUserName(String userName) { myUserField.setText(userName); }

  public char[] getPassword() { return myPasswordField.getPassword(); }

  public void setPassword(String password) { myPasswordField.setText(password); }

  public boolean isRememberSelected() { return myRememberBox.isSelected(); }
}
