package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.util.TokenPattern;
import com.intellij.lexer.DelegateLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;

import java.util.regex.MatchResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper base class to implement some preprocessing logic without custom JFlex files
 * Implementation based on pattern matching to separate preprocessed token from surrounding text.
 */
public abstract class PreprocessingLexer extends DelegateLexer {
  private Integer myStoredState;
  private PreprocessorMatchState myMatchState;
  private int myEndOffset;

  /**
   * Wraps a delegate lexer and splits out the text matched by the pattern as separate tokens.
   * While inside a match, the state exposed is -s-1 (always negative), where s is the delegate
   * state saved when the match began.
   */
  public PreprocessingLexer(@NotNull Lexer delegate, TokenPattern pattern) {
    super(delegate);
    myMatchState = new PreprocessorMatchState(pattern);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // do not store any wrapper states now, just pass previous lexer state to a delegate
    super.start(buffer, startOffset, endOffset, initialState >= 0 ? initialState : -initialState - 1);
    myMatchState.reset(buffer);
    myEndOffset = endOffset;
    processCurrentState();
  }

  private void processTokenMatch(int state) {
    myStoredState = state;
    onNextMatched();
  }

  private void correctCurrentMatch() {
    int start = super.getTokenStart(), end = super.getTokenEnd();
    assert myMatchState.start() >= start;
    // The match lies past this token, so the delegate token stays as it is, cut off at the match
    // start by getTokenEnd.
    if (myMatchState.start() >= end) return;
    if (skipToken(super.getTokenType(), myMatchState.start() > start)) {
      // Moving the match to the token end drops it, so the whole token is passed through.
      myMatchState.resetTo(end);
    }
  }

  /** _Do_ perform clean-up if return true
   *  do NOT do anything there if return false
   *  strict means that match started within this token and not exactly on token boundaries
   *  */
  protected boolean skipToken(IElementType tokenType, boolean strict) {
    return false;
  }

  public int getBufferEnd() {
    return myEndOffset;
  }

  @Override
  public void advance() {
    if (myStoredState != null) {
      if (!advanceInMatched()) {
        // If the match ends exactly on a delegate token boundary, the delegate can simply go on
        // from there. Otherwise it has to be restarted in the middle of its token.
        if (myMatchState.end() == super.getTokenEnd()) {
          super.advance();
          processCurrentState();
        }
        else {
          proceedAtMatchEnd(myMatchState.end(), myEndOffset, myStoredState);
        }
      }
    }
    else if (myMatchState.hasMatch() && myMatchState.start() < super.getTokenEnd()) {
      processTokenMatch(getState());
    }
    else {
      super.advance();
      processCurrentState();
    }
  }

  /** Assert(start==eof || start == next token) */
  protected void proceedAtMatchEnd(int startOffset, int endOffset, int state) {
    CharSequence buffer = getBufferSequence();
    String dummyToken = "id";
    // Lexing a single short identifier moves the delegate on from the saved state to the state it
    // would be in after an identifier token, which is then used to restart after the match.
    super.start(dummyToken, 0, dummyToken.length(), state >= 0 ? state : -state - 1);
    super.advance();
    start(buffer, startOffset, endOffset, state >= 0 ? super.getState() : -super.getState() - 1);
  }

  private void processCurrentState() {
    myMatchState.findMatchOn(super.getTokenStart(), super.getTokenEnd());
    correctCurrentMatch();
    if (myMatchState.hasMatch() && myMatchState.start() == super.getTokenStart()) {
      processTokenMatch(super.getState());
    }
    else {
      myStoredState = null;
    }
  }

  @Override
  public int getState() {
    return myStoredState != null ? -myStoredState - 1 : super.getState();
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myStoredState != null ? getMatchedTokenType() : super.getTokenType();
  }

  @Override
  public int getTokenStart() {
    return myStoredState != null ? getMatchedTokenStart() : super.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    // Outside a match, the delegate token is cut off where the next match starts.
    return myStoredState != null ? getMatchedTokenEnd() : Math.min(super.getTokenEnd(), myMatchState.start());
  }

  protected void onNextMatched() {}

  /** must be called from onNextMatched() method only */
  protected MatchResult getMatch() {
    return myMatchState.getMatcher().getResult();
  }

  protected boolean advanceInMatched() {
    return false;
  }

  protected abstract IElementType getMatchedTokenType();
  protected int getMatchedTokenStart() {
    return myMatchState.start();
  }

  protected int getMatchedTokenEnd() {
    return myMatchState.end();
  }
}
