/*
 * Drives the indices tab of a table editor: each row of its list table is an index editor tied to
 * an index in the TableEditorModel that the owning DatabaseTableEditor holds. Row creation first
 * makes an index and adds it to that model, and row removal deletes it from the model and disposes
 * the row editor. updateFromModel re-syncs the rows with the model's current indices, building
 * editors for new ones through createIndexEditor. Edits made inside any index editor trigger
 * fromModelToUi on the table editor.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableIndicesEditor extends DatabaseTableEditor.TabProvider {
  private final DatabaseEditorUtil.DbListTableWithEditor myTable;
  private final JPanel myTablePanel;
  private ListTableModel<DatabaseIndexEditor> myIndexModel;
  private final DatabaseTableEditor myTableEditor;
  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;

  public DatabaseTableIndicesEditor(@NotNull DatabaseTableEditor tableEditor,
                                    @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                    @NotNull TableEditorToolbarsDecorator toolbarsDecorator) {
    myTableEditor = tableEditor;
    myCaps = caps;
    myIndexModel = DatabaseEditorUtil.createTableModel(getTableModel(), new DatabaseEditorUtil.EditorModelHelper<DatabaseIndexEditor>() {
      @Nullable
      @Override
      public DatabaseIndexEditor createRow() {
        // Checking canAdd before createIndex keeps the table model unchanged when adding indices
        // is not allowed.
        if (!myCaps.getIndices().canAdd()) return null;
        DeIndex index = getTableModel().createIndex();
        getTableModel().addIndex(index);
        return createIndexEditor(index);
      }

      @Override
      public boolean removeRow(DatabaseIndexEditor item, int idx) {
        if (!myCaps.getIndices().canRemove()) {
          return false;
        }
        // The index comes from the row editor's model, which keeps the removed index and the row
        // in agreement.
        DeIndex index = item.getModel().getObject();
        getTableModel().removeIndex(index);
        // Disposing here releases the editor right away instead of leaving it registered under the
        // table editor.
        Disposer.dispose(item);
        return true;
      }
    }, false);
    myTable = DatabaseEditorUtil.createTableWithEditor(myIndexModel,
                                                       myTableEditor,
                                                       8,
                                                       JBUI.scale(500),
                                                       null);
    myTable.getTable().getEmptyText().setText("No indices");
    // The capabilities go into the toolbar decoration, and the resulting panel is the tab
    // component.
    ToolbarDecorator decorator = toolbarsDecorator.decorateIndices(caps, tableEditor, myTable.getTable());
    myTablePanel = decorator.createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(myTablePanel, myTable.getTable());
    myTablePanel.setBorder(myTableEditor.getTabComponentBorder());
  }

  @Override
  public void configure(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    // Enables the tab only while the capabilities report indices as supported.
    setTabEnabled(caps.getIndices().isSupported());
  }

  @Override
  @Nullable
  public DatabaseIndexEditor startItemEditing(@NotNull DeObject index) {
    return DatabaseEditorUtil.startItemEditing(index, myTable, myIndexModel);
  }

  @Override
  public boolean isMyObject(@NotNull DeObject object) {
    return object instanceof DeIndex;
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
  private DatabaseIndexEditor createIndexEditor(@NotNull DeIndex index) {
    DatabaseIndexEditor editor = new DatabaseIndexEditor(
      myTableEditor.getState(), getTableModel().modelsCache.get(index, IndexEditorModel.class), myCaps.getIndexCaps(index.editedObject != null));
    // Registers the editor under the table editor, so it is disposed at the latest when the table
    // editor is disposed.
    Disposer.register(myTableEditor, editor);
    // The listener's parent is the table editor, so the listener is released when the table editor
    // is disposed.
    editor.getIndexModel().addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        myTableEditor.fromModelToUi();
      }
    }, myTableEditor);
    return editor;
  }

  @Override
  public void updateFromModel() {
    // cleanupEditors uses createIndexEditor to build editors for model indices that lack a row.
    DatabaseEditorUtil.cleanupEditors(myIndexModel, getTableModel().getIndices(), this::createIndexEditor);
    // Repainting shows changes to existing rows even when no row was added or removed.
    myTable.getTable().repaint();
  }

  @NotNull
  public DeTable getTable() {
    return getTableModel().getObject();
  }

  @NotNull
  @Override
  public String getTabTitle() {
    int count = getTableModel().getIndicesCount();
    // For 2 indices this gives "Indices (2)"; for 0 it gives just "Indices".
    return "Indices" + (count == 0 ? "" : " (" + count + ")");
  }

  @NotNull
  public ListTableModel<DatabaseIndexEditor> getIndicesListModel() {
    return myIndexModel;
  }

  @Nullable
  @Override
  public DatabaseEditorBaseEx getActiveEditor() {
    return DatabaseEditorUtil.getEditedItem(myTable, myIndexModel);
  }

  @NotNull
  public DatabaseEditorCapabilities.ListCapability getCaps() {
    return myCaps.getIndices();
  }
}
