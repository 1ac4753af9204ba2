// Stand-in for the host platform: JBPasswordField (com.intellij.ui.components).
package com.intellij.ui.components;

public class JBPasswordField extends javax.swing.JPasswordField {
  private boolean myPasswordIsStored;
  public void setPasswordIsStored(boolean stored){myPasswordIsStored=stored;}
}
