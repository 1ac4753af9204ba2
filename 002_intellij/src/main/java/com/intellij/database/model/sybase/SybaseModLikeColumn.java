/*
 * Declares the setters shared by editable column-like Sybase elements: position, comment, data
 * type, and the computed and not-null flags. It has no default methods and no import logic, so
 * implementations supply all of the behaviour.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModLikeColumn extends SybaseLikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {
  @java.lang.Override
  void setPosition(short position);

  @java.lang.Override
  void setComment(@Nullable String comment);

  @java.lang.Override
  void setDataType(@NotNull DataType dataType);

  void setComputed(boolean computed);

  @java.lang.Override
  void setNotNull(boolean notNull);
}
