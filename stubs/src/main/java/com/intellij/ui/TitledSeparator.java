// Stand-in for the host platform: TitledSeparator (com.intellij.ui).
package com.intellij.ui;

public class TitledSeparator extends javax.swing.JPanel {
  private final javax.swing.JLabel label=new javax.swing.JLabel();
  public TitledSeparator(){this("");}
  public TitledSeparator(String text){super(new java.awt.BorderLayout());add(label,java.awt.BorderLayout.WEST);add(new javax.swing.JSeparator(),java.awt.BorderLayout.CENTER);setText(text);}
  public String getText(){return label.getText();}
  public void setText(String text){label.setText(text);}
  public javax.swing.JLabel getLabel(){return label;}
  public void setLabelFor(javax.swing.JComponent component){label.setLabelFor(component);}
}
