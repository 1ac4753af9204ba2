/*
 * Lazily parsed element types for Postgres routine bodies. Parent reparses its text with the
 * Postgres parser: it first scans the raw tokens for a LANGUAGE clause to choose the body language
 * and stores it under LANGUAGE_KEY on the builder, then runs the parser fragment stored on the
 * preceding node. CodeBlock creates BodyElement nodes tagged with the PL dialect and hands parsing
 * to the PL/pgSQL file element type. doParseContents unwraps the root of the tree that parseLight
 * builds.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiBuilderUtil;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.PgTypes;
import com.intellij.sql.dialects.postgres.PostgresDialect;
import com.intellij.sql.dialects.postgres.PostgresElementTypes;
import com.intellij.sql.dialects.postgres.PostgresParser;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlLazyElementType;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PgCodeBlockElementType extends SqlLazyElementType {

  protected PgCodeBlockElementType(@NotNull @NonNls String debugName, PostgresDialect dialect) {
    super(debugName, dialect);
  }

  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    return parseLight(chameleon).getTreeBuilt().getFirstChildNode();
  }

  private static Language calcInnerChameleonLanguage(PsiBuilder builder) {
    String langSpec = null;
    boolean grabNextToken = false;
    int index = 0;
    // rawLookup walks the tokens, whitespace and comments included, until it returns null at the
    // end; the first token after LANGUAGE that is neither whitespace nor a comment becomes the
    // spec.
    for (IElementType token = builder.rawLookup(index); token != null; token = builder.rawLookup(++index)) {
      if (grabNextToken && !GeneratedParserUtilBase.isWhitespaceOrComment(builder, token)) {
        langSpec = PsiBuilderUtil.rawTokenText(builder, index).toString();
        break;
      }
      if (token == PgTypes.PG_LANGUAGE) {
        grabNextToken = true;
      }
    }
    // Without a LANGUAGE token the spec stays null, which maps to the PL dialect.
    return FunctionBodyInjector.getBlockByLangSpec(langSpec, null);
  }

  public static class BodyElement extends LazyParseablePsiElement {
    BodyElement(PgCodeBlockElementType type, CharSequence text) {
      super(type, text);
    }
  }

  public static class Parent extends PgCodeBlockElementType {
    public Parent(@NotNull @NonNls String debugName) {
      super(debugName, PostgresDialect.INSTANCE);
    }

    @Nullable
    @Override
    public ASTNode createNode(CharSequence text) {
      return new LazyParseablePsiElement(this, text);
    }

    @Override
    public PsiBuilder parseLight(ASTNode chameleon) {
      // The chameleon's parent supplies the project and the injection host, which decides whether
      // a preprocessing lexer is used.
      PsiElement psi = chameleon.getTreeParent().getPsi();
      PsiElement host = InjectedLanguageUtil.findInjectionHost(psi);

      Language language = PostgresDialect.INSTANCE;
      ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
      Project project = psi.getProject();
      Lexer lexer = SqlPreprocessingLexer.withPreprocessingIfNeeded(project, parserDefinition, host);

      PostgresParser parser = (PostgresParser)parserDefinition.createParser(project);
      PsiBuilder initialBuilder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, lexer, language, chameleon.getChars());
      PsiBuilder builder = parser.adaptBuilder(parserDefinition.getFileNodeType(), initialBuilder);
      // The marker is opened before any parsing, so once done it spans the whole text as one node
      // of this type.
      PsiBuilder.Marker marker = builder.mark();
      // getBlockByLangSpec may return null, so plain text is stored instead and the key always
      // holds a language.
      Language value = ObjectUtils.notNull(calcInnerChameleonLanguage(builder), PlainTextLanguage.INSTANCE);
      LANGUAGE_KEY.set(builder, value);
      // The fragment parser to run is stored on the node just before the chameleon; when none is
      // found, the marker is closed over the text unparsed.
      GeneratedParserUtilBase.Parser frag = SqlInfoElementType.getValue(chameleon.getTreePrev(), GeneratedParserUtilBase.Parser.class);
      if (frag != null) {
        frag.parse(builder, 1);
      }
      marker.done(this);

      // All tokens must be consumed; leftover input fails with the fragment's string form, which
      // is "null" when no fragment was found.
      if (!builder.eof()) throw new AssertionError(String.valueOf(frag));
      return builder;
    }
  }

  public static class CodeBlock extends PgCodeBlockElementType {
    public CodeBlock(@NotNull @NonNls String debugName) {
      super(debugName, PostgresDialect.PlDialect.INSTANCE);
    }

    @Nullable
    @Override
    public ASTNode createNode(CharSequence text) {
      BodyElement element = new BodyElement(this, text);
      // Each body node is tagged with the PL dialect under the shared language key when it is
      // created.
      LANGUAGE_KEY.set(element, PostgresDialect.PlDialect.INSTANCE);
      return element;
    }

    @Override
    public PsiBuilder parseLight(ASTNode chameleon) {
      return PostgresElementTypes.PG_PL_SQL_FILE.parseLight(chameleon);
    }
  }
}
