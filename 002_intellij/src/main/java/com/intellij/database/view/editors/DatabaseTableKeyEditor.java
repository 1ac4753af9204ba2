/*
 * Edits one key of a table: wraps a DatabaseKeyEditor for the key and adds a "Primary key"
 * checkbox to its component. The checkbox is bound both ways. Changes to either the table model or
 * the key model refresh the UI through the shared listener. Toggling the box writes the table's
 * primary key and commits the table model. The static getTableKeyCaps works out the capabilities a
 * key editor gets, from the table's existing primary key and whether the key already exists.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableKeyEditorCaps;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ArrayUtil;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableKeyEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseKeyEditor myKeyEditor;
  private final TableEditorModel myTableModel;
  private final @NotNull TableKeyEditorCaps myCaps;
  private final JCheckBox myPrimaryKeyCheckBox;
  /**
   * A single listener is shared by the table model and the key model, so a change in either one
   * re-reads the checkbox state.
   */
  private final EditorModelBase.Listener myObjectListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      fromModelToUi();
    }
  };

  public DatabaseTableKeyEditor(@NotNull DatabaseEditorState state,
                                @NotNull TableEditorModel tableModel,
                                @NotNull TableKeyEditorModel columnModel,
                                @NotNull TableKeyEditorCaps keyCaps) {
    super(state);
    myTableModel = tableModel;
    myCaps = keyCaps;
    myKeyEditor = new DatabaseKeyEditor(state, columnModel, keyCaps);
    // Tying the inner editor to this editor's disposal means disposing this editor also releases
    // the wrapped key editor.
    Disposer.register(this, myKeyEditor);

    // The checkbox goes inside the key editor's component, which is the component this editor
    // returns from getComponent.
    myKeyEditor.addComponent(myPrimaryKeyCheckBox = new JBCheckBox("Primary key"));
    myPrimaryKeyCheckBox.setMnemonic('P');
    // The checkbox is shown only when the primary-key capability is supported, and it can be used
    // only when that capability is available.
    myPrimaryKeyCheckBox.setVisible(myCaps.getPrimaryKey().isSupported());
    myPrimaryKeyCheckBox.setEnabled(myCaps.getPrimaryKey().isAvailable());
    initSubscriptions();
    updateFromModel();
  }

  private void initSubscriptions() {
    myTableModel.addListener(myObjectListener, this);
    getTableKeyModel().addListener(myObjectListener, this);
    myPrimaryKeyCheckBox.addItemListener(e -> {
      // Changes made while the UI is being refreshed from the model are not written back and
      // committed.
      if (myUpdating) return;
      // Checking the box makes this key the table's primary key. Unchecking it sets the table's
      // primary key to null.
      myTableModel.setPrimaryKey(myPrimaryKeyCheckBox.isSelected() ? myKeyEditor.getTableKey() : null);
      myTableModel.commit();
    });
  }

  public @NotNull TableKeyEditorModel getTableKeyModel() {
    return myKeyEditor.getTableKeyModel();
  }

  public @NotNull DeTableKey getTableKey() {
    return getTableKeyModel().getObject();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @Override
  public @NotNull ObjectEditorModel<DeTable> getModel() {
    return getTableModel();
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myPrimaryKeyCheckBox, getTableKey().isPrimary());
  }

  public DatabaseKeyEditor getKeyEditor() {
    return myKeyEditor;
  }

  public @NotNull TableEditorModel getTableModel() {
    return myTableModel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myKeyEditor.getPreferredFocusedComponent();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myKeyEditor.getComponent();
  }

  @Override
  public JComponent @NotNull [] getFocusableComponents() {
    // The checkbox comes after the key editor's focusable components in the returned array.
    return ArrayUtil.mergeArrays(myKeyEditor.getFocusableComponents(), myPrimaryKeyCheckBox);
  }

  @Override
  public @NotNull Iterable<Pair<String, TextAttributesKey>> getRowText() {
    return myKeyEditor.getRowText();
  }

  @Override
  public boolean isObjectValid() {
    return myKeyEditor.isObjectValid();
  }

  public @NotNull JCheckBox getPrimaryKeyCheckBox() {
    return myPrimaryKeyCheckBox;
  }

  @Override
  public @Nullable DeObject getKeyObject() {
    return getTableKey();
  }

  public static @NotNull TableKeyEditorCaps getTableKeyCaps(@NotNull TableEditorCaps tableCaps, @Nullable DasTable table,
                                                            @Nullable DasTableKey key) {
    // A key may be passed only together with its table. A null table must come with a null key.
    assert table != null || key == null;
    DasTableKey pk = table == null ? null : DasUtil.getPrimaryKey(table);
    // The key counts as the primary key only if the table has one and the key itself reports
    // isPrimary. For example, with no table, both pk and isPk are false.
    boolean isPk = pk != null && key != null && key.isPrimary();
    return new TableKeyEditorCaps(
      tableCaps,
      tableCaps.getKeyCaps(key != null),
      pk != null,
      isPk
    );
  }

  public @NotNull TableKeyEditorCaps getCaps() {
    return myCaps;
  }
}
