/*
 * Tokenizes SQL by wrapping a generated flex lexer and merging consecutive comment tokens. During
 * look-ahead, identifiers become keyword tokens through a per-token-class provider, and multi-line
 * comment pieces collapse into one block-comment token. initTokensAndFunctions fills the registry
 * a dialect's token classes rely on. Subclasses get helpers for custom-delimited strings and for
 * splitting a ".." range operator out of tokens the flex lexer produced.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.lang.Language;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.lexer.LookAheadLexer;
import com.intellij.lexer.MergingLexerAdapter;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLexer extends LookAheadLexer {
  private final NullableFunction<String, IElementType> myTokenProvider;
  private final Class myTokenClass;

  static {
    SqlTokenRegistry.initTypeMap(SqlTokens.class, null);
  }

  /**
   * Reserved keywords are registered first so that optional keywords can be registered while
   * excluding them. Keywords found in the dialect's function definitions, minus reserved names,
   * are then added to both the optional-keyword and token class maps.
   */
  public static void initTokensAndFunctions(IFileElementType fileElementType,
                                            Class tokensClass,
                                            Class reservedKeywordsClass,
                                            Class optionalKeywordsClass) {
    Language l = fileElementType.getLanguage();
    SqlTokenRegistry.initTypeMap(tokensClass, null);
    SqlTokenRegistry.initTypeMap(reservedKeywordsClass, null);
    Set<String> reservedNames = SqlTokenRegistry.getTokens(reservedKeywordsClass);
    SqlTokenRegistry.initTypeMap(optionalKeywordsClass, reservedNames);

    Set<String> fromDefinitions = SqlDialectImplUtil.getAllKeywordsFromDefinition(
      l instanceof SqlLanguageDialectEx ? ((SqlLanguageDialectEx)l).getSupportedFunctions().values() : Collections.emptyList(),
      new THashSet<>()
    );

    fromDefinitions.removeAll(reservedNames);
    SqlTokenRegistry.addTokensToClassMap(optionalKeywordsClass, fromDefinitions);

    SqlTokenRegistry.addTokensToClassMap(tokensClass, fromDefinitions);
  }

  public SqlLexer() {
    this(SqlTokens.class, new _SqlLexer());
  }

  public SqlLexer(Class tokenClass, FlexLexer flexLexer) {
    super(new MergingLexerAdapter(new FlexAdapter(flexLexer), SqlTokens.COMMENT_TOKENS));
    myTokenProvider = SqlTokenRegistry.getTokenProvider(tokenClass);
    myTokenClass = tokenClass;
  }

  @Nullable
  public IElementType mergeMultilineComments(@Nullable IElementType firstTokenType, @NotNull Lexer baseLexer) {
    // Consumes body tokens until the end token or end of input, leaving the base lexer on the last
    // one so the merged token spans the whole comment.
    if (firstTokenType == SqlTokens.MULTI_LINE_COMMENT_START) {
      for (baseLexer.advance(); ; baseLexer.advance()) {
        IElementType nextTokenType = baseLexer.getTokenType();
        if (nextTokenType == null || nextTokenType == SqlTokens.MULTI_LINE_COMMENT_END) break;
        assert nextTokenType == SqlTokens.MULTI_LINE_COMMENT_BODY : nextTokenType;
      }
      return SqlTokens.SQL_BLOCK_COMMENT;
    }
    else {
      return firstTokenType;
    }
  }

  public NullableFunction<String, IElementType> getTokenProvider() {
    return myTokenProvider;
  }

  public Class getTokenClass() {
    return myTokenClass;
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    lookSqlKeyword(baseLexer);
  }

  protected void lookSqlKeyword(Lexer baseLexer) {
    advanceAs(baseLexer, getSqlTokenType(baseLexer));
  }

  @Nullable
  protected IElementType getSqlTokenType(@NotNull Lexer lexer) {
    IElementType type = lexer.getTokenType();
    IElementType tokenType = mergeMultilineComments(type, lexer);
    // Only identifiers are keyword candidates; when the provider returns null for the text, the
    // identifier type is kept.
    if (tokenType == SqlTokens.SQL_IDENT && lexer.getState() != 4) {
      IElementType keyword = myTokenProvider.fun(lexer.getTokenText());
      if (keyword != null) {
        return keyword;
      }
    }
    return tokenType;
  }

  /**
   * Scans base tokens from stringStart for the closing delimiter ident. On success it emits
   * opening, optional content and closing tokens and restarts the base lexer just after the
   * delimiter. On failure it either rolls back and returns false or emits a bad-character token.
   */
  protected boolean processCustomQuotation(Lexer baseLexer,
                                           String ident,
                                           int stringStart,
                                           boolean rollbackOnError,
                                           SqlTokenType lquoteType,
                                           SqlTokenType rquoteType,
                                           SqlTokenType contentType) {
    LexerPosition position = rollbackOnError ? baseLexer.getCurrentPosition() : null;
    int identLen = ident.length();
    while (baseLexer.getTokenType() != null) {
      int tokenEnd = baseLexer.getTokenEnd();
      // The window starts identLen minus one characters before the token so a delimiter split
      // across tokens is still found. For "$$" and a token at offset 10 it starts at 9, but never
      // before stringStart.
      int textStart = Math.max(stringStart, baseLexer.getTokenStart() - identLen + 1);
      String text = tokenEnd > textStart ? baseLexer.getBufferSequence().subSequence(textStart, tokenEnd).toString() : "";
      int idx = text.indexOf(ident);
      if (idx > -1) {
        addToken(stringStart, lquoteType);
        int stringTokenEnd = textStart + idx;
        // An empty string body gets no content token.
        if (stringTokenEnd != stringStart) {
          addToken(stringTokenEnd, contentType);
        }
        addToken(stringTokenEnd + identLen, rquoteType);
        baseLexer.start(baseLexer.getBufferSequence(), stringTokenEnd + identLen, baseLexer.getBufferEnd(), 0);
        return true;
      }
      else if (text.indexOf('\n') > -1 && rollbackOnError) {
        break;
      }
      baseLexer.advance();
    }
    if (rollbackOnError) {
      baseLexer.restore(position);
      return false;
    }
    else {
      addToken(SqlTokens.BAD_CHARACTER);
      return true;
    }
  }

  /**
   * Splits a token holding ".." into a left part, a range operator and a right part, each left
   * part re-lexed in the original state. For "1..5" at offset 0: "1" covers 0 to 1, ".." covers 1
   * to 3, and lexing resumes at 3.
   */
  public boolean lookAheadRangeOperator(Lexer baseLexer) {
    int tokenStart = baseLexer.getTokenStart();
    int state = baseLexer.getState();

    int pos = getFirstDotPosition(baseLexer);
    if (pos > -1) {
      int bufferEnd = baseLexer.getBufferEnd();
      CharSequence bufferSequence = baseLexer.getBufferSequence();

      baseLexer.start(bufferSequence, tokenStart, tokenStart + pos, state);
      lookAhead(baseLexer);

      addToken(tokenStart + pos + 2, SqlTokens.SQL_OP_RANGE);

      baseLexer.start(bufferSequence, tokenStart + pos + 2, bufferEnd, state);
      lookAhead(baseLexer);

      return true;
    }
    return false;
  }

  protected int getFirstDotPosition(Lexer baseLexer) {
    IElementType tokenType = baseLexer.getTokenType();
    if (tokenType == SqlTokens.BAD_CHARACTER) {
      // For bad characters the split point is wherever ".." occurs in the text, or -1.
      return baseLexer.getTokenText().indexOf("..");
    }
    else if (tokenType == SqlTokens.SQL_FLOAT_TOKEN && baseLexer.getTokenText().endsWith(".")) {
      int tokenEnd = baseLexer.getTokenEnd();
      int pos = tokenEnd - baseLexer.getTokenStart() - 1;

      baseLexer.advance();
      if (baseLexer.getTokenType() == SqlTokens.SQL_PERIOD) {
        return pos;
      }
      // The base lexer has already moved past the float, so the float token is emitted here before
      // reporting no range.
      addToken(tokenEnd, SqlTokens.SQL_FLOAT_TOKEN);
      return -1;
    }
    return -1;
  }
}
