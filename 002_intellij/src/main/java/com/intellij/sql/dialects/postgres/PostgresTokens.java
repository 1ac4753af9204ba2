/*
 * Joins the reserved and optional keyword constants into one interface.
 */
package com.intellij.sql.dialects.postgres;

public interface PostgresTokens extends PostgresReservedKeywords, PostgresOptionalKeywords {
}
