package com.intellij.sql.dialects.sqlite;

/**
 * All SQLite keywords, reserved and optional, through one type.
 */
public interface SqliteTokens extends SqliteReservedKeywords, SqliteOptionalKeywords {
}
