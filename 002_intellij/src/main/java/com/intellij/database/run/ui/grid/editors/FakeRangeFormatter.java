/*
 * Parses a range value such as "[1, 5)" into its bracket texts and two bound values, hands each
 * bound to a wrapped Formatter, and can build a normalized string back from those parts.
 * parseInternal walks a lexer one token at a time, using advance to skip whitespace. checkType
 * rejects any unexpected token by throwing TokenizeException with the lexer offset. The public
 * parse methods turn that exception into a ParseException or an error index, and pass a successful
 * result to rebuild, so they return a string. parseHonestly returns the structured ParsedRange
 * instead.
 */
package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.run.ui.grid.editors.lexers.PostgresRangeLexerAdapter;
import com.intellij.database.run.ui.grid.editors.lexers.PostgresRangeTokens;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.text.ParseException;
import java.text.ParsePosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FakeRangeFormatter implements Formatter {

  @NotNull
  private final Formatter myFormatter;

  public FakeRangeFormatter(@NotNull Formatter formatter) {
    myFormatter = formatter;
  }

  @Override
  public @Nullable Object parse(@NotNull String value) throws ParseException {
    try {
      return rebuild(parseInternal(value, new ParsePosition(0)));
    } catch (TokenizeException e) {
      // The error offset is the lexer offset where the first unexpected token starts.
      throw new ParseException(value, e.getPosition());
    }
  }

  @Override
  public @Nullable Object parse(@NotNull String value, @NotNull ParsePosition position) {
    try {
      return rebuild(parseInternal(value, position));
    } catch (TokenizeException e) {
      position.setErrorIndex(e.getPosition());
      return null;
    }
  }

  /**
   * Skips rebuild and lets TokenizeException propagate unchecked instead of turning it into a
   * ParseException.
   */
  public ParsedRange parseHonestly(@NotNull String value) {
    return parseInternal(value, new ParsePosition(0));
  }

  private @NotNull ParsedRange parseInternal(@NotNull String value, @NotNull ParsePosition position) {
    Lexer lexer = new PostgresRangeLexerAdapter();
    lexer.start(value);

    // An input whose first token is EMPTY yields the shared sentinel, which has no bounds or
    // brackets.
    if (lexer.getTokenType() == PostgresRangeTokens.EMPTY) {
      return ParsedRange.EMPTY;
    }

    // The bracket is kept exactly as the lexer matched it, so rebuild reproduces "(" or "["
    // unchanged.
    String leftBrace = getTokenText(lexer, PostgresRangeTokens.LEFT_BRACKET, position);
    advance(lexer);
    Pair<Object, String> start = getValueAndNext(lexer, position, PostgresRangeTokens.COMMA);

    advance(lexer);
    Pair<Object, String> end = getValueAndNext(lexer, position, PostgresRangeTokens.RIGHT_BRACKET);

    advance(lexer);
    // A null token type here means the input must end after the right bracket; any trailing token
    // raises TokenizeException at its offset.
    checkType(lexer, null, position);

    return new ParsedRange(start.getFirst(), end.getFirst(), leftBrace, end.getSecond(), value);
  }

  private @NotNull Pair<Object, String> getValueAndNext(@NotNull Lexer lexer, @NotNull ParsePosition position, IElementType next) {
    try {
      // Passing false leaves the position index alone for a bound value; only structural tokens
      // move it.
      checkType(lexer, PostgresRangeTokens.VALUE, position, false);
      // Double quotes are stripped before delegation, so "\"a b\"" reaches the wrapped formatter
      // as a b.
      Object value = myFormatter.parse(StringUtil.replace(lexer.getTokenText(), "\"", ""));
      advance(lexer);
      // The returned text is the delimiter after the bound; for the end bound this is the right
      // bracket that ParsedRange keeps.
      return Pair.create(value, getTokenText(lexer, next, position));
    }
    catch (ParseException | TokenizeException ignore) {
      // a missing or unparsable bound is kept as null
      return Pair.create(null, getTokenText(lexer, next, position));
    }
  }

  private static void advance(@NotNull Lexer lexer) {
    lexer.advance();
    // Whitespace between tokens is skipped, so "[1 , 5 )" parses like "[1,5)".
    while (lexer.getTokenType() == TokenType.WHITE_SPACE) {
      lexer.advance();
    }
  }

  private static String getTokenText(@NotNull Lexer lexer, IElementType type, @NotNull ParsePosition position) {
    checkType(lexer, type, position);
    return lexer.getTokenText();
  }

  private static void checkType(@NotNull Lexer lexer, IElementType type, @NotNull ParsePosition position) {
    checkType(lexer, type, position, true);
  }

  private static void checkType(@NotNull Lexer lexer, IElementType type, @NotNull ParsePosition position, boolean updatePosition) {
    if (lexer.getTokenType() != type) {
      throw new TokenizeException(lexer.getCurrentPosition().getOffset());
    }
    if (updatePosition) {
      // On a successful parse the final check against null sets the index to the end offset of the
      // input.
      position.setIndex(lexer.getCurrentPosition().getOffset());
    }
  }

  @Override
  public @NotNull String format(@NotNull Object value) {
    // Values produced by parse are already rebuilt strings, so they are passed through with a
    // cast.
    return (String)value;
  }

  public @NotNull String rebuild(@NotNull ParsedRange range) {
    String stringValue = range.getString();
    // This is an identity check: only the sentinel returns its stored text, "empty", instead of
    // being rebuilt.
    if (range == ParsedRange.EMPTY) {
      return stringValue;
    }
    // Example: start 1, end 5 and brackets "[" and ")" give "[" + format(1) + "," + format(5) +
    // ")". A null bound becomes empty text, as in "[,5)", and whitespace from the input is
    // dropped.
    return range.getLeftBrace() +
           (range.getStart() != null ? myFormatter.format(range.getStart()) : "") + "," +
           (range.getEnd() != null ? myFormatter.format(range.getEnd()) : "") +
           range.getRightBrace();
  }

  @Override
  public @NotNull String toString() {
    return myFormatter.toString() + ", " + myFormatter.toString();
  }

  public static class ParsedRange {
    public static final ParsedRange EMPTY = new ParsedRange(null, null, null, null, "empty");
    private final Object myStart;
    private final Object myEnd;
    private final String myString;
    private final String myLeftBrace;
    private final String myRightBrace;

    ParsedRange(Object start, Object end, String leftBrace, String rightBrace, String string) {
      myStart = start;
      myEnd = end;
      myLeftBrace = leftBrace;
      myRightBrace = rightBrace;
      myString = string;
    }

    public Object getStart() {
      return myStart;
    }

    public Object getEnd() {
      return myEnd;
    }

    public String getString() {
      return myString;
    }

    public String getLeftBrace() {
      return myLeftBrace;
    }

    public String getRightBrace() {
      return myRightBrace;
    }
  }

  /**
   * Being unchecked, it passes through the private helpers without throws clauses until the public
   * parse methods catch it.
   */
  private static class TokenizeException extends RuntimeException {
    private final int myPosition;

    TokenizeException(int position) {
      myPosition = position;
    }

    public int getPosition() {
      return myPosition;
    }
  }
}
