/*
 * Helpers for SQL parsing code that drives a PsiBuilder: consuming expected tokens with error
 * reporting, skipping ahead to stopper tokens, looking back over raw whitespace and comments for
 * line breaks, and choosing among alternative parsers. Error text is built from getPresentableText
 * and SqlMessages and attached through error markers. chooseTheBestParser runs each ParserChoice
 * inside its own section and measures it with getParserMetrics. It keeps at most one run in place,
 * and if it keeps none it parses the chosen alternative again.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.util.ArrayUtilRt;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SqlParserUtil {

  private SqlParserUtil() {}

  /**
   * Wraps the current token, whatever its type, in an SQL_IDENTIFIER node, then wraps that node in
   * a refType node via precede, giving refType > identifier > token; always returns true.
   */
  public static boolean advanceAsRefExpression(PsiBuilder builder, SqlReferenceElementType refType) {
    PsiBuilder.Marker mark = builder.mark();
    builder.advanceLexer();
    mark.done(SqlCompositeElementTypes.SQL_IDENTIFIER);
    mark.precede().done(refType);
    return true;
  }

  /**
   * Advances only when the current token is exactly elementType. On a mismatch, a non-optional
   * call reports either the given error or "<presentable text> expected" without consuming
   * anything, and both cases return false.
   */
  @Deprecated
  public static boolean consumeToken(PsiBuilder builder, boolean optional, IElementType elementType, @Nullable String error) {
    IElementType tokenType = builder.getTokenType();
    boolean bad = tokenType != elementType;
    if (bad) {
      if (!optional) {
        String errorText;
        if (error != null) errorText = error;
        else {
          errorText = SqlMessages.message("0.expected", getPresentableText(elementType)); //NON-NLS
        }
        builder.error(errorText);
      }
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  /**
   * When not optional, each type is registered as an expected variant before it is compared, so a
   * failed call's report_error_ lists every alternative; returns the matched type or null.
   */
  @Deprecated
  public static @Nullable IElementType consumeOneOfTokens(PsiBuilder builder, boolean optional, IElementType... elementTypes) {
    IElementType tokenType = builder.getTokenType();
    for (IElementType type : elementTypes) {
      if (!optional) {
        GeneratedParserUtilBase.addVariant(builder, type.toString());
      }
      if (tokenType == type) {
        builder.advanceLexer();
        return tokenType;
      }
    }
    if (!optional) {
      GeneratedParserUtilBase.report_error_(builder, false);
    }
    return null;
  }

  public static boolean endsWithNewLine(PsiBuilder builder) {
    return endsWithNewLine(builder, 0);
  }

  /**
   * Walks raw tokens backward from the current offset, checking the text of each whitespace or
   * comment token up to the start of the token after it for a line break. A meaningful token more
   * than ignoreCount raw positions back ends the search with false, and reaching the start of
   * input counts as a line break.
   */
  static boolean endsWithNewLine(PsiBuilder builder, int ignoreCount) {
    int idx = -1;
    int end = builder.getCurrentOffset();
    while (true) {
      IElementType type = builder.rawLookup(idx);
      if (type == null) break;

      int start = builder.rawTokenTypeStart(idx);
      if (GeneratedParserUtilBase.isWhitespaceOrComment(builder, type)) {
        CharSequence s = builder.getOriginalText().subSequence(start, end);
        if (StringUtil.countNewLines(s) > 0) return true;
      }
      else if (-idx > ignoreCount) return false;

      idx--;
      end = start;
    }

    return true; // start
  }

  /**
   * Scans backward over whitespace and comments only; any other token returns false. Each run of
   * comments counts as one comment line subtracted from the newline total, so a comment-only line
   * is not blank space. Example with count 2 and "x\n-- c\n": the last "\n" gives 1-0, the comment
   * adds one comment line, the next "\n" gives 2-1, then x returns false.
   */
  static boolean hasNMeaningfulNewLines(PsiBuilder builder, int count) {
    boolean commentLine = false;
    int nCommentLines = 0;
    int nNewLines = 0;
    int idx = -1;
    while (true) {
      IElementType type = builder.rawLookup(idx);
      if (type == null) break;

      if (!GeneratedParserUtilBase.isWhitespaceOrComment(builder, type)) return false;

      if (SqlTokens.COMMENT_TOKENS.contains(type)) {
        if (!commentLine) nCommentLines++;
        commentLine = true;
      }
      else {
        // A token's text runs from its start to the start of the raw token after it.
        CharSequence text = builder.getOriginalText().subSequence(builder.rawTokenTypeStart(idx), builder.rawTokenTypeStart(idx + 1));
        int counted = text == null ? 0 : StringUtil.countNewLines(text);
        if (counted > 0) {
          nNewLines += counted;
          commentLine = false;
          if (nNewLines - nCommentLines >= count) return true;
        }
      }

      idx--;
    }

    return false;
  }

  /**
   * @param tokens - consume tokens to any of this
   * @return token type
   */
  public static @Nullable IElementType consumeAllTokensUpTo(PsiBuilder builder, IElementType... tokens) {
    // Advances token by token with SQL_GENERIC_ELEMENT as the node type until the condition sees
    // one of tokens, then returns whatever token the builder is on.
    SqlGeneratedParserUtil.parseAsTree
      (builder, 0, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, true, GeneratedParserUtilBase.TOKEN_ADVANCER, newTokenCondition(tokens));
    return builder.getTokenType();
  }

  /**
   * @param expectedTypeAndStoppers elements in this array must be ordered in preference
   */
  public static boolean tryConsumeToken(PsiBuilder builder, IElementType... expectedTypeAndStoppers) {
    // Index 0 is the expected token and the rest are stoppers, so order sets which one is wanted.
    assert expectedTypeAndStoppers.length>0;
    IElementType tokenType = builder.getTokenType();
    IElementType expectedType = expectedTypeAndStoppers[0];

    // A matching token, or end of input, goes straight to the final consumeToken; at end of input
    // that call is optional and reports nothing.
    if (tokenType == null || tokenType == expectedType) {
    }
    else if (-1 != ArrayUtilRt.find(expectedTypeAndStoppers, tokenType)) {
      return false;
    }
    else {
      // Any other token is flagged and consumed, then tokens are skipped to the next expected
      // token or stopper; only reaching the expected one goes on to consume it.
      markTokenAsUnexpectedAndAdvance(builder, getPresentableText(expectedType));
      if (expectedType != SqlParserUtil.consumeAllTokensUpTo(builder, expectedTypeAndStoppers)) {
        return false;
      }
    }
    return consumeToken(builder, tokenType == null, expectedType, null);
  }

  /**
   * Keyword names are shown unchanged. Other names longer than 3 characters drop everything up to
   * the first underscore, and the remaining underscores become spaces, so "SQL_LEFT_PAREN" becomes
   * "LEFT PAREN". A name without an underscore stays whole, and null becomes "<EOF>".
   */
  public static String getPresentableText(IElementType elementType) {
    String name = elementType == null ? "<EOF>" : elementType.toString();
    if (elementType instanceof SqlKeywordTokenType) return name;
    return name.length() > 3 ? name.substring(name.indexOf('_') + 1).replace('_', ' ') : name;
  }

  public static void markTokenAsUnexpectedAndAdvance(PsiBuilder builder, @Nullable String expected) {
    markTokenAsUnexpected(builder, expected, true);
  }

  /**
   * Uses the current token text, or "<EOF>" at end of input; the "expected" form is chosen only
   * when expected is non-null.
   */
  public static void markTokenAsUnexpected(PsiBuilder builder, @Nullable String expected, boolean advance) {
    String text = builder.getTokenText();
    text = text == null ? "<EOF>" : text;
    String message = expected == null ?
                     SqlMessages.message("0.unexpected", text) :
                     SqlMessages.message("unexpected.token.0.expected.1", text, expected);
    SqlParserUtil.error(builder, message, advance);
  }

  /**
   * The marker is opened before advancing, so with advance the error covers the current token;
   * without it, the error is empty at the current position.
   */
  public static void error(PsiBuilder builder, String message, boolean advance) {
    if (StringUtil.isEmpty(message)) {
      message = SqlMessages.message("0.unexpected", builder.getTokenText()); //NON-NLS
    }
    PsiBuilder.Marker errMarker = builder.mark();
    if (advance) {
      builder.advanceLexer();
    }
    errMarker.error(message);
  }

  /**
   * One alternative for chooseTheBestParser. A result counts as success when it is non-null and
   * not Boolean.FALSE. lookahead runs only if hasLookahead is true, and an isSimple alternative
   * loses ties.
   */
  public static abstract class ParserChoice<T> {
    public abstract T parse(PsiBuilder builder, int level);

    public boolean hasLookahead() {
      return false;
    }

    public T lookahead(T prev, PsiBuilder builder, int level) {
      return prev;
    }

    /**
     * Meaning that in case of equal length parser should be selected later
     */
    public boolean isSimple() {
      return false;
    }
  }

  /**
   * len and success are one-element out-parameters. len[0] is the number of raw tokens consumed,
   * lookahead included; an Integer result scales it as len*100 minus the result, so 4 tokens with
   * result 30 give 370 and lower integers win ties.
   */
  @Nullable
  public static <T> T getParserMetrics(PsiBuilder builder, int level, ParserChoice<T> parser, int[] len, boolean[] success) {
    int basePos = builder.rawTokenIndex();
    GeneratedParserUtilBase.Frame frame = GeneratedParserUtilBase.ErrorState.get(builder).currentFrame;

    T curResult = parser.parse(builder, level + 1);
    PsiBuilder.Marker marker = null;
    if (parser.hasLookahead()) {
      marker = GeneratedParserUtilBase.enter_section_(builder, level + 1, 0, null);
      curResult = parser.lookahead(curResult, builder, level + 1);
    }

    len[0] = builder.rawTokenIndex() - basePos;
    if (curResult instanceof Integer) {
      len[0] = (len[0] * 100) - (Integer)curResult;
    }
    else {
      // Non-integer results only count the tokens before an error that the surrounding frame
      // reported inside the consumed range.
      if (frame.errorReportedAt >= basePos && frame.errorReportedAt - basePos < len[0]) len[0] = frame.errorReportedAt - basePos;
    }
    success[0] = curResult != null && !Boolean.FALSE.equals(curResult);
    if (marker != null) GeneratedParserUtilBase.exit_section_(builder, level + 1, marker, null, false, false, null);
    return curResult;
  }

  /**
   * Collect all parsers into single list ordered by preference: simple parsers must be placed on end
   */
  @Nullable
  public static <T> T chooseTheBestParser(PsiBuilder builder, int level, List<ParserChoice<T>> parsers) {
    // Tracks the longest success and, separately, the longest failure that consumed something. A
    // non-simple alternative that ties the current best success replaces it.
    assert !parsers.isEmpty();

    int curMaxIdx = 0;
    int curMaxLen = -1;
    int curMaxIdx2 = 0;
    int curMaxLen2 = -1;
    T result = null;
    int[] len = new int[1];
    boolean[] success = new boolean[1];
    final int parsersCount = parsers.size();
    for(int i = 0; i < parsersCount; ++i) {
      boolean leaveThis = false;
      PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, level + 1, 0, null);
      T curResult = getParserMetrics(builder, level + 1, parsers.get(i), len, success);
      if (success[0]) {
        if (curMaxLen < len[0] ||
            (curMaxLen == len[0] && !parsers.get(i).isSimple())) {
          curMaxIdx = i;
          curMaxLen = len[0];
          // A run stays in place only when it is the best and is last, or is second to last with
          // result 0 and followed by a simple alternative; otherwise its section exits with a
          // false result.
          leaveThis =
            i == parsersCount - 1 ||
            (i == parsersCount - 2 && parsers.get(i+1).isSimple() && Comparing.equal(0, curResult));
        }
      }
      else if (curMaxLen2 < len[0] && len[0] > 0) {
        curMaxIdx2 = i;
        curMaxLen2 = len[0];
        // A failure is kept in place only if nothing succeeded and it is the last alternative.
        leaveThis = curMaxLen < 0 && i == parsersCount - 1;
      }
      GeneratedParserUtilBase.exit_section_(builder, level + 1, marker, null, leaveThis, false, null);
      if (leaveThis) {
        result = curResult;
        break;
      }
    }

    // With nothing kept, the best success is parsed again, else the best failure; the result is
    // null if neither exists.
    if (result == null) {
      PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, level + 1, 0, null);
      result = curMaxLen >= 0   ? parsers.get(curMaxIdx ).parse(builder, level + 1) :
               curMaxLen2 >= 0  ? parsers.get(curMaxIdx2).parse(builder, level + 1) : null;
      GeneratedParserUtilBase.exit_section_(builder, level + 1, marker, null, true, false, null);
    }
    return result;
  }

  /**
   * The condition stays true until the current token is one of endTokens.
   */
  static GeneratedParserUtilBase.Parser newTokenCondition(IElementType... endTokens) {
    return new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        IElementType type = builder.getTokenType();
        for (IElementType token : endTokens) {
          if (token == type) return false;
        }
        return true;
      }
    };
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType tokenType) {
    return GeneratedParserUtilBase.nextTokenIsFast(builder, tokenType);
  }

  public static boolean consumeOptionalToken(PsiBuilder builder, IElementType elementType) {
    return GeneratedParserUtilBase.consumeTokenSmart(builder, elementType);
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType elementType) {
    return consumeToken(builder, false, elementType, null);
  }

  /**
   * Optional consumption uses consumeTokenSmart; otherwise the error-reporting consumeToken runs.
   */
  public static boolean consumeToken(PsiBuilder builder, boolean optional, IElementType elementType) {
    return optional ? consumeOptionalToken(builder, elementType) : consumeToken(builder, elementType);
  }

  public static @Nullable IElementType consumeOneOfTokens(PsiBuilder builder, IElementType... elementTypes) {
    return consumeOneOfTokens(builder, false, elementTypes);
  }
}
