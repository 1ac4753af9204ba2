/*
 * Wires the generic dialect into parsing. It supplies a file element type bound to
 * GenericDialect.INSTANCE, the generic lexer and parser, and the SQL-92 element factory for
 * building PSI nodes.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;

public class GenericParserDefinition extends SqlParserDefinitionBase {

  /**
   * Stubs are turned off for this file type: shouldBuildStubFor answers false for every file, and
   * the builder's buildStubTree returns null.
   */
  public final static IFileElementType GENERIC_SQL_FILE = new SqlFileElementType("GENERIC_SQL_FILE", GenericDialect.INSTANCE) {
    @Override
    public boolean shouldBuildStubFor(VirtualFile file) {
      return false;
    }

    @Override
    public StubBuilder getBuilder() {
      return new DefaultStubBuilder() {
        @Override
        public StubElement buildStubTree(@NotNull PsiFile file) {
          return null;
        }
      };
    }
  };

  public GenericParserDefinition() {
    // The element factory comes from a fresh SQL-92 parser definition, so generic files yield the
    // same PSI node types as SQL-92.
    super(GENERIC_SQL_FILE, new Sql92ParserDefinition().getElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new GenericLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new GenericParser();
  }
}
