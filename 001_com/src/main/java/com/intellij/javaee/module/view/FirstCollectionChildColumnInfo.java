/*
 * Base for table columns that show a collection of generic DOM values as one string, using only
 * the first entry for display and error marking. Subclasses supply getList to read the collection
 * and addNewElement to append an entry.
 */
package com.intellij.javaee.module.view;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.DomColumnInfo;
import com.intellij.util.xml.ui.ErrorableTableCellRenderer;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class FirstCollectionChildColumnInfo<T extends DomElement> extends DomColumnInfo<T, String> {
  protected FirstCollectionChildColumnInfo(String name) {
    super(name);
  }

  protected FirstCollectionChildColumnInfo(String name, final TableCellRenderer renderer) {
    super(name, renderer);
  }

  public String valueOf(T object) {
    List<GenericDomValue> ejbs = getList(object);
    // An empty collection shows as null, and entries after the first are not shown.
    return ejbs.isEmpty() ? null : ejbs.get(0).getStringValue();
  }

  public void setValue(T o, String aValue) {
    // Every existing entry is undefined first, then one new entry is added only for non-empty
    // text. For example, entries a and b edited to c leave one entry c, and an empty value clears
    // the cell.
    for (GenericDomValue genericDomValue : getList(o)) {
      genericDomValue.undefine();
    }

    if (!StringUtil.isEmpty(aValue)) {
      addNewElement(o).setStringValue(aValue);
    }
  }

  public TableCellRenderer getCustomizedRenderer(final T domElement, final TableCellRenderer renderer) {
    final List<GenericDomValue> list = getList(domElement);
    // Errors come from the first entry when there is one, otherwise from the row element itself.
    return new ErrorableTableCellRenderer(list.isEmpty() ? domElement : list.get(0), renderer, domElement);
  }

  protected abstract GenericDomValue addNewElement(T element);

  protected abstract List<GenericDomValue> getList(T element);

  public TableCellEditor getEditor(T item) {
    return new DefaultCellEditor(new JTextField());
  }

  public boolean isCellEditable(T o) {
    return true;
  }
}
