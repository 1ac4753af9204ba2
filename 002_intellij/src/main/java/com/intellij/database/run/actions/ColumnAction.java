/*
 * Base for actions that act on data grid columns. update and actionPerformed both resolve the
 * target columns, then hand them to the subclass hooks. Columns come from PSI elements in the
 * context that wrap columns of the same grid. When the context has no PSI element array, only
 * subclasses whose availableInTable returns true fall back to the grid's selected columns.
 * Visibility shows or hides columns, and the sort subclasses sort the resolved columns in a fixed
 * order.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.RowSortOrder;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ColumnAction extends DumbAwareAction {

  /**
   * No text, description or icon is given here; Visibility sets its text during update.
   */
  public ColumnAction() {
    super(null, null, null);
  }

  /**
   * Called only after at least one column was resolved; subclasses may also adjust the
   * presentation here.
   */
  @SuppressWarnings("unused")
  protected boolean isEnabled(DataGrid dataGrid, List<ModelIndex<DataConsumer.Column>> columns, AnActionEvent e) {
    return true;
  }

  /**
   * With false, the action works only from PSI column elements and never from the grid's own
   * selection.
   */
  protected boolean availableInTable() {
    return false;
  }

  protected abstract void actionPerformed(DataGrid dataGrid, List<ModelIndex<DataConsumer.Column>> columns);

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    boolean enabled = false;
    if (dataGrid != null) {
      List<ModelIndex<DataConsumer.Column>> columns = getSelectedColumns(dataGrid, e.getDataContext(), availableInTable());
      if (!columns.isEmpty()) {
        enabled = isEnabled(dataGrid, columns, e);
      }
    }
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    if(dataGrid == null) return;
    // Columns are resolved again at run time, and an empty result makes the action do nothing.
    List<ModelIndex<DataConsumer.Column>> columns = getSelectedColumns(dataGrid, e.getDataContext(), availableInTable());
    if (columns.isEmpty()) return;
    actionPerformed(dataGrid, columns);
  }

  private static List<ModelIndex<DataConsumer.Column>> getSelectedColumns(@Nullable DataGrid dataGrid,
                                                                          @NotNull DataContext dataContext,
                                                                          boolean allowInTable) {
    // The fallback applies only when the array itself is missing. When an array is present, the
    // result may be empty: with three elements, where one is a column of this grid, one a column
    // of another grid and one not a column, the list holds one column.
    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext);
    if (elements == null) return allowInTable && dataGrid != null
                                 ? dataGrid.getSelectionModel().getSelectedColumns().asList()
                                 : Collections.emptyList();
    List<ModelIndex<DataConsumer.Column>> result = ContainerUtil.newArrayListWithCapacity(elements.length);
    for (PsiElement e : elements) {
      DataGridPomTarget.Column target = DataGridPomTarget.unwrapColumn(e);
      if (target != null && target.dataGrid == dataGrid) result.add(target.column);
    }
    return result;
  }

  /**
   * The first resolved column decides the direction for all of them. For hidden A and shown B, the
   * text reads "Show Columns" and both become shown.
   */
  public static class Visibility extends ColumnAction {
    @Override
    protected boolean isEnabled(DataGrid dataGrid, List<ModelIndex<DataConsumer.Column>> columns, AnActionEvent e) {
      boolean toShow = toShow(dataGrid, columns);
      boolean single = columns.size() == 1;
      Presentation presentation = e.getPresentation();
      presentation.setText((toShow ? "Show " : "Hide ") + (single ? "Column" : "Columns"));
      return true;
    }

    @Override
    protected void actionPerformed(DataGrid dataGrid, List<ModelIndex<DataConsumer.Column>> columns) {
      boolean toShow = toShow(dataGrid, columns);
      for (ModelIndex<DataConsumer.Column> c : columns) {
        dataGrid.setColumnEnabled(c, toShow);
      }
    }

    /**
     * An empty list yields false, meaning hide; the callers in this class never pass one.
     */
    private static boolean toShow(DataGrid dataGrid, List<ModelIndex<DataConsumer.Column>> columns) {
      ModelIndex<DataConsumer.Column> column = ContainerUtil.getFirstItem(columns);
      return column != null && !dataGrid.isColumnEnabled(column);
    }
  }

  /**
   * Sort actions allow the table-selection fallback. All resolved columns go to sortColumns in one
   * call with one order, and SortReset passes UNSORTED.
   */
  private static abstract class SortAction extends ColumnAction {
    @Override
    protected boolean availableInTable() {
      return true;
    }

    protected abstract RowSortOrder.Type getSortOrder();

    @Override
    protected void actionPerformed(DataGrid dataGrid, List<ModelIndex<DataConsumer.Column>> columns) {
      dataGrid.sortColumns(columns, getSortOrder());
    }
  }

  public static class SortAsc extends SortAction {
    @Override
    protected RowSortOrder.Type getSortOrder() {
      return RowSortOrder.Type.ASC;
    }
  }

  public static class SortDesc extends SortAction {
    @Override
    protected RowSortOrder.Type getSortOrder() {
      return RowSortOrder.Type.DESC;
    }
  }

  public static class SortReset extends SortAction {
    @Override
    protected RowSortOrder.Type getSortOrder() {
      return RowSortOrder.Type.UNSORTED;
    }
  }
}
