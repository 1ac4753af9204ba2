/*
 * Wraps an SQL lexer so that text matched by a configured token pattern comes out as parameter
 * tokens. The static factories look the pattern up in DatabaseSettings through TokenPatternCache.
 * They key it by the host language when one is known and by the lexer's own language otherwise,
 * and they keep the plain lexer when there are no settings or no pattern. The instance methods
 * split each match into one, two or three tokens. onNextMatched picks the name group and the token
 * sequence, advanceInMatched walks that sequence, and the getMatched methods report the type and
 * bounds of the current piece.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.TokenPattern;
import com.intellij.database.util.TokenPatternCache;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.PairFunction;

import java.util.regex.MatchResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPreprocessingLexer extends PreprocessingLexer {
  /**
   * Current piece of the match: 1 to 3 is quote, name, closing quote; 4 to 5 is prefix, name; 0
   * when the match has no name group.
   */
  private int myMatchedStep;
  /**
   * Index of the capturing group holding the name, or 0 if no group took part in the match.
   */
  private int myNameGroup;

  public SqlPreprocessingLexer(Lexer original, TokenPattern pattern) {
    super(original, pattern);
  }

  /**
   * Returns true for string literals, delimited identifiers, raw input and, only when terminal is
   * set, comment tokens.
   */
  @Override
  protected boolean skipToken(IElementType type, boolean terminal) {
    return (SqlTokens.COMMENT_TOKENS.contains(type) && terminal)
           || (SqlTokens.STRING_TOKENS.contains(type))
           || type == SqlTokens.SQL_IDENT_DELIMITED || type == SqlTokens.SQL_RAW_INPUT;
  }

  @Override
  protected void onNextMatched() {
    myNameGroup = 0;
    myMatchedStep = 0;

    MatchResult match = getMatch();
    // The loop runs downwards and each hit overwrites the last, so the lowest-numbered group that
    // matched wins; groups that did not take part report start -1.
    for (int i = match.groupCount(); i > 0; i--) {
      if (match.start(i) != -1) {
        myNameGroup = i;
        // A name that runs to the end of the match has no closing part. For example, in "${x}" the
        // group ends before "}", giving steps 1 to 3, while in ":x" it ends at the match end,
        // giving steps 4 to 5.
        myMatchedStep = match.end(i) == match.end() ? 4 : 1;
      }
    }
  }

  @Override
  protected boolean advanceInMatched() {
    // Steps 3 and 5 are the last of their sequences, and a match with no name group is a single
    // token.
    if (myNameGroup == 0 || myMatchedStep == 3 || myMatchedStep == 5) return false;
    myMatchedStep++;
    return true;
  }

  @Override
  protected IElementType getMatchedTokenType() {
    // With no name group the whole match is one external parameter token.
    if (myNameGroup == 0) return SqlTokens.SQL_EXTERNAL_PARAM;
    switch (myMatchedStep) {
      case 1:
        return SqlTokens.SQL_CUSTOM_PARAM_LQUOTE;
      case 2:
        return SqlTokens.SQL_IDENT;
      case 3:
        return SqlTokens.SQL_CUSTOM_PARAM_RQUOTE;
      case 4:
        return SqlTokens.SQL_EXTERNAL_PARAM_PREFIX;
      case 5:
        return SqlTokens.SQL_IDENT;
      default:
        throw new AssertionError();
    }
  }

  @Override
  protected int getMatchedTokenStart() {
    // Each piece's bounds come from the match and group offsets, so the pieces cover the match
    // without gaps. For "${x}" at offset 0 they are [0,2) "${", [2,3) "x" and [3,4) "}".
    if (myNameGroup == 0) return super.getMatchedTokenStart();
    switch (myMatchedStep) {
      case 1:
      case 4:
        return super.getMatchedTokenStart();
      case 2:
      case 5:
        return getMatch().start(myNameGroup);
      case 3:
        return getMatch().end(myNameGroup);
      default:
        throw new AssertionError();
    }
  }

  @Override
  protected int getMatchedTokenEnd() {
    if (myNameGroup == 0) return super.getMatchedTokenEnd();
    switch (myMatchedStep) {
      case 1:
      case 4:
        return getMatch().start(myNameGroup);
      case 2:
      case 5:
        return getMatch().end(myNameGroup);
      case 3:
        return super.getMatchedTokenEnd();
      default:
        throw new AssertionError();
    }
  }

  @NotNull
  public static Lexer withPreprocessingIfNeeded(@Nullable final Project project, @NotNull ParserDefinition definition,
                                                @Nullable PsiElement context) {
    Lexer lexer = definition.createLexer(project);
    Language language = definition.getFileNodeType().getLanguage();
    return withPreprocessingIfNeeded(lexer, language, getHostLanguage(context), DatabaseSettings.getSettings());
  }

  /**
   * Returns null for no context, the element's own language when it is not SQL, and the SQL
   * dialect for SQL elements.
   */
  @Nullable
  public static Language getHostLanguage(@Nullable PsiElement context) {
    if (context == null) return null;
    Language language = context.getLanguage();
    if (language != SqlLanguage.INSTANCE) return language;

    return SqlImplUtil.getSqlDialectSafe(context);
  }

  @NotNull
  public static Lexer withPreprocessingIfNeeded(@NotNull Lexer lexer,
                                                @NotNull Language language,
                                                @Nullable Language hostLanguage,
                                                @Nullable DatabaseSettings settings) {
    return withPreprocessingIfNeeded(lexer, language, hostLanguage, settings, (l, pattern) -> new SqlPreprocessingLexer(l, pattern));
  }

  @NotNull
  public static Lexer withPreprocessingIfNeeded(@NotNull Lexer lexer,
                                                @NotNull Language language,
                                                @Nullable Language hostLanguage,
                                                @Nullable DatabaseSettings settings,
                                                @NotNull PairFunction<Lexer, TokenPattern, ? extends PreprocessingLexer> lexerFactory) {
    // The boolean passed to the cache is true only when the lookup uses a host language.
    if (settings != null) {
      if (hostLanguage != null) {
        TokenPattern pattern = TokenPatternCache.getPattern(settings, true, hostLanguage);
        lexer = pattern == null ? lexer : lexerFactory.fun(lexer, pattern);
      }
      else {
        TokenPattern pattern = TokenPatternCache.getPattern(settings, false, language);
        lexer = pattern == null ? lexer : lexerFactory.fun(lexer, pattern);
      }
    }
    return lexer;
  }
}
