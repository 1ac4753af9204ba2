/*
 * Writable Oracle major object that re-declares the comment, created timestamp and modified
 * timestamp setters for this type.
 */
package com.intellij.database.model.oracle;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface OraModMajorObject extends OraMajorObject, OraModSchemaObject {
  @Override
  void setComment(@Nullable String value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);
}
