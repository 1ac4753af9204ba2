/*
 * Gives Derby table-like elements defaults of no comment and not system, leaving the rest to
 * BasicLikeTable and the other inherited interfaces.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.Nullable;

public interface DerbyLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {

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
