/*
 * Sets up the SQLite lexer: the static block registers the file type and the token, reserved and
 * optional keyword classes once, and each instance wraps a new _SqliteLexer.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._SqliteLexer;

public class SqliteLexer extends SqlLexer {
  static {
    initTokensAndFunctions(SqliteElementTypes.SQLITE_SQL_FILE, SqliteTokens.class, SqliteReservedKeywords.class, SqliteOptionalKeywords.class);
  }

  public SqliteLexer() {
    super(SqliteTokens.class, new _SqliteLexer());
  }
}
