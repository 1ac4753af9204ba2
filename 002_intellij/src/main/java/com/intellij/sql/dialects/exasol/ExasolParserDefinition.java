/*
 * Supplies the Exasol parsing pipeline. The file element type and element factory go to the shared
 * base, and each createLexer or createParser call returns a fresh ExasolLexer or ExasolParser, so
 * lexer state is never shared between uses.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

public class ExasolParserDefinition extends SqlParserDefinitionBase {
  public ExasolParserDefinition() {
    super(ExasolElementTypes.EXASOL_SQL_FILE, new ExasolElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(final Project project) {
    return new ExasolLexer();
  }

  @Override
  public PsiParser createParser(final Project project) {
    return new ExasolParser();
  }
}
