package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class DatabaseForeignKeyRefEditor implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseForeignKeyEditor myForeignKeyEditor;
  private JPanel myPanel;
  private final DatabaseColumnRefEditor myRefEditor;
  private final DatabaseColumnRefEditor myTargetEditor;
  private EditorTextField myRefEditorComponent;
  private EditorTextField myTargetEditorComponent;
  private boolean myValid;

  public DatabaseForeignKeyRefEditor(@NotNull DatabaseForeignKeyEditor foreignKeyEditor) {
    myForeignKeyEditor = foreignKeyEditor;
    myRefEditor = new DatabaseColumnRefEditor(myForeignKeyEditor.getContext());
    myTargetEditor = new DatabaseColumnRefEditor(myForeignKeyEditor.getContext());

    $$$setupUI$$$();
    myRefEditor.getEditor().getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        if (myForeignKeyEditor.myUpdating) return;
        List<DeForeignKey.Ref> refs = ContainerUtil.newArrayList(getForeignKeyModel().getRefs());
        int index = myForeignKeyEditor.getIndex(DatabaseForeignKeyRefEditor.this);
        DeColumn item = getRef();
        refs.set(index, new DeForeignKey.Ref(item, refs.get(index).target));

        getForeignKeyModel().setRefs(refs);
        getForeignKeyModel().commit();
      }
    });
    myTargetEditor.getEditor().getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        if (myForeignKeyEditor.myUpdating) return;
        List<DeForeignKey.Ref> refs = ContainerUtil.newArrayList(getForeignKeyModel().getRefs());
        int index = myForeignKeyEditor.getIndex(DatabaseForeignKeyRefEditor.this);
        DeColumn item = getTarget();
        refs.set(index, new DeForeignKey.Ref(refs.get(index).ref, item));

        getForeignKeyModel().setRefs(refs);
        getForeignKeyModel().commit();
      }
    });
  }

  @NotNull
  private ForeignKeyEditorModel getForeignKeyModel() {
    return myForeignKeyEditor.getForeignKeyModel();
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DeColumn target = getTarget();
    return new DatabaseEditorUtil.ColoredFragmentsBuilder()
      .append(myForeignKeyEditor.getObjectName(getRef()))
      .append(" REFERENCES ")
      .appendRef(myForeignKeyEditor.getObjectName(target), !EditorModelUtil.isStub(target))
      .build();
  }

  @Override
  public boolean isObjectValid() {
    return myValid;
  }

  @Override
  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myRefEditorComponent.getFocusTarget();
  }

  @NotNull
  @Override
  public JComponent[] getFocusableComponents() {
    return new JComponent[]{myRefEditorComponent.getFocusTarget(), myTargetEditorComponent.getFocusTarget()};
  }

  @NotNull
  public DeColumn getRef() {
    return myRefEditor.getObjectOrStub(myForeignKeyEditor.getTable());
  }

  @NotNull
  public DeColumn getTarget() {
    DeTable target = myForeignKeyEditor.getTargetTable();
    return myTargetEditor.getObjectOrStub(ObjectUtils.chooseNotNull(target, DeTable.STUB));
  }

  public void updateFromModel(int idx) {
    DeForeignKey.Ref ref = getForeignKeyModel().getRefs().get(idx);
    myRefEditor.setTable(myForeignKeyEditor.getTable());
    myTargetEditor.setTable(myForeignKeyEditor.getTargetTable());
    myRefEditor.setObject(ref.ref);
    myTargetEditor.setObject(ref.target);
    myValid = ref.ref != null && !EditorModelUtil.isStub(ref.ref) && ref.ref.isInTable() &&
      ref.target != null && !EditorModelUtil.isStub(ref.target) && ref.target.isInTable();
  }

  @NotNull
  public DeForeignKey.Ref getItem() {
    return myForeignKeyEditor.getForeignKey().refs.get(myForeignKeyEditor.getIndex(this));
  }

  @NotNull
  public DatabaseForeignKeyEditor getForeignKeyEditor() {
    return myForeignKeyEditor;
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
  public EditorTextField getRefEditor() {
    return myRefEditorComponent;
  }

  @NotNull
  public EditorTextField getTargetEditor() {
    return myTargetEditorComponent;
  }

  // custom-created components used by the GUI form
  private void createUIComponents() {
    myRefEditorComponent = myRefEditor.getEditor();
    myTargetEditorComponent = myTargetEditor.getEditor();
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
    myPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("From:");
    jBLabel1.setDisplayedMnemonic('F');
    jBLabel1.setDisplayedMnemonicIndex(0);
    myPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("To:");
    jBLabel2.setDisplayedMnemonic('T');
    jBLabel2.setDisplayedMnemonicIndex(0);
    myPanel.add(jBLabel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myPanel.add(myRefEditorComponent, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPanel.add(myTargetEditorComponent, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
