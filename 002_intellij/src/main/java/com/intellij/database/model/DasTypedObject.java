package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object with a data type: column, argument, attribute.
 */
public interface DasTypedObject extends DasObject {
  @NotNull
  DataType getDataType();

  /**
   * True when the object rejects null values.
   */
  boolean isNotNull();

  @Nullable
  String getDefault();
}
