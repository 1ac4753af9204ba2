/*
 * Declares the setters for editable DB2 table-like elements: the inherited comment setter plus a
 * system flag declared here rather than inherited.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

/**
 * Modifiable information about a table-like element.
 *
 */
public interface Db2ModLikeTable extends Db2LikeTable, BasicModLikeTable, BasicModNamedElement {
  @Override
  void setComment(@Nullable String comment);

  void setSystem(boolean system);
}
