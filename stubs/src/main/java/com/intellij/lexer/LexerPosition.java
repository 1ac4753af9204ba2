// Stand-in for the host platform: a saved lexer position.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();

  int getState();
}
