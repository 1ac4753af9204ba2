/*
 * Adds write access for the comment and a system flag to Derby table-like elements; setSystem is
 * declared here without an override.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SpellCheckingInspection", "unused", "DuplicatedCode"})
public interface DerbyModLikeTable extends DerbyLikeTable, BasicModLikeTable, BasicModNamedElement {
  @Override
  void setComment(@Nullable String value);

  void setSystem(boolean value);
}
