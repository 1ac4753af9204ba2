package com.intellij.sql.dialects.derby;

/**
 * All Derby keywords, reserved and optional, through one type.
 */
public interface DerbyTokens extends DerbyReservedKeywords, DerbyOptionalKeywords {
}
