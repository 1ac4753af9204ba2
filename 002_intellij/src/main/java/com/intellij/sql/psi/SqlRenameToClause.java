package com.intellij.sql.psi;

/**
 * RENAME TO new_name.
 */
public interface SqlRenameToClause extends SqlSynonymDefinition, SqlClause {
}
