/*
 * Runs a dialog that adds or modifies several database indices in one batch. The static checks
 * decide whether either action is offered for a selection of columns or indices. The two factories
 * create the dialog, turn their input into editable index objects, and pass them to setIndices,
 * which builds the batch model and its editor. Validation adds a rule that no two indices share a
 * name.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.editors.DatabaseBatchIndicesEditor;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.BatchIndicesEditorModel;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DbBatchIndicesDialog extends AbstractDbRefactoringDialog<DatabaseBatchIndicesEditor> {
  protected BatchIndicesEditorModel myBatchIndicesModel;

  protected DbBatchIndicesDialog(@NotNull DatabaseEditorContext context) {
    super(context);
  }

  /**
   * Returns false for an empty list or when any column belongs to an object whose kind is not
   * TABLE. Otherwise the dialect's index capabilities decide, read with the flag false where
   * canModifyAnything passes true.
   */
  public static boolean canAddAnything(@NotNull DatabaseEditorContext context, @NotNull List<? extends DasColumn> columns) {
    if (columns.isEmpty()) return false;
    for (DasColumn column : columns) {
      DasTable table = column.getTable();
      if (table.getKind() != ObjectKind.TABLE) return false;
    }
    DatabaseDialectEx dialect = context.getDialect();
    return dialect.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(true).getIndexCaps(false).canDoAnything();
  }

  public static boolean canModifyAnything(@NotNull DatabaseEditorContext context, @NotNull List<? extends DasIndex> indices) {
    if (indices.isEmpty()) return false;
    DatabaseDialectEx dialect = context.getDialect();
    return dialect.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(true).getIndexCaps(true).canDoAnything();
  }


  @Override
  protected @NotNull String getTitle(boolean modify) {
    return modify ? "Batch Modify Indices" : "Batch Add Indices";
  }

  public void setIndices(@NotNull List<DeIndex> indices) {
    // Precondition: the list is non-empty and every index belongs to this dialog's model;
    // otherwise an AssertionError is thrown.
    if (indices.isEmpty()) throw new AssertionError("Invalid indices");
    for (DeIndex index : indices) if (index.model != myModel) throw new AssertionError("Invalid indices");

    myBatchIndicesModel = new BatchIndicesEditorModel(indices, myModel, myEditorModelsCache);

    // Only the first index is checked, so the whole list is treated as one kind. When it has no
    // edited object, the default name generator and the false unique generator are used; otherwise
    // the previous-name and previous-unique generators are used.
    boolean edit = indices.get(0).editedObject == null;
    if (edit) {
      myBatchIndicesModel.setNameGenerator(BatchIndicesEditorModel.DEFAULT_NAME_GENERATOR);
      myBatchIndicesModel.setUniqueGenerator(BatchIndicesEditorModel.FALSE_UNIQUE_GENERATOR);
    }
    else {
      myBatchIndicesModel.setNameGenerator(BatchIndicesEditorModel.PREV_NAME_GENERATOR);
      myBatchIndicesModel.setUniqueGenerator(BatchIndicesEditorModel.PREV_UNIQUE_GENERATOR);
    }

    // Runs only after both generators are chosen; the editor below is built from the committed
    // model.
    myBatchIndicesModel.commit();

    setEditor(new DatabaseBatchIndicesEditor(myState, myBatchIndicesModel));

    if (edit) {
      myEditor.setUniqueRevertStateEnabled(false);
    }
    else {
      // The unique revert state is enabled only when the model reports its uniqueness as UNSURE.
      myEditor.setUniqueRevertStateEnabled(myBatchIndicesModel.isUnique() == ThreeState.UNSURE);
      myEditor.setHintText("Edit to override existing names");
    }
  }

  @Override
  protected boolean isRefactoringValid() {
    return super.isRefactoringValid() && areIndicesNamesUnique();
  }

  private boolean areIndicesNamesUnique() {
    // The set is case-aware, following the model's casing for indices. With case-insensitive
    // casing, two names that differ only in case count as duplicates and make validation fail.
    Set<String> names = DasUtil.newCaseAwareSet(DasUtil.isCaseSensitive(getContext().getModel().getCasing(ObjectKind.INDEX, null)));
    for (DeIndex index : myBatchIndicesModel.getIndices()) {
      if (names.contains(index.name)) return false;
      names.add(index.name);
    }
    return true;
  }

  public @NotNull List<DeIndex> createIndices(@NotNull List<? extends DasColumn> columns) {
    List<DeIndex> indices = ContainerUtil.newArrayListWithCapacity(columns.size());
    for (DasColumn column : columns) {
      // Each column gets its own unnamed index with one unsorted item. That index is also added to
      // its exported table's index list, so two columns of one table yield two separate indices on
      // it.
      DeTable table = (DeTable)export(column.getTable(), true);
      DeIndex index = new DeIndex("", table, myModel);
      index.items.add(new DeIndex.Item((DeColumn)export(column, false), DasIndex.Sorting.NONE));
      indices.add(index);
      table.indices.add(index);
    }
    return indices;
  }

  public @NotNull List<DeIndex> existingIndices(@NotNull List<? extends DasIndex> indices) {
    List<DeIndex> deIndices = ContainerUtil.newArrayListWithCapacity(indices.size());
    for (DasIndex index : indices) {
      // Each index is checked against the dialog's context before it is exported.
      checkObjectInContext(index);
      deIndices.add(export(index, true));
    }
    return deIndices;
  }

  public static @NotNull DbBatchIndicesDialog newBatchAddIndicesDialog(@NotNull DatabaseEditorContext context, @NotNull List<? extends DasColumn> columns) {
    DbBatchIndicesDialog dialog = new DbBatchIndicesDialog(context);
    dialog.setIndices(dialog.createIndices(columns));
    return dialog;
  }

  public static @NotNull DbBatchIndicesDialog newBatchModifyIndicesDialog(@NotNull DatabaseEditorContext context, @NotNull List<? extends DasIndex> indices) {
    DbBatchIndicesDialog dialog = new DbBatchIndicesDialog(context);
    dialog.setIndices(dialog.existingIndices(indices));
    // Unlike the add factory, this path also marks the dialog as a refactoring.
    dialog.setRefactoring(true);
    return dialog;
  }
}
