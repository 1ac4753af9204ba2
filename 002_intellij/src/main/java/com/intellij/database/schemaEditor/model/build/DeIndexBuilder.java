/*
 * Fluent steps for describing an index: each call adds a column with its sort order or sets
 * uniqueness.
 */
package com.intellij.database.schemaEditor.model.build;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeColumn;

import org.jetbrains.annotations.NotNull;

public interface DeIndexBuilder<Self> {
  Self addItem(@NotNull DeColumn col, @NotNull DasIndex.Sorting sorting);

  Self setUnique(boolean unique);
}
