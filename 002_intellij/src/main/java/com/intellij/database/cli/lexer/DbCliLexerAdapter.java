package com.intellij.database.cli.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits a command line into lexemes.
 * <ul>
 *   <li>every whitespace character is a BAD lexeme of its own;</li>
 *   <li>a word starting with "--" is a LONG_PARAMETER up to the end of the option name, an "=" right after the name included;</li>
 *   <li>a word starting with "-" and one more character is a SHORT_PARAMETER of two characters; "&lt;" and "&gt;" are SHORT_PARAMETERs too;</li>
 *   <li>whatever follows an option in the same word ("localhost" in "--host=localhost", "5432" in "-p5432") is a VALUE;</li>
 *   <li>any other word is a VALUE; quotes (single or double) keep whitespace inside the word, a backslash escapes the next character.</li>
 * </ul>
 * State 1 means the next lexeme continues the word of an option and is therefore a value.
 */
public class DbCliLexerAdapter extends LexerBase {
  private static final int INITIAL = 0;
  private static final int AFTER_OPTION = 1;

  /**
   * The buffer starts empty rather than null, so getBufferSequence works before start is called.
   */
  private CharSequence myBuffer = "";
  private int myBufferEnd;
  private int myTokenStart;
  private int myTokenEnd;
  /**
   * myState is the state the current token began in, which is what getState reports. myNextState
   * is the state the following token will begin in.
   */
  private int myState;
  private int myNextState;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myTokenStart = startOffset;
    myTokenEnd = startOffset;
    // initialState affects only the first token. With state 1, the first word is read as a value.
    myNextState = initialState;
    locateToken();
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    locateToken();
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  private void locateToken() {
    // The state is copied before the token is read, so getState reports the state at the token's
    // start, where relexing can restart.
    myState = myNextState;
    int start = myTokenStart;
    // At the end of the text the type is null and start equals end, which tells callers there are
    // no more tokens.
    if (start >= myBufferEnd) {
      myTokenType = null;
      myTokenEnd = myBufferEnd;
      return;
    }
    char c = myBuffer.charAt(start);
    // Whitespace is tested before the state, but AFTER_OPTION is set only when the next character
    // is not whitespace.
    if (Character.isWhitespace(c)) {
      set(DbCliTokenType.BAD, start + 1, INITIAL);
    }
    else if (myState == AFTER_OPTION) {
      set(DbCliTokenType.VALUE, wordEnd(start), INITIAL);
    }
    else if (c == '-' && charAt(start + 1) == '-') {
      // For "--host=localhost" the name scan stops at '=' (offset 6) and the '=' is taken (end 7).
      // "localhost" continues the word, so it is lexed as a VALUE. A bare "--" is a LONG_PARAMETER
      // of two characters.
      int end = start + 2;
      while (end < myBufferEnd && isNameChar(myBuffer.charAt(end))) end++;
      if (end < myBufferEnd && myBuffer.charAt(end) == '=') end++;
      set(DbCliTokenType.LONG_PARAMETER, end, continuesWord(end) ? AFTER_OPTION : INITIAL);
    }
    else if (c == '-' && start + 1 < myBufferEnd && !Character.isWhitespace(myBuffer.charAt(start + 1))) {
      // Exactly one character follows the dash. "-p5432" becomes "-p" plus the value "5432", "-xv"
      // becomes "-x" plus the value "v", and "-?" or "-0" count as options. A lone "-" falls
      // through to VALUE.
      int end = start + 2;
      set(DbCliTokenType.SHORT_PARAMETER, end, continuesWord(end) ? AFTER_OPTION : INITIAL);
    }
    else if (c == '<' || c == '>') {
      // "<dump.sql" becomes the redirect "<" followed by the value "dump.sql".
      int end = start + 1;
      set(DbCliTokenType.SHORT_PARAMETER, end, continuesWord(end) ? AFTER_OPTION : INITIAL);
    }
    else {
      set(DbCliTokenType.VALUE, wordEnd(start), INITIAL);
    }
  }

  private void set(@NotNull IElementType type, int end, int nextState) {
    myTokenType = type;
    myTokenEnd = end;
    myNextState = nextState;
  }

  private boolean continuesWord(int offset) {
    return offset < myBufferEnd && !Character.isWhitespace(myBuffer.charAt(offset));
  }

  private char charAt(int offset) {
    // Past the end this returns 0, which never equals '-', so the checks above need no separate
    // bounds test.
    return offset < myBufferEnd ? myBuffer.charAt(offset) : 0;
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '-' || c == '_';
  }

  /**
   * End of the word starting at the offset: the first whitespace outside quotes. An unclosed quote
   * runs to the end of the text.
   */
  private int wordEnd(int offset) {
    int i = offset;
    char quote = 0;
    while (i < myBufferEnd) {
      char c = myBuffer.charAt(i);
      if (c == '\\') {
        // An escaped quote or space neither opens a quote nor ends the word. A backslash as the
        // last character is clamped to the buffer end.
        i = Math.min(i + 2, myBufferEnd);
        continue;
      }
      if (quote != 0) {
        // Only the same kind of quote closes the quote, so a single quote inside double quotes is
        // plain text.
        if (c == quote) quote = 0;
      }
      else if (c == '"' || c == '\'') {
        quote = c;
      }
      else if (Character.isWhitespace(c)) {
        break;
      }
      i++;
    }
    return i;
  }
}
