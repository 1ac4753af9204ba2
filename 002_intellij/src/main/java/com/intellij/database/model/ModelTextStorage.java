package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.scripting.CompositeText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a model keeps the source texts of its objects (and the per-schema source versions).
 */
public interface ModelTextStorage {
  void save(@NotNull BasicSourceAware element, @Nullable CompositeText sourceText);

  /**
   * Null when nothing is stored for the element.
   */
  @Nullable
  CompositeText load(@NotNull BasicSourceAware element);

  /** Remembers that the sources of the element (and its children) are to be deleted. */
  void queueDelete(@NotNull BasicElement element);

  /** Deletes what {@link #queueDelete} queued. */
  void processDeleteQueue();

  /**
   * Null when no version is recorded for the element.
   */
  @Nullable
  Long getVersion(@NotNull BasicElement element);

  void setVersion(@NotNull BasicElement element, @Nullable Long version);

  /**
   * Whether sources are stored for the element.
   */
  boolean hasExistingSources(@NotNull BasicElement element);

  /** Runs the action that writes sources as one write session. */
  void writeSession(@NotNull Runnable runnable);
}
