/*
 * Provides the per-data-source settings panel for choosing which table Oracle explain-plan output
 * uses, backed by one text field mirrored to the value that OracleExplainPlanProvider stores.
 * reset copies the stored name, or its default, into the field. isModified compares that stored
 * name with the field text. apply writes the field back, turning blank text into null.
 */
package com.intellij.database.plan.oracle;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class OracleExplainPlanComponent implements ConfigurableUi<LocalDataSource> {
  private JPanel myPanel;
  private JTextField myPlanTable = new JBTextField();

  public OracleExplainPlanComponent() {
    JBLabel label = new JBLabel("Plan table:");
    myPlanTable.setColumns(20);

    // One row and two columns: the label goes in column 0 and the field in column 1, both with the
    // west anchor and horizontal fill.
    myPanel = new JPanel(new GridLayoutManager(1, 2));
    GridConstraints gc = new GridConstraints();
    gc.setUseParentLayout(true);
    gc.setAnchor(GridConstraints.ANCHOR_WEST);
    gc.setFill(GridConstraints.FILL_HORIZONTAL);
    myPanel.add(label, gc);

    gc.setColumn(1);
    myPanel.add(myPlanTable, gc);
  }

  @Override
  public void apply(@NotNull LocalDataSource dataSource) {
    OracleExplainPlanProvider.setExplainPlanTable(dataSource, StringUtil.nullize(myPlanTable.getText()));
  }

  @Override
  public void reset(@NotNull LocalDataSource dataSource) {
    myPlanTable.setText(OracleExplainPlanProvider.getExplainPlanTable(dataSource));
  }

  @Override
  public boolean isModified(@NotNull LocalDataSource dataSource) {
    // The stored side is never null because the getter falls back to a default, so a cleared field
    // (null) reads as modified; applying it removes the key and restores the default.
    return !Comparing.equal(OracleExplainPlanProvider.getExplainPlanTable(dataSource),
                            StringUtil.nullize(myPlanTable.getText()));
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }
}
