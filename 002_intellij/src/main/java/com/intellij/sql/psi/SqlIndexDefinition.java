/*
 * Models an index as a SQL definition that is also a model index.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasIndex;
import com.intellij.util.ArrayFactory;

/**
 * An index.
 */
public interface SqlIndexDefinition extends SqlDefinition, DasIndex {
  SqlIndexDefinition[] EMPTY_ARRAY = new SqlIndexDefinition[0];
  /**
   * Count 0 returns the shared EMPTY_ARRAY, so empty results share one instance.
   */
  ArrayFactory<SqlIndexDefinition> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new SqlIndexDefinition[count];

}
