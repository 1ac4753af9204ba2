package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A source of a database model: a data source (a connection) or a model built from DDL files.
 */
public interface DatabaseSystem {
  /** The id that stays the same across sessions. */
  String getUniqueId();

  /**
   * The name shown for the system; never null.
   */
  @NotNull
  String getName();

  @Nullable
  String getComment();

  /** The model of the database as last introspected (or built). */
  @NotNull
  DasModel getModel();

  /** How to connect to the database; null when this system has no connection of its own. */
  @Nullable
  RawConnectionConfig getConnectionConfig();

  /** The product name the database reported (DatabaseMetaData.getDatabaseProductName), when known. */
  @Nullable
  String getDatabaseProductName();

  /**
   * The version string the database reported, when known.
   */
  @Nullable
  String getDatabaseProductVersion();

  /** Shared by all projects. */
  default boolean isGlobal() {
    // Belongs to one project unless an implementation overrides this.
    return false;
  }
}
