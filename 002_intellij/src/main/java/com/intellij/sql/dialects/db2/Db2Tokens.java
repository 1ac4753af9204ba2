package com.intellij.sql.dialects.db2;

/**
 * All DB2 keywords, reserved and optional, through one type (the lexer's keyword table).
 */
public interface Db2Tokens extends Db2ReservedKeywords, Db2OptionalKeywords {
}
