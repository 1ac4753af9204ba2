package com.intellij.database.model;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table-like object: table, view, materialized view.
 */
public interface DasTable extends DasSchemaChild {
  /** The attributes of the column in this table: primary key part, indexed, auto-generated... */
  @NotNull
  Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column);

  /**
   * Whether the table belongs to the database system itself.
   */
  boolean isSystem();

  boolean isTemporary();
}
