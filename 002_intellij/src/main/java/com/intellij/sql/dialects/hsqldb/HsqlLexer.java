/*
 * Wraps the _HsqlLexer scanner in the shared SqlLexer. A static block registers the HSQLDB token
 * and keyword classes once, when the class loads.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._HsqlLexer;

public class HsqlLexer extends SqlLexer {
  static {
    initTokensAndFunctions(HsqlElementTypes.HSQL_SQL_FILE, HsqlTokens.class, HsqlReservedKeywords.class, HsqlOptionalKeywords.class);
  }

  public HsqlLexer() {
    super(HsqlTokens.class, new _HsqlLexer());
  }
}
