/*
 * Adds setters for the comment and the system flag to a generic table-like element, with no
 * default behaviour supplied.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

public interface GenericModLikeTable extends GenericLikeTable, BasicModLikeTable, BasicModNamedElement {
  // props setters

  @Override
  void setComment(@Nullable String comment);

  void setSystem(boolean system);
}
