package com.intellij.database.util;

import dk.brics.automaton.RunAutomaton;

import org.jetbrains.annotations.NotNull;

/**
 * The fast half of {@link TokenPattern}: finds, left to right, the places in a buffer where the
 * automaton accepts a non-empty text, and reports each with its longest accepted end. A match must
 * start inside the bounds given to reset() but may run on to the end of the buffer. Candidates may
 * overlap: after one is reported the search goes on from the next character, so a candidate the
 * exact pattern turns down hides no later match.
 */
final class TokenPatternMatcher {
  private final CharSequence myBuffer;
  private final RunAutomaton myAutomaton;
  private int myPos;
  private int myLimit;
  private int myStart = -1;
  private int myEnd = -1;

  TokenPatternMatcher(@NotNull CharSequence buffer, @NotNull RunAutomaton automaton) {
    myBuffer = buffer;
    myAutomaton = automaton;
  }

  /**
   * Starts must lie in [start, end); end is exclusive. Any earlier match is forgotten.
   */
  void reset(int start, int end) {
    myPos = start;
    myLimit = end;
    myStart = -1;
    myEnd = -1;
  }

  boolean find() {
    int length = myBuffer.length();
    while (myPos < myLimit) {
      // The next search starts one character further on, even after a match, so overlapping
      // candidates are all reported.
      int from = myPos++;
      int state = myAutomaton.getInitialState();
      int longest = -1;
      // Runs past myLimit up to the buffer end; only the start is bounded.
      for (int i = from; i < length; i++) {
        state = myAutomaton.step(state, myBuffer.charAt(i));
        // A step result of -1 means no transition, so no longer match is possible from here.
        if (state == -1) break;
        if (myAutomaton.isAccept(state)) longest = i + 1;
      }
      // Acceptance is only checked after a step, so an empty match is never reported.
      if (longest > from) {
        myStart = from;
        myEnd = longest;
        return true;
      }
    }
    // Once exhausted, start() and end() give -1 until the next reset.
    myStart = myEnd = -1;
    return false;
  }

  int start() {
    return myStart;
  }

  int end() {
    return myEnd;
  }
}
