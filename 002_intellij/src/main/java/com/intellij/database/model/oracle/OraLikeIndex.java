/*
 * Combines the Oracle index-like object with the basic index type and restates the same defaults:
 * kind INDEX, no comment, no timestamps, no tablespace, and an empty column list.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIndex;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraLikeIndex extends OraInfraIndex, OraStoredSchemaObject, BasicIndex {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default @Nullable String getTablespaceName() {
    return null;
  }

  /**
   * Returns an empty list, never null, when an implementation records no columns.
   */
  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }
}
