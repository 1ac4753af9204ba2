// Stand-in for the host platform: ChildGenericValueColumnInfo, a table column showing one fixed child value of each row's
// DOM element.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomFixedChildDescription;

import javax.swing.table.TableCellEditor;

public class ChildGenericValueColumnInfo<T extends DomElement> extends DomColumnInfo<T, String> {
  private final DomFixedChildDescription myChildDescription;
  private final TableCellEditor myEditor;

  public ChildGenericValueColumnInfo(String name, DomFixedChildDescription description, TableCellEditor editor) {
    super(name);
    myChildDescription = description;
    myEditor = editor;
  }

  @Override
  public String valueOf(T element) {
    return ((GenericDomValue<?>)myChildDescription.getValue(element)).getStringValue();
  }

  @Override
  public void setValue(T element, String value) {
    ((GenericDomValue<?>)myChildDescription.getValue(element)).setStringValue(value);
  }

  @Override
  public TableCellEditor getEditor(T element) {
    return myEditor;
  }
}
