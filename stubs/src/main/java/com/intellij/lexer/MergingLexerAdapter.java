// Stand-in for the host platform: merges consecutive tokens of the same type from a token set into one.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class MergingLexerAdapter extends MergingLexerAdapterBase {
  private final TokenSet myTokensToMerge;
  private final MergeFunction myMergeFunction;

  public MergingLexerAdapter(@NotNull Lexer original, @NotNull TokenSet tokensToMerge) {
    super(original);
    myTokensToMerge = tokensToMerge;
    myMergeFunction = (type, originalLexer) -> {
      if (!myTokensToMerge.contains(type)) return type;
      while (originalLexer.getTokenType() == type) {
        originalLexer.advance();
      }
      return type;
    };
  }

  @Override
  public MergeFunction getMergeFunction() {
    return myMergeFunction;
  }

  public TokenSet getTokensToMerge() {
    return myTokensToMerge;
  }
}
