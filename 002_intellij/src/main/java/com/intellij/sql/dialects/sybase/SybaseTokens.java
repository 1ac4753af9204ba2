package com.intellij.sql.dialects.sybase;

/**
 * All Sybase ASE keywords, reserved and optional, through one type (the lexer's keyword table).
 */
public interface SybaseTokens extends SybaseReservedKeywords, SybaseOptionalKeywords {
}
