/*
 * Ties the HSQLDB file element type and a new HsqlElementFactory to the shared SQL parser
 * definition. It creates a fresh HsqlLexer or HsqlParser on each request and never reads the
 * project argument.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class HsqlParserDefinition extends SqlParserDefinitionBase {
  public HsqlParserDefinition() {
    super(HsqlElementTypes.HSQL_SQL_FILE, new HsqlElementFactory());
  }
  
  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new HsqlLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new HsqlParser();
  }
}
