/*
 * Holds the table editor for the import target in a BorderLayout panel, for subclasses that build
 * editors from column descriptors and rows. Subclasses call createEditor and then setEditor.
 * createEditor carries the name and comment of the current editor over to the new one, so
 * rebuilding keeps what the user typed. addListener wraps the graph listener as an editor-model
 * listener and attaches it to the current editor and to every editor built afterwards. validate
 * checks, in order, for an empty name, an existing table, zero columns and an unmapped import;
 * build copies the mapping and table into the ImportInfo builder.
 */
package com.intellij.database.dbimport.ui.component;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.ImportDatabaseTableEditor;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Condition;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TableEditorComponent<T> implements ImportComponent<T, ImportDatabaseTableEditor<?>> {
  private static final String MAPPING_ERROR = "Columns are not mapped";
  private static final String EMPTY_TABLE = "Table is empty";
  private static final String EMPTY_NAME = "Name of the table is empty";
  private static final String TABLE_EXISTS = "Table with this name already exists";
  protected final ImportAction.ImportEditorContext myContext;

  private final JPanel myPanel;
  private ImportDatabaseTableEditor<?> myEditor;
  /**
   * Only the latest listener is kept; a later addListener replaces it for new editors, but the
   * older one stays attached to the editors that already have it.
   */
  private EditorModelBase.Listener myPreviewUpdater;

  public TableEditorComponent(@NotNull ImportAction.ImportEditorContext context) {
    myContext = context;
    myPanel = new JPanel(new BorderLayout());
  }

  public @Nullable ImportDatabaseTableEditor<?> getEditor() {
    return myEditor;
  }

  protected final @NotNull ImportDatabaseTableEditor<?> createEditor(@NotNull List<? extends ColumnDescriptor> descriptors,
                                                                     @Nullable List<DataConsumer.Row> rows) {
    // These values are read before the new editor replaces the old one. For example, a table
    // renamed to "t1" in the old editor is still "t1" after a rebuild, not the context's name.
    String tableName = getTableName();
    String tableComment = getComment();

    DeTable table = myContext.getBuilder().getImportType().createTable(myContext, descriptors, rows);
    table.name = tableName;
    // A comment from the old editor or from the element wins; when both are null, the comment
    // produced by createTable stays.
    table.comment = ObjectUtils.chooseNotNull(tableComment, table.comment);

    ImportDatabaseTableEditor<?> editor = ImportUtil.createEditor(table, descriptors, myContext);
    // Editors built before addListener is called get no preview listener.
    if (myPreviewUpdater != null) {
      editor.addListener(myPreviewUpdater, editor);
    }
    return editor;
  }

  protected final void setEditor(@NotNull ImportDatabaseTableEditor<?> editor) {
    myEditor = editor;
    // Clearing the panel first ensures that only the newest editor is shown.
    myPanel.removeAll();
    myPanel.add(myEditor.getComponent(), BorderLayout.CENTER);
  }

  private @Nullable String getComment() {
    // The comment comes from the current editor; without one it comes from the context element
    // only when the import type's isTableCreated is true, and otherwise it is null.
    return myEditor != null
           ? myEditor.getTable().comment
           : myContext.getBuilder().getImportType().isTableCreated() ? myContext.getElement().getComment() : null;
  }

  @NotNull
  private String getTableName() {
    return myEditor == null ? myContext.getTableName() : myEditor.getTable().name;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void addListener(@NotNull final GraphObservable.ObserverListener<?> listener) {
    myPreviewUpdater = new EditorModelBase.Listener() {
      @Override
      public void changed() {
        // myEditor is read when the change fires, so the listener reports whichever editor is
        // current at that moment.
        listener.changed(TableEditorComponent.this, myEditor);
      }
    };
    if (myEditor != null) {
      myEditor.addListener(myPreviewUpdater, myEditor);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public void build(@NotNull ImportInfo.Builder builder) {
    // build dereferences myEditor, so it must only run after setEditor has been called.
    LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping = myEditor.getColumnsEditor().getMapping();
    builder.mapping(mapping)
           .consumer(myEditor.getTable())
           .consumers(ContainerUtil.newArrayList(mapping.keySet()));
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    // The component stays visible until the builder has both a mapping and a table.
    return builder.getMapping() == null || builder.getTable() == null;
  }

  @Override
  public @Nullable ValidationInfo validate() {
    // Until an editor exists, there is nothing to validate and no error is reported.
    if (myEditor == null) {
      return null;
    }

    JComponent editorComponent = myEditor.getPreferredFocusedComponent();
    TableEditorModel model = myEditor.getTableModel();
    if (model.getName().isEmpty()) {
      return new ValidationInfo(EMPTY_NAME, editorComponent);
    }

    // The existence check uses the DeTable name, while the empty-name check above uses the model
    // name.
    if (myContext.isTableExists(myEditor.getTable().name)) {
      return new ValidationInfo(TABLE_EXISTS, editorComponent);
    }

    JComponent columnEditorComponent = myEditor.getColumnsEditor().getComponent();
    if (model.getColumnsCount() == 0) {
      return new ValidationInfo(EMPTY_TABLE, columnEditorComponent);
    }
    // Column-related errors are attached to the columns editor component, and name errors to the
    // editor's preferred focus component.
    return checkMapping() ? null : new ValidationInfo(MAPPING_ERROR, columnEditorComponent);
  }

  private boolean checkMapping() {
    LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> mapping = myEditor == null ? null : myEditor.getColumnsEditor().getMapping();
    // The mapping passes when it is null, when the import type's isTableCreated is false, or when
    // at least one value is non-null. For example, three columns all mapped to null with
    // isTableCreated true fail, and MAPPING_ERROR is returned.
    return mapping == null || !myContext.getBuilder().getImportType().isTableCreated() || ContainerUtil.exists(mapping.values(), Condition.NOT_NULL);
  }
}
