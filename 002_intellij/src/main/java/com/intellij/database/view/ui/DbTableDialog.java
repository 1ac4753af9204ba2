/*
 * Dialog for creating or modifying one table in the dialog's schema editor model. Callers first
 * get a DeTable, from createTable, createEmptyTemplate or configureForModification with a
 * DasObject. setObject and setTable then resolve that object to its table, fetch the table's
 * TableEditorModel from the cache and install a DatabaseTableEditor. Validation puts the editor's
 * own check first, then a column rule for dialects without empty tables. Any DeObject passed to
 * setObject, setTable or configureForModification must belong to myModel, or an AssertionError is
 * thrown.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableChild;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.ui.ValidationInfo;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbTableDialog extends AbstractDbRefactoringDialog<DatabaseTableEditor> {
  /**
   * Assigned only in setTable and read without a null check in isRefactoringValid, so a table must
   * be set before validation runs.
   */
  protected TableEditorModel myTableModel;

  public DbTableDialog(@NotNull DatabaseEditorContext context) {
    super(context);
  }

  @NotNull
  @Override
  protected String getTitle(boolean modify) {
    return modify ? "Modify Table" : DatabaseMessages.message("action.add.new.table.title");
  }

  @NotNull
  protected DatabaseEditorCapabilities.TableEditorCaps getTableEditorCaps(boolean existing) {
    // The flag picks between the capabilities for an existing table and those for a new one;
    // setTable decides which.
    return getContext().getDialect().getSchemaEditor().getDbEditorCaps().getTableEditorCaps(existing);
  }

  public void setObject(@NotNull DeObject object, boolean allowEverything) {
    // Identity comparison: an equal object from another model is still rejected.
    if (object.model != myModel) throw new AssertionError("Invalid object");
    DeTable t = null;
    if (object instanceof DeTable) t = (DeTable)object;
    // A column or other table child is edited through its owning table, so the whole table editor
    // opens.
    if (object instanceof DeTableChild) t = ((DeTableChild)object).table;
    if (t == null) throw new AssertionError("Invalid object");
    setTable(t, allowEverything);
  }

  public void setTable(@NotNull DeTable table, boolean allowEverything) {
    if (table.model != myModel) throw new AssertionError("Invalid table");
    myTableModel = myEditorModelsCache.get(table, TableEditorModel.class);
    // Capabilities for an existing table apply only when allowEverything is false and the table
    // has an editedObject; with allowEverything true, even a modified table gets the new-table
    // capabilities.
    setEditor(new DatabaseTableEditor(myState, getTableEditorCaps(!allowEverything && table.editedObject != null), myTableModel));
  }

  @Override
  protected boolean isRefactoringValid() {
    boolean supportsEmptyTables = getContext().getDialect().supportsEmptyTables();
    boolean notEmpty = !myTableModel.getColumns().isEmpty();
    // For example, a dialect without empty tables and a model with zero columns yields false
    // whatever the superclass says.
    return (supportsEmptyTables || notEmpty) && super.isRefactoringValid();
  }

  @Override
  protected ValidationInfo doValidate() {
    ValidationInfo info = myEditor.validate();
    // An error from the editor wins; the superclass check runs only when the editor reports none.
    return info == null ? super.doValidate() : info;
  }

  @NotNull
  public DeTable createTable(@Nullable DasNamespace schema, @NotNull String defaultName, @NotNull Collection<String> columnNames) {
    checkObjectInContext(schema);

    DeNamespace deSchema = null;
    if (schema != null) {
      deSchema = (DeNamespace)export(schema, false);
    }

    DeTable table = new DeTable(defaultName, deSchema, myModel);
    for (String name : columnNames) {
      table.columns.add(new DeColumn(name, table, myModel));
    }
    // With no schema the table becomes a model root instead of a schema child.
    if (deSchema != null) {
      deSchema.addLightChild(table);
    } else {
      myModel.addRoot(table);
    }
    return table;
  }

  @NotNull
  public DeTable createTable(@Nullable DasNamespace schema, @NotNull DeTable template) {
    checkObjectInContext(schema);

    DeNamespace deSchema = null;
    if (schema != null) {
      deSchema = (DeNamespace)export(schema, false);
    }

    // The copy is reparented to deSchema, which is null when no schema was given, and then
    // attached the same way as in the other overload.
    DeTable table = copyExport(template, true);
    table.parent = deSchema;
    if (deSchema != null) {
      deSchema.addLightChild(table);
    } else {
      myModel.addRoot(table);
    }
    return table;
  }

  @NotNull
  public DeObject createEmptyTemplate(@Nullable DasObject parent) {
    checkObjectInContext(parent);
    // The parent comes from exportOp and may be null, in which case the table is added as a root.
    DeTable deObject = new DeTable("new_table", exportOp(parent, false), myModel);
    if (deObject.parent != null) {
      deObject.parent.addLightChild(deObject);
    } else {
      myModel.addRoot(deObject);
    }
    return deObject;
  }

  public void configureForModification(@NotNull DasObject object, boolean allowEverything) {
    checkObjectInContext(object);
    if (object instanceof DasTableChild) {
      // The owning table is exported before the child itself.
      export(((DasTableChild)object).getTable(), true);
    }
    configureForModification(export(object, true), allowEverything);
  }

  public void configureForModification(@NotNull DeObject object, boolean allowEverything) {
    if (object.model != myModel) throw new AssertionError("Invalid object");
    setObject(object, allowEverything);
    // Only the modification path marks the dialog as a refactoring; configureForCreation leaves
    // that flag untouched.
    setRefactoring(true);
  }

  public void configureForCreation(@NotNull DeObject object, boolean allowEverything) {
    setObject(object, allowEverything);
  }

  @Nullable
  public DatabaseEditorBaseEx startItemEditing(@NotNull DeObject object) {
    return myEditor.startItemEditing(object);
  }

  @NotNull
  @Override
  public DatabaseEditorBaseEx getActiveEditor() {
    return myEditor.getActiveEditor();
  }

  @Nullable
  @Override
  protected String getHelpId() {
    return "reference.tools.datasource.table.modify";
  }

}
