package com.intellij.sql.psi;

import com.intellij.database.model.DasForeignKey;

/**
 * A foreign key.
 */
public interface SqlForeignKeyDefinition extends SqlDefinition, DasForeignKey {
}
