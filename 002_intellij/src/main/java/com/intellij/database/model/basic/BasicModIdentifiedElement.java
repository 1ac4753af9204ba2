package com.intellij.database.model.basic;

/**
 * An identified element that can be changed.
 */
public interface BasicModIdentifiedElement extends BasicIdentifiedElement, BasicModElement {
  /**
   * Long.MIN_VALUE stands for an element without an id.
   */
  void setObjectId(long objectId);
}
