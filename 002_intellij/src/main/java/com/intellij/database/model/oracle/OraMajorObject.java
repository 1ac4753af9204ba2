/*
 * Supplies null defaults for the comment and the creation and modification timestamps of Oracle
 * major schema objects, so implementations override only what they have.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicMajorObject;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * Major database object
 *
 */
public interface OraMajorObject extends OraSchemaObject, BasicMajorObject {
  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @Nullable
  default Date getCreatedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getModifiedTimestamp() {
    return null;
  }
}
