/*
 * Wraps the text in an in-memory document, places a CSV data hook-up over it and shows the result
 * in a preview grid owned by the given parent. setFormat swaps the hook-up's format and asks its
 * loader for the first page again, so the grid redraws in the new format.
 */
package com.intellij.database.csv.ui.preview;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only grid of the given text parsed in a CSV format; a new format reloads the grid.
 */
public class TableCsvFormatPreview implements CsvFormatPreview {
  private final CsvDocumentDataHookUp myHookUp;
  private final DataGrid myGrid;

  public TableCsvFormatPreview(@NotNull Project project, @NotNull CsvFormat format, @NotNull String text, @NotNull Disposable parent) {
    Document document = EditorFactory.getInstance().createDocument(text);
    myHookUp = new CsvDocumentDataHookUp(project, format, document, null);
    myGrid = DataGridUtil.createPreviewDataGrid(project, myHookUp);
    // Registering the grid with the parent ties the grid's disposal to the parent's.
    Disposer.register(parent, myGrid);
  }

  @NotNull
  public DataGrid getGrid() {
    return myGrid;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myGrid.getComponent();
  }

  @Override
  public void setFormat(@NotNull CsvFormat format) {
    // The format has to be set before loading; otherwise the page would be parsed in the old
    // format.
    myHookUp.setFormat(format);
    myHookUp.getLoader().loadFirstPage(GridRequestSource.create(myGrid, null));
  }
}
