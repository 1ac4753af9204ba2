/*
 * Makes key definitions model table keys as well, and shares one empty array for reuse.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasTableKey;
import com.intellij.util.ArrayFactory;

/**
 * A primary or unique key.
 */
public interface SqlTableKeyDefinition extends SqlDefinition, DasTableKey {
  SqlTableKeyDefinition[] EMPTY_ARRAY = new SqlTableKeyDefinition[0];
  /**
   * Zero reuses EMPTY_ARRAY with no allocation; a count of 3 allocates a fresh array.
   */
  ArrayFactory<SqlTableKeyDefinition> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new SqlTableKeyDefinition[count];

}
