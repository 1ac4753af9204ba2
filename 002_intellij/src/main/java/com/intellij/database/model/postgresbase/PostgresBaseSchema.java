/*
 * Read-only Postgres schema. It reports ObjectKind.SCHEMA and holds defined types, tables, views,
 * routines and operators in families looked up by name or id. Its defaults are null for comment
 * and timestamp, 0 for state number, and false for current and visible.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.NamingIdentifyingFamily;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseSchema extends BasicSchema, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  /**
   * Abstract: every implementation must supply all five families. The writable schema narrows each
   * one to writable elements.
   */
  @NotNull NamingIdentifyingFamily<? extends PostgresBaseDefType> getDefTypes();
  @NotNull NamingIdentifyingFamily<? extends PostgresBaseTable> getTables();
  @NotNull NamingIdentifyingFamily<? extends PostgresBaseView> getViews();
  @NotNull NamingIdentifyingFamily<? extends PostgresBaseRoutine> getRoutines();
  @NotNull NamingIdentifyingFamily<? extends PostgresBaseOperator> getOperators();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Null means the schema has no introspection time recorded.
   */
  @Override
  @Nullable
  default Date getIntrospectionTimestamp() {
    return null;
  }

  /**
   * Plain default, not an override. It returns 0 unless overridden.
   */
  default long getIntrospectionStateNumber() {
    return 0;
  }

  /**
   * Both flags default to false, so a schema is neither current nor visible until an
   * implementation reports otherwise.
   */
  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }
}
