/*
 * Toolbar actions that move a data grid between result pages or reload the current page. The base
 * class decides whether an action is enabled from the grid's paging model. When an action runs,
 * the base class first ends any cell edit and asks the user before it throws away unsubmitted
 * changes. It then passes a request source and the grid's loader to the subclass. Each nested
 * subclass supplies only an icon, a test against the paging model and one loader call.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridLoader;
import com.intellij.database.datagrid.GridMutator;
import com.intellij.database.datagrid.GridPagingModel;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.util.PlatformIcons;

import icons.DatabaseIcons;

import javax.swing.Icon;

public abstract class PageAction extends DumbAwareAction implements GridAction {
  public PageAction(Icon icon) {
    // The text and description are passed as null, so the presentation starts out with only the
    // icon.
    super(null, null, icon);
  }

  /**
   * This is reached only after update has confirmed that the grid exists and is ready, and the
   * model comes from the grid's data hookup.
   */
  protected abstract boolean isEnabled(GridPagingModel<DataConsumer.Row, DataConsumer.Column> model);

  protected abstract void actionPerformed(GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                          GridLoader<DataConsumer.Row, DataConsumer.Column> loader);

  @Override
  public void update(AnActionEvent e) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    // Because of the short-circuit order, isEnabled never runs for a missing or unready grid.
    e.getPresentation().setEnabled(
      grid != null && grid.isReady() && isEnabled(grid.getDataHookup().getPageModel()));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (grid == null) return;
    // An edit that cannot be committed is cancelled instead, so editing has ended either way
    // before the page changes.
    if (!grid.stopEditing()) {
      grid.cancelEditing();
    }
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = grid.getDataHookup().getMutator();
    // Paging goes ahead when there is no mutator, when nothing is pending, or when the user agrees
    // to ignore the changes. The dialog is shown only if changes exist, and declining it leaves
    // the current page as it is.
    if (mutator == null || !mutator.hasPendingChanges() || DataGridUtil.showIgnoreUnsubmittedChangesYesNoDialog(grid)) {
      actionPerformed(GridRequestSource.create(grid, null), grid.getDataHookup().getLoader());
    }
  }

  public static class Reload extends PageAction {
    public Reload() {
      super(PlatformIcons.SYNCHRONIZE_ICON);
    }

    @Override
    protected boolean isEnabled(GridPagingModel<DataConsumer.Row, DataConsumer.Column> model) {
      // Reload is never disabled by the paging model, so it is available whenever the grid is
      // ready.
      return true;
    }

    @Override
    protected void actionPerformed(GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                   GridLoader<DataConsumer.Row, DataConsumer.Column> loader) {
      loader.reloadCurrentPage(source);
    }
  }

  public static class First extends PageAction {
    public First() {
      super(DatabaseIcons.Play_first);
    }

    @Override
    protected boolean isEnabled(GridPagingModel<DataConsumer.Row, DataConsumer.Column> model) {
      // First and Previous use the same test: both are disabled on the first page.
      return !model.isFirstPage();
    }

    @Override
    protected void actionPerformed(GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                   GridLoader<DataConsumer.Row, DataConsumer.Column> loader) {
      loader.loadFirstPage(source);
    }
  }

  public static class Last extends PageAction {
    public Last() {
      super(DatabaseIcons.Play_last);
    }

    @Override
    protected boolean isEnabled(GridPagingModel<DataConsumer.Row, DataConsumer.Column> model) {
      // Last and Next are both disabled once the last page is shown.
      return !model.isLastPage();
    }

    @Override
    protected void actionPerformed(GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                   GridLoader<DataConsumer.Row, DataConsumer.Column> loader) {
      loader.loadLastPage(source);
    }
  }

  public static class Next extends PageAction {
    public Next() {
      super(DatabaseIcons.Play_forward);
    }

    @Override
    protected boolean isEnabled(GridPagingModel<DataConsumer.Row, DataConsumer.Column> model) {
      // The same test as Last, so Next cannot step past the final page.
      return !model.isLastPage();
    }

    @Override
    protected void actionPerformed(GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                   GridLoader<DataConsumer.Row, DataConsumer.Column> loader) {
      loader.loadNextPage(source);
    }
  }

  public static class Previous extends PageAction {
    public Previous() {
      super(DatabaseIcons.Play_back);
    }

    @Override
    protected boolean isEnabled(GridPagingModel<DataConsumer.Row, DataConsumer.Column> model) {
      // This matches First, so Previous cannot step before the first page.
      return !model.isFirstPage();
    }

    @Override
    protected void actionPerformed(GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                   GridLoader<DataConsumer.Row, DataConsumer.Column> loader) {
      loader.loadPreviousPage(source);
    }
  }
}
