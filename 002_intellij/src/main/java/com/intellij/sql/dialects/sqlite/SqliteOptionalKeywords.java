/*
 * Holds one SqlTokenType constant per SQLite keyword of this group, each created by passing the
 * keyword's upper-case text to SqliteElementFactory.token when the interface is first initialized.
 * Because the interface extends SqliteTypes, code that implements it reaches both these constants
 * and the members of SqliteTypes through one supertype.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * Interface fields are implicitly public, static and final, so each token is made once and shared
 * by every user; the list is grouped by topic, not sorted by alphabet.
 */
public interface SqliteOptionalKeywords extends SqliteTypes {
  SqlTokenType SQLITE_UNKNOWN = SqliteElementFactory.token("UNKNOWN");
  SqlTokenType SQLITE_TRUE = SqliteElementFactory.token("TRUE");
  SqlTokenType SQLITE_FALSE = SqliteElementFactory.token("FALSE");
  /**
   * From here down the words are type-name spellings; UNSIGNED, BIG, VARYING, NATIVE and PRECISION
   * are not a type alone and only combine with another word.
   */
  SqlTokenType SQLITE_BLOB = SqliteElementFactory.token("BLOB");
  SqlTokenType SQLITE_INT = SqliteElementFactory.token("INT");
  SqlTokenType SQLITE_INTEGER = SqliteElementFactory.token("INTEGER");
  SqlTokenType SQLITE_TINYINT = SqliteElementFactory.token("TINYINT");
  SqlTokenType SQLITE_SMALLINT = SqliteElementFactory.token("SMALLINT");
  SqlTokenType SQLITE_MEDIUMINT = SqliteElementFactory.token("MEDIUMINT");
  SqlTokenType SQLITE_BIGINT = SqliteElementFactory.token("BIGINT");
  SqlTokenType SQLITE_UNSIGNED = SqliteElementFactory.token("UNSIGNED");
  SqlTokenType SQLITE_BIG = SqliteElementFactory.token("BIG");
  SqlTokenType SQLITE_INT2 = SqliteElementFactory.token("INT2");
  SqlTokenType SQLITE_INT8 = SqliteElementFactory.token("INT8");
  SqlTokenType SQLITE_CHARACTER = SqliteElementFactory.token("CHARACTER");
  SqlTokenType SQLITE_VARCHAR = SqliteElementFactory.token("VARCHAR");
  SqlTokenType SQLITE_VARYING = SqliteElementFactory.token("VARYING");
  SqlTokenType SQLITE_NCHAR = SqliteElementFactory.token("NCHAR");
  SqlTokenType SQLITE_NATIVE = SqliteElementFactory.token("NATIVE");
  SqlTokenType SQLITE_NVARCHAR = SqliteElementFactory.token("NVARCHAR");
  SqlTokenType SQLITE_TEXT = SqliteElementFactory.token("TEXT");
  SqlTokenType SQLITE_CLOB = SqliteElementFactory.token("CLOB");
  SqlTokenType SQLITE_REAL = SqliteElementFactory.token("REAL");
  SqlTokenType SQLITE_DOUBLE = SqliteElementFactory.token("DOUBLE");
  SqlTokenType SQLITE_PRECISION = SqliteElementFactory.token("PRECISION");
  SqlTokenType SQLITE_FLOAT = SqliteElementFactory.token("FLOAT");
  SqlTokenType SQLITE_NUMERIC = SqliteElementFactory.token("NUMERIC");
  SqlTokenType SQLITE_DECIMAL = SqliteElementFactory.token("DECIMAL");
  SqlTokenType SQLITE_BOOLEAN = SqliteElementFactory.token("BOOLEAN");
  SqlTokenType SQLITE_DATE = SqliteElementFactory.token("DATE");
  SqlTokenType SQLITE_DATETIME = SqliteElementFactory.token("DATETIME");
}
