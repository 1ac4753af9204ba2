// Stand-in for the host platform: a pattern on characters.
package com.intellij.patterns;

import org.jetbrains.annotations.NotNull;

public class CharPattern extends ObjectPattern<Character, CharPattern> {
  protected CharPattern() {
    super(Character.class);
  }

  @NotNull
  @Override
  protected CharPattern copy() {
    return new CharPattern();
  }

  @NotNull
  public CharPattern javaIdentifierPart() {
    return with("javaIdentifierPart", (c, context) -> Character.isJavaIdentifierPart(c));
  }

  @NotNull
  public CharPattern javaIdentifierStart() {
    return with("javaIdentifierStart", (c, context) -> Character.isJavaIdentifierStart(c));
  }

  @NotNull
  public CharPattern whitespace() {
    return with("whitespace", (c, context) -> Character.isWhitespace(c));
  }

  @NotNull
  public CharPattern letterOrDigit() {
    return with("letterOrDigit", (c, context) -> Character.isLetterOrDigit(c));
  }
}
