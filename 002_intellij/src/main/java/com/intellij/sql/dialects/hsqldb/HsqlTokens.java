package com.intellij.sql.dialects.hsqldb;

/**
 * All HSQLDB keywords, reserved and optional, through one type.
 */
public interface HsqlTokens extends HsqlReservedKeywords, HsqlOptionalKeywords {
}
