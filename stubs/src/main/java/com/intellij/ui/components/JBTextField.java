// Stand-in for the host platform: JBTextField (com.intellij.ui.components).
package com.intellij.ui.components;

/**
 * The empty text is stored but never painted.
 */
public class JBTextField extends javax.swing.JTextField {
  public JBTextField(){}
  public JBTextField(String text){super(text);}
  public JBTextField(int columns){super(columns);}
  private final com.intellij.util.ui.StatusText myEmptyText=new com.intellij.util.ui.StatusText();
  public com.intellij.util.ui.StatusText getEmptyText(){return myEmptyText;}
}
