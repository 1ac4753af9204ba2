/*
 * Registers Derby SQL files with the platform, using DERBY_SQL_FILE and a DerbyElementFactory, and
 * returns a new DerbyLexer or DerbyParser on each call.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class DerbyParserDefinition extends SqlParserDefinitionBase {
  public DerbyParserDefinition() {
    super(DerbyElementTypes.DERBY_SQL_FILE, new DerbyElementFactory());
  }

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new DerbyLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new DerbyParser();
  }
}
