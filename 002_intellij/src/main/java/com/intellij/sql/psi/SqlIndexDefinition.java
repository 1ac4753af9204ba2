package com.intellij.sql.psi;

import com.intellij.database.model.DasIndex;

/**
 * An index.
 */
public interface SqlIndexDefinition extends SqlDefinition, DasIndex {
}
