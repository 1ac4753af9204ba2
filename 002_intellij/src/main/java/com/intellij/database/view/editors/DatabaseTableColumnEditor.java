/*
 * Edits one column row of a table in the schema editor. It wraps a column editor and adds Unique
 * and Primary key check boxes that stay in step with the table model. A check box change goes
 * through updateUniqueConstraint or updatePrimaryKey, which add or remove a single-column index or
 * key in the table model and commit. Changes to the table, column or cached key and index models
 * come back through myObjectListener to fromModelToUi. The row text for the columns list is built
 * by getColumnDefinition and cached until the table model changes.
 */
package com.intellij.database.view.editors;

import com.google.common.collect.Iterables;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableColumnEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {

  /**
   * Shared with the other rows; used to see whether a row editor is active and to get the widest
   * column name for padding.
   */
  protected final DatabaseTableColumnsEditor myColumnsEditor;

  private final DatabaseColumnEditor myColumnEditor;
  private final TableEditorModel myTableModel;
  private final DatabaseEditorCapabilities.TableColumnEditorCaps myCaps;
  private final JCheckBox myUniqueCheckBox;
  private final JCheckBox myPrimaryKeyCheckBox;
  
  /**
   * Editor models for this column's single-column primary key and unique index, kept after removal
   * so that turning a box off and on again reuses the same object.
   */
  private TableKeyEditorModel myCachedPk;
  private IndexEditorModel myCachedUc;

  /**
   * Each holder owns at most one listener on the matching cached model; disposing the holder
   * detaches that listener.
   */
  private Disposable myCachedUcListenerHolder;
  private Disposable myCachedPkListenerHolder;

  /**
   * Any change in a watched model refreshes the check boxes and fields from the model.
   */
  private final EditorModelBase.Listener myObjectListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      fromModelToUi();
    }
  };

  /**
   * A null value means the row text must be rebuilt on the next getRowText call.
   */
  protected Iterable<Pair<String, TextAttributesKey>> myCachedText;

  public DatabaseTableColumnEditor(@NotNull DatabaseEditorState state,
                                   @NotNull TableEditorModel tableModel,
                                   @NotNull ColumnEditorModel columnModel,
                                   @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps columnCaps,
                                   @NotNull DatabaseTableColumnsEditor columnsEditor) {
    super(state);
    myTableModel = tableModel;
    myCaps = columnCaps;
    myColumnsEditor = columnsEditor;
    // Registered as a child so it is disposed together with this editor.
    myColumnEditor = createEditor(state, columnModel, columnCaps);
    Disposer.register(this, myColumnEditor);
    myColumnEditor.addToBoxesPanel(myUniqueCheckBox = new JBCheckBox("Unique"));
    myColumnEditor.addToBoxesPanel(myPrimaryKeyCheckBox = new JBCheckBox("Primary key"));
    myUniqueCheckBox.setMnemonic(KeyEvent.VK_U);
    myPrimaryKeyCheckBox.setMnemonic(KeyEvent.VK_P);
    // A capability that is not supported hides its box; one that is supported but unavailable
    // leaves the box visible and disabled.
    myUniqueCheckBox.setVisible(myCaps.getUnique().isSupported());
    myUniqueCheckBox.setEnabled(myCaps.getUnique().isAvailable());
    myPrimaryKeyCheckBox.setVisible(myCaps.getPrimaryKey().isSupported());
    myPrimaryKeyCheckBox.setEnabled(myCaps.getPrimaryKey().isAvailable());
    // Any table change clears the cached row text, because the name padding and the primary-key
    // note depend on the other columns.
    tableModel.addListener(this::dropCache, this);
    initSubscriptions();
    updateFromModel();
  }

  protected @NotNull DatabaseColumnEditor createEditor(@NotNull DatabaseEditorState state,
                                                       @NotNull ColumnEditorModel columnModel,
                                                       @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps columnCaps) {
    return new DatabaseColumnEditor(state, columnModel, columnCaps);
  }

  public @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps getCaps() {
    return myCaps;
  }

  private void initSubscriptions() {
    myTableModel.addListener(myObjectListener, this);
    getColumnModel().addListener(myObjectListener, this);
    // The myUpdating guard stops the setValue calls made during a model-to-UI sync from being
    // treated as user edits.
    myUniqueCheckBox.addItemListener(e -> {
      if (!myUpdating) {
        updateUniqueConstraint(myUniqueCheckBox.isSelected());
      }
    });
    myPrimaryKeyCheckBox.addItemListener(e -> {
      if (!myUpdating) {
        updatePrimaryKey(myPrimaryKeyCheckBox.isSelected());
      }
    });
  }

  /**
   * Makes this column the table's whole primary key, or clears it, and then commits the table
   * model.
   */
  private void updatePrimaryKey(boolean selected) {
    DeTableKey constraint = getColumnPrimaryKey(getColumn());
    // Nothing to do when the box already matches the model, for example a box turned on while the
    // key is already exactly this column.
    if ((constraint != null) == selected) return;

    // Replaces a stale cache with the model of the key that currently exists, and drops the
    // listener on the old one.
    if (constraint != null && (myCachedPk == null || myCachedPk.getObject() != constraint)) {
      subscribePrimaryKey(false);
      myCachedPk = myTableModel.modelsCache.get(constraint, TableKeyEditorModel.class);
    }

    // A primary key of exactly one column, on this column or on another, is removed from the table
    // keys first; keys on several columns stay.
    DeTableKey key = myTableModel.getPrimaryKey();
    if (key != null && key.columns.size() == 1) {
      myTableModel.removeTableKey(key);
    }

    if (!selected) {
      myTableModel.setPrimaryKey(null);
      subscribeUniqueConstraint(false);
    }
    else {
      // Reuses the cached key if there is one, so its settings survive toggling; otherwise a new
      // key is created on this column.
      if (myCachedPk == null) {
        myCachedPk = myTableModel.modelsCache.get(myTableModel.createTableKey(getColumn()), TableKeyEditorModel.class);
      }
      myTableModel.setPrimaryKey(myCachedPk.getObject());
    }
    myTableModel.commit();
  }

  public @NotNull ColumnEditorModel getColumnModel() {
    return myColumnEditor.getColumnModel();
  }

  /**
   * Always disposes the previous holder first, so at most one listener is ever attached. When sub
   * is true, myCachedPk must be non-null, and the new holder is a child of this editor.
   */
  private void subscribePrimaryKey(boolean sub) {
    if (myCachedPkListenerHolder != null) {
      Disposer.dispose(myCachedPkListenerHolder);
      myCachedPkListenerHolder = null;
    }
    if (sub) {
      myCachedPkListenerHolder = Disposer.newDisposable();
      Disposer.register(this, myCachedPkListenerHolder);
      myCachedPk.addListener(myObjectListener, myCachedPkListenerHolder);
    }
  }

  private void subscribeUniqueConstraint(boolean sub) {
    if (myCachedUcListenerHolder != null) {
      Disposer.dispose(myCachedUcListenerHolder);
      myCachedUcListenerHolder = null;
    }
    if (sub) {
      myCachedUcListenerHolder = Disposer.newDisposable();
      Disposer.register(this, myCachedUcListenerHolder);
      myCachedUc.addListener(myObjectListener, myCachedUcListenerHolder);
    }
  }

  /**
   * Looks for any index on exactly this column, unique or not. A non-unique one is reused and
   * marked unique, instead of a second index being added.
   */
  private void updateUniqueConstraint(boolean selected) {
    DeIndex index = getColumnIndex(getColumn(), false);
    // Proceeds on select only when no unique single-column index exists. It proceeds on unselect
    // only when one exists, so index is non-null in the removal branch.
    if ((index != null && index.isUnique()) == selected) return;
    if (index != null && (myCachedUc == null || myCachedUc.getObject() != index)) {
      subscribeUniqueConstraint(false);
      myCachedUc = myTableModel.modelsCache.get(index, IndexEditorModel.class);
    }

    if (!selected) {
      myTableModel.removeIndex(index);
      subscribeUniqueConstraint(false);
    }
    else {
      // When nothing is cached, creates an unsorted index on this column.
      if (myCachedUc == null) {
        myCachedUc = myTableModel.modelsCache.get(myTableModel.createIndex(new DeIndex.Item(getColumn(), DasIndex.Sorting.NONE)),
                                                  IndexEditorModel.class);
      }
      // The index model is made unique and committed before its object is added to the table, so
      // the table receives the updated index.
      myCachedUc.setUnique(true);
      myCachedUc.commit();
      subscribeUniqueConstraint(true);
      myTableModel.addIndex(myCachedUc.getObject());
    }
    myTableModel.commit();
  }

  public @NotNull DeColumn getColumn() {
    return getColumnModel().getObject();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @Override
  public @NotNull ObjectEditorModel<DeTable> getModel() {
    return getTableModel();
  }

  /**
   * Commits pending edits in the cached models before reading state. The Unique box counts only
   * unique indices, so a plain single-column index leaves it unchecked.
   */
  @Override
  protected void updateFromModelImpl() {
    if (myCachedUc != null) myCachedUc.commit();
    if (myCachedPk != null) myCachedPk.commit();
    setValue(myUniqueCheckBox, getColumnIndex(getColumn(), true) != null);
    setValue(myPrimaryKeyCheckBox, getColumnPrimaryKey(getColumn()) != null);
  }

  public DatabaseColumnEditor getColumnEditor() {
    return myColumnEditor;
  }

  /**
   * Returns the first index whose columns are exactly this one column, compared by identity. An
   * index on (a, b) is skipped, because a second column is still left after the first match.
   */
  private DeIndex getColumnIndex(@NotNull DeColumn column, boolean unique) {
    for (DeIndex o : myTableModel.getIndices()) {
      if (unique && !o.unique) continue;
      Iterator<DeColumn> it = o.getColumns().iterator();
      if (it.hasNext() && it.next() == column && !it.hasNext()) return o;
    }
    return null;
  }

  private DeTableKey getColumnPrimaryKey(@NotNull DeColumn column) {
    DeTableKey pk = myTableModel.getPrimaryKey();
    // Composite primary keys give null here. Only a key whose column list equals the
    // single-element list [column] counts.
    return pk != null && pk.columns.equals(Collections.singletonList(column)) ? pk : null;
  }

  public @NotNull TableEditorModel getTableModel() {
    return myTableModel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myColumnEditor.getPreferredFocusedComponent();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything() && myColumnEditor.getColumnModel().getObject().isEnabled();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myColumnEditor.getComponent();
  }

  @Override
  public JComponent @NotNull [] getFocusableComponents() {
    return ArrayUtil.mergeArrays(myColumnEditor.getFocusableComponents(), myUniqueCheckBox, myPrimaryKeyCheckBox);
  }

  @Override
  public @NotNull Iterable<Pair<String, TextAttributesKey>> getRowText() {
    // the cached text is reused only while some row editor is active
    if (myColumnsEditor.getActiveEditor() != null) {
      if (myCachedText != null) return myCachedText;
    }

    return myCachedText = getColumnDefinition();
  }

  void dropCache() {
    myCachedText = null;
  }

  public @NotNull Iterable<Pair<String, TextAttributesKey>> getColumnDefinition() {
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();

    Iterable<Pair<String, TextAttributesKey>> name = getColumnName();

    DeColumn column = getColumnModel().getObject();
    int length = myColumnsEditor.getMaxLength(o -> o.getColumnName());
    int currentLength = DatabaseEditorUtil.computeLength(name);
    DatabaseEditorUtil.padText(res, length, currentLength);

    String type = column.dataType;
    DeTableKey key = column.table.keys.getPrimaryKey();
    // Unlike the check box, this note also appears when the column is one of several in the
    // primary key.
    String pk = key == null || ContainerUtil.find(key.getColumns(), column) == null ? "" : " -- part of primary key";
    String comment = column.comment == null ? "" : " /*" + column.comment + "*/";
    String defaultText = column.defaultValue == null ? "" : " default " + column.defaultValue;
    String text = type + defaultText + pk + comment;
    // The name fragment keeps its own attributes, and only the definition text is shown as hidden
    // for a disabled column.
    return Iterables.concat(name, res.append(text, column.isEnabled() ? null : DatabaseColors.STRUCTURE_HIDDEN_COLUMN).build());
  }

  public @NotNull Iterable<Pair<String, TextAttributesKey>> getColumnName() {
    // A null attributes key leaves the name in the default colour.
    return JBIterable.of(Pair.create(getColumnModel().getObject().name, null));
  }

  @Override
  public boolean isObjectValid() {
    return true;
  }

  public @NotNull JCheckBox getUniqueCheckBox() {
    return myUniqueCheckBox;
  }

  public @NotNull JCheckBox getPrimaryKeyCheckBox() {
    return myPrimaryKeyCheckBox;
  }

  @Override
  public @Nullable DeObject getKeyObject() {
    return getColumn();
  }

  /**
   * Derives the check box capabilities from the database model rather than from the editor model,
   * matching key columns by name.
   */
  public static @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps getTableColumnCaps(@NotNull DatabaseEditorCapabilities.TableEditorCaps tableCaps,
                                                                                             @Nullable DasTable table,
                                                                                             @Nullable DasColumn column) {
    // A column can only be given together with its table; a null column means a column that does
    // not exist there yet.
    assert table != null || column == null;
    DasTableKey pk = table == null ? null : DasUtil.getPrimaryKey(table);
    // True only when the table's primary key has exactly one column and that column has this name.
    boolean isPk = pk != null && column != null && pk.getColumnsRef().size() == 1 && DasUtil.containsName(column.getName(), pk.getColumnsRef());
    boolean isUnique = false;
    if (column != null) {
      // Any single-column key of kind KEY on this column name marks it as unique.
      for (DasTableKey o : table.getDbChildren(DasTableKey.class, ObjectKind.KEY)) {
        if (o.getColumnsRef().size() == 1 && DasUtil.containsName(column.getName(), o.getColumnsRef())) {
          isUnique = true;
          break;
        }
      }
    }
    // The third argument tells whether the table has a primary key at all, whichever columns it
    // covers.
    return new DatabaseEditorCapabilities.TableColumnEditorCaps(tableCaps, tableCaps.getColumnCaps(column != null),
                                                                pk != null, isPk, isUnique);
  }
}
