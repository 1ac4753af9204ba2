/*
 * Connects the Redshift file type, lexer and parser into one parser definition, reusing the
 * Postgres element factory to build nodes.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.dialects.postgres.PostgresElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class RedshiftParserDefinition extends SqlParserDefinitionBase {
  public RedshiftParserDefinition() {
    // The file type here must match the one the lexer registers its tokens against.
    super(RedshiftElementTypes.RS_SQL_FILE, new PostgresElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // A new lexer is created on each call. The same goes for the parser below.
    return new RedshiftLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new RedshiftParser();
  }
}
