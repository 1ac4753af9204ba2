/*
 * Supplies the SQL*Plus file type with its element factory, an OrapLexer and an OrapParser, and
 * reports the SQL*Plus whitespace token set to the platform.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class OrapParserDefinition extends SqlParserDefinitionBase {
  public OrapParserDefinition() {
    super(OrapElementTypes.SQL_PLUS_SQL_FILE, new OrapElementFactory());
  }

  @Override
  public @NotNull TokenSet getWhitespaceTokens() {
    // The same set that the parser's isWhitespace and the lexer's state tracking treat as
    // whitespace.
    return OrapElementTypes.WHITE_SPACE_TOKENS;
  }

  @Override
  public PsiParser createParser(Project project) {
    return new OrapParser();
  }

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new OrapLexer();
  }
}
