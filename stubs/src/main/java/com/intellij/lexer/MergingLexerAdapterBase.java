// Stand-in for the host platform: a lexer that merges runs of tokens chosen by a merge function.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public abstract class MergingLexerAdapterBase extends DelegateLexer {
  public interface MergeFunction {
    IElementType merge(IElementType type, Lexer originalLexer);
  }

  private IElementType myTokenType;
  private int myState;
  private int myTokenStart;

  protected MergingLexerAdapterBase(@NotNull Lexer original) {
    super(original);
  }

  public abstract MergeFunction getMergeFunction();

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    myTokenType = null;
  }

  @Override
  public int getState() {
    locateToken();
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    locateToken();
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    locateToken();
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    locateToken();
    return myDelegate.getTokenStart();
  }

  @Override
  public void advance() {
    locateToken();
    myTokenType = null;
  }

  private void locateToken() {
    if (myTokenType != null) return;
    Lexer orig = myDelegate;
    myTokenStart = orig.getTokenStart();
    myState = orig.getState();
    IElementType type = orig.getTokenType();
    if (type == null) return;
    orig.advance();
    myTokenType = getMergeFunction().merge(type, orig);
  }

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
