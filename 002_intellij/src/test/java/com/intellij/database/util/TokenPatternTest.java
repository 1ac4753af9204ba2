/*
 * Takes user parameter patterns from the database settings through `TokenPatternCache`, once per
 * language, and checks which parameter tokens each one finds in one SQL line. It also runs
 * hand-written patterns that use lookaround, inline flags and Unicode classes, and checks that
 * patterns able to match empty text are refused. The `parameters` helper walks a
 * `TokenPattern.Matcher` over the text and collects every match in order.
 */
package com.intellij.database.util;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.Language;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import static org.junit.Assert.*;

/**
 * The user parameter patterns of the database settings, found in SQL text per language.
 */
public class TokenPatternTest {
  private static final Language SQL = new Language("TestSQL") {};
  private static final Language POSTGRES = new Language(SQL, "PostgreSQL") {};

  private static List<String> parameters(TokenPattern pattern, String text) {
    TokenPattern.Matcher m = pattern.newMatcher();
    m.reset(text);
    List<String> found = new ArrayList<>();
    // Each search starts where the previous match ended, so the loop moves forward only because
    // every match is non-empty; patterns that could match empty text are refused (see
    // `badPatternsAreRefused`).
    for (int pos = 0; pos < text.length() && m.find(pos, text.length()); pos = m.end()) {
      found.add(text.substring(m.start(), m.end()));
    }
    return found;
  }

  @Test
  public void settingsPatternsPerLanguage() {
    DatabaseSettings settings = new DatabaseSettings();
    settings.initTestDefaults();
    String text = "select ?1, :name, ${var}, x::int from t where c = #{other} and d = $(ext)";

    TokenPattern sql = TokenPatternCache.getPattern(settings, false, SQL);
    // In "x::int" the first colon is followed by another colon, so the match ":int" starts at the
    // second colon.
    assertEquals(List.of("?1", ":name", "${var}", ":int", "#{other}", "$(ext)"), parameters(sql, text));

    // ":name" parameters are off for PostgreSQL, where "::" is a cast
    TokenPattern pg = TokenPatternCache.getPattern(settings, false, POSTGRES);
    assertEquals(List.of("?1", "${var}", "#{other}", "$(ext)"), parameters(pg, text));

    // switched off in scripts: only the always-on ${...} and #{...} remain
    settings.getUserPatterns().inScripts = false;
    // Patterns are cached per settings object, so the cache is cleared here for `getPattern` to
    // build from the changed settings.
    settings.patternCache.clear();
    assertEquals(List.of("${var}", "#{other}"), parameters(TokenPatternCache.getPattern(settings, false, SQL), text));
  }

  @Test
  public void lookaroundAndCaseInsensitivePatterns() {
    TokenPattern dollar = new TokenPattern("(?<=\\W|\\A)\\$(\\d+|[a-zA-Z_](?:\\w|\\.)*)\\$?(?=\\W|\\z)");
    // "$a.b" matches because it follows the start of the text. "x$y" is skipped because the `$`
    // follows the word character x. "$1$" keeps its optional trailing `$` and is followed by the
    // end of the text.
    assertEquals(List.of("$a.b", "$1$"), parameters(dollar, "$a.b + x$y + $1$"));
    TokenPattern ci = new TokenPattern("(?i)@param_\\d");
    // `(?i)` lets "@PARAM_1" match; "@par_3" fails because it lacks "am".
    assertEquals(List.of("@PARAM_1", "@param_2"), parameters(ci, "@PARAM_1, @param_2, @par_3"));
    // `\p{Lu}` accepts upper-case letters only, so ":cd" is skipped.
    assertEquals(List.of(":AB", ":C"), parameters(new TokenPattern(":\\p{Lu}+"), ":AB :cd :C"));
  }

  @Test
  public void badPatternsAreRefused() {
    // `getPatternError` returns a message instead of throwing. It gives `null` for a valid pattern
    // and a message for both an empty-matching pattern and the syntax error "(a".
    assertTrue(TokenPatternCache.getPatternError("x*").startsWith("Should not match empty sequence"));
    assertNotNull(TokenPatternCache.getPatternError("(a"));
    assertNull(TokenPatternCache.getPatternError(":\\w+"));
    try {
      // The constructor itself refuses a pattern that can match empty text, throwing a
      // `PatternSyntaxException` that carries the pattern text.
      new TokenPattern("[0-9]?");
      fail();
    }
    catch (PatternSyntaxException e) {
      assertEquals("[0-9]?", e.getPattern());
    }
  }
}
