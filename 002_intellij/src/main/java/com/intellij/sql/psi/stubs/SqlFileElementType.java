/*
 * Stub file element type for SQL: it decides which files get stubs, versions the stub format and
 * parses file contents lightly. parseLight picks a host element, gets a lexer that may add
 * preprocessing, and runs the language's parser into a PsiBuilder. doParseContents reuses that
 * builder's tree and returns its first child node. File stubs add nothing to indexes.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlFileElementType extends IStubFileElementType<SqlFileStub> {
  /**
   * Returned by getStubVersion; the platform drops stored stubs whose version differs, so a change
   * to stub serialization here needs this raised.
   */
  public static final int VERSION = 8;
  public SqlFileElementType(@NonNls String debugName, Language language) {
    super(debugName, language);
  }

  public int getStubVersion() {
    return VERSION;
  }

  @Override
  public void indexStub(@NotNull SqlFileStub stub, @NotNull IndexSink sink) {
    /// TODO: do we want to index it?
  }

  @Override
  public boolean shouldBuildStubFor(VirtualFile file) {
    // Only database source files or files whose user data carries an SQL dialect mapping get
    // stubs.
    return DbSrcUtils.isDbSrcFile(file) || file.getUserData(SqlDialectMappings.SQL_DIALECT_KEY) != null;
  }

  @Override
  public PsiBuilder parseLight(ASTNode chameleon) {
    PsiElement psi = chameleon.getPsi();
    // The injection host comes first; outside injection, a chameleon that is not a file uses its
    // parent as host, while a file keeps a null host.
    PsiElement host = InjectedLanguageUtil.findInjectionHost(psi);
    if (host == null && !(psi instanceof PsiFile)) {
      host = psi.getParent();
    }
    Language language = this.getLanguageForParser(psi);
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    Project project = psi.getProject();
    Lexer lexer = SqlPreprocessingLexer.withPreprocessingIfNeeded(project, definition, host);
    PsiParser parser = definition.createParser(project);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, lexer, language, chameleon.getChars());
    ((LightPsiParser)parser).parseLight(this, builder);
    return builder;
  }

  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    return parseLight(chameleon).getTreeBuilt().getFirstChildNode();
  }
}
