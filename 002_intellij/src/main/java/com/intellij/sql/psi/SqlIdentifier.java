/*
 * Models an identifier that is a name, a composite node and a prefixed element.
 */
package com.intellij.sql.psi;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

/**
 * An identifier, plain or quoted.
 */
public interface SqlIdentifier extends SqlNameElement, SqlCompositeElement, SqlPrefixedElement {
  /**
   * Range of the name part; never null.
   */
  @NotNull
  TextRange getNameRange();
}
