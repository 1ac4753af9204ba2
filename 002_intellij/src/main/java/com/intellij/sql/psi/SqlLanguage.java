package com.intellij.sql.psi;

import com.intellij.lang.Language;

/**
 * The SQL language; every SQL dialect is a dialect of it.
 */
public class SqlLanguage extends Language {
  /**
   * A single shared instance; the private constructor prevents a second "SQL" language.
   */
  public static final SqlLanguage INSTANCE = new SqlLanguage();

  private SqlLanguage() {
    super("SQL");
  }

  @Override
  public boolean isCaseSensitive() {
    // Tells the platform that SQL is case-insensitive.
    return false;
  }
}
