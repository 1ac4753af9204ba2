package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a grid shows and edits: the model, its paging, the loader that fills it and the mutator that
 * changes the data behind it.
 */
public interface GridDataHookUp<R, C> {
  @NotNull
  Project getProject();

  @NotNull
  GridModel<R, C> getModel();

  @NotNull
  GridPagingModel<R, C> getPageModel();

  @NotNull
  GridLoader<R, C> getLoader();

  /**
   * Null for read-only data.
   */
  @Nullable
  GridMutator<R, C> getMutator();

  /**
   * Null when the rows cannot be filtered.
   */
  @Nullable
  GridFilteringModel getFilteringModel();

  /**
   * This can be overridden apart from getMutator, so callers ask this rather than testing the
   * mutator for null.
   */
  boolean isReadOnly();

  /**
   * The number of requests sent and not yet finished.
   */
  int getBusyCount();

  void cancelRequests();

  /**
   * The listener stays registered until the disposable is disposed.
   */
  void addRequestListener(@NotNull RequestListener<R, C> listener, @NotNull Disposable disposable);

  interface RequestListener<R, C> extends EventListener {
    void error(@NotNull GridRequestSource<R, C> source, @Nullable String message, @Nullable Throwable th);

    void updateCountReceived(@NotNull GridRequestSource<R, C> source, int updateCount);

    /**
     * Sent once per request, after its error and update-count notifications.
     */
    void requestFinished(@NotNull GridRequestSource<R, C> source, boolean success);
  }
}
