// Stand-in for the host platform: ComboTableCellEditor, picks a table cell's value among an enum's values.
package com.intellij.util.xml.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import java.util.ArrayList;
import java.util.List;

public class ComboTableCellEditor<T extends Enum> extends DefaultCellEditor {
  public ComboTableCellEditor(Class<T> enumClass, boolean nullable) {
    super(new JComboBox<>(values(enumClass, nullable)));
  }

  private static Object[] values(Class<? extends Enum> enumClass, boolean nullable) {
    List<Object> values = new ArrayList<>();
    if (nullable) values.add(null);
    for (Enum value : enumClass.getEnumConstants()) {
      values.add(value instanceof com.intellij.util.xml.NamedEnum ? ((com.intellij.util.xml.NamedEnum)value).getValue() : value.name());
    }
    return values.toArray();
  }
}
