// Stand-in for the host platform: ComboBox (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public class ComboBox<E> extends javax.swing.JComboBox<E> {
  public ComboBox(){}
  public ComboBox(E[] items){super(items);}
  public ComboBox(javax.swing.ComboBoxModel<E> model){super(model);}
  private int myMinLength;
  public void setMinLength(int minLength){myMinLength=minLength;}
  public int getMinLength(){return myMinLength;}
  /**
   * Ignored in this stub; the platform ComboBox switches popup kind with it.
   */
  public void setSwingPopup(boolean swingPopup){}
  @SuppressWarnings("unchecked") public E getItem(){return (E)getSelectedItem();}
  public void registerTableCellEditor(javax.swing.table.TableCellEditor cellEditor){putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);}
}
