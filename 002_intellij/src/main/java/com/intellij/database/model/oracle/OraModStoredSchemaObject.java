/*
 * Adds setters for the comment, the created and modified timestamps and the tablespace name of an
 * editable stored Oracle schema object.
 */
package com.intellij.database.model.oracle;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface OraModStoredSchemaObject extends OraStoredSchemaObject, OraModSchemaObject {
  @Override
  void setComment(@Nullable String value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  void setTablespaceName(@Nullable String value);
}
