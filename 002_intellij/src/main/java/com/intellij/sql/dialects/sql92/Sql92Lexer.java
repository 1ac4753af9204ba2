/*
 * Lexer for SQL-92 that wraps the generated scanner.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._Sql92Lexer;

public class Sql92Lexer extends SqlLexer {
  static {
    // The file type and the token and keyword classes are registered once, when the class loads,
    // before any lexer instance exists.
    initTokensAndFunctions(Sql92ElementTypes.SQL92_SQL_FILE,
                           Sql92Tokens.class, Sql92ReservedKeywords.class, Sql92OptionalKeywords.class);
  }

  public Sql92Lexer() {
    super(Sql92Tokens.class, new _Sql92Lexer());
  }
}
