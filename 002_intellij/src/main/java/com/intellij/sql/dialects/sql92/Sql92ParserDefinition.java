/*
 * Wires SQL-92 into the platform: the file element type and element factory go to the base
 * definition, and each request creates a new lexer or parser.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class Sql92ParserDefinition extends SqlParserDefinitionBase {
  public Sql92ParserDefinition() {
    super(Sql92ElementTypes.SQL92_SQL_FILE, new Sql92ElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new Sql92Lexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new Sql92Parser();
  }
}
