// Stand-in for the host platform: a lexer that reads ahead on a base lexer and hands out the tokens it queued.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ImmutableUserMap;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class LookAheadLexer extends LexerBase {
  private final Lexer myBaseLexer;
  private int myLastOffset;
  private int myLastState;
  private int myTokenStart;
  private final List<IElementType> myTypeCache = new ArrayList<>();
  private final List<Integer> myEndOffsetCache = new ArrayList<>();
  private int myCacheStart;

  public LookAheadLexer(@NotNull Lexer baseLexer) {
    myBaseLexer = baseLexer;
  }

  /**
   * The capacity is ignored in this stub; the platform class sizes its token caches with it.
   */
  public LookAheadLexer(@NotNull Lexer baseLexer, int capacity) {
    this(baseLexer);
  }

  protected Lexer getBaseLexer() {
    return myBaseLexer;
  }

  protected void addToken(IElementType type) {
    addToken(myBaseLexer.getTokenEnd(), type);
  }

  protected void addToken(int endOffset, IElementType type) {
    myTypeCache.add(type);
    myEndOffsetCache.add(endOffset);
  }

  protected void lookAhead(@NotNull Lexer baseLexer) {
    advanceLexer(baseLexer);
  }

  protected void advanceLexer(@NotNull Lexer lexer) {
    advanceAs(lexer, lexer.getTokenType());
  }

  protected void advanceAs(@NotNull Lexer lexer, IElementType type) {
    addToken(type);
    lexer.advance();
  }

  protected int getCacheSize() {
    return myTypeCache.size() - myCacheStart;
  }

  protected void resetCacheSize(int size) {
    while (getCacheSize() > size) {
      myTypeCache.remove(myTypeCache.size() - 1);
      myEndOffsetCache.remove(myEndOffsetCache.size() - 1);
    }
  }

  protected IElementType replaceCachedType(int index, IElementType token) {
    return myTypeCache.set(myCacheStart + index, token);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBaseLexer.start(buffer, startOffset, endOffset, initialState);
    myTypeCache.clear();
    myEndOffsetCache.clear();
    myCacheStart = 0;
    doLookAhead();
  }

  private void doLookAhead() {
    myLastOffset = myBaseLexer.getTokenStart();
    myLastState = myBaseLexer.getState();
    myTokenStart = myLastOffset;
    lookAhead(myBaseLexer);
  }

  @Override
  public void advance() {
    if (getCacheSize() == 0) return;
    myTokenStart = myEndOffsetCache.get(myCacheStart);
    myCacheStart++;
    if (myCacheStart > 256) {
      myTypeCache.subList(0, myCacheStart).clear();
      myEndOffsetCache.subList(0, myCacheStart).clear();
      myCacheStart = 0;
    }
    if (getCacheSize() == 0) {
      doLookAhead();
    }
  }

  @Override
  public int getState() {
    return myLastState;
  }

  @Override
  public IElementType getTokenType() {
    return getCacheSize() == 0 ? null : myTypeCache.get(myCacheStart);
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return getCacheSize() == 0 ? myTokenStart : myEndOffsetCache.get(myCacheStart);
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBaseLexer.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myBaseLexer.getBufferEnd();
  }

  @NotNull
  @Override
  public LookAheadLexerPosition getCurrentPosition() {
    return new LookAheadLexerPosition(this, ImmutableUserMap.EMPTY);
  }

  @Override
  public final void restore(@NotNull LexerPosition position) {
    restore((LookAheadLexerPosition)position);
  }

  protected void restore(LookAheadLexerPosition position) {
    myBaseLexer.restore(position.myBasePosition);
    myTypeCache.clear();
    myEndOffsetCache.clear();
    myCacheStart = 0;
    myTypeCache.addAll(position.myTypes);
    myEndOffsetCache.addAll(position.myEnds);
    myLastOffset = position.myLastOffset;
    myLastState = position.myLastState;
    myTokenStart = position.myTokenStart;
  }

  public static class LookAheadLexerPosition implements LexerPosition {
    final int myLastOffset;
    final int myLastState;
    final int myTokenStart;
    final LexerPosition myBasePosition;
    final List<IElementType> myTypes;
    final List<Integer> myEnds;
    final ImmutableUserMap myCustomMap;

    public LookAheadLexerPosition(final LookAheadLexer lookAheadLexer, final ImmutableUserMap map) {
      myCustomMap = map;
      myLastOffset = lookAheadLexer.myLastOffset;
      myLastState = lookAheadLexer.myLastState;
      myTokenStart = lookAheadLexer.myTokenStart;
      myBasePosition = lookAheadLexer.myBaseLexer.getCurrentPosition();
      int from = lookAheadLexer.myCacheStart;
      myTypes = new ArrayList<>(lookAheadLexer.myTypeCache.subList(from, lookAheadLexer.myTypeCache.size()));
      myEnds = new ArrayList<>(lookAheadLexer.myEndOffsetCache.subList(from, lookAheadLexer.myEndOffsetCache.size()));
    }

    public ImmutableUserMap getCustomMap() {
      return myCustomMap;
    }

    @Override
    public int getOffset() {
      return myTokenStart;
    }

    @Override
    public int getState() {
      return myLastState;
    }
  }
}
