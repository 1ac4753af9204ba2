// Stand-in for the host platform: one word found by a words scanner; may be reused for the next word.
package com.intellij.lang.cacheBuilder;

import org.jetbrains.annotations.Nullable;

public class WordOccurrence {
  private CharSequence myText;
  private int myStart;
  private int myEnd;
  private Kind myKind;

  public WordOccurrence(CharSequence text, int start, int end, @Nullable Kind kind) {
    init(text, start, end, kind);
  }

  public void init(CharSequence text, int start, int end, @Nullable Kind kind) {
    myText = text;
    myStart = start;
    myEnd = end;
    myKind = kind;
  }

  @Nullable
  public Kind getKind() {
    return myKind;
  }

  public CharSequence getBaseText() {
    return myText;
  }

  public int getStart() {
    return myStart;
  }

  public int getEnd() {
    return myEnd;
  }

  public enum Kind {
    CODE, COMMENTS, LITERALS, FOREIGN_LANGUAGE
  }
}
