/*
 * Runs the columns tab of the import table editor, where each target column is paired with at most
 * one source ColumnDescriptor taken from the shared ImportEditorState. createInitialMapping
 * assigns descriptors to all existing column editors in one pass. createColumnEditor matches each
 * newly created column only against descriptors no other editor holds. getMapping reads the pairs
 * back in column order.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ColumnMappingStrategy;
import com.intellij.database.dbimport.ImportEditorState;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.model.DasColumn;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseTableColumnEditor;
import com.intellij.database.view.editors.DatabaseTableColumnsEditor;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ContainerUtilRt;
import com.intellij.util.containers.JBIterable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportColumnEditor<T extends ColumnDescriptor> extends DatabaseTableColumnsEditor {
  public ImportColumnEditor(@NotNull ImportDatabaseTableEditor<T> tableEditor,
                            @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                            @NotNull TableEditorToolbarsDecorator decorator) {
    super(tableEditor, caps, decorator);
  }

  @NotNull
  @Override
  protected DatabaseTableColumnEditor createColumnEditor(@NotNull DeColumn column) {
    TableEditorModel model = getTableModel();
    ColumnEditorModel columnModel = model.modelsCache.get(column, ColumnEditorModel.class);
    DatabaseEditorCapabilities.TableColumnEditorCaps caps = getTableColumnCaps(column);
    List<T> descriptors = getState().getDescriptors();
    // Descriptors already held by another column editor are dropped, so a new column is matched
    // only against descriptors that are still free.
    List<T> collection = ContainerUtil.filter(descriptors, Conditions.not(this::isBusy));
    T descriptor = ColumnMappingStrategy.map(column, collection);
    return subscribeAndRegister(new MappingTableColumnEditor<>(getState(), model, columnModel, caps, this, descriptor));
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> getMapping() {
    LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> map = ContainerUtilRt.newLinkedHashMap();
    List<DatabaseTableColumnEditor> items = myColumnModel.getItems();
    for (DatabaseTableColumnEditor item : items) {
      // Items are expected to be MappingTableColumnEditor instances, as createColumnEditor
      // produces; any other editor type fails here with ClassCastException.
      MappingTableColumnEditor<T> editor = (MappingTableColumnEditor<T>)item;
      T descriptor = editor.getDescriptor();
      DeColumn column = editor.getColumn();
      // The key records whether the column has a source descriptor. A column with none still gets
      // an entry, with a null value, and LinkedHashMap keeps the order of the column list.
      map.put(ImportUtil.createDescriptor(column, descriptor != null), descriptor);
    }
    return map;
  }

  @SuppressWarnings("unchecked")
  void createInitialMapping() {
    // JBIterable is lazy, so each forEach below walks the current editor list again rather than a
    // snapshot.
    JBIterable<MappingTableColumnEditor<T>> columns = JBIterable.from(myColumnModel.getItems())
      .map(it -> (MappingTableColumnEditor<T>)it);
    // Clearing first discards any earlier assignment, so the mapping is rebuilt from scratch over
    // the full descriptor list.
    columns.forEach(it -> it.setDescriptor(null));
    List<DasColumn> list = columns.<DasColumn>map(MappingTableColumnEditor::getColumn).toList();
    Map<DasColumn, T> map = ColumnMappingStrategy.map(list, getState().getDescriptors());
    // Columns the strategy left unmapped get null from the map and stay unassigned.
    columns.forEach(it -> it.setDescriptor(map.get(it.getColumn())));
  }

  @NotNull
  private ImportEditorState<T> getState() {
    ImportEditorState state = (ImportEditorState<?>)myTableEditor.getState();
    return state;
  }

  private boolean isBusy(@Nullable ColumnDescriptor descriptor) {
    // Compares by identity; a null descriptor is never busy.
    return descriptor != null && ContainerUtil.exists(myColumnModel.getItems(), it -> ((MappingTableColumnEditor)it).getDescriptor() == descriptor);
  }
}
