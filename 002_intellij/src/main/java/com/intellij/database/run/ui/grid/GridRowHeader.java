package com.intellij.database.run.ui.grid;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;

/**
 * The gutter left of a grid's table, one cell a table row, scrolled together with the table. It
 * is as high as the table and lays out anew when the table's rows change.
 */
public abstract class GridRowHeader extends JComponent {
  protected final JTable myTable;

  protected GridRowHeader(@NotNull JTable table) {
    myTable = table;
    // A change in rows alters height and possibly width, so layout is redone, not just painting.
    TableModelListener listener = e -> {
      revalidate();
      repaint();
    };
    table.getModel().addTableModelListener(listener);
    // When the table's model is replaced, the listener moves to the new model. Without this it
    // would keep following the old one.
    table.addPropertyChangeListener("model", e -> {
      if (e.getOldValue() instanceof TableModel) ((TableModel)e.getOldValue()).removeTableModelListener(listener);
      if (e.getNewValue() instanceof TableModel) ((TableModel)e.getNewValue()).addTableModelListener(listener);
    });
  }

  /**
   * The width the cells need, e.g. for the widest row number.
   */
  protected abstract int getPreferredWidth();

  @Override
  public Dimension getPreferredSize() {
    // The height matches the table so both scroll together in the row header viewport.
    return new Dimension(getPreferredWidth(), myTable.getPreferredSize().height);
  }
}
