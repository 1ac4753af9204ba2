/*
 * A Redshift lexer built on the Postgres lexer base, using Postgres token and keyword classes.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.sql.dialects.postgres.PostgresLexerBase;
import com.intellij.sql.dialects.postgres.PostgresOptionalKeywords;
import com.intellij.sql.dialects.postgres.PostgresReservedKeywords;
import com.intellij.sql.dialects.postgres.PostgresTokens;
import com.intellij.sql.psi.impl.lexer._RedshiftLexer;

public class RedshiftLexer extends PostgresLexerBase {
  static {
    // Runs once when the class loads, registering the token and keyword classes against the
    // Redshift file type before any lexer is created.
    initTokensAndFunctions(RedshiftElementTypes.RS_SQL_FILE, PostgresTokens.class, PostgresReservedKeywords.class, PostgresOptionalKeywords.class);
  }

  public RedshiftLexer() {
    super(PostgresTokens.class, new _RedshiftLexer());
  }
}
