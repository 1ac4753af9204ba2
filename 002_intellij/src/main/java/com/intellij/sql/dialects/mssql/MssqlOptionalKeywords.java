/*
 * Declares token types for words the T-SQL lexer registers as optional keywords beside the
 * reserved set. GO is also the batch separator that the parser's script-level parsing splits on.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.sql.psi.impl.SqlTokenType;

public interface MssqlOptionalKeywords extends MssqlTypes {
  SqlTokenType TSQL_GO = MssqlElementFactory.token("GO");
  SqlTokenType TSQL_UNKNOWN = MssqlElementFactory.token("UNKNOWN");

  SqlTokenType TSQL_TRUE = MssqlElementFactory.token("TRUE");
  SqlTokenType TSQL_FALSE = MssqlElementFactory.token("FALSE");
  SqlTokenType TSQL_ANY = MssqlElementFactory.token("ANY");
  SqlTokenType TSQL_SOME = MssqlElementFactory.token("SOME");
  SqlTokenType TSQL_ALL = MssqlElementFactory.token("ALL");
  SqlTokenType TSQL_ESCAPE = MssqlElementFactory.token("ESCAPE");
}
