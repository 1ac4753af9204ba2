/*
 * Writable Oracle table-like index that joins the infra index, stored schema object and basic
 * index contracts. It re-declares their shared setters so that one signature serves every parent.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModIndex;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModLikeIndex extends OraLikeIndex, OraModInfraIndex, OraModStoredSchemaObject, BasicModIndex {
  @Override
  void setComment(@Nullable String value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  @Override
  void setTablespaceName(@Nullable String value);

  @Override
  void setColNames(@NotNull List<String> value);
  @Override
  default void setColNames(String... value) {
    // The varargs overload forwards to the list setter through Arrays.asList.
    this.setColNames(Arrays.asList(value));
  }
}
