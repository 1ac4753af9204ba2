/*
 * Registers the T-SQL dialect with the platform: the constructor supplies the file element type
 * and element factory, and each call creates a fresh lexer or parser.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class MssqlParserDefinition extends SqlParserDefinitionBase {
  public MssqlParserDefinition() {
    super(MssqlElementTypes.MSSQL_SQL_FILE, new MssqlElementFactory());
  }

  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new MssqlLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new MssqlParser();
  }
}
