package com.intellij.database.datagrid;

import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.GridDataSupport;
import com.intellij.database.run.ui.grid.GridColorsScheme;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.ActionCallback;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table of result rows with its editing, paging, filtering and sorting. Row and column positions
 * are given as model indices, or as view indices (as shown) where the names say "ui"/"view".
 */
public interface DataGrid extends Disposable, DataRequest.Owner {
  enum Place {
    /** A console result tab or a table editor. */
    EDITOR,
    /** A preview inside a dialog. */
    PREVIEW
  }

  @NotNull
  Place getPlace();

  @NotNull
  GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getDataHookup();

  @NotNull
  GridModel<DataConsumer.Row, DataConsumer.Column> getDataModel(@NotNull DataAccessType type);

  @NotNull
  GridDataSupport getDataSupport();

  @NotNull
  SelectionModel<DataConsumer.Row, DataConsumer.Column> getSelectionModel();

  @NotNull
  JComponent getComponent();

  @NotNull
  JComponent getPreferredFocusedComponent();

  /**
   * The header shown above the table (e.g. the editor header with the data source color), if any.
   */
  @Nullable
  JComponent getTopComponent();

  void setTopComponent(@Nullable JComponent component);

  @NotNull
  JScrollPane getScrollPane();

  @NotNull
  GridColorsScheme getColorsScheme();

  /**
   * Shows a loading message over the table; null hides it.
   */
  void setProgressMessage(@Nullable String message);

  /**
   * True once the grid has received the columns of its first result.
   */
  boolean isReady();

  boolean isEmpty();

  boolean isEditable();

  boolean isEditing();

  /**
   * Takes the value being edited into the model; false when it cannot be taken.
   */
  boolean stopEditing();

  void cancelEditing();

  /**
   * Sends the pending changes; the callback is done when they were applied.
   */
  @NotNull
  ActionCallback submit();

  /**
   * Takes a model index, so the answer does not depend on the current sorting or filtering.
   */
  boolean isInsertedRow(@NotNull ModelIndex<DataConsumer.Row> row);

  @NotNull
  ModelIndexSet<DataConsumer.Column> getVisibleColumns();

  boolean isColumnEnabled(@NotNull ModelIndex<DataConsumer.Column> column);

  void setColumnEnabled(@NotNull ModelIndex<DataConsumer.Column> column, boolean enabled);

  /**
   * The language a column's text values are shown and edited in (plain text by default).
   */
  @NotNull
  Language getContentLanguage(@NotNull ModelIndex<DataConsumer.Column> column);

  void setContentLanguage(@NotNull ModelIndex<DataConsumer.Column> column, @NotNull Language language);

  boolean isFilteringEnabled();

  void toggleFiltering();

  /**
   * @param caretPosition where to put the caret in the filter field; negative keeps the focus where it is
   */
  void setFilterText(@NotNull String filter, int caretPosition);

  void applyFilter();

  /**
   * Drops the filter text and the ordering, e.g. before a new result arrives.
   */
  void resetFilters();

  @NotNull
  List<RowSortOrder<ModelIndex<DataConsumer.Column>>> getOrdering();

  void setOrdering(@NotNull List<RowSortOrder<ModelIndex<DataConsumer.Column>>> ordering);

  boolean isSortViaOrderBy();

  /**
   * Whether sorting reloads the data with an ORDER BY instead of sorting the loaded rows.
   */
  void setSortViaOrderBy(boolean sortViaOrderBy);

  /**
   * The number of rows and columns shown.
   */
  int getRowCount();

  int getColumnCount();

  /**
   * Turns a position as shown into a model index; rowToView is the reverse, with -1 for rows not
   * shown.
   */
  int rowToModel(int viewRow);

  /**
   * The column counterpart of rowToModel; columnToView is the reverse.
   */
  int columnToModel(int viewColumn);

  /**
   * -1 for rows and columns not shown.
   */
  int rowToView(int modelRow);

  int columnToView(int modelColumn);

  /**
   * The shown rows in the order shown.
   */
  @NotNull
  ModelIndexSet<DataConsumer.Row> getVisibleRows();

  /**
   * Whether rows are shown as columns and columns as rows.
   */
  boolean isTransposed();

  /**
   * isTransposed tells which way the grid is shown after the call.
   */
  void transpose();

  /**
   * The column a column action applies to: the one whose header was clicked last, else the selected one.
   */
  @NotNull
  ModelIndex<DataConsumer.Column> getContextColumn();

  @NotNull
  com.intellij.database.extractors.ObjectFormatter getObjectFormatter();

  boolean isFilteringSupported();

  /**
   * The field the filter is edited in.
   */
  @NotNull
  JComponent getFilterPanel();

  boolean isSortViaOrderBySupported();

  /**
   * Sorts by the columns (replacing the ordering).
   */
  void sortColumns(@NotNull List<ModelIndex<DataConsumer.Column>> columns, @NotNull RowSortOrder.Type order);

  boolean isCellEditingAllowed();

  void editSelectedCell();

  /**
   * Edits the selected cell's value in a large text editor.
   */
  void maximizeEditingCell();

  /**
   * Sets the cells to the value (through the mutator).
   */
  void setCells(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns, @Nullable Object value);

  void insertRow();

  boolean isColumnsMutationSupported();

  void insertColumn();

  void cloneColumn(@NotNull ModelIndex<DataConsumer.Column> column);

  /**
   * Widens (or, for a negative delta, narrows) the selected columns.
   */
  void changeSelectedColumnsWidth(int delta);

  /**
   * Lays the columns out anew, with their widths reset.
   */
  void doLayout();

  /**
   * Wraps a position as shown in a typed view index, so it is not mixed up with a model index.
   */
  @NotNull
  ViewIndex<DataConsumer.Row> uiRow(int viewRow);

  /**
   * The column counterpart of uiRow.
   */
  @NotNull
  ViewIndex<DataConsumer.Column> uiColumn(int viewColumn);

  /**
   * Both positions are view indices, as shown, not model indices.
   */
  void showCell(@NotNull ViewIndex<DataConsumer.Row> row, @NotNull ViewIndex<DataConsumer.Column> column);
}
