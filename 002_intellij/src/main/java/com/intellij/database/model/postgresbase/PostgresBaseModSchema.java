/*
 * Writable form of a Postgres schema. It exposes writable families for defined types, tables,
 * views, routines and operators, each looked up by name or id, and adds setters for comment,
 * introspection timestamp and state number, and the current and visible flags.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModSchema extends
  PostgresBaseSchema,
  BasicModSchema,
  BasicModIdentifiedElement,
  BasicModNamedElement
{
  /**
   * Each family getter narrows the read-only family to writable elements. Children added through
   * these families are reachable from the schema.
   */
  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresBaseModDefType> getDefTypes();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresBaseModTable> getTables();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresBaseModView> getViews();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresBaseModRoutine> getRoutines();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresBaseModOperator> getOperators();

  @Override
  void setComment(@Nullable String comment);

  /**
   * Null is allowed and corresponds to the read-only default, which also reports null.
   */
  @Override
  void setIntrospectionTimestamp(@Nullable Date timestamp);
  /**
   * Not an override. The read-only counterpart is a plain default method on the schema interface
   * that returns 0.
   */
  void setIntrospectionStateNumber(long introspectionStateNumber);

  /**
   * Both flags replace read-only defaults of false.
   */
  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);
}
