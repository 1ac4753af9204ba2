/*
 * Lexer for Derby SQL. When the class loads, it registers the Derby file type with its token,
 * reserved and optional keyword sets. Each instance wraps the generated lexer.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._DerbyLexer;

public class DerbyLexer extends SqlLexer {
  static {
    initTokensAndFunctions(DerbyElementTypes.DERBY_SQL_FILE, DerbyTokens.class, DerbyReservedKeywords.class, DerbyOptionalKeywords.class);
  }

  public DerbyLexer() {
    super(DerbyTokens.class, new _DerbyLexer());
  }
}
