/*
 * Describes a modifiable SQL Server schema object with a comment and created and modified
 * timestamps, each of which can be set to null.
 */
package com.intellij.database.model.mssql;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface MsModMajorObject extends MsMajorObject, MsModSchemaObject {
  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
}
