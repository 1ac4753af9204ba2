/*
 * Builds the table and object editing dialogs used by database refactorings, and checks the
 * dialect's schema-editor capabilities before such actions are offered. Most factories construct a
 * dialog from the context and configure it on an existing object; the add factories first create a
 * new De object. createColumn, createForeignKey and createIndex do this by exporting the owning
 * table into the dialog and appending the new child to it. runOnceValid defers work until the
 * dialog's editor state reports every editor valid, and bootstrap chains two such waits to compute
 * an object and then start editing it.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.editors.DatabaseColumnRefEditor;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DatabaseTableColumnEditor;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.util.Computable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members and keeps no state of its own.
 */
public abstract class DbRefactoringDialogHelper {
  @NotNull
  public static DbTableDialog newAddTableDialog(@NotNull DatabaseEditorContext context,
                                                @Nullable DasNamespace schema,
                                                @NotNull String tabName,
                                                @NotNull Collection<String> colNames) {
    // The new table is built by the same dialog that will show it, from the schema, name and
    // column names; no existing DasTable is involved.
    DbTableDialog dialog = new DbTableDialog(context);
    DeTable table = dialog.createTable(schema, tabName, colNames);
    dialog.setTable(table, false);
    return dialog;
  }

  @NotNull
  public static DbTableDialog newModifyTableDialog(@NotNull DatabaseEditorContext context, @NotNull DasTable table, boolean forceCreate) {
    DbTableDialog dialog = new DbTableDialog(context);
    dialog.configureForModification(table, forceCreate);
    return dialog;
  }

  @NotNull
  public static DbTableDialog newModifyTableDialog(@NotNull DatabaseEditorContext context, @NotNull DasTable table) {
    return newModifyTableDialog(context, table, false);
  }

  @NotNull
  public static DbTableDialog newAddColumnDialog(@NotNull DatabaseEditorContext context, @NotNull DasTable table, @NotNull String colName) {
    DbTableDialog dialog = new DbTableDialog(context);
    // The column is created and attached to the exported table first, so the dialog is configured
    // on the new column rather than on the table.
    dialog.configureForModification(createColumn(dialog, table, colName), false);
    return dialog;
  }

  @NotNull
  public static DbTableDialog newModifyColumnDialog(@NotNull DatabaseEditorContext context, @NotNull DasColumn column, boolean forceCreate) {
    DbTableDialog dialog = new DbTableDialog(context);
    dialog.configureForModification(column, forceCreate);
    return dialog;
  }

  public static DbTableDialog newAddForeignKeyDialog(@NotNull DatabaseEditorContext context,
                                                     @NotNull DasTable table,
                                                     @NotNull String fkName,
                                                     @NotNull List<? extends DasColumn> columns) {
    DbTableDialog dialog = new DbTableDialog(context);
    // Same pattern as newAddColumnDialog: the foreign key already sits in the exported table's
    // foreignKeys when the dialog is configured.
    dialog.configureForModification(createForeignKey(dialog, table, fkName, columns), false);
    return dialog;
  }

  @NotNull
  public static DbTableDialog newModifyForeignKeyDialog(@NotNull DatabaseEditorContext context,
                                                        @NotNull DasForeignKey fk,
                                                        boolean forceCreate) {
    DbTableDialog dialog = new DbTableDialog(context);
    dialog.configureForModification(fk, forceCreate);
    return dialog;
  }

  @NotNull
  public static DbTableDialog newAddIndexDialog(@NotNull DatabaseEditorContext context,
                                                @NotNull DasTable table,
                                                @NotNull String idxName,
                                                @NotNull List<? extends DasColumn> columns) {
    DbTableDialog dialog = new DbTableDialog(context);
    // The index is already registered in the exported table's indices when the dialog is
    // configured on it.
    dialog.configureForModification(createIndex(dialog, table, idxName, columns), false);
    return dialog;
  }

