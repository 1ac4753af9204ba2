/*
 * Declares the SQLite keyword tokens of this group as SqlTokenType constants, each built once,
 * when the interface is initialized, by SqliteElementFactory.token from the keyword's upper-case
 * text. Unlike SqliteOptionalKeywords this interface extends nothing. No keyword text here also
 * appears there, so each word across the two interfaces maps to exactly one constant.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * Entries are sorted alphabetically by keyword text, and every field name is SQLITE_ followed by
 * that exact text, so a new keyword goes at its alphabetical place under the same naming; for
 * example, ISNULL sorts after IS and before JOIN.
 */
public interface SqliteReservedKeywords {
  /**
   * Interface fields are implicitly public, static and final, so these tokens are shared by all
   * users and cannot be reassigned.
   */
  SqlTokenType SQLITE_ADD = SqliteElementFactory.token("ADD");
  SqlTokenType SQLITE_ALL = SqliteElementFactory.token("ALL");
  SqlTokenType SQLITE_ALTER = SqliteElementFactory.token("ALTER");
  SqlTokenType SQLITE_AND = SqliteElementFactory.token("AND");
  SqlTokenType SQLITE_AS = SqliteElementFactory.token("AS");
  SqlTokenType SQLITE_AUTOINCREMENT = SqliteElementFactory.token("AUTOINCREMENT");
  SqlTokenType SQLITE_BETWEEN = SqliteElementFactory.token("BETWEEN");
  SqlTokenType SQLITE_BY = SqliteElementFactory.token("BY");
  SqlTokenType SQLITE_CASE = SqliteElementFactory.token("CASE");
  SqlTokenType SQLITE_CHECK = SqliteElementFactory.token("CHECK");
  SqlTokenType SQLITE_COLLATE = SqliteElementFactory.token("COLLATE");
  SqlTokenType SQLITE_COLUMN = SqliteElementFactory.token("COLUMN");
  /**
   * COMMIT, ROLLBACK, SAVEPOINT, RELEASE and TRANSACTION are the transaction-control words; the
   * alphabetical order scatters them through the list.
   */
  SqlTokenType SQLITE_COMMIT = SqliteElementFactory.token("COMMIT");
  SqlTokenType SQLITE_CONSTRAINT = SqliteElementFactory.token("CONSTRAINT");
  SqlTokenType SQLITE_CREATE = SqliteElementFactory.token("CREATE");
  /**
   * CROSS, FULL, INNER, LEFT, NATURAL, OUTER and RIGHT qualify JOIN, whose condition follows ON or
   * USING.
   */
  SqlTokenType SQLITE_CROSS = SqliteElementFactory.token("CROSS");
  SqlTokenType SQLITE_DEFAULT = SqliteElementFactory.token("DEFAULT");
  SqlTokenType SQLITE_DEFERRABLE = SqliteElementFactory.token("DEFERRABLE");
  SqlTokenType SQLITE_DELETE = SqliteElementFactory.token("DELETE");
  SqlTokenType SQLITE_DISTINCT = SqliteElementFactory.token("DISTINCT");
  SqlTokenType SQLITE_DROP = SqliteElementFactory.token("DROP");
  SqlTokenType SQLITE_ELSE = SqliteElementFactory.token("ELSE");
  SqlTokenType SQLITE_ESCAPE = SqliteElementFactory.token("ESCAPE");
  SqlTokenType SQLITE_EXCEPT = SqliteElementFactory.token("EXCEPT");
  SqlTokenType SQLITE_EXISTS = SqliteElementFactory.token("EXISTS");
  SqlTokenType SQLITE_FOREIGN = SqliteElementFactory.token("FOREIGN");
  SqlTokenType SQLITE_FROM = SqliteElementFactory.token("FROM");
  SqlTokenType SQLITE_FULL = SqliteElementFactory.token("FULL");
  SqlTokenType SQLITE_GROUP = SqliteElementFactory.token("GROUP");
  SqlTokenType SQLITE_HAVING = SqliteElementFactory.token("HAVING");
  SqlTokenType SQLITE_IN = SqliteElementFactory.token("IN");
  SqlTokenType SQLITE_INDEX = SqliteElementFactory.token("INDEX");
  SqlTokenType SQLITE_INNER = SqliteElementFactory.token("INNER");
  SqlTokenType SQLITE_INSERT = SqliteElementFactory.token("INSERT");
  SqlTokenType SQLITE_INTERSECT = SqliteElementFactory.token("INTERSECT");
  SqlTokenType SQLITE_INTO = SqliteElementFactory.token("INTO");
  SqlTokenType SQLITE_IS = SqliteElementFactory.token("IS");
  /**
   * ISNULL and NOTNULL are single-word postfix tests, kept as tokens of their own apart from the
   * two-word IS NULL and NOT NULL, which are built from IS, NOT and NULL.
   */
  SqlTokenType SQLITE_ISNULL = SqliteElementFactory.token("ISNULL");
  SqlTokenType SQLITE_JOIN = SqliteElementFactory.token("JOIN");
  SqlTokenType SQLITE_LEFT = SqliteElementFactory.token("LEFT");
  SqlTokenType SQLITE_LIMIT = SqliteElementFactory.token("LIMIT");
  SqlTokenType SQLITE_NATURAL = SqliteElementFactory.token("NATURAL");
  SqlTokenType SQLITE_NOT = SqliteElementFactory.token("NOT");
  SqlTokenType SQLITE_NOTNULL = SqliteElementFactory.token("NOTNULL");
  SqlTokenType SQLITE_NULL = SqliteElementFactory.token("NULL");
  SqlTokenType SQLITE_ON = SqliteElementFactory.token("ON");
  SqlTokenType SQLITE_OR = SqliteElementFactory.token("OR");
  SqlTokenType SQLITE_ORDER = SqliteElementFactory.token("ORDER");
  SqlTokenType SQLITE_OUTER = SqliteElementFactory.token("OUTER");
  SqlTokenType SQLITE_PRIMARY = SqliteElementFactory.token("PRIMARY");
  SqlTokenType SQLITE_REFERENCES = SqliteElementFactory.token("REFERENCES");
  /**
   * REGEXP is an infix matching operator word, like IN, IS and BETWEEN elsewhere in this list.
   */
  SqlTokenType SQLITE_REGEXP = SqliteElementFactory.token("REGEXP");
  SqlTokenType SQLITE_RELEASE = SqliteElementFactory.token("RELEASE");
  SqlTokenType SQLITE_RIGHT = SqliteElementFactory.token("RIGHT");
  SqlTokenType SQLITE_ROLLBACK = SqliteElementFactory.token("ROLLBACK");
  SqlTokenType SQLITE_SAVEPOINT = SqliteElementFactory.token("SAVEPOINT");
  SqlTokenType SQLITE_SELECT = SqliteElementFactory.token("SELECT");
  SqlTokenType SQLITE_SET = SqliteElementFactory.token("SET");
  SqlTokenType SQLITE_TABLE = SqliteElementFactory.token("TABLE");
  SqlTokenType SQLITE_THEN = SqliteElementFactory.token("THEN");
  SqlTokenType SQLITE_TO = SqliteElementFactory.token("TO");
  SqlTokenType SQLITE_TRANSACTION = SqliteElementFactory.token("TRANSACTION");
  SqlTokenType SQLITE_UNION = SqliteElementFactory.token("UNION");
  SqlTokenType SQLITE_UNIQUE = SqliteElementFactory.token("UNIQUE");
  SqlTokenType SQLITE_UPDATE = SqliteElementFactory.token("UPDATE");
  SqlTokenType SQLITE_USING = SqliteElementFactory.token("USING");
  SqlTokenType SQLITE_VALUES = SqliteElementFactory.token("VALUES");
  SqlTokenType SQLITE_WHEN = SqliteElementFactory.token("WHEN");
  SqlTokenType SQLITE_WHERE = SqliteElementFactory.token("WHERE");
}
