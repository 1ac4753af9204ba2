/*
 * Read-only contract for a MySQL table-like object. It narrows the column family to MySQL columns
 * and the schema to a MySQL schema, which may be null.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface  MysqlLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {

  @Override
  @NotNull
  PositioningNamingFamily<@NotNull ? extends MysqlLikeColumn> getColumns();

  @Override
  @Nullable
  MysqlSchema getSchema();

  /**
   * By default there is no comment and the object is not a system object; implementers override
   * these to report real values.
   */
  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }
}
