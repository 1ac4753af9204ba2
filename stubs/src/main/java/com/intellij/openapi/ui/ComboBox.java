// Stand-in for the host platform: ComboBox (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public class ComboBox<E> extends javax.swing.JComboBox<E> {
  public ComboBox(){}
  public ComboBox(E[] items){super(items);}
  public ComboBox(javax.swing.ComboBoxModel<E> model){super(model);}
}
