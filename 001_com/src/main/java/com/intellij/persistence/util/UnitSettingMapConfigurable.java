/*
 * Keeps two lists side by side, the facet's units and the values being edited, which reset fills
 * together and a table model reads directly: column 0 shows each unit's name and column 1 shows
 * and edits the value at the same index. Subclasses supply how a value is read from and written to
 * a unit, the value column's title, and a combo-box renderer that createComponent installs as both
 * renderer and editor of column 1. isModified compares each edited value with the unit's current
 * setting, and apply writes every value back in row order. Until reset runs, both lists are empty,
 * so the table has no rows and apply writes nothing.
 */
package com.intellij.persistence.util;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBoxTableRenderer;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A settings page with one row per persistence unit of a facet and a value chosen for each (e.g. its data source); the
 * values are read from the facet on reset and written back on apply.
 */
public abstract class UnitSettingMapConfigurable<F extends PersistenceFacet, V> implements Configurable {
  protected final F myFacet;
  /**
   * Index i of myUnits and of myValues belong to the same row; only reset adds to the lists and it
   * adds to both in step, so their sizes stay equal.
   */
  private final List<PersistencePackage> myUnits = new ArrayList<>();
  private final List<V> myValues = new ArrayList<>();
  private final JTable myTable;
  private final JPanel myComponent = new JPanel(new BorderLayout());

  protected UnitSettingMapConfigurable(F facet) {
    myFacet = facet;
    // The model holds no copy of the data, so a change in row count reaches the table only through
    // the fireTableDataChanged call at the end of reset.
    myTable = new JTable(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return myUnits.size();
      }

      @Override
      public int getColumnCount() {
        return 2;
      }

      @Override
      public String getColumnName(int column) {
        return column == 0 ? "Persistence Unit" : getValueColumnName();
      }

      @Override
      public Object getValueAt(int row, int column) {
        // The value column can show null when getSettingValue returned null for that unit.
        return column == 0 ? myUnits.get(row).getName().getValue() : myValues.get(row);
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        return column == 1;
      }

      @Override
      @SuppressWarnings("unchecked")
      public void setValueAt(Object value, int row, int column) {
        // The cast is unchecked, so whatever the editor hands back is stored as is and is treated
        // as a V only when it is later compared or applied.
        if (column == 1) myValues.set(row, (V)value);
      }
    });
    myComponent.add(new JScrollPane(myTable), BorderLayout.CENTER);
  }

  @NotNull
  protected abstract ComboBoxTableRenderer<V> getComboBoxTableRenderer();

  @NotNull
  protected abstract String getValueColumnName();

  @Nullable
  protected abstract V getSettingValue(PersistencePackage unit);

  protected abstract void setSettingValue(PersistencePackage unit, V value);

  public JComponent getComponent() {
    return myComponent;
  }

  public JTable getTable() {
    return myTable;
  }

  /** The value of the selected unit; null when none is selected. */
  @Nullable
  public Object getSelectedValue() {
    int row = myTable.getSelectedRow();
    // The bounds check covers -1 for no selection and a selected row that no longer exists in the
    // value list.
    return row < 0 || row >= myValues.size() ? null : myValues.get(row);
  }

  @Override
  public JComponent createComponent() {
    TableColumn column = myTable.getColumnModel().getColumn(1);
    // getComboBoxTableRenderer is called once for the renderer and once for the editor; whether
    // both get one shared instance depends on the subclass.
    column.setCellRenderer(getComboBoxTableRenderer());
    column.setCellEditor(getComboBoxTableRenderer());
    return myComponent;
  }

  @Override
  public void reset() {
    myUnits.clear();
    myValues.clear();
    // The facet's current settings are copied into myValues here; later table edits change only
    // myValues until apply writes them to the units.
    for (PersistencePackage unit : myFacet.getPersistenceUnits()) {
      myUnits.add(unit);
      myValues.add(getSettingValue(unit));
    }
    ((AbstractTableModel)myTable.getModel()).fireTableDataChanged();
  }

  @Override
  public boolean isModified() {
    for (int i = 0; i < myUnits.size(); i++) {
      // Objects.equals counts two nulls as equal, so a unit that had no setting and still has none
      // is not reported as modified.
      if (!Objects.equals(myValues.get(i), getSettingValue(myUnits.get(i)))) return true;
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (int i = 0; i < myUnits.size(); i++) {
      // Every row is written back, including those whose value was not changed.
      setSettingValue(myUnits.get(i), myValues.get(i));
    }
  }
}
