/*
 * Maps Postgres operator kind letters to the binary, prefix or postfix constants.
 */
package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

public enum PostgresOperatorKind {
  UNKNOWN('\0'),
  BINARY('b'),
  PREFIX('l'),
  POSTFIX('r');

  public final char code;

  PostgresOperatorKind(char code) {
    this.code = code;
  }

  /**
   * Both cases of each letter are listed explicitly. Anything else, including the zero char, gives
   * UNKNOWN, so the result is never null.
   */
  @NotNull
  public static PostgresOperatorKind of(char code) {
    switch (code) {
      case 'b':
      case 'B':
        return BINARY;
      case 'l':
      case 'L':
        return PREFIX;
      case 'r':
      case 'R':
        return POSTFIX;
    }
    return UNKNOWN;
  }
}
