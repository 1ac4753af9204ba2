/*
 * Tells the editor which query tokens form brace pairs and when a closing brace may be inserted
 * automatically after an opening one.
 */
package com.intellij.jpa.ql;

import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlBraceMatcher implements PairedBraceMatcher {

  /**
   * The false flag marks each pair as non-structural.
   */
  private final static BracePair[] PAIRS = new BracePair[]{
      new BracePair(QlTypes.QL_LEFT_PAREN, QlTypes.QL_RIGHT_PAREN, false),
      new BracePair(QlTypes.QL_LEFT_BRACE, QlTypes.QL_RIGHT_BRACE, false),
      new BracePair(QlTypes.QL_LEFT_BRACKET, QlTypes.QL_RIGHT_BRACKET, false),
  };

  @NotNull
  public BracePair[] getPairs() {
    return PAIRS;
  }

  /**
   * Pairing is allowed only before whitespace, a semicolon, a comma, any closing bracket, or
   * nothing (null context); for example, an opening paren typed right before an identifier gets no
   * closing paren.
   */
  public boolean isPairedBracesAllowedBeforeType(@NotNull final IElementType lbraceType, @Nullable final IElementType contextType) {
    return TokenType.WHITE_SPACE == contextType ||
        contextType == QlTypes.QL_SEMICOLON ||
        contextType == QlTypes.QL_COMMA ||
        contextType == QlTypes.QL_RIGHT_PAREN ||
        contextType == QlTypes.QL_RIGHT_BRACKET ||
        contextType == QlTypes.QL_RIGHT_BRACE ||
        null == contextType;
  }

  /**
   * The construct starts at the brace itself; no earlier text is included.
   */
  public int getCodeConstructStart(final PsiFile file, final int openingBraceOffset) {
    return openingBraceOffset;
  }
}
