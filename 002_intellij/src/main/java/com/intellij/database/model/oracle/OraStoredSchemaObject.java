/*
 * Gives schema objects null defaults for comment, created time, modified time and tablespace name,
 * so each stays unknown until an implementation overrides it.
 */
package com.intellij.database.model.oracle;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface OraStoredSchemaObject extends OraSchemaObject {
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

  @SuppressWarnings("unused")
  default @Nullable String getTablespaceName() {
    return null;
  }
}
