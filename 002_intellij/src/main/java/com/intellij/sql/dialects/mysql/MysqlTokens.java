package com.intellij.sql.dialects.mysql;

/**
 * All MySQL keywords, reserved and optional, through one type.
 */
public interface MysqlTokens extends MysqlReservedKeywords, MysqlOptionalKeywords {
}
