/*
 * Edits one column reference of a table key as one row of the key editor. A
 * DatabaseColumnRefEditor supplies the text field. Every document change writes the resolved
 * column back into the key model at this row's index and commits it. updateFromModel(idx) goes the
 * other way: it loads the model's column into the ref editor and records whether it is valid. The
 * listener returns early while myKeyEditor.myUpdating is set, so edits made while that flag is on
 * are not written back to the model.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * One row of the key editor: the reference to one column of the key. The row index in the key
 * editor is the index of the column in the key.
 */
public class DatabaseKeyColumnEditor implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseKeyEditor myKeyEditor;
  private final DatabaseEditorCapabilities.TableKeyColumnEditorCaps myCaps;
  private JPanel myPanel;
  private EditorTextField myColumnEditorComponent;
  private final DatabaseColumnRefEditor myColumnEditor;
  /**
   * Set only in updateFromModel, from the model's column, so typing in the field does not change
   * it until the model is loaded again.
   */
  private boolean myValid;

  public DatabaseKeyColumnEditor(@NotNull DatabaseKeyEditor keyEditor, @NotNull DatabaseEditorCapabilities.TableKeyColumnEditorCaps caps) {
    myKeyEditor = keyEditor;
    myCaps = caps;
    myColumnEditor = new DatabaseColumnRefEditor(myKeyEditor.getContext());

    // Must run before the listener is added, because it is what assigns myColumnEditorComponent;
    // without it the next line would throw a NullPointerException.
    setupUI();
    myColumnEditorComponent.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        if (myKeyEditor.myUpdating) return;
        // The list is copied and then changed, so the change reaches the model through setColumns
        // instead of editing the list getColumns returned in place.
        List<DeColumn> columns = ContainerUtil.newArrayList(getKeyModel().getColumns());
        // This row's position among the key editor's rows; if it is outside the copied list, set
        // throws IndexOutOfBoundsException.
        int index = myKeyEditor.getIndex(DatabaseKeyColumnEditor.this);
        columns.set(index, getColumn());

        getKeyModel().setColumns(columns);
        // Committed on every document change, so each keystroke updates the key right away.
        getKeyModel().commit();
      }
    });
  }

  @NotNull
  public TableKeyEditorModel getKeyModel() {
    return myKeyEditor.getTableKeyModel();
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    // Taken from the current text, not from the model, so the row shows what is typed; isGood
    // decides how the reference is marked.
    DeColumn column = getColumn();
    return new DatabaseEditorUtil.ColoredFragmentsBuilder()
      .appendRef(myKeyEditor.getObjectName(column), DatabaseEditorBaseEx.isGood(column))
      .build();
  }

  @Override
  public boolean isObjectValid() {
    return myValid;
  }

  @Override
  public boolean canDoAnything() {
    return true;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myColumnEditorComponent.getFocusTarget();
  }

  @NotNull
  @Override
  public JComponent[] getFocusableComponents() {
    return new JComponent[]{myColumnEditorComponent.getFocusTarget()};
  }

  @NotNull
  public DeColumn getColumn() {
    // Built on each call from the ref editor and the key editor's current table; nothing is cached
    // here.
    return myColumnEditor.getObjectOrStub(myKeyEditor.getTable());
  }

  public void updateFromModel(int idx) {
    DeColumn column = getKeyModel().getColumns().get(idx);
    // The table is set before the object, so the ref editor holds the same table that getColumn
    // later passes in.
    myColumnEditor.setTable(myKeyEditor.getTable());
    myColumnEditor.setObject(column);
    // Validity follows the model's column as loaded here, not the text typed later.
    myValid = DatabaseEditorBaseEx.isGood(column);
  }

  @NotNull
  public EditorTextField getColumnEditor() {
    return myColumnEditorComponent;
  }

  @NotNull
  public DatabaseKeyEditor getKeyEditor() {
    return myKeyEditor;
  }

  @NotNull
  public DatabaseEditorCapabilities.TableKeyColumnEditorCaps getCaps() {
    return myCaps;
  }

  private void setupUI() {
    myColumnEditorComponent = myColumnEditor.getEditor();
    myPanel = new JPanel();
    // Three rows in one column: the label, the field, and a spacer that takes the extra height.
    myPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
    final JBLabel label = new JBLabel();
    label.setText("Name:");
    label.setDisplayedMnemonic('N');
    label.setDisplayedMnemonicIndex(0);
    myPanel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPanel.add(myColumnEditorComponent, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer = new Spacer();
    // The spacer grows vertically, which keeps the label and field at the top of the row.
    myPanel.add(spacer, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }
}
