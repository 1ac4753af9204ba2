/*
 * Writable form of an Oracle infra index. It re-declares the inherited setters for comment,
 * timestamps and tablespace, and adds a setter for the index's column names.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModInfraIndex extends OraInfraIndex, OraModStoredSchemaObject, BasicModNamedElement {
  @Override
  void setComment(@Nullable String value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  @Override
  void setTablespaceName(@Nullable String value);

  void setColNames(@NotNull List<String> value);
  /**
   * Wraps the arguments with Arrays.asList, a fixed-size list backed by the array, and passes it
   * to the list setter, so both overloads end in a single implementation.
   */
  default void setColNames(String... value) {
    this.setColNames(Arrays.asList(value));
  }
}
