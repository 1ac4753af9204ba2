/*
 * Mutable foreign key where the three referenced schema, table and key name setters must be
 * implemented. The referenced column list, deferral and cascade-rule setters default to doing
 * nothing.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.CascadeRule;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModForeignKey extends BasicForeignKey, BasicNamedElement, BasicModConstraint {
  void setRefSchemaName(@Nullable String schemaName);

  void setRefTableName(@Nullable String tableName);

  void setRefKeyName(@Nullable String keyName);

  /**
   * Like each defaulted setter below, this ignores its argument unless an implementation overrides
   * it.
   */
  default void setRefColNames(@NotNull List<String> colNames) {
  }

  default void setDeferrable(boolean deferrable) {
  }

  default void setInitiallyDeferred(boolean initially) {
  }

  default void setOnUpdate(@NotNull CascadeRule value) {
  }

  default void setOnDelete(@NotNull CascadeRule value) {
  }
}
