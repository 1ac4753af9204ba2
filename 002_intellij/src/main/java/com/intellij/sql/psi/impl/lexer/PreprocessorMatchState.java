/*
 * Holds the offsets of the latest pattern match inside the buffer for PreprocessingLexer, or an
 * empty range sitting at some offset when there is no match. reset binds the matcher to a new
 * buffer and clears both offsets, and findMatchOn searches a single token's span.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.util.TokenPattern;
import com.intellij.openapi.diagnostic.Logger;

class PreprocessorMatchState {
  private final static Logger LOG = Logger.getInstance(PreprocessingLexer.class);
  private final TokenPattern.Matcher myMatcher;
  private int myStart = -1;
  private int myEnd = -1;

  public PreprocessorMatchState(TokenPattern pattern) {
    myMatcher = pattern.newMatcher();
  }

  public void reset(CharSequence buffer) {
    myMatcher.reset(buffer);
    myStart = -1;
    myEnd = -1;
  }

  public void resetTo(int end) {
    myEnd = end;
    myStart = end;
  }

  public boolean findMatchOn(int offset, int limit) {
    assert offset <= limit;
    if (offset < limit) {
      boolean found = myMatcher.find(offset, limit);
      // An empty match counts as no match, since hasMatch relies on start being strictly below
      // end.
      if (found && myMatcher.start() == myMatcher.end()) {LOG.warn("Pattern matches empty text"); found = false;}
      if (found) {
        myStart = myMatcher.start();
        myEnd = myMatcher.end();
        return true;
      }
    }
    // Without a match, both offsets collapse onto the limit so hasMatch is false.
    myEnd = limit;
    myStart = limit;
    return false;
  }

  public int start() {
    return myStart;
  }

  public int end() {
    return myEnd;
  }

  boolean hasMatch() {
    return myStart < myEnd;
  }

  public TokenPattern.Matcher getMatcher() {
    return myMatcher;
  }
}
