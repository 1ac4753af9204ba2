/*
 * Supplies default answers shared by Oracle constraints: no comment, no timestamps, no columns,
 * and neither deferrable nor initially deferred. Subinterfaces and implementations override the
 * values they track.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraConstraint extends OraSchemaObject, BasicConstraint, BasicSchemaObject {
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
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * Both deferral flags default to false, so exporters that skip false values write nothing for
   * them.
   */
  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }
}
