/*
 * Maps Postgres fire-mode letters to constants. byDefault is true for ORIGIN only.
 */
package com.intellij.database.model.properties;

public enum PostgresFireMode {
  ORIGIN('O', true),
  REPLICA('R', false),
  DISABLED('D', false),
  ALWAYS('A', false);

  public final char code;
  public final boolean byDefault;

  PostgresFireMode(char code, boolean byDefault) {
    this.code = code;
    this.byDefault = byDefault;
  }

  /**
   * Matching ignores case, so 'r' gives REPLICA. Unknown letters return null rather than a
   * default.
   */
  public static PostgresFireMode of(char code) {
    switch (Character.toUpperCase(code)) {
      case 'O':
        return ORIGIN;
      case 'R':
        return REPLICA;
      case 'D':
        return DISABLED;
      case 'A':
        return ALWAYS;
    }
    return null;
  }
}
