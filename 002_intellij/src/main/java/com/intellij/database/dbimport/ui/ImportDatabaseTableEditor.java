/*
 * Table editor for the import dialog, with tabs for columns, keys, indices and foreign keys and an
 * empty tab border. Its columns tab is an ImportColumnEditor kept in a field, so the constructor
 * can build the initial column-to-source mapping and callers can reach the tab through
 * getColumnsEditor.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.editors.DatabaseTableForeignKeysEditor;
import com.intellij.database.view.editors.DatabaseTableIndicesEditor;
import com.intellij.database.view.editors.DatabaseTableKeysEditor;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.util.List;

import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportDatabaseTableEditor<T extends ColumnDescriptor> extends DatabaseTableEditor {
  private static final Border BORDER = JBUI.Borders.empty();
  /**
   * Assigned only inside getTabProviders. It has no initializer, so a value set there while the
   * superclass constructor runs is not reset afterwards.
   */
  private ImportColumnEditor<T> myEditor;

  public ImportDatabaseTableEditor(@NotNull DatabaseEditorState state,
                                   @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                   @NotNull TableEditorModel tableModel) {
    super(state, caps, tableModel);
    // Needs myEditor already set by getTabProviders; otherwise this throws NullPointerException.
    myEditor.createInitialMapping();
  }

  @NotNull
  @Override
  protected Border getTabComponentBorder() {
    return BORDER;
  }

  @NotNull
  @Override
  protected List<DatabaseTableEditor.TabProvider> getTabProviders(@NotNull TableEditorToolbarsDecorator decorator,
                                                                  @NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    // The columns tab comes first and is captured into myEditor within the same expression.
    return ContainerUtil.list(myEditor = new ImportColumnEditor<>(this, caps, decorator),
                              new DatabaseTableKeysEditor(this, caps, decorator),
                              new DatabaseTableIndicesEditor(this, caps, decorator),
                              new DatabaseTableForeignKeysEditor(this, caps, decorator));
  }

  @NotNull
  @Override
  public ImportColumnEditor<T> getColumnsEditor() {
    return myEditor;
  }

  public void update(@NotNull String name, @Nullable String comment) {
    TableEditorModel model = getTableModel();
    model.setName(name);
    model.setComment(comment);
    // A changed name or comment is committed; when nothing changed, the view is refreshed from the
    // model instead.
    if (model.isModified()) {
      model.commit();
    }
    else {
      updateFromModel();
    }
  }
}
