package com.intellij.sql.dialects.h2;

/**
 * All H2 keywords, reserved and optional, through one type.
 */
public interface H2Tokens extends H2ReservedKeywords, H2OptionalKeywords {
}
