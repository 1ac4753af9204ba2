/*
 * Provides the "Keys" tab of a table editor. It is a list table whose rows are
 * DatabaseTableKeyEditor instances, one per key in the table model. Adding and removing rows
 * changes the table model, and both are gated by the alternate-key capability. updateFromModel
 * reconciles the rows with the model's current keys and builds missing editors through
 * createTableKeyEditor. Each row editor is disposed with the table editor, and any edit to its key
 * refreshes the whole table editor.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.ListCapability;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableKeyEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorUtil.DbListTableWithEditor;
import com.intellij.database.view.editors.DatabaseEditorUtil.EditorModelHelper;
import com.intellij.database.view.editors.DatabaseTableEditor.TabProvider;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableKeysEditor extends TabProvider {
  private JPanel myPanel;
  private DbListTableWithEditor myTable;
  private ListTableModel<DatabaseTableKeyEditor> myTableKeysModel;
  private final DatabaseTableEditor myTableEditor;
  private final TableEditorCaps myCaps;

  public DatabaseTableKeysEditor(@NotNull DatabaseTableEditor tableEditor, @NotNull TableEditorCaps caps,
                                 @NotNull TableEditorToolbarsDecorator toolbarsDecorator) {
    myTableEditor = tableEditor;
    myCaps = caps;
    myTableKeysModel = DatabaseEditorUtil.createTableModel(getTableModel(), new EditorModelHelper<DatabaseTableKeyEditor>() {
      @Override
      public @Nullable DatabaseTableKeyEditor createRow() {
        // When keys can't be added, null is returned and the table model is left unchanged.
        if (!myCaps.getAltKeys().canAdd()) {
          return null;
        }
        // The key is added to the table model before its editor is built, so the row always stands
        // for a key the model already holds.
        DeTableKey key = getTableModel().createTableKey();
        getTableModel().addTableKey(key);
        return createTableKeyEditor(key);
      }

      @Override
      public boolean removeRow(DatabaseTableKeyEditor item, int idx) {
        if (!myCaps.getAltKeys().canRemove()) return false;
        // The key is removed from the table model first. Disposing the row editor then releases
        // its inner key editor and the listeners registered against it.
        getTableModel().removeTableKey(item.getTableKeyModel().getObject());
        Disposer.dispose(item);
        return true;
      }
    }, true);

    myTable = DatabaseEditorUtil.createTableWithEditor(myTableKeysModel, myTableEditor, 4, JBUI.scale(500), null);
    myTable.getTable().getEmptyText().setText("No keys");
    ToolbarDecorator decorator = toolbarsDecorator.decorateKeys(caps, tableEditor, myTable.getTable());
    myPanel = decorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myPanel, myTable.getTable());
    myPanel.setBorder(myTableEditor.getTabComponentBorder());
  }

  @Override
  public void configure(@NotNull TableEditorCaps caps) {
  }

  @Override
  public boolean isMyObject(@NotNull DeObject object) {
    return object instanceof DeTableKey;
  }

  @Override
  public @Nullable DatabaseTableKeyEditor startItemEditing(@NotNull DeObject column) {
    // Selects and starts editing the row whose key matches the given object, looked up in this
    // tab's rows.
    return DatabaseEditorUtil.startItemEditing(column, myTable, myTableKeysModel);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  public @NotNull TableEditorModel getTableModel() {
    return myTableEditor.getTableModel();
  }

  private @NotNull DatabaseTableKeyEditor createTableKeyEditor(@NotNull DeTableKey key) {
    DatabaseTableKeyEditor editor = new DatabaseTableKeyEditor(myTableEditor.getState(), getTableModel(),
                                                               getTableModel().modelsCache.get(key, TableKeyEditorModel.class),
                                                               getTableKeyCaps(key));
    // The row editor's lifetime follows the table editor, not this tab.
    Disposer.register(myTableEditor, editor);
    editor.getTableKeyModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        // Any key edit re-reads the whole table editor UI, not just this row.
        myTableEditor.fromModelToUi();
      }
    }, myTableEditor);
    return editor;
  }

  private @NotNull TableKeyEditorCaps getTableKeyCaps(@NotNull DeTableKey key) {
    // Both casts pass null through unchanged, and the static caps helper accepts null for the
    // table and the key.
    DasTable table = (DasTable)getTable().editedObject;
    DasTableKey edKey = (DasTableKey)key.editedObject;
    return DatabaseTableKeyEditor.getTableKeyCaps(myCaps, table, edKey);
  }

  @Override
  public void updateFromModel() {
    // Keeps the rows matching getTableKeys(), creating an editor for each key that has no row yet.
    DatabaseEditorUtil.cleanupEditors(myTableKeysModel, getTableModel().getTableKeys(), this::createTableKeyEditor);
    myTable.getTable().repaint();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @Override
  public @NotNull String getTabTitle() {
    int count = getTableModel().getTableKeysCount();
    // With 3 keys the title is "Keys (3)". With 0 keys it is just "Keys".
    return "Keys" + (count == 0 ? "" : " (" + count + ")");
  }


  public @NotNull ListTableModel<DatabaseTableKeyEditor> getKeysListModel() {
    return myTableKeysModel;
  }

  @Override
  public @Nullable DatabaseEditorBaseEx getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myTableKeysModel);
  }

  /**
   * Only the alternate-key part of the table capabilities is exposed here, the same part that
   * gates adding and removing rows.
   */
  public @NotNull ListCapability getCaps() {
    return myCaps.getAltKeys();
  }
}
