/*
 * Builds a table editor over an SQL fragment file. The constructor wraps the fragment's document,
 * dialect and range in an SqlDocumentDataHookUp, puts that behind a result panel, and asks the
 * hook-up's loader for the first page. The panel is both the grid the editor hands out and the
 * component it shows.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.SqlDocumentDataHookUp;
import com.intellij.database.run.ui.DataGridRequestSource;
import com.intellij.database.vfs.fragment.SqlTableDataFragmentFile;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the rows of SQL INSERT statements in a fragment of a file as a table. Edits in the table
 * are written back to the statements in the document.
 */
public class SqlInsertsTableFileEditor extends TableEditorBase {
  private final SqlTableDataFragmentFile myFile;
  private final EditorTableResultPanel myResultPanel;

  public SqlInsertsTableFileEditor(@NotNull Project project, @NotNull SqlTableDataFragmentFile file) {
    super(project);
    myFile = file;
    // The hook-up reads and writes the statements through this document, so a fragment without one
    // makes construction fail here.
    Document document = ObjectUtils.assertNotNull(file.getDocument());
    SqlDocumentDataHookUp hookUp = new SqlDocumentDataHookUp(project, file.getDialect(), document, file.getRange());
    myResultPanel = new EditorTableResultPanel(project, hookUp);
    // Ties the panel's lifetime to this editor: disposing the editor disposes the panel.
    Disposer.register(this, myResultPanel);
    DataGridUtil.addGridHeaderComponent(myResultPanel, file.getOriginalFile());
    // Loading starts as soon as the editor exists; the request source names the panel so the first
    // page lands in it.
    hookUp.getLoader().loadFirstPage(GridRequestSource.create(myResultPanel, new DataGridRequestSource(myResultPanel)));
  }

  @NotNull
  @Override
  public DataGrid getDataGrid() {
    return myResultPanel;
  }

  @NotNull
  @Override
  public String getName() {
    // Replaces the base class's "Data" with "Table".
    return "Table";
  }

  @Override
  public boolean isValid() {
    // The editor stays usable only as long as the fragment file does.
    return myFile.isValid();
  }
}
