/*
 * Maps the one-letter Postgres type category codes to named constants, and back again through the
 * public code field. Each constant can also be rendered as lower-case words.
 */
package com.intellij.database.model.properties;

import java.util.Locale;

public enum PostgresDataTypeSubCategory {
  NONE('\0'),
  ARRAY('A'),
  BOOLEAN('B'),
  COMPOSITE('C'),
  DATE_TIME('D'),
  ENUM('E'),
  GEOMETRIC('G'),
  NETWORK('I'),
  NUMERIC('N'),
  PSEUDO('P'),
  STRING('S'),
  TIME_SPAN('T'),
  USER_DEFINED('U'),
  BIT_STRING('V'),
  UNKNOWN('X');

  public final char code;

  PostgresDataTypeSubCategory(char code) {
    this.code = code;
  }

  /**
   * The input is upper-cased first, so 'n' gives NUMERIC. The zero char gives NONE. Any other
   * letter, 'X' included, falls through to UNKNOWN, so the result is never null.
   */
  public static PostgresDataTypeSubCategory of(char c) {
    switch (Character.toUpperCase(c)) {
      case 'A':
        return PostgresDataTypeSubCategory.ARRAY;
      case 'B':
        return PostgresDataTypeSubCategory.BOOLEAN;
      case 'C':
        return PostgresDataTypeSubCategory.COMPOSITE;
      case 'D':
        return PostgresDataTypeSubCategory.DATE_TIME;
      case 'E':
        return PostgresDataTypeSubCategory.ENUM;
      case 'G':
        return PostgresDataTypeSubCategory.GEOMETRIC;
      case 'I':
        return PostgresDataTypeSubCategory.NETWORK;
      case 'N':
        return PostgresDataTypeSubCategory.NUMERIC;
      case 'P':
        return PostgresDataTypeSubCategory.PSEUDO;
      case 'S':
        return PostgresDataTypeSubCategory.STRING;
      case 'T':
        return PostgresDataTypeSubCategory.TIME_SPAN;
      case 'U':
        return PostgresDataTypeSubCategory.USER_DEFINED;
      case 'V':
        return PostgresDataTypeSubCategory.BIT_STRING;
      case '\0':
        return PostgresDataTypeSubCategory.NONE;
    }
    return PostgresDataTypeSubCategory.UNKNOWN;
  }

  /**
   * For example, DATE_TIME becomes "date time". Locale.ROOT keeps the lower-casing the same
   * whatever the default locale is.
   */
  public String human_readable_name() {
    return name().toLowerCase(Locale.ROOT).replace('_', ' ');
  }
}
