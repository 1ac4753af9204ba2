/*
 * Builds the foreign-keys tab of a table editor: a list table whose rows are per-key editors over
 * the foreign keys of the TableEditorModel that the owning DatabaseTableEditor holds. Adding a row
 * creates a key in that model and wraps it in an editor. Removing a row takes the key out of the
 * model and disposes its editor. updateFromModel brings the rows back in line with the model's
 * keys, using createForeignKeyEditor for keys that have no row yet. Every key editor reports its
 * changes back through fromModelToUi, so the rest of the table editor sees them.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableForeignKeysEditor extends DatabaseTableEditor.TabProvider {
  private final DatabaseEditorUtil.DbListTableWithEditor myTable;
  private final DatabaseTableEditor myTableEditor;
  private ListTableModel<DatabaseForeignKeyEditor> myForeignKeysModel;
  private JComponent myTablePanel;

  @NotNull
  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;

  public DatabaseTableForeignKeysEditor(@NotNull DatabaseTableEditor tableEditor,
                                        @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                        @NotNull TableEditorToolbarsDecorator toolbarsDecorator) {
    myTableEditor = tableEditor;
    myCaps = caps;
    myForeignKeysModel = DatabaseEditorUtil.createTableModel(getTableModel(), new DatabaseEditorUtil.EditorModelHelper<DatabaseForeignKeyEditor>() {
      @Nullable
      @Override
      public DatabaseForeignKeyEditor createRow() {
        // The capability check runs before createForeignKey, so the table model is left unchanged
        // when adding is not allowed.
        if (!myCaps.getForeignKeys().canAdd()) return null;
        DeForeignKey fk = getTableModel().createForeignKey();
        getTableModel().addForeignKey(fk);
        return createForeignKeyEditor(fk);
      }

      @Override
      public boolean removeRow(DatabaseForeignKeyEditor item, int idx) {
        if (!myCaps.getForeignKeys().canRemove()) {
          return false;
        }
        // The key is taken from the row editor's own model, so the item that is removed from the
        // table model is the one this row was showing.
        DeForeignKey fk = item.getModel().getObject();
        getTableModel().removeForeignKey(fk);
        // Each editor is registered under the table editor, so without this it would stay alive
        // until the whole table editor is disposed.
        Disposer.dispose(item);
        return true;
      }
    }, false);
    myTable = DatabaseEditorUtil.createTableWithEditor(myForeignKeysModel,
                                                       myTableEditor,
                                                       15,
                                                       JBUI.scale(500),
                                                       null);
    myTable.getTable().getEmptyText().setText("No foreign keys");
    // The toolbar decorator receives the capabilities, and the panel it creates is what
    // getComponent returns.
    ToolbarDecorator decorator = toolbarsDecorator.decorateForeignKeys(caps, tableEditor, myTable.getTable());
    myTablePanel = decorator.createPanel();
    // The minimum size is computed from the table inside the decorated panel.
    DatabaseEditorUtil.setTableDecoratorMinSize(myTablePanel, myTable.getTable());
    myTablePanel.setBorder(myTableEditor.getTabComponentBorder());
  }

  @Override
  public void configure(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    // The tab stays enabled only while the current capabilities mark foreign keys as supported.
    setTabEnabled(caps.getForeignKeys().isSupported());
  }

  @Override
  @Nullable
  public DatabaseForeignKeyEditor startItemEditing(@NotNull DeObject fk) {
    return DatabaseEditorUtil.startItemEditing(fk, myTable, myForeignKeysModel);
  }

  @Override
  public boolean isMyObject(@NotNull DeObject object) {
    return object instanceof DeForeignKey;
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myTablePanel;
  }

  @NotNull
  public TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  @NotNull
  private DatabaseForeignKeyEditor createForeignKeyEditor(@NotNull DeForeignKey fk) {
    DatabaseForeignKeyEditor editor = new DatabaseForeignKeyEditor(
      myTableEditor.getState(), getTableModel().modelsCache.get(fk, ForeignKeyEditorModel.class), myCaps.getForeignKeyCaps(fk.editedObject != null));
    // Ties the editor's lifetime to the table editor as well as to row removal.
    Disposer.register(myTableEditor, editor);
    // The listener is registered with the table editor as its parent, so it is released when the
    // table editor is disposed.
    editor.getForeignKeyModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        myTableEditor.fromModelToUi();
      }
    }, myTableEditor);
    return editor;
  }

  @Override
  public void updateFromModel() {
    // cleanupEditors gets createForeignKeyEditor as the factory for keys in the model that have no
    // row editor.
    DatabaseEditorUtil.cleanupEditors(myForeignKeysModel, getTableModel().getForeignKeys(), this::createForeignKeyEditor);
    // Repainting redraws rows whose content changed even though the row list did not.
    myTable.getTable().repaint();
  }

  @NotNull
  public DeTable getTable() {
    return getTableModel().getObject();
  }

  @NotNull
  @Override
  public String getTabTitle() {
    int count = getTableModel().getForeignKeysCount();
    // With 3 keys the title is "Foreign Keys (3)"; with none, the count is left out and the title
    // is just "Foreign Keys".
    return "Foreign Keys" + (count == 0 ? "" : " (" + count + ")");
  }

  @NotNull
  public ListTableModel<DatabaseForeignKeyEditor> getForeignKeysListModel() {
    return myForeignKeysModel;
  }

  @Nullable
  @Override
  public DatabaseEditorBaseEx getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myForeignKeysModel);
  }

  @NotNull
  public DatabaseEditorCapabilities.ListCapability getCaps() {
    return myCaps.getForeignKeys();
  }
}
