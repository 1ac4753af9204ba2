/*
 * A table's primary key is the first of its keys marked primary, or null if none is.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

public interface BasicTable extends BasicMajorObject, BasicLikeTable {
  @Nullable
  @Override
  default BasicKey getPrimaryKey() {
    for (BasicKey key : getKeys()) if (key.isPrimary()) return key;
    return null;
  }
}
