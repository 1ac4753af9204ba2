package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A name with a prefix that is not part of the name (such as "@" or ":").
 */
public interface SqlPrefixedElement extends SqlElement {
  /**
   * Null when the name has no prefix; the prefix is never part of the name.
   */
  @Nullable
  String getNamePrefix();
}
