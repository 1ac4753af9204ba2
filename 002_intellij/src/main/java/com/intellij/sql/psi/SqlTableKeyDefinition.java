package com.intellij.sql.psi;

import com.intellij.database.model.DasTableKey;

/**
 * A primary or unique key.
 */
public interface SqlTableKeyDefinition extends SqlDefinition, DasTableKey {
}
