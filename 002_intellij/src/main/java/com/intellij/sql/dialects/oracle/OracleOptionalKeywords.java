/*
 * Declares Oracle keyword tokens that the lexer receives as its optional keyword class, each built
 * by OracleElementFactory.token from its upper-case spelling. The interface also extends OraTypes,
 * so anything that implements it sees those types as well.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlTokenType;

@SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration"})
public interface OracleOptionalKeywords extends OraTypes {
  SqlTokenType ORA_LIKEC = OracleElementFactory.token("LIKEC");
  SqlTokenType ORA_LIKE2 = OracleElementFactory.token("LIKE2");
  SqlTokenType ORA_LIKE4 = OracleElementFactory.token("LIKE4");
  SqlTokenType ORA_NAN = OracleElementFactory.token("NAN");
  SqlTokenType ORA_INFINITE = OracleElementFactory.token("INFINITE");
  SqlTokenType ORA_MULTISET = OracleElementFactory.token("MULTISET");
  SqlTokenType ORA_ESCAPE = OracleElementFactory.token("ESCAPE");
  SqlTokenType ORA_SOME = OracleElementFactory.token("SOME");
  SqlTokenType ORA_COLLATE = OracleElementFactory.token("COLLATE");
  // These two are typed as IElementType rather than SqlTokenType but come from the same factory
  // call.
  IElementType ORA_CURRVAL = OracleElementFactory.token("CURRVAL");
  IElementType ORA_NEXTVAL = OracleElementFactory.token("NEXTVAL");
}
