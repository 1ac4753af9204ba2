package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parameter of the statement: ?, :name...
 */
public interface SqlParameter extends SqlExpression {
  @Nullable
  SqlNameElement getNameElement();

  /**
   * Never null, even when getNameElement returns null.
   */
  @NotNull
  String getName();
}
