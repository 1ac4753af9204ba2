package com.intellij.database.extractors;

import com.intellij.openapi.actionSystem.DataContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A way of exporting data (CSV format, SQL inserts, HTML, a script...) as the user picks it; it
 * makes the extractor for the grid or table in a data context.
 */
public interface DataExtractorFactory {
  /** The name shown in choosers; unique among the factories of one group. */
  @NotNull
  String getName();

  /** What the choice is saved by; the name unless the factory has an id of its own that survives renames. */
  @NotNull
  default String getId() {
    // When the id is the name, renaming the factory loses the saved choice, because the old name
    // then matches nothing.
    return getName();
  }

  /** Null when the extractor cannot be made in this context (e.g. its script is gone). */
  @Nullable
  DataExtractor createExtractor(@NotNull DataContext dataContext);
}
