/*
 * Registers the MySQL file element type, element factory, lexer and parser with the shared SQL
 * parser definition base, so MySQL files get this dialect's lexing and parsing.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class MysqlParserDefinition extends SqlParserDefinitionBase {
  public MysqlParserDefinition() {
    super(MysqlElementTypes.MYSQL_SQL_FILE, new MysqlElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new MysqlLexer();
  }


  @Override
  public PsiParser createParser(Project project) {
    // A new parser instance is created on every call.
    return new MysqlParser();
  }
}
