package com.intellij.psi.css;

import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Tells minified text from written text by its whitespace: where whitespace is optional (after "{", ";" and the
 * like, or before "}"), written code has it and minified code leaves it out.
 */
public final class MinifiedFilesUtil {
  /**
   * How much of the text is looked at.
   */
  private static final int MAX_OFFSET = 2048;
  /**
   * Fewer places where whitespace is optional than this leave the text undecided (not minified).
   */
  private static final int MIN_PLACES = 10;
  /**
   * Minified when whitespace stands in fewer than this share of the optional places.
   */
  private static final double MAX_WHITESPACE_SHARE = 0.1;

  private MinifiedFilesUtil() {
  }

  /**
   * @param noWsRequireBeforeTokens tokens that need no whitespace before them
   * @param noWsRequireAfterTokens  tokens that need no whitespace after them
   */
  public static boolean isMinified(@NotNull CharSequence text, @NotNull ParserDefinition definition,
                                   @NotNull TokenSet noWsRequireBeforeTokens, @NotNull TokenSet noWsRequireAfterTokens) {
    Lexer lexer = definition.createLexer(null);
    // Only the first 2048 characters are lexed; anything after them never affects the result.
    lexer.start(text, 0, Math.min(text.length(), MAX_OFFSET));
    TokenSet whitespaces = definition.getWhitespaceTokens();
    TokenSet comments = definition.getCommentTokens();
    int places = 0;
    int withWhitespace = 0;
    IElementType previous = null;
    boolean whitespaceBefore = false;
    // Whitespace only sets a flag for the next significant token. Comments are skipped without
    // clearing it, so whitespace before a comment still counts for the token after the comment.
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (whitespaces.contains(type)) {
        whitespaceBefore = true;
        continue;
      }
      if (comments.contains(type)) continue;
      // A pair of neighbouring tokens counts as one place, even when both sides qualify. The first
      // token has no predecessor and never counts.
      if (previous != null && (noWsRequireAfterTokens.contains(previous) || noWsRequireBeforeTokens.contains(type))) {
        places++;
        if (whitespaceBefore) withWhitespace++;
      }
      previous = type;
      whitespaceBefore = false;
    }
    // Example: 40 places with 3 having whitespace gives 3 < 4.0, so the text is minified. Fewer
    // than 10 places always gives false.
    return places >= MIN_PLACES && withWhitespace < places * MAX_WHITESPACE_SHARE;
  }
}
