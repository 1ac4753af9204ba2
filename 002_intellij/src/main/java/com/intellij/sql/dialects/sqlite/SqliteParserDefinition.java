/*
 * Wires the SQLite dialect into the platform's parsing: the base class receives the SQLite file
 * element type and an element factory, and each createLexer or createParser call returns a new
 * SqliteLexer or SqliteParser.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class SqliteParserDefinition extends SqlParserDefinitionBase {
  public SqliteParserDefinition() {
    super(SqliteElementTypes.SQLITE_SQL_FILE, new SqliteElementFactory());
  }

  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new SqliteLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new SqliteParser();
  }
}
