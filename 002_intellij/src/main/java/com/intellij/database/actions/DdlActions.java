/*
 * Database-view actions that create or drop schema objects and remove data sources. Each action's
 * update method enables and shows the action only when the selection resolves to a suitable target
 * and the dialect and connection allow the change. Its actionPerformed method reads the selection
 * again and returns early when no target is found. Add actions open either an add-object dialog or
 * a modify-table dialog whose model a bootstrap callback seeds through TableModelBuilder. Drop
 * actions build SQL with the dialect into a DdlBuilder, show it in a DeleteDialog and run the
 * confirmed text through DatabaseRefactoringHandler. getTableAndColumns feeds the key and index
 * actions.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dbimport.DataImporter;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbIndex;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTableChild;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DeleteQueryGenerator;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.database.view.ui.DbBatchIndicesDialog;
import com.intellij.database.view.ui.DbObjectDialog;
import com.intellij.database.view.ui.DbRefactoringDialogHelper;
import com.intellij.database.view.ui.DbTableDialog;
import com.intellij.database.view.ui.DeleteDialog;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.TitledHandler;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static nested actions and static helpers, with no state of its own, so every action
 * instance works from the event it is given.
 */
public class DdlActions {
  public static class AddDatabaseAction extends DumbAwareAction {
    public AddDatabaseAction() {
      // The underscore in the text marks the mnemonic letter, as in the other action constructors
      // here.
      super("_Database", "Add new database to selected data source", DatabaseIcons.Database);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Exactly one selected element is required; two elements of the same data source still
      // disable the action.
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      DbDataSource dataSource = element == null ? null : element.getDataSource();
      // The null check comes first because getDatabaseDialect and canConnectToAndModify are called
      // on the data source.
      boolean enabled = dataSource != null && DbImplUtil.getDatabaseDialect(dataSource).supportsCreateDatabase() && DbImplUtil.canConnectToAndModify(dataSource);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Unlike update, this takes the first selected element without checking the selection size.
      DbElement element = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbDataSource dataSource = element == null ? null : element.getDataSource();
      if (dataSource == null) return;
      // "new_database" is only the name prefilled in the dialog.
      perform(dataSource, "new_database");
    }

    public boolean startInTransaction() {
      return true;
    }

    /**
     * Opens an add-object dialog of kind DATABASE with a null parent namespace and the given name,
     * then shows it with finishAndShow.
     */
    public static void perform(@NotNull DbDataSource dataSource, @NotNull String databaseName) {
      DbObjectDialog dialog = DbRefactoringDialogHelper.newAddObjectDialog(new DatabaseEditorContext(dataSource, null), null, databaseName, ObjectKind.DATABASE);
      dialog.finishAndShow();
    }
  }

  public static class AddSchemaAction extends DumbAwareAction {
    public AddSchemaAction() {
      super("_Schema", "Add new schema to selected database", DatabaseIcons.Schema);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // The parent is a database element when one exists above the selection, otherwise the data
      // source itself.
      DbElement parent = getSchemaParent(e);
      DbDataSource dataSource = parent == null ? null : parent.getDataSource();
      boolean enabled = dataSource != null && DbImplUtil.getDatabaseDialect(dataSource).supportsCreateSchema() && DbImplUtil.canConnectToAndModify(dataSource);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement parent = getSchemaParent(e);
      if (parent == null) return;
      perform(parent, "new_schema");
    }

    /**
     * Resolves where a new schema belongs, returning null when the selection is not a single
     * element.
     */
    private static @Nullable DbElement getSchemaParent(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      // Starts from the lowest schema at or above the element, then takes the first DATABASE-kind
      // DbElement among that schema's dasParents.
      DbElement parent = DatabaseView.getLowestSchema(element);
      parent = DasUtil.dasParents(parent).filter(DasUtil.byKind(ObjectKind.DATABASE)).filter(DbElement.class).first();
      DbDataSource dataSource = element == null ? null : element.getDataSource();
      // Example: for a table in schema s of database d the result is d; for an element with no
      // DATABASE ancestor it is the element's data source.
      return parent == null ? dataSource : parent;
    }

