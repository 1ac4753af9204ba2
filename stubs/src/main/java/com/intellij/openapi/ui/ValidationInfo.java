// Stand-in for the host platform: ValidationInfo, a validation message of a dialog and the component it is about.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

public final class ValidationInfo {
  public final String message;
  public final JComponent component;

  public ValidationInfo(String message, JComponent component) {
    this.message = message;
    this.component = component;
  }

  public ValidationInfo(String message) {
    this(message, null);
  }

  @Override public String toString() { return message; }
}
