/*
 * Provides the Columns tab of a database table editor: a list table whose rows are per-column
 * editors backed by the shared TableEditorModel. Row edits made in the UI go through an
 * EditorModelHelper that changes the table model by creating, removing or swapping columns, and
 * updateFromModel rebuilds the row editors from the model's column list. The table component
 * publishes the table editor, its capabilities and the row model through a DataProvider. The
 * shared context-menu action instances hold no state and read them back from the action's
 * DataContext. Those actions turn the selected columns into a new foreign key, index or table key,
 * then open it for editing once the editor state is valid.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableColumnEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorUtil.DbListTableWithEditor;
import com.intellij.database.view.editors.DatabaseEditorUtil.EditorModelHelper;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.database.view.ui.DbRefactoringDialogHelper;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;

import icons.DatabaseIcons;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableColumnsEditor extends DatabaseTableEditor.TabProvider {
  /**
   * These keys are answered only by the DataProvider registered on the columns table in the
   * constructor, so the actions below see values only when invoked from that table.
   */
  private static final DataKey<DatabaseTableEditor> TABLE_EDITOR = DataKey.create("TABLE_EDITOR");
  private static final DataKey<TableEditorCaps> TABLE_CAPS = DataKey.create("TABLE_CAPS");
  private static final DataKey<ListTableModel<DatabaseTableColumnEditor>> TABLE_COLUMNS = DataKey.create("TABLE_COLUMNS");

  /**
   * Message reported by validate when the dialect forbids a table with zero columns.
   */
  private static final String EMPTY_TABLE = "Empty table is not allowed";

  protected final DatabaseTableEditor myTableEditor;
  protected final ListTableModel<DatabaseTableColumnEditor> myColumnModel;
  private final DbListTableWithEditor myTable;
  private final JPanel myPanel;
  private final TableEditorCaps myCaps;

  public DatabaseTableColumnsEditor(@NotNull DatabaseTableEditor tableEditor,
                                    @NotNull TableEditorCaps caps,
                                    @NotNull TableEditorToolbarsDecorator decorator) {
    myTableEditor = tableEditor;
    myCaps = caps;
    // Order matters here: getTableModel reads myTableEditor, so the assignments above must come
    // first, and myTable below needs myColumnModel to exist.
    myColumnModel = DatabaseEditorUtil.createTableModel(getTableModel(), getHelper(), true);
    myTable = getTableWithEditor();
    myTable.getTable().getEmptyText().setText("No columns");
    // Lets the shared action instances reach this tab's editor, caps and row model through the
    // context component instead of holding references themselves.
    DataManager.registerDataProvider(myTable.getTable(), new DataProvider() {
      @Override
      public @Nullable Object getData(@NonNls String dataId) {
        if (TABLE_EDITOR.is(dataId)) return myTableEditor;
        if (TABLE_CAPS.is(dataId)) return myCaps;
        if (TABLE_COLUMNS.is(dataId)) return myColumnModel;
        return null;
      }
    });
    ToolbarDecorator toolbarDecorator = decorator.decorateColumns(myCaps, tableEditor, myTable.getTable());
    myPanel = toolbarDecorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myPanel, myTable.getTable());
    myPanel.setBorder(myTableEditor.getTabComponentBorder());
    // The listener is tied to the table editor as its disposable parent, so it is removed when
    // that editor is disposed.
    getTableModel().addListener(() -> {
      myTable.getTable().revalidate();
      myTable.getTable().repaint();
    }, tableEditor);
  }

  @NotNull
  protected DbListTableWithEditor getTableWithEditor() {
    // The action group supplies the table's actions for turning selected columns into a key, index
    // or foreign key.
    return DatabaseEditorUtil.createTableWithEditor(myColumnModel, myTableEditor, 4, JBUI.scale(500), new DefaultActionGroup(NewAltKeyAction.INSTANCE, NewIndexAction.INSTANCE, NewForeignKeyAction.INSTANCE));
  }

  @Override
  public void configure(@NotNull TableEditorCaps caps) {
    // The tab is enabled only when the capabilities report column editing as supported.
    setTabEnabled(caps.getColumns().isSupported());
  }

  @NotNull
  private EditorModelHelper<DatabaseTableColumnEditor> getHelper() {
    return new EditorModelHelper<>() {
      @Override
      public @Nullable DatabaseTableColumnEditor createRow() {
        // Returns null instead of a row when the caps forbid adding columns.
        if (!myCaps.getColumns().canAdd()) return null;
        // Cached data of every existing row editor is dropped before the model gains a column.
        myColumnModel.getItems().forEach(DatabaseTableColumnEditor::dropCache);
        // The new column is appended at the end and named with a 1-based count: with 3 columns,
        // idx is 3, the name is column_4 and it is inserted at index 3.
        int idx = getTableModel().getColumnsCount();
        DeColumn column = getTableModel().createColumn("column_" + (idx + 1));
        getTableModel().insertColumn(column, idx);
        return createColumnEditor(column);
      }

      @Override
      public boolean removeRow(@SuppressWarnings("NullableProblems") DatabaseTableColumnEditor item, int idx) {
        if (!myCaps.getColumns().canRemove()) return false;
        // The row index is used directly as an index into the model's column list, so row order
        // must match model order.
        getTableModel().removeColumn(getTableModel().getColumns().get(idx));
        // The row editor is disposed once its column leaves the model.
        Disposer.dispose(item);
        return true;
      }

      @Override
      public boolean exchangeRows(DatabaseTableColumnEditor item0, int idx0, DatabaseTableColumnEditor item1, int idx1) {
        if (!myCaps.getColumns().canReorder()) return false;
        // Indices are normalized so idx0 is the smaller one, which the remove/insert sequence
        // below relies on.
        if (idx0 > idx1) {
          int tmp = idx0;
          idx0 = idx1;
          idx1 = tmp;
        }
        List<DeColumn> columns = getTableModel().getColumns();
        DeColumn col1 = columns.get(idx0);
        DeColumn col2 = columns.get(idx1);

        // The higher-indexed column is removed first so the lower index stays valid; reinserting
        // at idx0 then idx1 restores positions. Example: [a,b,c,d] swapping 1 and 3 gives [a,b,c],
        // [a,c], [a,d,c], then [a,d,c,b].
        getTableModel().removeColumn(col2);
        getTableModel().removeColumn(col1);
        getTableModel().insertColumn(col2, idx0);
        getTableModel().insertColumn(col1, idx1);

        return true;
      }
    };
  }

  @Override
  @Nullable
  public DatabaseTableColumnEditor startItemEditing(@NotNull DeObject column) {
    return DatabaseEditorUtil.startItemEditing(column, myTable, myColumnModel);
  }

  public int getMaxLength(@NotNull Function<DatabaseTableColumnEditor, Iterable<Pair<String, TextAttributesKey>>> textProvider) {
    // With no rows the loop never runs and Integer.MIN_VALUE is returned, so callers must handle
    // an empty list.
    int max = Integer.MIN_VALUE;
    for (DatabaseTableColumnEditor editor : myColumnModel.getItems()) {
      Iterable<Pair<String, TextAttributesKey>> result = textProvider.fun(editor);
      int length = DatabaseEditorUtil.computeLength(result);
      if (length > max) {
        max = length;
      }
    }
    return max;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public @Nullable ValidationInfo validate() {
    // Only a dialect that does not support empty tables makes zero columns an error; otherwise
    // validation always passes.
    if (!myTableEditor.getContext().getDialect().supportsEmptyTables() && getTableModel().getColumns().isEmpty()) {
      return new ValidationInfo(EMPTY_TABLE, getComponent());
    }
    return null;
  }

  public @NotNull TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  public @NotNull List<ColumnEditorModel> getSelectedRows() {
    int[] selected = myTable.getTable().getSelectedRows();
    // Selected indices outside the row model are dropped, so a selection that has not caught up
    // with a removal cannot cause an out-of-range lookup.
    return Arrays.stream(selected)
      .filter(index -> index >= 0 && index < myColumnModel.getRowCount())
      .mapToObj(index -> myColumnModel.getItem(index).getColumnEditor().getColumnModel())
      .collect(Collectors.toList());
  }

  @NotNull
  protected DatabaseTableColumnEditor createColumnEditor(@NotNull DeColumn column) {
    // The column's ColumnEditorModel comes from the table model's modelsCache keyed by the column,
    // and the new editor is registered before being returned.
    return subscribeAndRegister(new DatabaseTableColumnEditor(myTableEditor.getState(),
                                                              getTableModel(),
                                                              getTableModel().modelsCache.get(column, ColumnEditorModel.class),
                                                              getTableColumnCaps(column),
                                                              this));
  }

  @NotNull
  protected final <T extends DatabaseTableColumnEditor> T subscribeAndRegister(@NotNull T editor) {
    // Ties the editor's lifetime to the table editor and pushes every change of its column model
    // back into the table editor's UI.
    Disposer.register(myTableEditor, editor);
    editor.getColumnModel().addListener(myTableEditor::fromModelToUi, myTableEditor);
    return editor;
  }

  protected final @NotNull TableColumnEditorCaps getTableColumnCaps(@NotNull DeColumn column) {
    // Both editedObject values are cast to their Das types before the column caps are derived from
    // the table caps.
    return DatabaseTableColumnEditor.getTableColumnCaps(myCaps, (DasTable)getTable().editedObject, (DasColumn)column.editedObject);
  }

  @Override
  public void updateFromModel() {
    // Reconciles the rows with the model's current columns, using createColumnEditor for columns
    // that have no row yet.
    DatabaseEditorUtil.cleanupEditors(myColumnModel, getTableModel().getColumns(), this::createColumnEditor);
    myTable.getTable().repaint();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @Override
  public @NotNull String getTabTitle() {
    int count = getTableModel().getColumnsCount();
    // Yields "Columns" for an empty table and, for example, "Columns (3)" for three columns.
    return "Columns" + (count == 0 ? "" : " (" + count + ")");
  }

  @NotNull
  public ListTableModel<DatabaseTableColumnEditor> getColumnsListModel() {
    return myColumnModel;
  }

  @Override
  public @Nullable DatabaseTableColumnEditor getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myColumnModel);
  }

  public @NotNull DatabaseEditorCapabilities.ListCapability getCaps() {
    return myCaps.getColumns();
  }

  @Override
  public boolean isMyObject(@NotNull DeObject object) {
    // Any DeColumn is claimed by this tab, whatever table it belongs to.
    return object instanceof DeColumn;
  }

  /**
   * Base for the context actions: it collects the selected columns from the data context, enables
   * itself through check, and on run builds a new object with create.
   */
  private abstract static class NewColumnsObjectAction extends DumbAwareAction {

    public NewColumnsObjectAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
      super(text, description, icon);
    }

    @NotNull
    private static List<DeColumn> getColumns(@NotNull DataContext context) {
      // Returns an empty list if the editor or row model is not published or the context component
      // is not a JTable; check then sees no columns.
      DatabaseTableEditor editor = TABLE_EDITOR.getData(context);
      JTable table = ObjectUtils.tryCast(PlatformDataKeys.CONTEXT_COMPONENT.getData(context), JTable.class);
      ListTableModel<DatabaseTableColumnEditor> columnsModel = TABLE_COLUMNS.getData(context);
      if (table == null || editor == null || columnsModel == null) {
        return Collections.emptyList();
      }
      List<DeColumn> columns = ContainerUtil.newArrayList();
      for (int i : table.getSelectedRows()) {
        // Skips indices outside the row model, matching the filtering in getSelectedRows.
        if (i < 0 || i >= columnsModel.getRowCount()) continue;
        DatabaseTableColumnEditor columnEditor = columnsModel.getItem(i);
        columns.add(columnEditor.getColumn());
      }
      return columns;
    }

    @Override
    public void update(AnActionEvent e) {
      super.update(e);

      DatabaseTableEditor editor = TABLE_EDITOR.getData(e.getDataContext());
      TableEditorCaps caps = TABLE_CAPS.getData(e.getDataContext());
      List<DeColumn> columns = getColumns(e.getDataContext());
      // The action is disabled whenever the editor or caps cannot be found in the context.
      boolean enabled = editor != null && caps != null && check(editor, caps, columns);
      e.getPresentation().setEnabled(enabled);
    }

    protected abstract boolean check(@NotNull DatabaseTableEditor editor, @NotNull TableEditorCaps caps, @NotNull List<DeColumn> columns);

    @Override
    public void actionPerformed(AnActionEvent e) {
      DatabaseTableEditor editor = TABLE_EDITOR.getData(e.getDataContext());
      TableEditorCaps caps = TABLE_CAPS.getData(e.getDataContext());
      if (editor == null || caps == null) return;
      List<DeColumn> columns = getColumns(e.getDataContext());
      // check is repeated at run time because the caps and selection may differ from when update
      // ran.
      if (!check(editor, caps, columns)) return;
      DeObject exported = create(editor.getTableModel(), columns);
      if (exported == null) return;
      // Opening the new object for editing waits until the editor state is valid.
      DbRefactoringDialogHelper.runOnceValid(editor.getState(), () -> {
        editor.startItemEditing(exported);
      });
    }

    public abstract DeObject create(@NotNull TableEditorModel model, @NotNull List<DeColumn> columns);
  }

  private static class NewForeignKeyAction extends NewColumnsObjectAction {
    private static final AnAction INSTANCE = new NewForeignKeyAction();

    public NewForeignKeyAction() {
      super("New &Foreign Key", null, DatabaseIcons.BlueKey);
    }

    @Override
    protected boolean check(@NotNull DatabaseTableEditor editor,
                          @NotNull TableEditorCaps caps, @NotNull List<DeColumn> columns) {
      // Needs the foreign-key add capability and at least one selected column.
      return caps.getForeignKeys().canAdd() && columns.size() > 0;
    }

    @Override
    public DeObject create(@NotNull TableEditorModel model, @NotNull List<DeColumn> columns) {
      Ref<DeForeignKey> fks = Ref.create();
      // Adds a foreign key with an empty name whose referencing columns are the selected ones,
      // commits the builder, and receives the created key through the Ref.
      TableModelBuilder.modify(model).withForeignKey("").addRefRefs(columns).addAndGet(fks).leave().commit();
      return fks.get();
    }
  }

  private static class NewIndexAction extends NewColumnsObjectAction {
    private static final AnAction INSTANCE = new NewIndexAction();

    public NewIndexAction() {
      super("New &Index", null, DatabaseIcons.Index);
    }

    @Override
    protected boolean check(@NotNull DatabaseTableEditor editor,
                          @NotNull TableEditorCaps caps, @NotNull List<DeColumn> columns) {
      // Needs the index add capability and at least one selected column.
      return caps.getIndices().canAdd() && columns.size() > 0;
    }

    @Override
    public DeObject create(@NotNull TableEditorModel model, @NotNull List<DeColumn> columns) {
      Ref<DeIndex> index = Ref.create();
      // The selected columns become index columns with no sort direction, in selection order.
      TableModelBuilder.modify(model).withIndex("").addColumns(columns, DasIndex.Sorting.NONE).addAndGet(index).leave().commit();
      return index.get();
    }
  }

  private static class NewAltKeyAction extends NewColumnsObjectAction {
    private static final AnAction INSTANCE = new NewAltKeyAction();

    public NewAltKeyAction() {
      super("New Table &Key", null, DatabaseIcons.GoldKeyAlt);
    }

    @Override
    protected boolean check(@NotNull DatabaseTableEditor editor,
                          @NotNull TableEditorCaps caps, @NotNull List<DeColumn> columns) {
      // Needs the alternate-key add capability and at least one selected column.
      return caps.getAltKeys().canAdd() && columns.size() > 0;
    }

    @Override
    public DeObject create(@NotNull TableEditorModel model, @NotNull List<DeColumn> columns) {
      Ref<DeTableKey> key = Ref.create();
      // Same pattern as the index action, but builds a table key from the selected columns.
      TableModelBuilder.modify(model).withKey("").addColumns(columns, DasIndex.Sorting.NONE).addAndGet(key).leave().commit();
      return key.get();
    }
  }
}