    public boolean startInTransaction() {
      return true;
    }

    public static void perform(@NotNull DbElement parent, @NotNull String schemaName) {
      // tryCast passes the parent as the namespace only when it is a DasNamespace; otherwise null
      // goes to the dialog.
      DbObjectDialog dialog = DbRefactoringDialogHelper.newAddObjectDialog(new DatabaseEditorContext(parent, null), ObjectUtils.tryCast(parent, DasNamespace.class), schemaName, ObjectKind.SCHEMA);
      dialog.finishAndShow();
    }
  }

  public static class AddTableAction extends DumbAwareAction {
    public AddTableAction() {
      super("_Table", "Add new table to selected schema", DatabaseIcons.Table);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // getElement takes the first selected element with no single-selection check, unlike most
      // update methods here.
      DbElement element = getElement(e);
      DbElement parent = DatabaseView.getLowestSchema(element);
      // Only a reachable schema and a modifiable connection are checked; no dialect capability is
      // consulted for tables.
      boolean enabled = parent != null && DbImplUtil.canConnectToAndModify(parent);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = getElement(e);
      if (element == null) return;
      DbDataSource dataSource = element.getDataSource();
      // schema can still be null here; the dialog parameter is declared @Nullable and receives it
      // as is.
      DasNamespace schema = DatabaseView.getLowestSchema(element);
      // Starts with the prefilled name "table_name" and no column names.
      showAddTableDialogAndRun(dataSource, schema, "table_name", ContainerUtil.emptyList());
    }

    private static @Nullable DbElement getElement(@NotNull AnActionEvent e) {
      return DatabaseView.getSelectedElements(e.getDataContext(), true).first();
    }

    public boolean startInTransaction() {
      return true;
    }

    /**
     * Public entry point that other callers can use to open the add-table dialog with their own
     * name and column list.
     */
    public static void showAddTableDialogAndRun(@NotNull DbDataSource dataSource,
                                                @Nullable DasNamespace schema,
                                                @NotNull String defaultName,
                                                @NotNull Collection<String> columnNames) {
      DbRefactoringDialogHelper.newAddTableDialog(new DatabaseEditorContext(dataSource, schema, null),
                                                  schema, defaultName, columnNames).finishAndShow();
    }
  }

  public static class AddColumnAction extends DumbAwareAction {
    public AddColumnAction() {
      super("_Column", "Add new column to selected table", DatabaseIcons.Col);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      // strict is false, so a selected table counts as its own table and a selected column
      // resolves to its enclosing table.
      DbTable table = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      // The kind check keeps the action off for table-like objects whose kind is not TABLE.
      boolean enabled = table != null && DbImplUtil.getDatabaseDialect(table).supportsAddColumn() && DbImplUtil.canConnectToAndModify(table) && table.getKind() == ObjectKind.TABLE;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbTable table = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      if (table == null) return;
      // The anchor is the nearest column at or above the selection, so it is null when a table
      // rather than a column is selected.
      perform(table, PsiTreeUtil.getParentOfType(element, DbColumn.class, false), "new_column");
    }

    public boolean startInTransaction() {
      return true;
    }

