/*
 * Builds the T-SQL lexer. The static block registers the file type, token class and reserved and
 * optional keyword classes once at class load, before any instance exists; the no-argument
 * constructor wraps the generated flex lexer.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lexer.FlexLexer;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._MssqlLexer;

public class MssqlLexer extends SqlLexer {
  static {
    SqlLexer.initTokensAndFunctions(MssqlElementTypes.MSSQL_SQL_FILE, MssqlTokens.class, MssqlReservedKeywords.class, MssqlOptionalKeywords.class);
  }

  public MssqlLexer() {
    super(MssqlTokens.class, new _MssqlLexer());
  }

  public MssqlLexer(Class clazz, FlexLexer flexLexer) {
    super(clazz, flexLexer);
  }
}
