/*
 * Default column behavior that derives the table, the table name and the auto-increment state from
 * the major object and the sequence identity.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.SequenceIdentity;

import org.jetbrains.annotations.Nullable;

public interface BasicColumn extends BasicMinorObject, BasicArrangedElement, BasicNamedElement, BasicTypedElement, DasColumn {
  default @Nullable SequenceIdentity getSequenceIdentity() {
    return null;
  }

  @Override
  default BasicLikeTable getTable() {
    BasicMajorObject obj = getMajorObject();
    // An owner that is not table-like yields null, which getTableName passes on as a null name.
    return obj instanceof BasicLikeTable ? (BasicLikeTable)obj : null;
  }

  default String getTableName() {
    BasicLikeTable t = getTable();
    return t != null ? t.getName() : null;
  }

  default boolean isAutoInc() {
    // With the default null identity, columns report false unless an implementation supplies one.
    return getSequenceIdentity() != null;
  }

  default boolean isComputed() {
    return false;
  }
}
