/*
 * Gives table-like HSQL elements default answers of no comment and not a system object, leaving
 * every other table behaviour to the types it extends or to implementers.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.Nullable;

public interface HsqlLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {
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
