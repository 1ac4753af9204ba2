// Stand-in for the host platform: ErrorLabel (com.intellij.ui), a label that can carry an error tooltip.
package com.intellij.ui;

public class ErrorLabel extends javax.swing.JLabel {
  public ErrorLabel() {
  }

  public ErrorLabel(String text, javax.swing.Icon icon) {
    super(text, icon, LEADING);
  }

  /** The error is shown as the tooltip; the host also underlines the text in the given color. */
  public void setErrorText(String errorText, java.awt.Color color) {
    setToolTipText(errorText);
  }
}
