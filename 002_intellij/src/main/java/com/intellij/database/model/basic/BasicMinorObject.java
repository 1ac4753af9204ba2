package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element that belongs to a major object: a column, key, index or trigger of a table.
 */
public interface BasicMinorObject extends BasicElement {
  @Nullable
  default BasicMajorObject getMajorObject() {
    BasicElement parent = getDbParent();
    // Null when there is no parent or the parent is not a major object.
    return parent instanceof BasicMajorObject ? (BasicMajorObject)parent : null;
  }
}
