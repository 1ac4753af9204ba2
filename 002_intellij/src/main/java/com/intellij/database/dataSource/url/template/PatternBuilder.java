package com.intellij.database.dataSource.url.template;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a regular expression piece by piece. push() opens a nested part, group() wraps the current
 * part in a non-capturing group (so alternatives inside stay inside), capture() in a capturing
 * one, pop() appends the nested part to the one it was opened in.
 * {@code build("(.*?)").push().append(p).group().pop()} gives {@code (.*?)(?:p)}.
 */
public final class PatternBuilder {
  private final Deque<StringBuilder> myParts = new ArrayDeque<>();

  private PatternBuilder(@NotNull String start) {
    myParts.push(new StringBuilder(start));
  }

  @NotNull
  public static PatternBuilder build(@NotNull String start) {
    return new PatternBuilder(start);
  }

  @NotNull
  public PatternBuilder append(@NotNull String regex) {
    // Always appends to the innermost open part.
    myParts.peek().append(regex);
    return this;
  }

  @NotNull
  public PatternBuilder append(@NotNull Pattern pattern) {
    return append(pattern.pattern());
  }

  @NotNull
  public PatternBuilder push() {
    myParts.push(new StringBuilder());
    return this;
  }

  @NotNull
  public PatternBuilder group() {
    // Wraps all of the current part. On the outermost part, that includes the start text given to
    // build().
    myParts.peek().insert(0, "(?:").append(')');
    return this;
  }

  @NotNull
  public PatternBuilder capture() {
    myParts.peek().insert(0, '(').append(')');
    return this;
  }

  @NotNull
  public PatternBuilder pop() {
    // The outermost part made by build() is never popped.
    if (myParts.size() < 2) throw new IllegalStateException("pop() without push()");
    StringBuilder part = myParts.pop();
    myParts.peek().append(part);
    return this;
  }

  @NotNull
  public String getText() {
    // Every push() needs its pop() before the text can be taken.
    if (myParts.size() != 1) throw new IllegalStateException("push() without pop()");
    return myParts.peek().toString();
  }

  @NotNull
  public Pattern compile() {
    return Pattern.compile(getText());
  }
}
