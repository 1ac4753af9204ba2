/*
 * Submits the pending edits of a data grid. isVisible uses the same rule as RevertMutations: the
 * grid is not read-only, and either submits are deferred or changes are pending.
 * hasChangesToSubmit adds the conditions that changes exist and no cell is being edited. The
 * public static helpers let other code submit the same way and get a callback back.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.run.ui.GridDataSupport;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class SubmitMutations extends DumbAwareAction implements GridAction {
  @Override
  public void update(AnActionEvent e) {
    if (!isVisible(e)) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    e.getPresentation().setVisible(true);
    // The action stays visible but disabled while a cell is being edited or when nothing is
    // pending.
    e.getPresentation().setEnabled(hasChangesToSubmit(e));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    // The callback returned here is not used.
    submitChangesIfExists(e);
  }

  public static boolean hasChangesToSubmit(AnActionEvent e) {
    if (!isVisible(e)) return false;
    // isVisible has just returned true, which happens only for a non-null grid, so notNull does
    // not fail here.
    DataGrid dataGrid = ObjectUtils.notNull(DataGridUtil.getDataGrid(e.getDataContext()));
    GridDataSupport support = dataGrid.getDataSupport();
    return support.hasPendingChanges() && !dataGrid.isEditing();
  }

  public static @NotNull ActionCallback submitChangesIfExists(AnActionEvent e) {
    // When there is nothing to submit, an already completed callback is returned, so callers
    // always get a callback to chain on.
    if (!hasChangesToSubmit(e)) return ActionCallback.DONE;
    DataGrid dataGrid = ObjectUtils.notNull(DataGridUtil.getDataGrid(e.getDataContext()));
    return dataGrid.submit();
  }

  private static boolean isVisible(AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    if (dataGrid == null) return false;
    GridDataSupport support = dataGrid.getDataSupport();
    return (!support.isSubmitImmediately() || support.hasPendingChanges()) && !dataGrid.getDataHookup().isReadOnly();
  }
}
