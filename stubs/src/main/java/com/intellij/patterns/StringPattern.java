// Stand-in for the host platform: a pattern on strings.
package com.intellij.patterns;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

public class StringPattern extends ObjectPattern<String, StringPattern> {
  protected StringPattern() {
    super(String.class);
  }

  @NotNull
  @Override
  protected StringPattern copy() {
    return new StringPattern();
  }

  @NotNull
  public StringPattern contains(@NotNull String s) {
    return with("contains", (t, context) -> t.contains(s));
  }

  /** Accepts strings with a character the character pattern accepts. */
  @NotNull
  public StringPattern contains(@NotNull ElementPattern<Character> pattern) {
    return with("contains", (t, context) -> {
      for (int i = 0; i < t.length(); i++) if (pattern.accepts(t.charAt(i), context)) return true;
      return false;
    });
  }

  @NotNull
  public StringPattern startsWith(@NotNull String s) {
    return with("startsWith", (t, context) -> t.startsWith(s));
  }

  @NotNull
  public StringPattern endsWith(@NotNull String s) {
    return with("endsWith", (t, context) -> t.endsWith(s));
  }

  @NotNull
  public StringPattern matches(@NotNull String regex) {
    Pattern pattern = Pattern.compile(regex);
    return with("matches", (t, context) -> pattern.matcher(t).matches());
  }

  @NotNull
  public StringPattern containsChars(@NotNull String chars) {
    return with("containsChars", (t, context) -> {
      for (int i = 0; i < chars.length(); i++) if (t.indexOf(chars.charAt(i)) >= 0) return true;
      return false;
    });
  }

  @NotNull
  public StringPattern longerThan(int length) {
    return with("longerThan", (t, context) -> t.length() > length);
  }
}
