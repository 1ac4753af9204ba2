// Stand-in for the host platform: lexer helpers (the lexer under a chain of delegating lexers, token text).
package com.intellij.lexer;

import org.jetbrains.annotations.NotNull;

public class LexerUtil {
  private LexerUtil() {
  }

  /** The innermost lexer of a chain of {@link DelegateLexer}s. */
  @NotNull
  public static Lexer getRootLexer(@NotNull Lexer lexer) {
    while (lexer instanceof DelegateLexer) {
      lexer = ((DelegateLexer)lexer).getDelegate();
    }
    return lexer;
  }

  @NotNull
  public static CharSequence getTokenText(@NotNull Lexer lexer) {
    return lexer.getBufferSequence().subSequence(lexer.getTokenStart(), lexer.getTokenEnd());
  }
}
