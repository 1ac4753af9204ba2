/*
 * Schema-level major object of the MSSQL model whose comment, creation timestamp and modification
 * timestamp default to null unless an implementation overrides them.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicMajorObject;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface MsMajorObject extends MsSchemaObject, BasicMajorObject {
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
}
