/*
 * Declares the Postgres reserved keywords as shared token-type constants, one per word, each built
 * by passing its upper-case spelling to the statically imported token factory. Interface fields
 * are implicitly public, static and final, so any type that implements this interface, or imports
 * it statically, can name them as PG_* without qualification. token(...) is a method call and not
 * a constant expression, so the values are produced when the interface is first initialized. That
 * happens on the first read of any of these fields, and they are then created in declaration
 * order.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.sql.psi.impl.SqlTokenType;

import static com.intellij.sql.dialects.postgres.PostgresElementFactory.token;

/**
 * Holds only constants and declares no methods, so implementing it adds names and no obligations.
 */
public interface PostgresReservedKeywords {
  /**
   * Each name is PG_ followed by the exact spelling passed to token, and the list is kept in
   * alphabetical order, so a new reserved word follows the same pattern and goes in its sorted
   * place.
   */
  SqlTokenType PG_ALL = token("ALL");
  /**
   * Both spellings get their own constant, so code that must treat them alike has to name both.
   */
  SqlTokenType PG_ANALYSE = token("ANALYSE");
  SqlTokenType PG_ANALYZE = token("ANALYZE");
  SqlTokenType PG_AND = token("AND");
  SqlTokenType PG_ANY = token("ANY");
  SqlTokenType PG_ARRAY = token("ARRAY");
  SqlTokenType PG_AS = token("AS");
  SqlTokenType PG_ASC = token("ASC");
  SqlTokenType PG_ASYMMETRIC = token("ASYMMETRIC");
  SqlTokenType PG_AUTHORIZATION = token("AUTHORIZATION");
  SqlTokenType PG_BETWEEN = token("BETWEEN");
  SqlTokenType PG_BINARY = token("BINARY");
  SqlTokenType PG_BOTH = token("BOTH");
  SqlTokenType PG_CASE = token("CASE");
  SqlTokenType PG_CAST = token("CAST");
  SqlTokenType PG_CHECK = token("CHECK");
  SqlTokenType PG_COLLATE = token("COLLATE");
  SqlTokenType PG_COLUMN = token("COLUMN");
  SqlTokenType PG_CONSTRAINT = token("CONSTRAINT");
  SqlTokenType PG_CREATE = token("CREATE");
  SqlTokenType PG_CROSS = token("CROSS");
  /**
   * The underscore is part of the spelling handed to token, so each CURRENT_ word is one constant
   * rather than two words.
   */
  SqlTokenType PG_CURRENT_CATALOG = token("CURRENT_CATALOG");
  SqlTokenType PG_CURRENT_DATE = token("CURRENT_DATE");
  SqlTokenType PG_CURRENT_ROLE = token("CURRENT_ROLE");
  SqlTokenType PG_CURRENT_SCHEMA = token("CURRENT_SCHEMA");
  SqlTokenType PG_CURRENT_TIME = token("CURRENT_TIME");
  SqlTokenType PG_CURRENT_TIMESTAMP = token("CURRENT_TIMESTAMP");
  SqlTokenType PG_CURRENT_USER = token("CURRENT_USER");
  SqlTokenType PG_DEFAULT = token("DEFAULT");
  SqlTokenType PG_DEFERRABLE = token("DEFERRABLE");
  SqlTokenType PG_DESC = token("DESC");
  SqlTokenType PG_DISTINCT = token("DISTINCT");
  SqlTokenType PG_DO = token("DO");
  SqlTokenType PG_ELSE = token("ELSE");
  SqlTokenType PG_END = token("END");
  SqlTokenType PG_EXCEPT = token("EXCEPT");
  SqlTokenType PG_FALSE = token("FALSE");
  SqlTokenType PG_FETCH = token("FETCH");
  SqlTokenType PG_FOR = token("FOR");
  SqlTokenType PG_FOREIGN = token("FOREIGN");
  SqlTokenType PG_FREEZE = token("FREEZE");
  SqlTokenType PG_FROM = token("FROM");
  SqlTokenType PG_FULL = token("FULL");
  SqlTokenType PG_GRANT = token("GRANT");
  SqlTokenType PG_GROUP = token("GROUP");
  SqlTokenType PG_HAVING = token("HAVING");
  SqlTokenType PG_ILIKE = token("ILIKE");
  SqlTokenType PG_IN = token("IN");
  SqlTokenType PG_INITIALLY = token("INITIALLY");
  SqlTokenType PG_INNER = token("INNER");
  SqlTokenType PG_INTERSECT = token("INTERSECT");
  SqlTokenType PG_INTO = token("INTO");
  /**
   * ISNULL and NOTNULL are single words with their own constants, separate from the NOT and NULL
   * constants further down, so a match on one does not cover the other.
   */
  SqlTokenType PG_ISNULL = token("ISNULL");
  SqlTokenType PG_JOIN = token("JOIN");
  SqlTokenType PG_LEADING = token("LEADING");
  SqlTokenType PG_LEFT = token("LEFT");
  SqlTokenType PG_LIKE = token("LIKE");
  SqlTokenType PG_LIMIT = token("LIMIT");
  SqlTokenType PG_LOCALTIME = token("LOCALTIME");
  SqlTokenType PG_LOCALTIMESTAMP = token("LOCALTIMESTAMP");
  SqlTokenType PG_NATURAL = token("NATURAL");
  SqlTokenType PG_NOT = token("NOT");
  SqlTokenType PG_NOTNULL = token("NOTNULL");
  SqlTokenType PG_NULL = token("NULL");
  SqlTokenType PG_OFF = token("OFF");
  SqlTokenType PG_OFFSET = token("OFFSET");
  SqlTokenType PG_ON = token("ON");
  SqlTokenType PG_ONLY = token("ONLY");
  SqlTokenType PG_OR = token("OR");
  SqlTokenType PG_ORDER = token("ORDER");
  SqlTokenType PG_OUTER = token("OUTER");
  SqlTokenType PG_OVERLAPS = token("OVERLAPS");
  SqlTokenType PG_PLACING = token("PLACING");
  SqlTokenType PG_PRIMARY = token("PRIMARY");
  SqlTokenType PG_REFERENCES = token("REFERENCES");
  SqlTokenType PG_RETURNING = token("RETURNING");
  SqlTokenType PG_RIGHT = token("RIGHT");
  SqlTokenType PG_SELECT = token("SELECT");
  SqlTokenType PG_SESSION_USER = token("SESSION_USER");
  SqlTokenType PG_SIMILAR = token("SIMILAR");
  SqlTokenType PG_SOME = token("SOME");
  SqlTokenType PG_SYMMETRIC = token("SYMMETRIC");
  SqlTokenType PG_TABLE = token("TABLE");
  SqlTokenType PG_THEN = token("THEN");
  SqlTokenType PG_TO = token("TO");
  SqlTokenType PG_TRAILING = token("TRAILING");
  SqlTokenType PG_TRUE = token("TRUE");
  SqlTokenType PG_UNION = token("UNION");
  SqlTokenType PG_UNIQUE = token("UNIQUE");
  SqlTokenType PG_USER = token("USER");
  SqlTokenType PG_USING = token("USING");
  SqlTokenType PG_VARIADIC = token("VARIADIC");
  SqlTokenType PG_VERBOSE = token("VERBOSE");
  SqlTokenType PG_WHEN = token("WHEN");
  SqlTokenType PG_WHERE = token("WHERE");
  SqlTokenType PG_WITH = token("WITH");
}
