package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;

import java.util.EventListener;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The text of a grid's row filter (a WHERE condition for database grids), kept in a document the
 * filter field edits, and the history of applied filters.
 */
public interface GridFilteringModel {
  @NotNull
  Document getFilterDocument();

  @NotNull
  String getFilterText();

  /**
   * Setting the text does not by itself make it the applied filter.
   */
  void setFilterText(@NotNull String text);

  /**
   * True when the text now in the model is the one the shown rows were loaded with.
   */
  boolean isFilterApplied();

  /**
   * Takes the current text as the applied filter and puts it into the history.
   */
  void applyFilter();

  /**
   * The last applied filter failed: it no longer counts as applied.
   */
  void onError();

  @NotNull
  List<String> getHistory();

  void setHistory(@NotNull List<String> history);

  /**
   * The listener is removed when the disposable is disposed.
   */
  void addListener(@NotNull Listener listener, @NotNull Disposable disposable);

  interface Listener extends EventListener {
    /**
     * Called when the filter document changes, which need not mean the filter was applied.
     */
    void filterDocumentChanged(@NotNull GridFilteringModel model);
  }
}
