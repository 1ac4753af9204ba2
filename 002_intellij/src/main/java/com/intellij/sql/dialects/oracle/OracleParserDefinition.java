/*
 * Binds the Oracle SQL file type and element factory to the shared parser definition base, and
 * creates a new OracleLexer or OracleParser on each request.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class OracleParserDefinition extends SqlParserDefinitionBase {
  public OracleParserDefinition() {
    super(OracleElementTypes.ORACLE_SQL_FILE, new OracleElementFactory());
  }

  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new OracleLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new OracleParser();
  }
}
