/*
 * Adds a "Mapped to" combo box to the database column editor, holding a none entry followed by the
 * source column descriptors from the import editor state. The current mapping is kept in
 * myDescriptor: choosing an item in the box sets it, and setDescriptor sets it and moves the box
 * selection to match. A null mapping is shown as the none entry.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportEditorState;
import com.intellij.database.view.editors.DatabaseColumnEditor;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.uiDesigner.core.GridConstraints;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column editor with a "Mapped to" box listing the source columns (and none).
 */
public class MappingColumnEditor<T extends ColumnDescriptor> extends DatabaseColumnEditor {
  /**
   * A plain string, not a descriptor, so descriptorOf reads it back as null.
   */
  private static final String NOT_MAPPED = "<none>";

  private final ComboBox<Object> myBox;
  private T myDescriptor;

  public MappingColumnEditor(@NotNull ImportEditorState<T> state,
                             @NotNull ColumnEditorModel model,
                             @NotNull DatabaseEditorCapabilities.ColumnEditorCaps caps) {
    super(state, model, caps);
    DefaultComboBoxModel<Object> boxModel = new DefaultComboBoxModel<>();
    boxModel.addElement(NOT_MAPPED);
    state.getDescriptors().forEach(boxModel::addElement);
    myBox = new ComboBox<>(boxModel);
    myBox.setRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        // Descriptors show their name; the none string shows as is.
        Object text = value instanceof ColumnDescriptor ? ((ColumnDescriptor)value).getName() : value;
        return super.getListCellRendererComponent(list, text, index, selected, focused);
      }
    });
    // Choosing the none entry clears the mapping. The selection change made by setDescriptor also
    // fires this listener, which writes back the same value.
    myBox.addActionListener(e -> myDescriptor = descriptorOf(myBox.getSelectedItem()));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel("Mapped to: "), BorderLayout.WEST);
    panel.add(myBox, BorderLayout.CENTER);
    setCustomComponent(panel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  @SuppressWarnings("unchecked")
  @Nullable
  private T descriptorOf(@Nullable Object item) {
    // Anything that is not a ColumnDescriptor, including the none string, gives null.
    return item instanceof ColumnDescriptor ? (T)item : null;
  }

  @Nullable
  public T getDescriptor() {
    return myDescriptor;
  }

  public void setDescriptor(@Nullable T descriptor) {
    myDescriptor = descriptor;
    // Null selects the none entry, the same item that descriptorOf turns back into null.
    myBox.setSelectedItem(descriptor == null ? NOT_MAPPED : descriptor);
  }
}
