// Stand-in for the host platform: ColumnInfo (com.intellij.util.ui).
package com.intellij.util.ui;

public abstract class ColumnInfo<Item, Aspect> {
  private final String myName;
  public ColumnInfo(String name){myName=name;}
  public String getName(){return myName;}
  public abstract Aspect valueOf(Item item);
  public boolean isCellEditable(Item item){return false;}
  public void setValue(Item item, Aspect value){}
  public Class<?> getColumnClass(){return String.class;}
  public javax.swing.table.TableCellRenderer getRenderer(Item item){return null;}
  public javax.swing.table.TableCellEditor getEditor(Item item){return null;}
  /** The order of the column's rows when sorted by it; null: not sortable. */
  public java.util.Comparator<Item> getComparator(){return null;}
  /** The tooltip of the column's header, or null. */
  public String getTooltipText(){return null;}
  /** The column's fixed width, or -1 for none. */
  public int getWidth(javax.swing.JTable table){return -1;}
}
