package com.intellij.database.run.ui;

import com.intellij.database.run.ui.grid.CellAttributes;
import com.intellij.database.run.ui.grid.CellAttributesKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The table of a result panel. Cells not selected are painted with the highlighting the panel's
 * markup model gives them.
 */
public class TableResultView extends JTable {
  private final TableResultPanel myPanel;

  public TableResultView(@NotNull TableResultPanel panel, @NotNull TableModel model) {
    super(model);
    myPanel = panel;
  }

  /**
   * The model row of the grid shown in a table cell; -1 for none, e.g. the column names of a
   * transposed grid.
   */
  public int getModelRow(int tableRow, int tableColumn) {
    int column = convertColumnIndexToModel(tableColumn);
    // In transposed mode table columns are grid rows, offset by one because table column 0 holds
    // the column names. For example, table model column 3 is view row 2, and column 0 gives
    // rowToModel(-1).
    return myPanel.rowToModel(myPanel.isTransposed() ? column - 1 : tableRow);
  }

  /**
   * The model column of the grid shown in a table cell, -1 for none.
   */
  public int getModelColumn(int tableRow, int tableColumn) {
    // In transposed mode the table row is the grid column.
    return myPanel.columnToModel(myPanel.isTransposed() ? tableRow : convertColumnIndexToModel(tableColumn));
  }

  @Override
  public Component prepareRenderer(@NotNull TableCellRenderer renderer, int row, int column) {
    Component component = super.prepareRenderer(renderer, row, column);
    // Selected cells keep the selection colors; highlighting is not painted over them.
    if (isCellSelected(row, column)) return component;
    // The markup model is keyed by model indices, so highlighting follows the data when rows or
    // columns are sorted or moved.
    CellAttributesKey key = myPanel.getMarkupModel().getCellAttributes(getModelRow(row, column), getModelColumn(row, column));
    if (key != null) applyAttributes(component, myPanel.getColorsScheme().getAttributes(key));
    return component;
  }

  /**
   * Only non-null colors are applied; a null leaves the component's own.
   */
  static void applyAttributes(@NotNull Component component, @NotNull CellAttributes attributes) {
    Color background = attributes.getBackgroundColor();
    Color foreground = attributes.getForegroundColor();
    if (background != null) component.setBackground(background);
    if (foreground != null) component.setForeground(foreground);
    // Only a JComponent can take the underline border; other components get the colors alone.
    if (attributes.isUnderlined() && component instanceof JComponent) {
      // The underline uses the foreground, else the darkened background, else the component's
      // current foreground.
      Color line = foreground != null ? foreground : background != null ? background.darker() : component.getForeground();
      ((JComponent)component).setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, line));
    }
  }

  /**
   * A header cell of a grid column, or in transposed mode of a grid row, painted with the header
   * highlighting of the markup model.
   */
  public static class MyCellRenderer extends JLabel implements TableCellRenderer {
    protected final TableResultView myTable;
    /**
     * -1 until the first header is rendered.
     */
    private int myModelIdx = -1;

    public MyCellRenderer(@NotNull TableResultView table) {
      myTable = table;
      setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, @Nullable Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      TableResultPanel panel = myTable.myPanel;
      int tableModelColumn = myTable.convertColumnIndexToModel(column);
      myModelIdx = panel.isTransposed() ? panel.rowToModel(tableModelColumn - 1) : panel.columnToModel(tableModelColumn);
      setText(value == null ? "" : value.toString());
      JTableHeader header = myTable.getTableHeader();
      // One label renders every header, so font, colors and border are reset before highlighting
      // is applied.
      setFont(header.getFont());
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      CellAttributesKey key = panel.isTransposed()
                              ? panel.getMarkupModel().getRowHeaderAttributes(myModelIdx)
                              : panel.getMarkupModel().getColumnHeaderAttributes(myModelIdx);
      if (key != null) applyAttributes(this, panel.getColorsScheme().getAttributes(key));
      return this;
    }

    /**
     * The model column of the header painted last; in transposed mode the model row, -1 for the
     * column names.
     */
    protected int getModelIdx() {
      return myModelIdx;
    }

    /**
     * The bounds of the header text, in this component's coordinates.
     */
    @NotNull
    protected Rectangle getNameRect() {
      // Computed like the label's own layout, so the result matches where the text is painted.
      Rectangle view = SwingUtilities.calculateInnerArea(this, null);
      Rectangle icon = new Rectangle();
      Rectangle text = new Rectangle();
      SwingUtilities.layoutCompoundLabel(this, getFontMetrics(getFont()), getText(), getIcon(),
                                         getVerticalAlignment(), getHorizontalAlignment(),
                                         getVerticalTextPosition(), getHorizontalTextPosition(),
                                         view, icon, text, getIconTextGap());
      return text;
    }
  }
}
