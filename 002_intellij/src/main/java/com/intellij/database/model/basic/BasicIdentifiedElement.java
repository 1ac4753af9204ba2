package com.intellij.database.model.basic;

/**
 * An element the database identifies by a number (an object id, oid...); {@code Long.MIN_VALUE} when it has none.
 */
public interface BasicIdentifiedElement extends BasicElement {
  long getObjectId();
}
