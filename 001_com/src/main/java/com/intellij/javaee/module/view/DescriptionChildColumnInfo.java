/*
 * Table column that shows and edits the description of each row's DescriptionOwner: valueOf reads
 * it and setValue writes it through JavaeeUtil. getEditor builds a new editor on each call, made
 * of a text field inside a component with a browse button.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.CellEditorComponentWithBrowseButton;
import com.intellij.util.xml.ui.DescriptionBigStringComponent;
import com.intellij.util.xml.ui.DomColumnInfo;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class DescriptionChildColumnInfo<T extends DescriptionOwner> extends DomColumnInfo<T, String> {
  public DescriptionChildColumnInfo() {
    this(J2EEBundle.message("column.name.description"));
  }

  public DescriptionChildColumnInfo(String name) {
    super(name);
  }

  public TableCellEditor getEditor(final DescriptionOwner item) {
    // The item argument is not used, so the editor's text comes only from the cell value passed to
    // getTableCellEditorComponent.
    return new AbstractTableCellEditor() {
      private final CellEditorComponentWithBrowseButton<JTextField> myComponent =
        new CellEditorComponentWithBrowseButton<JTextField>(new DescriptionBigStringComponent(false), this);

      public Object getCellEditorValue() {
        return myComponent.getChildComponent().getText();
      }

      public boolean isCellEditable(EventObject e) {
        // Edits not started by the mouse are always accepted, while a mouse click starts editing
        // only on a double or later click.
        return !(e instanceof MouseEvent) || ((MouseEvent)e).getClickCount() >= 2;
      }

      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell value is cast to String and written into the text field each time the editor is
        // shown; getCellEditorValue later returns that field's text.
        myComponent.getChildComponent().setText((String)value);
        return myComponent;
      }
    };
  }

  public void setValue(final DescriptionOwner o, final String aValue) {
    JavaeeUtil.setDescription(o, aValue);
  }

  public String valueOf(DescriptionOwner object) {
    return JavaeeUtil.getDescription(object);
  }

}
