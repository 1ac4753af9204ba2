package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mutable constraint base. It adds the setters that the check and key variants share.
 */
public interface GenericModConstraint extends GenericConstraint, BasicModConstraint, BasicModNamedElement {
  /**
   * The code comment if any.
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * The name of columns referenced by this key.
   */
  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * The name of columns referenced by this key.
   */
  @Override
  default void setColNames(String... colNames) {
    // Arrays.asList wraps the varargs array without copying it. Changing that array afterwards
    // changes the list.
    setColNames(Arrays.asList(colNames));
  }

  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);
}
