/*
 * Maps single-letter Postgres volatility codes to constants.
 */
package com.intellij.database.model.properties;

import org.jetbrains.annotations.Nullable;

public enum PostgresVolatilityKind {
  VOLATILE('v'),
  STABLE('s'),
  IMMUTABLE('i');

  private final char myChar;

  PostgresVolatilityKind(char c) {
    myChar = c;
  }

  /**
   * Matching is exact and case-sensitive, so 'V' returns null, as does any unlisted char.
   */
  @Nullable
  public static PostgresVolatilityKind of(char c) {
    for (PostgresVolatilityKind value : values()) {
      if (value.myChar == c) return value;
    }
    return null;
  }
}
