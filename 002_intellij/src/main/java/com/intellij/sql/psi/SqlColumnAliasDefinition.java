package com.intellij.sql.psi;

import com.intellij.util.ArrayFactory;

/**
 * A column alias: the names in t(a, b).
 */
public interface SqlColumnAliasDefinition extends SqlTypedDefinition, SqlNameElement {
  SqlColumnAliasDefinition[] EMPTY_ARRAY = new SqlColumnAliasDefinition[0];
  /**
   * A request for zero elements returns the shared EMPTY_ARRAY rather than a new array.
   */
  ArrayFactory<SqlColumnAliasDefinition> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new SqlColumnAliasDefinition[count];

}
