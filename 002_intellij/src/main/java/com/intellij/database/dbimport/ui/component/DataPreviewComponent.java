package com.intellij.database.dbimport.ui.component;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportUtil;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Grid with the source data of the import. The grid's columns and rows become the producers and
 * sample rows of the builder as soon as the grid is set, so the table editor built next sees them.
 */
public abstract class DataPreviewComponent<T> implements ImportComponent<T, DataGrid> {
  protected final ImportInfo.Builder myBuilder;
  private final JPanel myPanel;
  private DataGrid myGrid;

  protected DataPreviewComponent(@NotNull ImportInfo.Builder builder) {
    myBuilder = builder;
    myPanel = new JPanel(new BorderLayout());
  }

  @Nullable
  public DataGrid getGrid() {
    return myGrid;
  }

  protected void setGrid(@NotNull DataGrid grid) {
    myGrid = grid;
    // Any earlier grid is replaced; revalidate and repaint make a panel already on screen lay out
    // and draw the new one.
    myPanel.removeAll();
    myPanel.add(grid.getComponent(), BorderLayout.CENTER);
    myPanel.revalidate();
    myPanel.repaint();
    // Writes to the builder at once, so components built after this see the new grid's columns and
    // rows.
    build(myBuilder);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
    // Until a grid is set the builder is left unchanged.
    if (myGrid == null) return;
    builder.producers(ImportUtil.getColumns(myGrid))
           .visibleProducers(ImportUtil.getVisibleColumns(myGrid))
           .rows(ImportUtil.getRows(myGrid));
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    return true;
  }
}
