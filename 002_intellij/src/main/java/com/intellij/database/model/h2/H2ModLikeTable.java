/*
 * Declares the setters shared by writable H2 table-like elements: a comment and a system flag, on
 * top of the basic modifiable table and naming contracts.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface H2ModLikeTable extends H2LikeTable, BasicModLikeTable, BasicModNamedElement {

  @Override
  void setComment(@Nullable java.lang.String comment);

  void setSystem(boolean system);
}
