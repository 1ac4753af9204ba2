// Stand-in for the host platform: EnvVariablesTable, an editable table of environment variables.
package com.intellij.execution.util;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import java.util.ArrayList;
import java.util.List;

public class EnvVariablesTable {
  private final DefaultTableModel myModel = new DefaultTableModel(new Object[]{"Name", "Value"}, 0);
  private final JTable myTable = new JTable(myModel);
  private final JScrollPane myComponent = new JScrollPane(myTable);
  private List<EnvironmentVariable> myVariables = new ArrayList<>();

  /**
   * Only a scroll pane around a bare table here, with no add or remove buttons as in the
   * platform's table.
   */
  public JComponent getComponent() {
    return myComponent;
  }

  public void setValues(List<EnvironmentVariable> variables) {
    myVariables = new ArrayList<>(variables);
    refreshValues();
  }

  /** The variables as the table holds them (predefined ones are left out). */
  public List<EnvironmentVariable> getEnvironmentVariables() {
    List<EnvironmentVariable> result = new ArrayList<>();
    for (int i = 0; i < myModel.getRowCount(); i++) {
      EnvironmentVariable old = i < myVariables.size() ? myVariables.get(i) : null;
      if (old != null && old.getIsPredefined()) continue;
      result.add(new EnvironmentVariable((String)myModel.getValueAt(i, 0), (String)myModel.getValueAt(i, 1), false));
    }
    return result;
  }

  public void refreshValues() {
    myModel.setRowCount(0);
    for (EnvironmentVariable variable : myVariables) myModel.addRow(new Object[]{variable.getName(), variable.getValue()});
  }

  public void setEnabled() {
    myTable.setEnabled(true);
  }

  public void setDisabled() {
    myTable.setEnabled(false);
  }

  public void editVariableName(EnvironmentVariable variable) {
    int row = myVariables.indexOf(variable);
    if (row >= 0) myTable.editCellAt(row, 0);
  }
}
