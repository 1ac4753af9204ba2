/*
 * Declares the mutable contract for MySQL table-like elements. It narrows columns to a positioning
 * naming family of mutable like-columns and the schema to the mutable schema, and adds setters for
 * the comment and the system flag.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlModLikeTable extends MysqlLikeTable, BasicModLikeTable, BasicModNamedElement {
  
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MysqlModLikeColumn> getColumns();
  
  @Override
  @NotNull
  MysqlModSchema getSchema();
  
  @Override
  void setComment(@Nullable final String comment);
  
  void setSystem(final boolean system);
  
}
