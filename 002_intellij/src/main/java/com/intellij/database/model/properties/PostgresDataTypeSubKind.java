/*
 * Maps one-letter Postgres type kind codes to named constants. The zero char gives NONE and
 * anything unrecognised gives UNKNOWN.
 */
package com.intellij.database.model.properties;

import java.util.Locale;

public enum PostgresDataTypeSubKind {
  NONE('\0'),
  BASE_TYPE('b'),
  COMPOSITE('c'),
  DOMAIN('d'),
  ENUM('e'),
  PSEUDO('p'),
  UNKNOWN('x');

  public final char code;

  PostgresDataTypeSubKind(char code) {
    this.code = code;
  }

  /**
   * The input is lower-cased first, so 'D' gives DOMAIN. 'x' has no case of its own and reaches
   * UNKNOWN only through the fallback.
   */
  public static PostgresDataTypeSubKind of(char c) {
    switch (Character.toLowerCase(c)) {
      case 'b':
        return PostgresDataTypeSubKind.BASE_TYPE;
      case 'd':
        return PostgresDataTypeSubKind.DOMAIN;
      case 'c':
        return PostgresDataTypeSubKind.COMPOSITE;
      case 'e':
        return PostgresDataTypeSubKind.ENUM;
      case 'p':
        return PostgresDataTypeSubKind.PSEUDO;
      case '\0':
        return PostgresDataTypeSubKind.NONE;
    }
    return PostgresDataTypeSubKind.UNKNOWN;
  }

  public String human_readable_name() {
    return name().toLowerCase(Locale.ROOT).replace('_', ' ');
  }
}
