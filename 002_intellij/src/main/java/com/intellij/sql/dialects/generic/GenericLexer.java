/*
 * Lexer for the generic dialect that runs the shared _SqlLexer over the SQL-92 token set.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.sql.dialects.sql92.Sql92ElementTypes;
import com.intellij.sql.dialects.sql92.Sql92OptionalKeywords;
import com.intellij.sql.dialects.sql92.Sql92ReservedKeywords;
import com.intellij.sql.dialects.sql92.Sql92Tokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._SqlLexer;

public class GenericLexer extends SqlLexer {

  public GenericLexer() {
    super(Sql92Tokens.class, new _SqlLexer());
  }

  static {
    initTokensAndFunctions(Sql92ElementTypes.SQL92_SQL_FILE,
                           Sql92Tokens.class,
                           Sql92ReservedKeywords.class,
                           Sql92OptionalKeywords.class);
  }
}
