/*
 * Holds one token of command-line text: its text, its lexer element type, and its start and end
 * offsets. The predicates classify a token by its DbCliTokenType, or by its text in the case of a
 * space. Lexemes sort by start offset. Equality and hashing use the offsets and the text, but not
 * the type.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.lexer.DbCliTokenType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class CliLexeme implements Comparable<CliLexeme> {
  private final IElementType myType;
  private final int myStart;
  private final int myEnd;
  private final String myText;

  public CliLexeme(@NotNull String text, @NotNull IElementType type, int start, int end) {
    myType = type;
    myStart = start;
    myEnd = end;
    myText = text;
  }

  public int getStart() {
    return myStart;
  }

  public int getEnd() {
    return myEnd;
  }

  public @NotNull String getText() {
    return myText;
  }

  public @NotNull IElementType getType() {
    return myType;
  }

  public @NotNull CliLexeme convertLineWrapToWhitespace() {
    // A line wrap becomes a one-space BAD lexeme with the same offsets, so later whitespace checks
    // see it as a space. Any other lexeme is returned as it is.
    return isLineWrap() ? new CliLexeme(" ", DbCliTokenType.BAD, myStart, myEnd) : this;
  }

  public boolean isArgument() {
    return myType == DbCliTokenType.LONG_PARAMETER || myType == DbCliTokenType.SHORT_PARAMETER;
  }

  public boolean isBad() {
    return myType == DbCliTokenType.BAD;
  }

  public boolean isParameter() {
    return myType == DbCliTokenType.VALUE;
  }

  public boolean isWhitespaceOrBad() {
    // True for any BAD lexeme (one whitespace character, e.g. a tab or a line wrap) and for a single space.
    return isBad() || isWhitespace();
  }

  public boolean isWhitespace() {
    // This checks only the text, so a lexeme of any type whose text is exactly one space counts.
    return StringUtil.equals(myText, " ");
  }

  private boolean isLineWrap() {
    return isBad() && StringUtil.equals(myText, "\n");
  }

  @Override
  public int compareTo(CliLexeme o) {
    // Only start offsets are compared, so two lexemes with the same start sort as equal even when
    // equals says they differ.
    return Integer.compare(myStart, o.myStart);
  }

  @Override
  public int hashCode() {
    // Built from the same three fields as equals, so equal lexemes share a hash.
    return myStart + myEnd * 31 + myText.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof CliLexeme)) return false;
    CliLexeme lexeme = (CliLexeme)obj;
    return lexeme.myStart == myStart && lexeme.myEnd == myEnd && StringUtil.equals(lexeme.myText, myText);
  }

  @Override
  public String toString() {
    return myText + " [" + myType + "]";
  }
}
