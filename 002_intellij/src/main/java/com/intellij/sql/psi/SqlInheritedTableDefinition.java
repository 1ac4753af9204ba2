package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A table that takes columns from other tables (LIKE, INHERITS...).
 */
public interface SqlInheritedTableDefinition extends SqlTableDefinition {
  @NotNull
  Object[] getInheritanceMethods();

  /**
   * Pass a key from getInheritanceMethods. The result is never null.
   */
  @NotNull
  List<SqlReferenceExpression> getAncestors(@NotNull Object methodKey);
}
