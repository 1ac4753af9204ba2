package com.intellij.database.view.editors;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.IndexEditorModel;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class DatabaseIndexColumnEditor implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseIndexEditor myIndexEditor;
  private final DatabaseEditorCapabilities.IndexColumnEditorCaps myCaps;
  private JPanel myPanel;
  private EditorTextField myColumnEditorComponent;
  private JComboBox mySorting;
  private final DatabaseColumnRefEditor myColumnEditor;
  private boolean myValid;

  public DatabaseIndexColumnEditor(@NotNull DatabaseIndexEditor indexEditor, @NotNull DatabaseEditorCapabilities.IndexColumnEditorCaps caps) {
    myIndexEditor = indexEditor;
    myCaps = caps;
    myColumnEditor = new DatabaseColumnRefEditor(myIndexEditor.getContext());

    $$$setupUI$$$();
    myColumnEditorComponent.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        if (myIndexEditor.myUpdating) return;
        List<DeIndex.Item> items = ContainerUtil.newArrayList(getIndexModel().getItems());
        int index = myIndexEditor.getIndex(DatabaseIndexColumnEditor.this);
        DeColumn item = getColumn();
        items.set(index, new DeIndex.Item(item, items.get(index).sorting));

        getIndexModel().setItems(items);
        getIndexModel().commit();
      }
    });
    mySorting.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (myIndexEditor.myUpdating) return;
        List<DeIndex.Item> items = ContainerUtil.newArrayList(getIndexModel().getItems());
        int index = myIndexEditor.getIndex(DatabaseIndexColumnEditor.this);
        items.set(index, new DeIndex.Item(items.get(index).column, (DasIndex.Sorting)e.getItem()));

        getIndexModel().setItems(items);
        getIndexModel().commit();
      }
    });
    mySorting.setEnabled(myCaps.getSorting().isAvailable());
  }

  @NotNull
  public IndexEditorModel getIndexModel() {
    return myIndexEditor.getIndexModel();
  }

  @NotNull
  public DeIndex.Item getItem() {
    return myIndexEditor.getIndex().items.get(myIndexEditor.getIndex(this));
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    String sorting = getSorting();
    DeColumn column = getColumn();
    return new DatabaseEditorUtil.ColoredFragmentsBuilder()
      .appendRef(myIndexEditor.getObjectName(column), DatabaseEditorBaseEx.isGood(column))
      .append((sorting.isEmpty() ? "" : " ") + sorting)
      .build();
  }

  @Override
  public boolean isObjectValid() {
    return myValid;
  }

  @NotNull
  public String getSorting() {
    Object item = mySorting.getSelectedItem();
    if (item == DasIndex.Sorting.ASCENDING) return "ASC";
    if (item == DasIndex.Sorting.DESCENDING) return "DESC";
    return "";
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
    return new JComponent[]{myColumnEditorComponent.getFocusTarget(), mySorting};
  }

  @NotNull
  public DeColumn getColumn() {
    return myColumnEditor.getObjectOrStub(myIndexEditor.getTable());
  }

  public void updateFromModel(int idx) {
    DeIndex.Item item = getIndexModel().getItems().get(idx);
    myColumnEditor.setTable(myIndexEditor.getTable());
    myColumnEditor.setObject(item.column);
    mySorting.setSelectedItem(item.sorting);
    myValid = item.column != null && !EditorModelUtil.isStub(item.column) && item.column.isInTable();
  }

  @NotNull
  public EditorTextField getColumnEditor() {
    return myColumnEditorComponent;
  }

  @NotNull
  public JComboBox getSortingEditor() {
    return mySorting;
  }

  // custom-created components used by the GUI form
  private void createUIComponents() {
    myColumnEditorComponent = myColumnEditor.getEditor();
    mySorting = new EmbComboBox(new DefaultComboBoxModel(DasIndex.Sorting.values()));
    mySorting.setRenderer(EmbComboBox.ENUM_RENDERER);
  }

  @NotNull
  public DatabaseIndexEditor getIndexEditor() {
    return myIndexEditor;
  }

  public DatabaseEditorCapabilities.IndexColumnEditorCaps getCaps() {
    return myCaps;
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Name:");
    jBLabel1.setDisplayedMnemonic('N');
    jBLabel1.setDisplayedMnemonicIndex(0);
    myPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPanel.add(myColumnEditorComponent, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JLabel jBLabel2;
    jBLabel2 = new JBLabel();
    jBLabel2.setText("Sorting:");
    myPanel.add(jBLabel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPanel.add(mySorting, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
