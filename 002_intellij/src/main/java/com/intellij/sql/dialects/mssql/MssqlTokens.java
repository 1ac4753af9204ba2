package com.intellij.sql.dialects.mssql;

/**
 * All Transact-SQL keywords, reserved and optional, through one type (the lexer's keyword table).
 */
public interface MssqlTokens extends MssqlReservedKeywords, MssqlOptionalKeywords {
}
