/*
 * Tokenizes Sybase ASE SQL by running the generated _SybaseLexer through the MS SQL lexer base,
 * after registering this dialect's tokens and keywords when the class loads.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.sql.dialects.mssql.MssqlLexer;
import com.intellij.sql.psi.impl.lexer._SybaseLexer;

public class SybaseLexer extends MssqlLexer {
  static {
    initTokensAndFunctions(AseElementTypes.ASE_SQL_FILE, SybaseTokens.class, SybaseReservedKeywords.class, SybaseOptionalKeywords.class);
  }

  public SybaseLexer() {
    super(SybaseTokens.class, new _SybaseLexer());
  }
}
