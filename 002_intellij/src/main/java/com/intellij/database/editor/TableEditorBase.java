/*
 * Gives subclasses a file editor whose component and focus target both come from the grid that
 * getDataGrid returns, so a subclass supplies only the grid. The project is kept for subclasses.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/** A file editor that shows a data grid: table editors, query results, table diffs. */
public abstract class TableEditorBase extends UserDataHolderBase implements FileEditor {
  private final Project myProject;

  protected TableEditorBase(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public abstract DataGrid getDataGrid();

  @NotNull
  @Override
  public JComponent getComponent() {
    return getDataGrid().getComponent();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return getDataGrid().getPreferredFocusedComponent();
  }

  @NotNull
  @Override
  public String getName() {
    return "Data";
  }

  /**
   * Empty; subclasses that own resources register them with Disposer against this editor, as
   * SqlInsertsTableFileEditor does with its panel.
   */
  @Override
  public void dispose() {
  }
}