  @NotNull
  public static DbTableDialog newModifyIndexDialog(@NotNull DatabaseEditorContext context,
                                                   @NotNull DasIndex index,
                                                   boolean forceCreate) {
    DbTableDialog dialog = new DbTableDialog(context);
    dialog.configureForModification(index, forceCreate);
    return dialog;
  }

  @NotNull
  public static DbObjectDialog newAddObjectDialog(@NotNull DatabaseEditorContext context,
                                                  @Nullable DasNamespace parent,
                                                  @NotNull String name,
                                                  @NotNull ObjectKind kind) {
    // The kind is given both to the dialog and to createEmptyTemplate, and the name is set
    // directly on the template before configureForCreation.
    DbObjectDialog dialog = new DbObjectDialog(context, kind);
    DeObject object = dialog.createEmptyTemplate(parent, kind);
    object.name = name;
    dialog.configureForCreation(object, false);
    return dialog;
  }

  @NotNull
  public static DeIndex createIndex(@NotNull final AbstractDbRefactoringDialog<?> dialog,
                                    @NotNull final DasTable table,
                                    @NotNull String idxName,
                                    @NotNull final List<? extends DasColumn> columns) {
    // The table is checked against the dialog's context before anything is exported from it.
    dialog.checkObjectInContext(table);
    // The table is exported with true, while its columns below use false; createForeignKey passes
    // true for both.
    DeTable tab = (DeTable)dialog.export(table, true);

    // Capacity equals the column count; an empty list yields an index with no items.
    List<DeIndex.Item> items = ContainerUtil.newArrayListWithCapacity(columns.size());
    for (DasColumn column : columns) {
      DeColumn col = ((DeColumn)dialog.export(column, false));
      // Every item starts unsorted with Sorting.NONE, whatever order the source columns have.
      items.add(new DeIndex.Item(col, DasIndex.Sorting.NONE));
    }

    // The index is built only after all items are exported, then filled and appended to
    // tab.indices, so the exported table owns it when it is returned.
    DeIndex index = new DeIndex(idxName, tab, dialog.myModel);
    index.items.addAll(items);
    tab.indices.add(index);
    return index;
  }

  @NotNull
  public static DeForeignKey createForeignKey(@NotNull final AbstractDbRefactoringDialog<?> dialog,
                                              @NotNull final DasTable table,
                                              @NotNull String fkName,
                                              @NotNull final List<? extends DasColumn> columns) {
    dialog.checkObjectInContext(table);
    DeTable tab = (DeTable)dialog.export(table, true);

    List<DeForeignKey.Ref> refs = ContainerUtil.newArrayListWithCapacity(columns.size());
    for (DasColumn column : columns) {
      DeColumn col = ((DeColumn)dialog.export(column, true));
      // Each ref pairs a source column with a stub built from an empty name and the exported
      // table, so no real target column is set yet.
      refs.add(new DeForeignKey.Ref(col, DatabaseColumnRefEditor.createStub("", tab)));
    }

    // Like createIndex, the key is added to tab.foreignKeys before it is returned, so the caller
    // gets an object already attached to the table.
    DeForeignKey fk = new DeForeignKey(fkName, tab, dialog.myModel);
    fk.refs.addAll(refs);
    tab.foreignKeys.add(fk);
    return fk;
  }

  @NotNull
  public static DeColumn createColumn(@NotNull final AbstractDbRefactoringDialog<?> dialog, @NotNull final DasTable table, @NotNull String colName) {
    dialog.checkObjectInContext(table);
    DeTable tab = (DeTable)dialog.export(table, true);
    // The column is created in the dialog's model and appended last to tab.columns.
    DeColumn column = new DeColumn(colName, tab, dialog.myModel);
    tab.columns.add(column);
    return column;
  }

