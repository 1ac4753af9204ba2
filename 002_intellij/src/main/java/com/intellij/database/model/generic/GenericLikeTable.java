/*
 * Supplies two defaults for table-like elements, no comment and not a system object; implementers
 * override either to report real values.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.Nullable;

public interface GenericLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {
  /**
   * The code comment if any.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  /**
   * Always {@code false}
   */
  @Override
  default boolean isSystem() {
    return false;
  }
}
