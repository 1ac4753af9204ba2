/*
 * Writable form of a Postgres foreign key. It adds setters for the key's own columns and for the
 * referenced side. The referenced side can be given by table id and column positions, or by
 * schema, table, key and column names.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModForeignKey;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModForeignKey extends
  PostgresBaseForeignKey,
  PostgresBaseModConstraint,
  BasicModForeignKey
{
  @Override
  @NotNull PostgresBaseModSchema getSchema();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);
  /**
   * Wraps the names with Arrays.asList and hands them to the list setter. The list is a fixed-size
   * view over the caller's array.
   */
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  /**
   * Points the key at the referenced table by numeric id rather than by name.
   */
  void setRefTableId(long refTableId);
  void setRefColPositions(@NotNull List<Short> refColPositions);
  /**
   * Shorts are boxed, so a caller must pass short values or Short objects; plain int literals do
   * not match this signature.
   */
  default void setRefColPositions(Short... refColPositions) {
    setRefColPositions(Arrays.asList(refColPositions));
  }

  @Override
  void setRefSchemaName(@Nullable String refSchemaName);
  @Override
  void setRefTableName(@Nullable String refTableName);
  @Override
  void setRefKeyName(@Nullable String refKeyName);
  @Override
  void setRefColNames(@NotNull List<String> refColNames);
  /**
   * Same varargs-to-list delegation as the other column setters.
   */
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }
}
