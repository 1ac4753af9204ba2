/*
 * Defines how the IDE builds the lexer and parser for Postgres files. Both the plain definition
 * and the nested PL one use PostgresLexer and PostgresElementFactory. They differ only in the file
 * element type and in whether PostgresParser runs in PL mode.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class PostgresParserDefinition extends SqlParserDefinitionBase {
  public PostgresParserDefinition() {
    super(PostgresElementTypes.PG_SQL_FILE, new PostgresElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new PostgresLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // false selects the plain Postgres dialect and the ordinary statement grammar.
    return new PostgresParser(false);
  }


  /**
   * PL variant: creates PG_PL_SQL_FILE roots and a parser in PL mode.
   */
  public static class PlDefinition extends SqlParserDefinitionBase {
    public PlDefinition() {
      super(PostgresElementTypes.PG_PL_SQL_FILE, new PostgresElementFactory());
    }

    @Override
    public PsiParser createParser(Project project) {
      return new PostgresParser(true);
    }

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
      return new PostgresLexer();
    }
  }
}
