/*
 * Supplies SQL syntax colouring: a set of named text attribute keys, each with a fallback editor
 * colour, and a highlighter that turns source text into tokens and maps each token type to one of
 * those keys. getHighlightingLexer builds a layered lexer from the dialect's parser definition, or
 * plain SQL when no dialect is set, and adds a sublexer for string tokens. getTokenHighlights then
 * classifies the tokens that lexer yields. The dialect, project and file are fixed at construction
 * and shared by both methods.
 */
package com.intellij.sql.highlighting;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;
import com.intellij.sql.psi.impl.lexer.SqlStringTokenLexer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.psi.SqlTokens.*;

public class SqlSyntaxHighlighter extends SyntaxHighlighterBase {
  /**
   * Each key is registered under its own external name with a fallback key, so a colour scheme
   * that does not define that name inherits the fallback's attributes; delimited and plain
   * identifiers both fall back to ordinary text.
   */
  public static final TextAttributesKey SQL_BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("SQL_BAD_CHARACTER", HighlighterColors.BAD_CHARACTER);
  public static final TextAttributesKey SQL_COMMENT = TextAttributesKey.createTextAttributesKey("SQL_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT);
  public static final TextAttributesKey SQL_IDENT_DELIMITED = TextAttributesKey.createTextAttributesKey("SQL_IDENT_DELIMITED", HighlighterColors.TEXT);
  public static final TextAttributesKey SQL_IDENT = TextAttributesKey.createTextAttributesKey("SQL_IDENT", HighlighterColors.TEXT);
  public static final TextAttributesKey SQL_SEMICOLON = TextAttributesKey.createTextAttributesKey("SQL_SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);
  public static final TextAttributesKey SQL_COMMA = TextAttributesKey.createTextAttributesKey("SQL_COMMA", DefaultLanguageHighlighterColors.COMMA);
  public static final TextAttributesKey SQL_DOT = TextAttributesKey.createTextAttributesKey("SQL_DOT", DefaultLanguageHighlighterColors.DOT);
  public static final TextAttributesKey SQL_STRING = TextAttributesKey.createTextAttributesKey("SQL_STRING", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey SQL_PARENS = TextAttributesKey.createTextAttributesKey("SQL_PARENS", DefaultLanguageHighlighterColors.PARENTHESES);
  public static final TextAttributesKey SQL_BRACKETS = TextAttributesKey.createTextAttributesKey("SQL_BRACKETS", DefaultLanguageHighlighterColors.BRACKETS);
  public static final TextAttributesKey SQL_BRACES = TextAttributesKey.createTextAttributesKey("SQL_BRACES", DefaultLanguageHighlighterColors.BRACES);
  public static final TextAttributesKey SQL_NUMBER = TextAttributesKey.createTextAttributesKey("SQL_NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  public static final TextAttributesKey SQL_KEYWORD = TextAttributesKey.createTextAttributesKey("SQL_KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey SQL_PROCEDURE = TextAttributesKey.createTextAttributesKey("SQL_PROCEDURE", DefaultLanguageHighlighterColors.STATIC_METHOD);
  public static final TextAttributesKey SQL_PARAMETER = TextAttributesKey.createTextAttributesKey("SQL_PARAMETER", DatabaseColors.CONSOLE_PARAMETER);
  public static final TextAttributesKey SQL_VARIABLE = TextAttributesKey.createTextAttributesKey("SQL_VARIABLE", DefaultLanguageHighlighterColors.GLOBAL_VARIABLE);
  public static final TextAttributesKey SQL_LABEL = TextAttributesKey.createTextAttributesKey("SQL_LABEL", DefaultLanguageHighlighterColors.LABEL);
  public static final TextAttributesKey SQL_LOCAL_ALIAS = TextAttributesKey.createTextAttributesKey("SQL_LOCAL_ALIAS", DefaultLanguageHighlighterColors.LOCAL_VARIABLE);

  /**
   * Tables, schemas and generic database objects all fall back to the class-name colour, so they
   * look alike until a scheme sets them apart.
   */
  public static final TextAttributesKey SQL_TABLE = TextAttributesKey.createTextAttributesKey("SQL_TABLE", DefaultLanguageHighlighterColors.CLASS_NAME);
  public static final TextAttributesKey SQL_COLUMN = TextAttributesKey.createTextAttributesKey("SQL_COLUMN", DefaultLanguageHighlighterColors.INSTANCE_FIELD);
  public static final TextAttributesKey SQL_SCHEMA = TextAttributesKey.createTextAttributesKey("SQL_SCHEMA", DefaultLanguageHighlighterColors.CLASS_NAME);
  /**
   * Falls back to SQL_KEYWORD rather than to a default colour, so type names follow whatever the
   * scheme sets for SQL keywords.
   */
  public static final TextAttributesKey SQL_TYPE = TextAttributesKey.createTextAttributesKey("SQL_TYPE", SQL_KEYWORD);
  public static final TextAttributesKey SQL_DATABASE_OBJECT = TextAttributesKey.createTextAttributesKey("SQL_DATABASE_OBJECT", DefaultLanguageHighlighterColors.CLASS_NAME);


  public static final TextAttributesKey SQL_SYNTHETIC_ENTITY = TextAttributesKey.createTextAttributesKey("SQL_SYNTHETIC_ENTITY", DefaultLanguageHighlighterColors.PREDEFINED_SYMBOL);

  public static final TextAttributesKey SQL_EXTERNAL_TOOL = TextAttributesKey.createTextAttributesKey("SQL_EXTERNAL_TOOL", EditorColors.INJECTED_LANGUAGE_FRAGMENT);

  /**
   * May be null, in which case the lexer uses plain SQL and the generic database dialect.
   */
  private final SqlLanguageDialect myDialect;
  private final Project myProject;
  /**
   * Null when the two-argument constructor is used; it is only used to look up an injection host
   * when the lexer is built.
   */
  private final VirtualFile myFile;

  /**
   * Leaves the file null, for highlighting that is not tied to a particular file.
   */
  public SqlSyntaxHighlighter(SqlLanguageDialect dialect, Project project) {
    this(dialect, project, null);
  }

  public SqlSyntaxHighlighter(SqlLanguageDialect dialect, Project project, VirtualFile file) {
    myDialect = dialect;
    myProject = project;
    myFile = file;
  }

  /**
   * Builds a new lexer on each call from the stored dialect, project and file, so it reflects
   * those values as they were set at construction.
   */
  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // Without a dialect, the parser definition registered for the base SQL language is used
    // instead.
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myDialect != null ? myDialect : SqlLanguage.INSTANCE);
    PsiLanguageInjectionHost host = InjectedLanguageUtil.findInjectionHost(myFile);
    // Captured by the string sublexer below; GenericDialect here is the database-level generic
    // dialect.
    DatabaseDialect dialect = myDialect == null ? GenericDialect.INSTANCE : myDialect.getDatabaseDialect();
    // The base layer is whatever SqlPreprocessingLexer.withPreprocessingIfNeeded returns for the
    // project, parser definition and injection host.
    return new LayeredLexer(SqlPreprocessingLexer.withPreprocessingIfNeeded(myProject, definition, host)) {
      {
        // Every SQL_STRING_TOKEN produced by the base layer is lexed again by the string lexer,
        // with no extra stop tokens, so string contents can yield finer tokens.
        registerSelfStoppingLayer(new SqlStringTokenLexer(dialect), new IElementType[]{SQL_STRING_TOKEN}, IElementType.EMPTY_ARRAY);
      }

      @Nullable
      @Override
      public IElementType getTokenType() {
        IElementType type = super.getTokenType();
        // A keyword token type with a negative index, for example -1, is reported as the shared
        // SQL_KEYWORD_TOKEN; every other type, including null, passes through unchanged.
        return type instanceof SqlKeywordTokenType && type.getIndex() < 0 ? SQL_KEYWORD_TOKEN : type;
      }
    };
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // Checks run in order and the first match wins; unclosed tokens get the same colour as bad
    // characters.
    if (tokenType == BAD_CHARACTER || tokenType == SQL_UNCLOSED_TOKEN) return pack(SQL_BAD_CHARACTER);

    if (COMMENT_TOKENS.contains(tokenType)) return pack(SQL_COMMENT);

    if (tokenType == SqlTokens.SQL_SEMICOLON) return pack(SQL_SEMICOLON);

    if (tokenType == SqlTokens.SQL_COMMA) return pack(SQL_COMMA);

    if (tokenType == SQL_PERIOD) return pack(SQL_DOT);

    // Custom-quoted strings and their left and right quote delimiters all share the string colour.
    if (tokenType == SQL_STRING_TOKEN || tokenType == SQL_CUSTOM_QUOTED_STRING_TOKEN || tokenType == SQL_CUSTOM_LQUOTE || tokenType == SQL_CUSTOM_RQUOTE) {
      return pack(SQL_STRING);
    }
    if (tokenType == SQL_LEFT_PAREN || tokenType == SQL_RIGHT_PAREN) return pack(SQL_PARENS);
    if (tokenType == SQL_LEFT_BRACKET || tokenType == SQL_RIGHT_BRACKET) return pack(SQL_BRACKETS);
    if (tokenType == SQL_LEFT_BRACE || tokenType == SQL_RIGHT_BRACE) return pack(SQL_BRACES);
    if (tokenType == SQL_INTEGER_TOKEN || tokenType == SQL_FLOAT_TOKEN) return pack(SQL_NUMBER);

    // The parameter body, its prefix and any custom parameter quotes all use the parameter colour.
    if (tokenType == SQL_EXTERNAL_PARAM || tokenType == SQL_EXTERNAL_PARAM_PREFIX || tokenType == SQL_CUSTOM_PARAM_LQUOTE || tokenType == SQL_CUSTOM_PARAM_RQUOTE) {
      return pack(SQL_PARAMETER);
    }

    // Catches both the shared keyword token and any dialect-specific keyword type that reaches
    // here without being remapped.
    if (tokenType == SQL_KEYWORD_TOKEN || tokenType instanceof SqlKeywordTokenType) return pack(SQL_KEYWORD);

    if (tokenType == SQL_RAW_INPUT) return pack(SQL_EXTERNAL_TOOL);

    // Token types not matched above get no key from this mapping.
    return pack(null);
  }
}
