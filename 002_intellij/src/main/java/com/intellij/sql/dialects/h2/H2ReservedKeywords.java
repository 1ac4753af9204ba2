/*
 * Declares the reserved H2 words as token types, each built by H2ElementFactory.token from its
 * exact upper-case text. Unlike H2OptionalKeywords, this interface extends nothing, so it carries
 * only these constants. The list mixes query clause words (SELECT, FROM, WHERE, GROUP, HAVING,
 * ORDER, LIMIT), join words (CROSS, FULL, INNER, NATURAL, JOIN, ON), set operators (UNION,
 * INTERSECT, EXCEPT, MINUS), the literals TRUE, FALSE and NULL, and date or time words such as
 * CURRENT_DATE, SYSDATE and TODAY.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.sql.psi.impl.SqlTokenType;

public interface H2ReservedKeywords {
  SqlTokenType CROSS = H2ElementFactory.token("CROSS");
  SqlTokenType CURRENT_DATE = H2ElementFactory.token("CURRENT_DATE");
  SqlTokenType CURRENT_TIME = H2ElementFactory.token("CURRENT_TIME");
  SqlTokenType CURRENT_TIMESTAMP = H2ElementFactory.token("CURRENT_TIMESTAMP");
  SqlTokenType DISTINCT = H2ElementFactory.token("DISTINCT");
  SqlTokenType EXCEPT = H2ElementFactory.token("EXCEPT");
  SqlTokenType EXISTS = H2ElementFactory.token("EXISTS");
  SqlTokenType FALSE = H2ElementFactory.token("FALSE");
  SqlTokenType FOR = H2ElementFactory.token("FOR");
  SqlTokenType FROM = H2ElementFactory.token("FROM");
  SqlTokenType FULL = H2ElementFactory.token("FULL");
  SqlTokenType GROUP = H2ElementFactory.token("GROUP");
  SqlTokenType HAVING = H2ElementFactory.token("HAVING");
  SqlTokenType INNER = H2ElementFactory.token("INNER");
  SqlTokenType INTERSECT = H2ElementFactory.token("INTERSECT");
  SqlTokenType IS = H2ElementFactory.token("IS");
  SqlTokenType JOIN = H2ElementFactory.token("JOIN");
  SqlTokenType LIKE = H2ElementFactory.token("LIKE");
  SqlTokenType LIMIT = H2ElementFactory.token("LIMIT");
  /**
   * MINUS is listed next to EXCEPT as a separate reserved set operator, so each word gets its own
   * token type.
   */
  SqlTokenType MINUS = H2ElementFactory.token("MINUS");
  SqlTokenType NATURAL = H2ElementFactory.token("NATURAL");
  SqlTokenType NOT = H2ElementFactory.token("NOT");
  SqlTokenType NULL = H2ElementFactory.token("NULL");
  SqlTokenType ON = H2ElementFactory.token("ON");
  SqlTokenType ORDER = H2ElementFactory.token("ORDER");
  SqlTokenType PRIMARY = H2ElementFactory.token("PRIMARY");
  SqlTokenType ROWNUM = H2ElementFactory.token("ROWNUM");
  SqlTokenType SELECT = H2ElementFactory.token("SELECT");
  SqlTokenType SYSDATE = H2ElementFactory.token("SYSDATE");
  SqlTokenType SYSTIME = H2ElementFactory.token("SYSTIME");
  SqlTokenType SYSTIMESTAMP = H2ElementFactory.token("SYSTIMESTAMP");
  SqlTokenType TODAY = H2ElementFactory.token("TODAY");
  SqlTokenType TRUE = H2ElementFactory.token("TRUE");
  SqlTokenType UNION = H2ElementFactory.token("UNION");
  SqlTokenType UNIQUE = H2ElementFactory.token("UNIQUE");
  SqlTokenType WHERE = H2ElementFactory.token("WHERE");
}
