// Stand-in for the host platform: EditorTextFieldJBTableRowRenderer, renders a row as highlighted text (here a plain label
// with the row text).
package com.intellij.util.ui.table;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders each row as a new opaque JLabel holding getText's string in the table's selection or
 * normal colours, where the platform class paints the row in an editor with highlighting.
 */
public abstract class EditorTextFieldJBTableRowRenderer extends com.intellij.ui.EditorTextFieldCellRenderer implements JBTableRowRenderer {
  protected EditorTextFieldJBTableRowRenderer(Project project, FileType fileType, Disposable parent) {
    super(project, fileType);
  }

  @Override
  public JComponent getRowRendererComponent(JTable table, int row, boolean selected, boolean focused) {
    JLabel label = new JLabel(getText(table, row));
    label.setOpaque(true);
    label.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
    label.setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    return label;
  }

  protected abstract String getText(JTable table, int row);

  @Override
  protected String getText(JTable table, Object value, int row, int column) {
    return getText(table, row);
  }

  protected TextAttributes getTextAttributes(JTable table, int row) { return null; }

  protected void customizeEditor(EditorEx editor, JTable table, Object value, boolean isSelected, int row, int column) { }
}
