// Stand-in for the host platform: base of parsers for languages where indentation matters. The lexer gives end-of-line
// and indent tokens; advance() steps over them and keeps whether the current token starts a line and that line's
// indent. Markers remember this state, so rolling back restores it.
package com.intellij.indentation;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractIndentParser implements PsiParser {
  protected PsiBuilder myBuilder;
  private int myCurrentIndent;
  private boolean myNewLine = true;
  private final Map<PsiBuilder.Marker, int[]> myStates = new HashMap<>();

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    myBuilder = builder;
    myCurrentIndent = 0;
    myNewLine = true;
    PsiBuilder.Marker rootMarker = builder.mark();
    skipLineTokens();
    parseRoot(root);
    while (!eof()) advance();
    rootMarker.done(root);
    return builder.getTreeBuilt();
  }

  /** Parses the whole text; the root marker is made and closed by parse(). */
  protected abstract void parseRoot(IElementType root);

  protected abstract IElementType getEolElementType();

  protected abstract IElementType getIndentElementType();

  private void skipLineTokens() {
    while (true) {
      IElementType type = myBuilder.getTokenType();
      if (type == getEolElementType()) {
        myNewLine = true;
        myCurrentIndent = 0;
      }
      else if (type == getIndentElementType()) {
        myCurrentIndent = myBuilder.getTokenText() == null ? 0 : myBuilder.getTokenText().length();
      }
      else {
        return;
      }
      myBuilder.advanceLexer();
    }
  }

  protected void advance() {
    if (eof()) return;
    myBuilder.advanceLexer();
    myNewLine = false;
    skipLineTokens();
  }

  protected void advanceUntil(@NotNull TokenSet types) {
    while (!eof() && !currentTokenIn(types)) advance();
  }

  protected boolean isNewLine() {
    return myNewLine;
  }

  protected int getCurrentIndent() {
    return myCurrentIndent;
  }

  protected boolean eof() {
    return myBuilder.eof();
  }

  @Nullable
  protected IElementType getTokenType() {
    return myBuilder.getTokenType();
  }

  @Nullable
  protected String getTokenText() {
    return myBuilder.getTokenText();
  }

  protected int getCurrentOffset() {
    return myBuilder.getCurrentOffset();
  }

  @Nullable
  protected IElementType rawLookup(int steps) {
    return myBuilder.rawLookup(steps);
  }

  @Nullable
  protected IElementType lookAhead(int steps) {
    return myBuilder.lookAhead(steps);
  }

  protected boolean currentTokenIn(@NotNull TokenSet types) {
    return types.contains(getTokenType());
  }

  protected boolean currentTokenIn(@Nullable IElementType... types) {
    if (types == null) return false;
    IElementType current = getTokenType();
    for (IElementType type : types) {
      if (type != null && type == current) return true;
    }
    return false;
  }

  @NotNull
  protected PsiBuilder.Marker mark() {
    return mark(false);
  }

  /** A marker that remembers the line state, so rollbackTo restores it. */
  @NotNull
  protected PsiBuilder.Marker mark(boolean couldBeRolledBack) {
    PsiBuilder.Marker marker = myBuilder.mark();
    // The couldBeRolledBack flag is ignored in this stub, which stores the indent and new-line
    // state for every marker; the IntelliJ parser stores it only when the flag is true.
    myStates.put(marker, new int[]{myCurrentIndent, myNewLine ? 1 : 0});
    return marker;
  }

  protected void done(@NotNull PsiBuilder.Marker marker, @NotNull IElementType type) {
    myStates.remove(marker);
    marker.done(type);
  }

  protected void drop(@NotNull PsiBuilder.Marker marker) {
    myStates.remove(marker);
    marker.drop();
  }

  protected void rollbackTo(@NotNull PsiBuilder.Marker marker) {
    int[] state = myStates.remove(marker);
    marker.rollbackTo();
    if (state != null) {
      myCurrentIndent = state[0];
      myNewLine = state[1] == 1;
    }
  }

  protected void error(@NotNull String message) {
    myBuilder.error(message);
  }

  protected boolean expect(@NotNull IElementType type, @NotNull String message) {
    if (getTokenType() == type) {
      advance();
      return true;
    }
    error(message);
    return false;
  }

  protected void expectEolOrEof() {
    if (!isNewLine() && !eof()) errorUntilEol("End of line expected");
  }

  protected void errorUntilEol(@NotNull String message) {
    PsiBuilder.Marker marker = myBuilder.mark();
    do {
      advance();
    }
    while (!eof() && !isNewLine());
    marker.error(message);
  }

  protected void errorUntil(@NotNull TokenSet types, @NotNull String message) {
    PsiBuilder.Marker marker = myBuilder.mark();
    while (!eof() && !currentTokenIn(types)) advance();
    marker.error(message);
  }
}
