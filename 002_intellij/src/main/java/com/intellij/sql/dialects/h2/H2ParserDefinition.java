/*
 * Ties the H2 file element type and a new H2ElementFactory to the shared SQL parser definition. It
 * creates a fresh H2Lexer or H2Parser on each request and never reads the project argument.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class H2ParserDefinition extends SqlParserDefinitionBase {
  public H2ParserDefinition() {
    super(H2ElementTypes.H2_SQL_FILE, new H2ElementFactory());
  }
  
  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new H2Lexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new H2Parser();
  }
}
