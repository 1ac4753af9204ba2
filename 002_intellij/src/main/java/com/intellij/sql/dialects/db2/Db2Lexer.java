/*
 * Lexer for the DB2 dialect: its static block registers the DB2 token and keyword classes against
 * DB2_SQL_FILE when the class loads, and each instance wraps a new _Db2Lexer.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._Db2Lexer;

public class Db2Lexer extends SqlLexer {
  static {
    initTokensAndFunctions(Db2ElementTypes.DB2_SQL_FILE, Db2Tokens.class, Db2ReservedKeywords.class, Db2OptionalKeywords.class);
  }

  public Db2Lexer() {
    super(Db2Tokens.class, new _Db2Lexer());
  }
}