  /**
   * Runs r at once if every editor in state is already valid; otherwise defers it to the first
   * validation change after this call that leaves every editor valid. Changes that leave some
   * editor invalid keep waiting.
   */
  public static void runOnceValid(@NotNull DatabaseEditorState state, @NotNull Runnable r) {
    if (state.areAllEditorsValid()) {
      r.run();
    }
    else {
      // run on the first validation change that leaves all editors valid, then unsubscribe
      state.validationTopic.addListener(new EditorModelBase.Listener() {
        @Override
        public void changed() {
          if (!state.areAllEditorsValid()) {
            return;
          }
          try {
            r.run();
          }
          finally {
            // Removal sits in finally so that even if r throws, the listener is gone and r cannot
            // run again on a later change.
            state.validationTopic.removeListener(this);
          }
        }
      });
    }
  }

  public static void runOnceValid(@NotNull AbstractDbRefactoringDialog<?> dialog, @NotNull Runnable r) {
    // Delegates to the dialog's editor state, so the wait concerns the editors of that dialog.
    runOnceValid(dialog.getState(), r);
  }

  /**
   * Example: if editors are valid now and still valid after comp runs, the inner runOnceValid
   * fires at once inside the outer callback; otherwise startItemEditing waits for the next
   * all-valid change. Returns the same dialog for chaining.
   */
  public static DbTableDialog bootstrap(@NotNull DbTableDialog dialog, @NotNull Computable<DeObject> comp) {
    runOnceValid(dialog, () -> {
      final DeObject toModify = comp.compute();
      runOnceValid(dialog, () -> dialog.startItemEditing(toModify));
    });
    return dialog;
  }

  public static <T extends DeObject> JBIterable<T> export(@NotNull DbTableDialog dialog, @NotNull Iterable<? extends DasObject> objects) {
    // The cast to T is unchecked and erased, so a wrong element type fails with ClassCastException
    // only where the caller uses an element as T.
    return JBIterable.from(objects).transform(item -> (T)dialog.export(item, true));
  }

  /**
   * Adding an index needs a real TABLE kind plus index caps queried with false; canModifyIndex
   * skips the kind check and queries with true.
   */
  public static boolean canAddIndex(@NotNull DatabaseEditorContext context, @NotNull DasTable table) {
    final DatabaseDialectEx dialect = context.getDialect();
    return table.getKind() == ObjectKind.TABLE &&
           dialect.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(true).getIndexCaps(false).canDoAnything();
  }

  public static boolean canModifyIndex(@NotNull DatabaseEditorContext context, @NotNull DasIndex index) {
    final DatabaseDialectEx dialect = context.getDialect();
    return dialect.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(true).getIndexCaps(true).canDoAnything();
  }

  /**
   * Mirrors canAddIndex, using the foreign-key caps queried with false and the same TABLE kind
   * requirement.
   */
  public static boolean canAddForeignKey(@NotNull DatabaseEditorContext context, @NotNull DasTable table) {
    final DatabaseDialectEx dialect = context.getDialect();
    return table.getKind() == ObjectKind.TABLE &&
           dialect.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(true).getForeignKeyCaps(false).canDoAnything();
  }

  /**
   * Unlike canAddForeignKey, this check does not look at the table kind; it queries the
   * foreign-key caps with true.
   */
  public static boolean canModifyForeignKey(@NotNull DatabaseEditorContext context, @NotNull DasForeignKey fk) {
    final DatabaseDialectEx dialect = context.getDialect();
    return dialect.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(true).getForeignKeyCaps(true).canDoAnything();
  }

  public static boolean canModifyColumn(@NotNull DatabaseEditorContext context, @NotNull DasColumn columnElement) {
    final DatabaseDialectEx dialect = context.getDialect();
    // Column caps depend on the column's table as well as the dialect, so two columns of one
    // dialect can give different answers.
    return getColumnCaps(dialect, columnElement).canDoAnything();
  }

  @NotNull
  public static DatabaseEditorCapabilities.TableColumnEditorCaps getColumnCaps(@NotNull DatabaseDialectEx dialect, @NotNull DasColumn column) {
    // Resolves the column editor caps from the table-editor caps queried with true, together with
    // the column's own table and the column.
    return DatabaseTableColumnEditor.getTableColumnCaps(dialect.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(true), column.getTable(), column);
  }
}
