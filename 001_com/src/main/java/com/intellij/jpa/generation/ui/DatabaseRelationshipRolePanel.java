package com.intellij.jpa.generation.ui;

import com.intellij.database.model.DasTable;
import com.intellij.database.util.QNameUtil;
import com.intellij.persistence.util.JavaContainerType;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one role of a relationship: its table (one of getTables()), the attribute its entity gets and the container type
 * of a to-many side (none for a to-one side). The role is written only by commit().
 */
public abstract class DatabaseRelationshipRolePanel {
  private final DatabaseRelationshipData.Role myRole;
  /**
   * Three rows, each a label and its control.
   */
  private final JPanel myPanel = new JPanel(new GridLayout(3, 2, 4, 4));
  private final JComboBox<DasTable> myTableComboBox = new JComboBox<>();
  private final JTextField myAttributeField = new JTextField();
  private final JComboBox<JavaContainerType> myTypeComboBox = new JComboBox<>();
  private DatabaseRelationshipRolePanel myOpposite;
  private boolean myTablesLoaded;

  protected DatabaseRelationshipRolePanel(DatabaseRelationshipData.Role role) {
    myRole = role;
    // Until updateControls loads the tables, the role's own table is the only choice, so it shows
    // selected from the start.
    myTableComboBox.addItem(role.getTable());
    myTableComboBox.setRenderer(new DefaultListCellRenderer() {
      @Override
      public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        // A null value renders as empty text; a table renders as its qualified name.
        return super.getListCellRendererComponent(list, value == null ? "" : QNameUtil.getQualifiedName((DasTable)value), index, selected, focus);
      }
    });
    myAttributeField.setText(role.getAttribute() == null ? "" : role.getAttribute());
    // the empty choice stands for a to-one side
    myTypeComboBox.addItem(null);
    for (JavaContainerType type : JavaContainerType.values()) myTypeComboBox.addItem(type);
    // A null container type selects the empty choice, meaning a to-one side.
    myTypeComboBox.setSelectedItem(role.getContainerType());

    myPanel.add(new JLabel("Table:"));
    myPanel.add(myTableComboBox);
    myPanel.add(new JLabel("Attribute:"));
    myPanel.add(myAttributeField);
    myPanel.add(new JLabel("Container type:"));
    myPanel.add(myTypeComboBox);

    // Listeners are added only after setup, so filling the controls never calls the abstract
    // callback. A Swing combo box fires an item event for both deselect and select, so one change
    // can call tableOrTypeChanged twice.
    myTableComboBox.addItemListener(e -> tableOrTypeChanged());
    myTypeComboBox.addItemListener(e -> tableOrTypeChanged());
  }

  /** Called when the table or the container type changes. */
  protected abstract void tableOrTypeChanged();

  /** The tables the role may pick. */
  protected abstract List<? extends DasTable> getTables();

  public void setOpposite(DatabaseRelationshipRolePanel opposite) {
    myOpposite = opposite;
  }

  public DatabaseRelationshipRolePanel getOpposite() {
    return myOpposite;
  }

  public void setTableEditable(boolean editable) {
    myTableComboBox.setEnabled(editable);
  }

  /** Fills the table choice on the first call (the tables come from the dialog, which is complete by then). */
  public void updateControls() {
    // Later calls do nothing, so the table choice is never refreshed.
    if (myTablesLoaded) return;
    myTablesLoaded = true;
    DasTable selected = myRole.getTable();
    for (DasTable table : getTables()) {
      // The role's table is already the first item, compared by identity, so it is not added
      // twice.
      if (table != selected) myTableComboBox.addItem(table);
    }
  }

  public DasTable getTable() {
    return (DasTable)myTableComboBox.getSelectedItem();
  }

  /** The container type of a to-many side; null for a to-one side. */
  public JavaContainerType getContainerType() {
    return (JavaContainerType)myTypeComboBox.getSelectedItem();
  }

  public String getAttributeName() {
    // Surrounding whitespace is dropped; a blank field gives "".
    return myAttributeField.getText().trim();
  }

  public void commit() {
    // Until commit runs, edits live only in the controls and the role is unchanged.
    myRole.setTable(getTable());
    myRole.setAttribute(getAttributeName());
    myRole.setContainerType(getContainerType());
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myAttributeField;
  }
}
