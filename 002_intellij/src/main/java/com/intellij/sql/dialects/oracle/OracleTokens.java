package com.intellij.sql.dialects.oracle;

/**
 * All Oracle keywords, reserved and optional, through one type (the lexer's keyword table).
 */
public interface OracleTokens extends OracleReservedKeywords, OracleOptionalKeywords {
}
