/*
 * Declares the editable constraint shared by the Derby check and foreign key models. It adds a
 * varargs column-name setter that wraps its arguments with Arrays.asList and delegates to the list
 * form.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DerbyModConstraint extends DerbyConstraint, BasicModConstraint, BasicModNamedElement {

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
