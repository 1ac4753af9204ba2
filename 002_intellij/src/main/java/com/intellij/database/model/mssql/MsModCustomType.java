/*
 * Mutable MS custom type, declaring setters for its comment, created and modified timestamps, and
 * numeric type id.
 */
package com.intellij.database.model.mssql;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface MsModCustomType extends MsCustomType, MsModMajorObject {

  @Override
  void setComment(@Nullable String v);

  @Override
  void setCreatedTimestamp(@Nullable Date v);

  @Override
  void setModifiedTimestamp(@Nullable Date v);

  void setTypeId(int v);
}
