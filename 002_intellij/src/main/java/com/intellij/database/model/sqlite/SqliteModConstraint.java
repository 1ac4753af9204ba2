/*
 * Declares the mutable side of a SQLite constraint: setters for comment and column names, where
 * the varargs form wraps its arguments with Arrays.asList and delegates to the list setter.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModConstraint extends SqliteConstraint, BasicModConstraint, BasicModNamedElement {

  void setComment(@Nullable String value);
  void setColNames(@NotNull List<String> value);
  default void setColNames(String... value) {
    setColNames(Arrays.asList(value));
  }

}
