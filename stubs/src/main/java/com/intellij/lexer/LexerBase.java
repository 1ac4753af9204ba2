// Stand-in for the host platform: a lexer that saves and restores its position by offset and state.
package com.intellij.lexer;

import org.jetbrains.annotations.NotNull;

public abstract class LexerBase extends Lexer {
  @NotNull
  @Override
  public LexerPosition getCurrentPosition() {
    return new LexerPositionImpl(getTokenStart(), getState());
  }

  @Override
  public void restore(@NotNull LexerPosition position) {
    start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
  }
}
