/*
 * Gives table-like H2 elements the defaults of no comment and non-system status, which
 * implementers may override.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.Nullable;

public interface H2LikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }
}
