// Stand-in for the host platform: BooleanTableCellEditor, edits a table cell's boolean with a check box.
package com.intellij.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public class BooleanTableCellEditor extends DefaultCellEditor {
  public BooleanTableCellEditor() {
    super(new JCheckBox());
  }
}
