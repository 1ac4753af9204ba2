/*
 * Gives an Oracle index-like schema object defaults of kind INDEX, no comment, no timestamps, no
 * tablespace and no columns, so implementations override only what they know.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraInfraIndex extends OraStoredSchemaObject, BasicMinorObject, BasicNamedElement {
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
   * Returns an empty list rather than null, so callers can iterate without a null check.
   */
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }
}