    /**
     * Opens a modify-table dialog on the table; the bootstrap callback adds the column to the
     * editor model and returns it to bootstrap.
     */
    public static void perform(@NotNull DbTable table, @Nullable DbColumn anchor, @NotNull String colName) {
      DbTableDialog dialog = DbRefactoringDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table, null), table);
      DbRefactoringDialogHelper.bootstrap(dialog, () -> {
        List<DeColumn> columns = dialog.getEditor().getTable().columns;
        // Without a usable anchor the new column is appended at the end.
        int idx = columns.size();
        if (anchor != null && dialog.getEditor().getCaps().getColumns().canReorder()) {
          // place the new column right after the anchor column
          String name = anchor.getName();
          // idx counts columns up to and including the anchor, so the new column lands just after
          // it. Example: columns [id, name, email] with anchor name give idx 2, between name and
          // email.
          idx = 0;
          for (DeColumn column : columns) {
            idx++;
            // If no column matches the anchor name the loop finishes with idx equal to the column
            // count, which again appends.
            if (column.name.equals(name)) break;
          }
        }
        // addAndGet stores the created column in this Ref, and commit applies the change to the
        // table model before the column is read back.
        Ref<DeColumn> newCol = Ref.create();
        TableModelBuilder.modify(dialog.getEditor().getTableModel()).
          withColumn(colName).addAndGet(newCol, idx).leave().
          commit();
        return newCol.get();
      }).finishAndShow();
    }
  }

  public static class DropForeignKeyAction extends DumbAwareAction {
    public DropForeignKeyAction() {
      super("Drop Foreign Key", "Drop foreign key from selected column", DatabaseIcons.BlueKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbColumn> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
      DbColumn column = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      // Requires a single selected column that DasUtil reports as foreign, plus dialect support
      // for dropping foreign keys.
      boolean enabled = column != null && DbImplUtil.getDatabaseDialect(column).supportsDropForeignKey() && DbImplUtil.canConnectToAndModify(column) && DasUtil.isForeign(column);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbColumn column = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class));
      if (column == null) return;
      // The search-path namespace feeds both the dialog's search path and the refactoring handler.
      DasNamespace namespace = DbImplUtil.getSearchPathObject(column);
      // createMaybeSingletonList gives an empty list for a null namespace and a one-element list
      // otherwise.
      DeleteDialog dialog = new DeleteDialog(column.getProject(), column.getDataSource(), ContainerUtil.createMaybeSingletonList(namespace), getStatement(column));
      // Statements run only after the dialog is confirmed, and the text run is the dialog's
      // statement, not the generated string.
      if (dialog.showAndGet()) {
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(column.getDataSource(), namespace).setStatement(dialog.getStatement());
        // The column's parent is added to the loader context of the refactoring.
        handler.getContext().include(column.getDbParent());
        handler.runStatements(false);
      }
    }

    /**
     * Builds one DROP statement for each foreign key of the column's table whose column list
     * contains the column's name.
     */
    private static String getStatement(@NotNull DbColumn column) {
      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(column, false);
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(column);
      DbTable table = column.getTable();
      // With no owning table nothing is added to the builder.
      if (table != null) {
        for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
          // Example: with fk1 on (a, b) and fk2 on (c), selecting b drops only fk1; a column
          // shared by two keys drops both.
          if (DasUtil.containsName(column.getName(), key.getColumnsRef())) {
            // newStatement after each drop keeps the statements separate before concatQueries
            // joins them.
            dialect.sqlDropForeignKey(builder, table, key, key.getName()).newStatement();
          }
        }
      }
      return DatabaseDialogsHelper.concatQueries(builder);
    }
  }

  public static class DropPrimaryKeyAction extends DumbAwareAction {
    public DropPrimaryKeyAction() {
      super("Drop Primary Key", "Drop primary key from selected table", DatabaseIcons.GoldKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      DbTable tableElement = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      // Enabled only when the dialect can drop primary keys and the single selection's table
      // currently has one.
      boolean enabled = tableElement != null && DbImplUtil.getDatabaseDialect(tableElement).supportsDropPrimaryKey() && DbImplUtil.canConnectToAndModify(tableElement) && DasUtil.getPrimaryKey(tableElement) != null;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = ContainerUtil.getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbTable table = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      if (table == null) return;
      // The cast requires the primary key returned for a DbTable to be a DbTableKey.
      DbTableKey pk = (DbTableKey)DasUtil.getPrimaryKey(table);
      // The primary-key check from update is repeated because the selection is read again here.
      if (pk == null) return;
      // The search path is resolved from the selected element, which can be a column, rather than
      // from the table.
      DasNamespace namespace = DbImplUtil.getSearchPathObject(element);
      DeleteDialog dialog = new DeleteDialog(pk.getProject(), element.getDataSource(), ContainerUtil.createMaybeSingletonList(namespace), generateStatement(pk));
      if (dialog.showAndGet()) {
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(table.getDataSource(), namespace).setStatement(dialog.getStatement());
        // The table is added to the loader context and the originally selected element is set as
        // the element to focus.
        handler.getContext().include(table);
        handler.getContext().setElementToFocus(element);
        handler.runStatements(false);
      }
    }

    /**
     * The dialect writes the DROP statement for the key into the builder, and concatQueries turns
     * it into a single string.
     */
    private static String generateStatement(@NotNull DbTableKey pk) {
      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(pk, false);
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(pk);
      dialect.sqlDropPrimaryKey(builder, pk);
      return DatabaseDialogsHelper.concatQueries(builder);
    }
  }

  public static class AddForeignKeyAction extends DumbAwareAction {
    public AddForeignKeyAction() {
      super("_Foreign Key", "Add new foreign key to selected table", DatabaseIcons.BlueKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      // Columns are not required: a selected table alone yields an empty column set and still
      // enables the action.
      boolean enabled = pair.first != null && DbImplUtil.canConnectToAndModify(pair.first) && DbRefactoringDialogHelper.canAddForeignKey(new DatabaseEditorContext(pair.first, null), pair.first);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      DbTable table = pair.first;
      if (table == null) return;
      DbTableDialog dialog = DbRefactoringDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table, null), table);
      DbRefactoringDialogHelper.bootstrap(dialog, () -> {
        Ref<DeForeignKey> newFk = Ref.create();
        TableModelBuilder.modify(dialog.getEditor().getTableModel()).
          withForeignKey("").addRefRefs(DbRefactoringDialogHelper.export(dialog, pair.second)).
          addAndGet(newFk).leave().
          commit();
        return newFk.get();
      }).finishAndShow();
    }

    public boolean startInTransaction() {
      return true;
    }
  }

  public static class AddIndexAction extends DumbAwareAction {
    public AddIndexAction() {
      super("_Index", "Add new index for selected columns", DatabaseIcons.Index);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      // Same table resolution as the foreign-key action, with canAddIndex deciding instead.
      boolean enabled = pair.first != null && DbImplUtil.canConnectToAndModify(pair.first) && DbRefactoringDialogHelper.canAddIndex(new DatabaseEditorContext(pair.first, null), pair.first);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      Set<DbColumn> columns = pair.second;
      DbTable table = pair.first;
      // An empty column set is allowed past this check, producing an index without columns.
      if (table == null || columns == null) return;
      DbTableDialog dialog = DbRefactoringDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table, null), table);
      DbRefactoringDialogHelper.bootstrap(dialog, () -> {
        Ref<DeIndex> newIndex = Ref.create();
        TableModelBuilder.modify(dialog.getEditor().getTableModel()).
          withIndex("").addColumns(DbRefactoringDialogHelper.export(dialog, columns), DasIndex.Sorting.NONE).
          addAndGet(newIndex).leave().
          commit();
        return newIndex.get();
      }).finishAndShow();
    }

    public boolean startInTransaction() {
      return true;
    }
  }

  public static class AddPrimaryKeyAction extends DumbAwareAction {
    public AddPrimaryKeyAction() {
      super("_Primary Key", "Add new primary key to selected table", DatabaseIcons.GoldKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      // Because getTableAndColumns returns an empty set whenever the table came from a non-column
      // selection, the non-empty check means columns of one table must be selected.
      boolean enabled = pair.first != null &&
                        DbImplUtil.canConnectToAndModify(pair.first) &&
                        DbImplUtil.getDatabaseDialect(pair.first).supportsAddPrimaryKey() && 
                        DasUtil.getPrimaryKey(pair.first) == null &&
                        pair.first.getKind() == ObjectKind.TABLE && !pair.second.isEmpty();
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      if (pair.first == null) return;
      DbTable table = pair.first;
      Set<DbColumn> columns = pair.second;
      DbTableDialog dialog = DbRefactoringDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table, null), table);
      DbRefactoringDialogHelper.bootstrap(dialog, () -> {
        Ref<DeTableKey> newKey = Ref.create();
        TableModelBuilder.modify(dialog.getEditor().getTableModel()).
          withKey("").setPrimary(true, false).addColumns(DbRefactoringDialogHelper.export(dialog, columns), DasIndex.Sorting.NONE).
          addAndGet(newKey).leave().
          commit();
        return newKey.get();
      }).finishAndShow();
    }

    public boolean startInTransaction() {
      return true;
    }
  }

  public static class BatchAddIndicesAction extends DumbAwareAction {
    public BatchAddIndicesAction() {
      super("Indice_s Per Column", "Add separate indices for selected columns", DatabaseIcons.Index);
    }

    /**
     * Returns the selected columns only when they all share one data source, compared by
     * reference; any mix yields an empty list.
     */
    private static @NotNull List<DbColumn> getColumns(@NotNull AnActionEvent e) {
      Set<DbColumn> columns = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
      DbDataSource dataSource = null;
      for (DbColumn column : columns) {
        if (dataSource == null) {
          dataSource = column.getDataSource();
        }
        // Example: three columns from one data source and one from another return an empty list
        // and disable the action.
        if (dataSource != column.getDataSource()) return Collections.emptyList();
      }
      return ContainerUtil.newArrayList(columns);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<DbColumn> columns = getColumns(e);
      // More than one column is required, and the first column stands in for the whole list when
      // checking the connection and building the editor context.
      boolean enabled = columns.size() > 1 && DbImplUtil.canConnectToAndModify(columns.get(0)) && DbBatchIndicesDialog.canAddAnything(new DatabaseEditorContext(columns.get(0), null), columns);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DbColumn> columns = getColumns(e);
      // The size check from update is repeated since the selection is read again.
      if (columns.size() < 2) return;
      DbBatchIndicesDialog.newBatchAddIndicesDialog(new DatabaseEditorContext(columns.get(0), null), columns).finishAndShow();
    }

    public boolean startInTransaction() {
      return true;
    }
  }

  public static class BatchModifyIndicesAction extends DumbAwareAction {
    public BatchModifyIndicesAction() {
      super("Modify Indices", "Batch Modify Indices", null);
    }

    /**
     * Same single-data-source rule as BatchAddIndicesAction.getColumns, applied to selected
     * indices.
     */
    private static @NotNull List<DbIndex> getIndicesToModify(@NotNull AnActionEvent e) {
      Set<DbIndex> elements = DatabaseView.getSelectedElements(e.getDataContext(), DbIndex.class);
      DbDataSource dataSource = null;
      for (DbIndex element : elements) {
        if (dataSource == null) {
          dataSource = element.getDataSource();
        }
        if (dataSource != element.getDataSource()) return Collections.emptyList();
      }
      return ContainerUtil.newArrayList(elements);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<DbIndex> indices = getIndicesToModify(e);
      // Needs at least two indices; the first supplies the editor context and connection check.
      boolean enabled = indices.size() > 1 && DbImplUtil.canConnectToAndModify(indices.get(0)) && DbBatchIndicesDialog.canModifyAnything(new DatabaseEditorContext(indices.get(0), null), indices);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DbIndex> indices = getIndicesToModify(e);
      if (indices.size() < 2) return;
      showModifyIndicesDialogAndRun(indices);
    }

    public boolean startInTransaction() {
      return true;
    }

    /**
     * Calls get(0), so callers must pass a non-empty list.
     */
    static public void showModifyIndicesDialogAndRun(@NotNull List<DbIndex> indices) {
      DbBatchIndicesDialog.newBatchModifyIndicesDialog(new DatabaseEditorContext(indices.get(0), null), indices).finishAndShow();
    }
  }

  /**
   * Delete handler titled Drop for database objects other than data sources; generated SQL is
   * confirmed in a DeleteDialog before it runs.
   */
  public static class DeleteProvider2 implements DeleteProvider, TitledHandler {
    @Override
    public String getActionTitle() {
      return "Drop";
    }

    @Override
    public boolean canDeleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return false;

      JBIterable<DbElement> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbElement.class));
      // A selection containing any data source is left to the Remove handler.
      if (selection.isEmpty() || !selection.filter(DbDataSource.class).isEmpty()) return false;
      for (DbElement e : selection) {
        // Every element must be writable, not just the first.
        if (!e.isWritable()) return false;
      }
      // The selection is known to be non-empty here, so next always returns an element.
      DbElement any = selection.iterator().next();
      DbDataSource dataSource = any == null ? null : any.getDataSource();
      if (dataSource == null || !DbImplUtil.canConnectToAndModify(dataSource)) return false;
      for (DbElement e : selection) {
        // All elements must share the first element's data source, compared with equals.
        if (!dataSource.equals(e.getDataSource())) return false;
      }
      // The generator makes the final decision on whether the selection can be dropped.
      return DeleteQueryGenerator.canDeleteAnything(selection.toList());
    }

    @Override
    public void deleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return;
      JBIterable<DbElement> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbElement.class));
      DbElement first = selection.first();
      if (first == null) return;
      DbDataSource dataSource = first.getDataSource();
      DasNamespace namespace = DbImplUtil.getSearchPathObject(first);
      // messages, builderRef and toRemove are filled in run and read in onSuccess, so they are
      // created here to be shared by both.
      List<String> messages = ContainerUtil.newArrayList();
      Ref<DdlBuilder> builderRef = Ref.create();
      List<Pair<ObjectName, ObjectName>> toRemove = ContainerUtil.newArrayList();
      new com.intellij.openapi.progress.Task.Backgroundable(project, "Generating Query") {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          DeleteQueryGenerator generator =
            new DeleteQueryGenerator(dataSource, selection.filter(element -> !DataImporter.isBusy(element)).toList());
          builderRef.set(generator.generateQueries(messages));
          // Namespace removal pairs are collected only when the trackNamespaces setting is on;
          // otherwise toRemove stays empty.
          if (DatabaseSettings.getSettings().trackNamespaces) generator.fillNamespacesToRemove(toRemove);
        }

        @Override
        public void onSuccess() {
          super.onSuccess();
          String query = DatabaseDialogsHelper.concatQueries(builderRef.get());
          // The namespace comes from the first selected element and becomes a search path of zero
          // or one entries.
          showDialogAndRun(project, query, dataSource, ContainerUtil.createMaybeSingletonList(namespace), messages, selection, toRemove);
        }
      }.queue();
    }

    private static void showDialogAndRun(@NotNull Project project,
                                         @NotNull String query,
                                         @NotNull DbDataSource dataSource,
                                         @Nullable List<DasNamespace> searchPath,
                                         @NotNull List<String> messages,
                                         @NotNull JBIterable<DbElement> selection,
                                         @NotNull List<Pair<ObjectName, ObjectName>> toRemove) {
      // With no SQL and no messages this line is added so the dialog shows something.
      if (query.isEmpty() && messages.isEmpty()) {
        messages.add("No code generated");
      }

      DeleteDialog dialog = new DeleteDialog(project, dataSource, searchPath, query, messages);
      if (dialog.showAndGet()) {
        // getFirstItem gives null for an empty search path, and the handler then gets a null
        // namespace.
        DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(dataSource, ContainerUtil.getFirstItem(searchPath)).setStatement(dialog.getStatement());
        LoaderContext context = handler.getContext();
        for (DbElement element : selection) {
          // For a table child, the owning table and every table its foreign keys reference are
          // also added to the loader context.
          if (element instanceof DbTableChild) {
            DbTable table = ((DbTableChild)element).getTable();
            context.include(table);
            for (DasForeignKey fk : DasUtil.getForeignKeys(table)) {
              context.include(fk.getRefTable());
            }
          }
          // Each selected element itself is always added, whatever its type.
          context.include(element);
        }
        for (Pair<ObjectName, ObjectName> pair : toRemove) {
          // Each collected pair is handed to the scope updater's toRemove before the statements
          // run.
          context.getScopeUpdater().toRemove(pair.first, pair.second);
        }
        handler.runStatements(false);
      }
    }
  }

  /**
   * Delete handler titled Remove that handles data sources only, confirming with the user before
   * removing them.
   */
  public static class DeleteProvider1 implements DeleteProvider, TitledHandler {
    @Override
    public String getActionTitle() {
      return "Remove";
    }

    @Override
    public boolean canDeleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return false;

      JBIterable<DbElement> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbElement.class));
      // Any non-data-source element in the selection disables Remove; a data source plus a table
      // returns false.
      if (selection.filter(DbDataSource.class).size() != selection.size()) {
        return false;
      }
      // An empty selection passes the filter check, so emptiness is tested separately.
      return !selection.isEmpty();
    }

    @Override
    public void deleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return;

      JBIterable<DbDataSource> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbDataSource.class));
      deleteDataSources(project, selection.toSet());
    }
  }

  /**
   * Builds a confirmation message, and on OK closes the affected editors and removes each data
   * source through its own DbManager.
   */
  private static void deleteDataSources(@NotNull Project project, @NotNull Set<DbDataSource> dataSources) {
    String message;
    if (dataSources.size() == 1) {
      DbDataSource element = dataSources.iterator().next();
      message = DatabaseMessages.message("confirmation.text.remove.data.source", element.getName());
    }
    else {
      // With several names, or with none, a header is followed by the names, or by nothing when
      // the set is empty.
      StringBuilder sb = new StringBuilder("The following data sources will be removed:\n");
      int i = 0;
      for (DbDataSource o : dataSources) {
        // i++ reads the old value, so the first name gets no separator. The names run three to a
        // line: a, b, c then a comma and newline, then d, e, f.
        if (i++ > 0) sb.append(",").append(i % 3 == 1 ? "\n" : " ");
        sb.append(o.getName());
      }
      message = sb.toString();
    }

    int ret = Messages.showOkCancelDialog(project, message, "Confirmation", Messages.getWarningIcon());
    // Any answer other than OK leaves everything unchanged.
    if (ret != Messages.OK) return;
    // Editors are closed before removal, while their data sources can still be found.
    closeAllFilesBeforeDataSourceRemoval(project, dataSources);
    for (DbDataSource o : dataSources) {
      o.getDbManager().removeDataSource(o);
    }
  }

  /**
   * Closes every open editor file whose owning data source, found by findDataSource, is in the
   * given set.
   */
  public static void closeAllFilesBeforeDataSourceRemoval(@NotNull Project project, @NotNull Set<DbDataSource> elements) {
    FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    for (VirtualFile virtualFile : fileEditorManager.getOpenFiles()) {
      DbDataSource dataSource = DbImplUtil.findDataSource(project, virtualFile);
      if (elements.contains(dataSource)) {
        fileEditorManager.closeFile(virtualFile);
      }
    }
  }

  /**
   * Prefers the selected columns when they all belong to one table and returns that table with
   * those columns.
   */
  static @NotNull Pair<DbTable, Set<DbColumn>> getTableAndColumns(AnActionEvent e) {
    Set<DbColumn> columns = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
    Set<DbTable> tables = ContainerUtil.map2Set(columns, column -> column.getTable());
    // Columns from two tables, or no columns, leave the table null; columns whose getTable is null
    // also collapse to a null entry.
    DbTable tableElement = tables.size() == 1 ? tables.iterator().next() : null;

    if (tableElement == null) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement element = selection.size() == 1 ? ContainerUtil.getFirstItem(selection) : null;
      // The fallback takes the single selected element's enclosing table, itself included, and
      // always pairs it with an empty column set.
      tableElement = PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      columns = Collections.emptySet();
    }
    // Example: a and b of t give (t, {a, b}); t alone gives (t, {}); one column each from t and u
    // gives (null, {}).
    return Pair.create(tableElement, columns);
  }
}
