package com.intellij.database.dbimport.ui.database;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.ImportDatabaseTableEditor;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.TableEditorComponent;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Table editor for an import from another database. The source columns do not change while the
 * dialog is open, so the editor is built once, from the loaded preview grid.
 */
public class DatabaseTableEditorComponent extends TableEditorComponent<DataGrid> {
  public DatabaseTableEditorComponent(@NotNull ImportAction.ImportEditorContext context) {
    super(context);
  }

  @Override
  public @NotNull CompletionStage<ImportDatabaseTableEditor<?>> notifyChanged(@Nullable DataGrid grid) {
    ImportDatabaseTableEditor<?> editor = getEditor();
    // Once made, the editor is reused and every later grid is ignored.
    if (editor != null) return CompletableFuture.completedFuture(editor);
    // Without a grid the columns and rows come from the builder.
    List<? extends ColumnDescriptor> columns = grid == null ? myContext.getBuilder().getProducers() : ImportUtil.getColumns(grid);
    // With no columns yet, no editor is made and null is passed on; a later call tries again.
    if (columns == null) return CompletableFuture.completedFuture(null);
    List<DataConsumer.Row> rows = grid == null ? myContext.getBuilder().getRows() : ImportUtil.getRows(grid);
    editor = createEditor(columns, rows);
    setEditor(editor);
    return CompletableFuture.completedFuture(editor);
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    // Its output goes to the DDL preview only.
    return observer instanceof DdlPreviewComponent;
  }
}
