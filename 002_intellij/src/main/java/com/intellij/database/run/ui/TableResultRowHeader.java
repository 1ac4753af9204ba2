package com.intellij.database.run.ui;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.run.ui.grid.CellAttributesKey;
import com.intellij.database.run.ui.grid.GridRowHeader;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The row header of a result panel: the row numbers, or in transposed mode the column names, with
 * the row header highlighting of the panel's markup model.
 */
public class TableResultRowHeader extends GridRowHeader {
  protected final TableResultPanel myPanel;
  /**
   * Added as a child so the stamped renderers paint inside this component's hierarchy; the pane
   * itself shows nothing.
   */
  private final CellRendererPane myRendererPane = new CellRendererPane();
  /**
   * Created lazily, one per mode, and reused for every row; setRow resets its state each time.
   */
  private RowHeaderCellComponentBase myRegularRenderer;
  private RowHeaderCellComponentBase myTransposedRenderer;

  /**
   * @param popupActions the gutter popup actions; the panel shows them on the row header's viewport
   */
  public TableResultRowHeader(@NotNull TableResultPanel panel, @Nullable ActionGroup popupActions) {
    super(panel.getTable());
    myPanel = panel;
    add(myRendererPane);
  }

  @NotNull
  protected RowHeaderCellComponentBase createRegularRenderer() {
    return new RowNumberRowHeaderCellComponent();
  }

  @NotNull
  protected RowHeaderCellComponentBase createTransposedRenderer() {
    return new ColumnInfoRowHeaderCellComponent();
  }

  @NotNull
  private RowHeaderCellComponentBase getRenderer() {
    // The mode is read on every call, so switching transposition picks the other renderer without
    // rebuilding the header.
    if (myPanel.isTransposed()) {
      if (myTransposedRenderer == null) myTransposedRenderer = createTransposedRenderer();
      return myTransposedRenderer;
    }
    if (myRegularRenderer == null) myRegularRenderer = createRegularRenderer();
    return myRegularRenderer;
  }

  /**
   * Row numbers grow with the row index, so the last row is the widest; column names are all
   * measured.
   */
  @Override
  protected int getPreferredWidth() {
    RowHeaderCellComponentBase renderer = getRenderer();
    int rows = myTable.getRowCount();
    // The floor in pixels, which is also the width of an empty table.
    int width = 20;
    // With 250 rows only view row 249 is measured, while in transposed mode every row is. Math.max
    // keeps an empty table's start at 0, so the loop does not run.
    for (int i = myPanel.isTransposed() ? 0 : Math.max(0, rows - 1); i < rows; i++) {
      renderer.setRow(i);
      width = Math.max(width, renderer.getPreferredSize().width);
    }
    return width;
  }

  @Override
  protected void paintComponent(Graphics g) {
    Rectangle clip = g.getClipBounds();
    if (clip == null) clip = new Rectangle(0, 0, getWidth(), getHeight());
    // rowAtPoint gives -1 outside the rows: a first of -1 falls back to row 0, and a last of -1
    // (clip below the last row) to the final row.
    int first = myTable.rowAtPoint(new Point(0, clip.y));
    int last = myTable.rowAtPoint(new Point(0, clip.y + clip.height));
    if (first == -1) first = 0;
    if (last == -1) last = myTable.getRowCount() - 1;
    RowHeaderCellComponentBase renderer = getRenderer();
    // With an empty table last is -1 and nothing is painted.
    for (int i = first; i <= last; i++) {
      // Taking y and height from the table keeps header cells aligned with rows of any height.
      Rectangle cell = myTable.getCellRect(i, 0, true);
      renderer.setRow(i);
      // The final true validates the renderer before stamping, since its text has just changed.
      myRendererPane.paintComponent(g, renderer, this, 0, cell.y, getWidth(), cell.height, true);
    }
  }

  /**
   * A header cell of one table row.
   */
  public abstract class RowHeaderCellComponentBase extends JLabel {
    /**
     * -1 until the first setRow.
     */
    private int myRow = -1;

    protected RowHeaderCellComponentBase() {
      setOpaque(true);
      setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    }

    /**
     * The table row painted: the view row, or in transposed mode the view column.
     */
    public int getRow() {
      return myRow;
    }

    /**
     * One instance serves every row, so every property is reset before highlighting is applied.
     * Otherwise the previous row's colors or underline would carry over.
     */
    void setRow(int row) {
      myRow = row;
      setText(getText(row));
      setFont(myTable.getFont());
      setForeground(UIManager.getColor("TableHeader.foreground"));
      setBackground(UIManager.getColor("TableHeader.background"));
      // applyAttributes may have swapped in an underline border for the previous row.
      setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
      CellAttributesKey key = getAttributesKey(row);
      // A null key keeps the header's default look.
      if (key != null) TableResultView.applyAttributes(this, myPanel.getColorsScheme().getAttributes(key));
    }

    @NotNull
    protected abstract String getText(int row);

    @Nullable
    protected abstract CellAttributesKey getAttributesKey(int row);

    /**
     * Paints over the cell after its text, e.g. a strike-through; r is the bounds of the text.
     */
    protected void drawEffects(Graphics g, Rectangle r) {
    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Uses the same label layout as the painted text, so the effects land exactly on it.
      Rectangle view = SwingUtilities.calculateInnerArea(this, null);
      Rectangle icon = new Rectangle();
      Rectangle text = new Rectangle();
      SwingUtilities.layoutCompoundLabel(this, getFontMetrics(getFont()), getText(), getIcon(),
                                         getVerticalAlignment(), getHorizontalAlignment(),
                                         getVerticalTextPosition(), getHorizontalTextPosition(),
                                         view, icon, text, getIconTextGap());
      drawEffects(g, text);
    }
  }

  /**
   * The number of the model row, counted from 1.
   */
  public class RowNumberRowHeaderCellComponent extends RowHeaderCellComponentBase {
    @NotNull
    @Override
    protected String getText(int row) {
      // Model row 0 is shown as "1".
      return String.valueOf(myPanel.rowToModel(row) + 1);
    }

    @Nullable
    @Override
    protected CellAttributesKey getAttributesKey(int row) {
      return myPanel.getMarkupModel().getRowHeaderAttributes(myPanel.rowToModel(row));
    }
  }

  /**
   * The name of the column shown in a table row of a transposed grid.
   */
  public class ColumnInfoRowHeaderCellComponent extends RowHeaderCellComponentBase {
    @NotNull
    @Override
    protected String getText(int row) {
      int column = myPanel.columnToModel(row);
      // A negative model column gets an empty name and no model lookup.
      DataConsumer.Column c = column < 0 ? null : myPanel.getDataHookup().getModel().getColumn(ModelIndex.forColumn(myPanel, column));
      return c == null ? "" : StringUtil.notNullize(c.name);
    }

    @Nullable
    @Override
    protected CellAttributesKey getAttributesKey(int row) {
      return myPanel.getMarkupModel().getColumnHeaderAttributes(myPanel.columnToModel(row));
    }
  }
}
