package com.intellij.sql.dialects.sql92;

/**
 * All SQL-92 keywords, reserved and optional, through one type.
 */
public interface Sql92Tokens extends Sql92ReservedKeywords, Sql92OptionalKeywords {
}
