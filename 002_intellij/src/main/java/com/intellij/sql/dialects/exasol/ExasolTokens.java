/*
 * Combines the Exasol reserved and optional keyword constants into one token type.
 */
package com.intellij.sql.dialects.exasol;

public interface ExasolTokens extends ExasolReservedKeywords, ExasolOptionalKeywords {
}
