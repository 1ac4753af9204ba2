package com.intellij.database.model.basic;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * An element the database identifies by a number (an object id, oid...); {@code Long.MIN_VALUE} when it has none.
 */
public interface BasicIdentifiedElement extends BasicElement {
  /**
   * Long.MIN_VALUE, not zero, marks a missing id.
   */
  long getObjectId();

  /** When the object was created in the database, when known. */
  default @Nullable Date getCreatedTimestamp() {
    // Null by default; only implementations that read the dates return them.
    return null;
  }

  /** When the object was last changed in the database, when known. */
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }
}
