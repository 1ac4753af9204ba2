package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicUserDefinedType;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * MSSQL custom type.
 */
@SuppressWarnings("unused")
public interface MsCustomType extends BasicUserDefinedType, MsMajorObject {

  /**
   * Returns a comment.
   *
   * @return a comment.
   */
  @Override
  default @Nullable String getComment() {
    // Custom types carry no comment or timestamps by default; null values are not exported.
    return null;
  }

  /**
   * Returns a date object of the object's creation.
   *
   * @return a date object of the object's creation.
   */
  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  /**
   * Returns Date object of the object's last modification.
   *
   * @return Date object of the object's last modification.
   */
  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  /**
   * Returns SQL type id of this user defined type.
   *
   * @return SQL type id of this user defined type.
   */
  default int getTypeId() {
    // Zero stands for no SQL type id and is omitted by subtype exports.
    return 0;
  }
}
