// Stand-in for the host platform: JBTextField (com.intellij.ui.components).
package com.intellij.ui.components;

public class JBTextField extends javax.swing.JTextField {
  public JBTextField(){}
  public JBTextField(String text){super(text);}
  public JBTextField(int columns){super(columns);}
}
