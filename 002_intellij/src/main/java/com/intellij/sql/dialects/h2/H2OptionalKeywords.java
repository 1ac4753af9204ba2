/*
 * Declares H2 token types for words such as REGEXP, ANY, IN and BETWEEN, each fetched by its text
 * through H2ElementFactory.token. The interface also inherits every constant of H2Types.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.sql.psi.impl.SqlTokenType;

public interface H2OptionalKeywords extends H2Types {
  SqlTokenType H2_REGEXP = H2ElementFactory.token("REGEXP");
  SqlTokenType H2_UNKNOWN = H2ElementFactory.token("UNKNOWN");
  SqlTokenType H2_ANY = H2ElementFactory.token("ANY");
  SqlTokenType H2_IN = H2ElementFactory.token("IN");
  SqlTokenType H2_AND = H2ElementFactory.token("AND");
  SqlTokenType H2_BETWEEN = H2ElementFactory.token("BETWEEN");
  SqlTokenType H2_SOME = H2ElementFactory.token("SOME");
}
