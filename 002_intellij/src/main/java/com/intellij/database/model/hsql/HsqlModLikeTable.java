/*
 * Mutable table-like element for the HSQL model, overriding the comment setter and adding a setter
 * for the system flag.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

public interface HsqlModLikeTable extends HsqlLikeTable, BasicModLikeTable, BasicModNamedElement {
  @Override
  void setComment(@Nullable String comment);

  void setSystem(boolean system);
}
