/*
 * Shared base for named, id-bearing objects that live in a schema; it defaults the comment and the
 * created and modified timestamps to null, meaning none is known.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface MsSchemaObject extends BasicSchemaObject, BasicIdentifiedElement, BasicNamedElement {
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default Date getCreatedTimestamp() {
    return null;
  }

  @Nullable
  @Override
  default Date getModifiedTimestamp() {
    return null;
  }
}
