// Stand-in for the host platform: a lexer position made of an offset and a state.
package com.intellij.lexer;

public class LexerPositionImpl implements LexerPosition {
  private final int myOffset;
  private final int myState;

  public LexerPositionImpl(int offset, int state) {
    myOffset = offset;
    myState = state;
  }

  @Override
  public int getOffset() {
    return myOffset;
  }

  @Override
  public int getState() {
    return myState;
  }
}
