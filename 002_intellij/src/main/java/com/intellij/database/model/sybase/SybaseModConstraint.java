/*
 * Adds the setters shared by editable Sybase constraints (comment, column list and the two
 * deferral flags) to the read-only constraint view and to the basic identified and named element
 * contracts. The check and foreign-key interfaces extend it and redeclare these setters.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModConstraint extends SybaseConstraint, BasicModConstraint, BasicModIdentifiedElement, BasicModNamedElement {

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);
}
