/*
 * Supplies the import dialog's table editor for CSV data and caches one editor per distinct column
 * list. When called, it takes the columns from the given grid, or from the import builder when the
 * grid is null, and reuses the cached editor for those columns if one exists. Otherwise it builds
 * a new editor from the columns and rows. The result is always returned as an already completed
 * future.
 */
package com.intellij.database.dbimport.ui.csv;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.ImportDatabaseTableEditor;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.TableEditorComponent;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvTableEditorComponent extends TableEditorComponent<DataGrid> {
  /**
   * Editors keyed by column list; a lookup hits only when the list is equal by List equality (same
   * size, equal elements in order) to a stored key.
   */
  private final Map<List<? extends ColumnDescriptor>, ImportDatabaseTableEditor<?>> myMap = ContainerUtil.newHashMap();

  public CsvTableEditorComponent(@NotNull ImportAction.ImportEditorContext context) {
    super(context);
  }

  @Override
  public @NotNull CompletionStage<ImportDatabaseTableEditor<?>> notifyChanged(@Nullable DataGrid grid) {
    // A null grid means the columns and rows come from the import builder's producers rather than
    // from a loaded preview grid.
    List<? extends ColumnDescriptor> columns = grid == null ? myContext.getBuilder().getProducers() : ImportUtil.getColumns(grid);
    if (columns == null) {
      // No columns means no editor can be built, so the current editor is left untouched and
      // callers get a null result.
      return CompletableFuture.completedFuture(null);
    }
    if (myMap.containsKey(columns)) {
      // reuse the editor created earlier for these columns, keeping the current table name and comment
      ImportDatabaseTableEditor<?> oldOne = ObjectUtils.assertNotNull(getEditor());
      DeTable table = oldOne.getTable();

      ImportDatabaseTableEditor<?> newEditor = myMap.get(columns);
      newEditor.update(table.name, table.comment);
      setEditor(newEditor);
      return CompletableFuture.completedFuture(newEditor);
    }
    // Rows are fetched only on a cache miss, so reusing an editor never re-reads the data.
    List<DataConsumer.Row> rows = grid == null ? myContext.getBuilder().getRows() : ImportUtil.getRows(grid);
    ImportDatabaseTableEditor<?> myEditor = createEditor(columns, rows);
    setEditor(myEditor);
    myMap.put(columns, myEditor);
    return CompletableFuture.completedFuture(myEditor);
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    // Only the DDL preview depends on this editor.
    return observer instanceof DdlPreviewComponent;
  }
}
