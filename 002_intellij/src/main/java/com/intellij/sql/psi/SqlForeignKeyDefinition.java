/*
 * Models a foreign key as a SQL definition that is also a model foreign key.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasForeignKey;
import com.intellij.util.ArrayFactory;

/**
 * A foreign key.
 */
public interface SqlForeignKeyDefinition extends SqlDefinition, DasForeignKey {
  SqlForeignKeyDefinition[] EMPTY_ARRAY = new SqlForeignKeyDefinition[0];
  /**
   * Count 0 returns the shared EMPTY_ARRAY, so empty results share one instance; otherwise a new
   * array.
   */
  ArrayFactory<SqlForeignKeyDefinition> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new SqlForeignKeyDefinition[count];

}
