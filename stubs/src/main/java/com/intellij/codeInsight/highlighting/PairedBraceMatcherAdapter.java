// Stand-in for the host platform: PairedBraceMatcherAdapter, matches braces of highlighted text by a language's
// PairedBraceMatcher.
package com.intellij.codeInsight.highlighting;

import com.intellij.lang.BracePair;
import com.intellij.lang.Language;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PairedBraceMatcherAdapter {
  private final PairedBraceMatcher myMatcher;
  private final Language myLanguage;

  public PairedBraceMatcherAdapter(@NotNull PairedBraceMatcher matcher, @NotNull Language language) {
    myMatcher = matcher;
    myLanguage = language;
  }

  /** The pair whose left (or right) brace is the token at the iterator, null when there is none. */
  @Nullable
  public BracePair findPair(boolean left, HighlighterIterator iterator, CharSequence fileText, FileType fileType) {
    IElementType type = iterator.getTokenType();
    for (BracePair pair : myMatcher.getPairs()) {
      if (type == (left ? pair.getLeftBraceType() : pair.getRightBraceType())) return pair;
    }
    return null;
  }

  public boolean isLBraceToken(HighlighterIterator iterator, CharSequence fileText, FileType fileType) {
    return findPair(true, iterator, fileText, fileType) != null;
  }

  public boolean isRBraceToken(HighlighterIterator iterator, CharSequence fileText, FileType fileType) {
    return findPair(false, iterator, fileText, fileType) != null;
  }

  public boolean isPairBraces(IElementType tokenType1, IElementType tokenType2) {
    for (BracePair pair : myMatcher.getPairs()) {
      if (tokenType1 == pair.getLeftBraceType() && tokenType2 == pair.getRightBraceType() ||
          tokenType1 == pair.getRightBraceType() && tokenType2 == pair.getLeftBraceType()) {
        return true;
      }
    }
    return false;
  }

  public boolean isStructuralBrace(HighlighterIterator iterator, CharSequence text, FileType fileType) {
    IElementType type = iterator.getTokenType();
    for (BracePair pair : myMatcher.getPairs()) {
      if ((type == pair.getLeftBraceType() || type == pair.getRightBraceType()) && pair.isStructural()) return true;
    }
    return false;
  }

  @Nullable
  public IElementType getOppositeBraceTokenType(@NotNull IElementType type) {
    for (BracePair pair : myMatcher.getPairs()) {
      if (type == pair.getLeftBraceType()) return pair.getRightBraceType();
      if (type == pair.getRightBraceType()) return pair.getLeftBraceType();
    }
    return null;
  }

  public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
    return myMatcher.isPairedBracesAllowedBeforeType(lbraceType, contextType);
  }

  public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
    return myMatcher.getCodeConstructStart(file, openingBraceOffset);
  }

  @NotNull
  public Language getLanguage() {
    return myLanguage;
  }
}
