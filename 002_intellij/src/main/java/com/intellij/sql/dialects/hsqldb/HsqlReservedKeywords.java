/*
 * Declares the HSQLDB keywords that this SQL support treats as reserved, with one SqlTokenType
 * constant per word, each built by HsqlElementFactory.token from its uppercase spelling.
 * HsqldbDialect hands this interface to SqlTokenRegistry.getTokenProvider and counts a keyword
 * token as reserved only when that provider resolves the token's text, so adding or removing a
 * constant here changes which words the dialect reports as reserved.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * Holds constants only. As interface fields they are implicitly public, static and final, and all
 * of them are created when the interface is first initialized. The set is narrower than the full
 * keyword list that HsqldbDialect.getKeywords reads from HsqlTokens, so a word can be a keyword
 * without being reserved.
 */
public interface HsqlReservedKeywords {
  /**
   * The string passed to token is what matters, not the field name, because isReservedKeyword
   * hands the token's toString value to the provider built over these constants.
   */
  SqlTokenType HSQL_ADMIN = HsqlElementFactory.token("ADMIN");
  SqlTokenType HSQL_AND = HsqlElementFactory.token("AND");
  SqlTokenType HSQL_ALL = HsqlElementFactory.token("ALL");
  SqlTokenType HSQL_ANY = HsqlElementFactory.token("ANY");
  SqlTokenType HSQL_AS = HsqlElementFactory.token("AS");
  SqlTokenType HSQL_AT = HsqlElementFactory.token("AT");
  /**
   * Aggregate names such as AVG, COUNT, MAX, MIN and SUM are also listed, so a keyword token with
   * one of these spellings is reported as reserved.
   */
  SqlTokenType HSQL_AVG = HsqlElementFactory.token("AVG");
  SqlTokenType HSQL_BETWEEN = HsqlElementFactory.token("BETWEEN");
  SqlTokenType HSQL_BOTH = HsqlElementFactory.token("BOTH");
  SqlTokenType HSQL_BY = HsqlElementFactory.token("BY");
  SqlTokenType HSQL_CALL = HsqlElementFactory.token("CALL");
  SqlTokenType HSQL_CASE = HsqlElementFactory.token("CASE");
  SqlTokenType HSQL_CAST = HsqlElementFactory.token("CAST");
  /**
   * COALESCE, CONVERT, CAST and NULLIF are function-like keywords and are likewise reserved here.
   */
  SqlTokenType HSQL_COALESCE = HsqlElementFactory.token("COALESCE");
  SqlTokenType HSQL_CORRESPONDING = HsqlElementFactory.token("CORRESPONDING");
  SqlTokenType HSQL_CONVERT = HsqlElementFactory.token("CONVERT");
  SqlTokenType HSQL_COUNT = HsqlElementFactory.token("COUNT");
  SqlTokenType HSQL_CREATE = HsqlElementFactory.token("CREATE");
  SqlTokenType HSQL_CROSS = HsqlElementFactory.token("CROSS");
  SqlTokenType HSQL_DISTINCT = HsqlElementFactory.token("DISTINCT");
  SqlTokenType HSQL_DROP = HsqlElementFactory.token("DROP");
  SqlTokenType HSQL_ELSE = HsqlElementFactory.token("ELSE");
  SqlTokenType HSQL_END = HsqlElementFactory.token("END");
  SqlTokenType HSQL_EVERY = HsqlElementFactory.token("EVERY");
  SqlTokenType HSQL_EXISTS = HsqlElementFactory.token("EXISTS");
  SqlTokenType HSQL_EXCEPT = HsqlElementFactory.token("EXCEPT");
  SqlTokenType HSQL_FOR = HsqlElementFactory.token("FOR");
  SqlTokenType HSQL_FROM = HsqlElementFactory.token("FROM");
  SqlTokenType HSQL_FULL = HsqlElementFactory.token("FULL");
  SqlTokenType HSQL_GRANT = HsqlElementFactory.token("GRANT");
  SqlTokenType HSQL_GROUP = HsqlElementFactory.token("GROUP");
  SqlTokenType HSQL_HAVING = HsqlElementFactory.token("HAVING");
  SqlTokenType HSQL_IN = HsqlElementFactory.token("IN");
  SqlTokenType HSQL_INNER = HsqlElementFactory.token("INNER");
  SqlTokenType HSQL_INTERSECT = HsqlElementFactory.token("INTERSECT");
  SqlTokenType HSQL_INTO = HsqlElementFactory.token("INTO");
  SqlTokenType HSQL_IS = HsqlElementFactory.token("IS");
  SqlTokenType HSQL_JOIN = HsqlElementFactory.token("JOIN");
  SqlTokenType HSQL_LEFT = HsqlElementFactory.token("LEFT");
  SqlTokenType HSQL_LEADING = HsqlElementFactory.token("LEADING");
  SqlTokenType HSQL_LIKE = HsqlElementFactory.token("LIKE");
  SqlTokenType HSQL_MAX = HsqlElementFactory.token("MAX");
  SqlTokenType HSQL_MIN = HsqlElementFactory.token("MIN");
  SqlTokenType HSQL_NATURAL = HsqlElementFactory.token("NATURAL");
  SqlTokenType HSQL_NOT = HsqlElementFactory.token("NOT");
  SqlTokenType HSQL_NULLIF = HsqlElementFactory.token("NULLIF");
  SqlTokenType HSQL_ON = HsqlElementFactory.token("ON");
  SqlTokenType HSQL_ORDER = HsqlElementFactory.token("ORDER");
  SqlTokenType HSQL_OR = HsqlElementFactory.token("OR");
  SqlTokenType HSQL_OUTER = HsqlElementFactory.token("OUTER");
  SqlTokenType HSQL_PRIMARY = HsqlElementFactory.token("PRIMARY");
  SqlTokenType HSQL_REFERENCES = HsqlElementFactory.token("REFERENCES");
  SqlTokenType HSQL_RIGHT = HsqlElementFactory.token("RIGHT");
  SqlTokenType HSQL_SELECT = HsqlElementFactory.token("SELECT");
  SqlTokenType HSQL_SET = HsqlElementFactory.token("SET");
  SqlTokenType HSQL_SOME = HsqlElementFactory.token("SOME");
  /**
   * The statistical names keep the underscore as part of the keyword text.
   */
  SqlTokenType HSQL_STDDEV_POP = HsqlElementFactory.token("STDDEV_POP");
  SqlTokenType HSQL_STDDEV_SAMP = HsqlElementFactory.token("STDDEV_SAMP");
  SqlTokenType HSQL_SUM = HsqlElementFactory.token("SUM");
  SqlTokenType HSQL_TABLE = HsqlElementFactory.token("TABLE");
  SqlTokenType HSQL_THEN = HsqlElementFactory.token("THEN");
  SqlTokenType HSQL_TO = HsqlElementFactory.token("TO");
  SqlTokenType HSQL_TRAILING = HsqlElementFactory.token("TRAILING");
  SqlTokenType HSQL_TRIGGER = HsqlElementFactory.token("TRIGGER");
  SqlTokenType HSQL_UNION = HsqlElementFactory.token("UNION");
  SqlTokenType HSQL_UNIQUE = HsqlElementFactory.token("UNIQUE");
  SqlTokenType HSQL_USING = HsqlElementFactory.token("USING");
  SqlTokenType HSQL_VALUES = HsqlElementFactory.token("VALUES");
  SqlTokenType HSQL_VAR_POP = HsqlElementFactory.token("VAR_POP");
  SqlTokenType HSQL_VAR_SAMP = HsqlElementFactory.token("VAR_SAMP");
  SqlTokenType HSQL_WHEN = HsqlElementFactory.token("WHEN");
  SqlTokenType HSQL_WHERE = HsqlElementFactory.token("WHERE");
  SqlTokenType HSQL_WITH = HsqlElementFactory.token("WITH");
}
