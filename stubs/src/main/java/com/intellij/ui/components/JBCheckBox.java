// Stand-in for the host platform: JBCheckBox (com.intellij.ui.components).
package com.intellij.ui.components;

public class JBCheckBox extends javax.swing.JCheckBox {
  public JBCheckBox(){}
  public JBCheckBox(String text){super(text);}
  public JBCheckBox(String text, boolean selected){super(text,selected);}
}
