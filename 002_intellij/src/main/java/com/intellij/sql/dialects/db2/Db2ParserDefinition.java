/*
 * Connects the Db2 dialect to the platform's language services: the base receives DB2_SQL_FILE and
 * a new Db2ElementFactory, and each project request gets a fresh Db2Lexer or Db2Parser.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.db2.Db2ElementTypes.DB2_SQL_FILE;

public class Db2ParserDefinition extends SqlParserDefinitionBase {
  public Db2ParserDefinition() {
    super(DB2_SQL_FILE, new Db2ElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new Db2Lexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new Db2Parser();
  }
}
