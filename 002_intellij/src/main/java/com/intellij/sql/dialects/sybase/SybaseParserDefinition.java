/*
 * Binds the ASE file element type and element factory to the parser framework, and creates a new
 * SybaseLexer or SybaseParser each time one is requested.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class SybaseParserDefinition extends SqlParserDefinitionBase {
  public SybaseParserDefinition() {
    super(AseElementTypes.ASE_SQL_FILE, new SybaseElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new SybaseLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new SybaseParser();
  }
}
