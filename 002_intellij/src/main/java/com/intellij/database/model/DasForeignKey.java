package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key: columns of this table referring to columns of another.
 */
public interface DasForeignKey extends DasConstraint {
  enum RuleAction {
    CASCADE, RESTRICT, SET_NULL, NO_ACTION, SET_DEFAULT
  }

  enum Deferrability {
    INITIALLY_DEFERRED, INITIALLY_IMMEDIATE, NOT_DEFERRABLE
  }

  @Nullable
  DasTable getRefTable();

  @Nullable
  String getRefTableName();

  @Nullable
  String getRefTableSchema();

  /** The catalog of the referenced table when it differs from the key's own; null when unknown. */
  @Nullable
  default String getRefTableCatalog() {
    // No catalog by default; implementations whose keys can cross catalogs override this.
    return null;
  }

  @NotNull
  MultiRef<? extends DasTypedObject> getRefColumns();

  /**
   * Null when the rule is not known.
   */
  @Nullable
  RuleAction getDeleteRule();

  @Nullable
  RuleAction getUpdateRule();

  /**
   * Never null, unlike the delete and update rules.
   */
  @NotNull
  Deferrability getDeferrability();
}
