/*
 * Builds and caches one combined TokenPattern per (injected, language) key from the hardcoded and
 * user parameter patterns in DatabaseSettings. Three lazy concurrent maps are used: key to
 * combined pattern, combined source to compiled pattern, and single source to validity. The static
 * getPattern tries the language, then each base language, then Language.ANY. Nothing here is
 * invalidated on its own, and clear empties all three maps together.
 */
package com.intellij.database.util;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.JBIterable;

import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TokenPatternCache {

  private static final Pattern ourSplitter = Pattern.compile("[\\s,]+");

  private final DatabaseSettings mySettings;
  private final ConcurrentMap<Pair<Boolean, Language>, TokenPattern> myCache1;
  private final ConcurrentMap<String, TokenPattern> myCache2;
  private final ConcurrentMap<String, Boolean> myValidityCache;

  @Nullable
  public static TokenPattern getPattern(@NotNull DatabaseSettings settings, boolean injected, @Nullable Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      // The cache is the settings' own patternCache, so each settings object has separate entries.
      TokenPattern pattern = settings.patternCache.getPattern(Pair.create(injected, l));
      if (pattern != null) return pattern;
    }
    //noinspection DataFlowIssue
    return settings.patternCache.getPattern(Pair.create(injected, Language.ANY));
  }

  @Nullable
  public static String getPatternError(@NotNull String pattern) {
    try {
      new TokenPattern(pattern);
    }
    catch (PatternSyntaxException e) {
      // Returns the parse message for an invalid pattern, or null when the pattern compiles.
      return e.getMessage();
    }
    return null;
  }

  public TokenPatternCache(@NotNull DatabaseSettings settings) {
    myCache1 = ConcurrentFactoryMap.createMap(key -> createPattern(key));
    myCache2 = ConcurrentFactoryMap.createMap(key -> compilePattern(key));
    myValidityCache = ConcurrentFactoryMap.createMap(key -> getPatternError(key) == null);
    mySettings = settings;
  }

  public void clear() {
    myCache1.clear();
    myCache2.clear();
    myValidityCache.clear();
  }

  public TokenPattern getPattern(@NotNull Pair<Boolean, Language> key) {
    return myCache1.get(key);
  }

  @Nullable
  private TokenPattern createPattern(Pair<Boolean, Language> key) {
    // Hardcoded patterns are used outside the Database IDE or in unit tests. User patterns are
    // used only when enabled for literals (injected) or for scripts, whichever the key asks for.
    boolean useHardcoded = !PlatformUtils.isDatabaseIDE() || ApplicationManager.getApplication().isUnitTestMode();
    DatabaseSettings.UserPatterns userPatterns = mySettings.getUserPatterns();
    JBIterable<DatabaseSettings.ParameterPattern> p = JBIterable
      .<DatabaseSettings.ParameterPattern>empty()
      .append(useHardcoded ? DatabaseSettings.HARDCODED_PATTERNS : JBIterable.empty())
      .append((key.first ? userPatterns.inLiterals : userPatterns.inScripts) ? userPatterns.patterns : JBIterable.empty());
    return createPattern(p, key.first, key.second);
  }

  @Nullable
  private TokenPattern createPattern(Iterable<DatabaseSettings.ParameterPattern> patterns, boolean injected, Language language) {
    StringBuilder sb = new StringBuilder();
    for (DatabaseSettings.ParameterPattern p : patterns) {
      if (injected ? !p.inLiterals : !p.inScripts) continue;
      if (StringUtil.isEmptyOrSpaces(p.pattern)) continue;
      // Each invalid pattern is skipped on its own, so one bad entry does not spoil the
      // combination.
      if (myValidityCache.get(p.pattern) != Boolean.TRUE) continue;
      int decisionLevel = -1;
      boolean addThisOne = false;
      // A blank or null scope means "*".
      String adjustedScope = StringUtil.notNullize(StringUtil.nullize(p.scope, true), "*");
      // Scope tokens are split on whitespace and commas, and a "-" prefix excludes. A token's
      // level is its distance along the language chain, and "*" matches only at Language.ANY. The
      // lowest level decides, and at equal levels the earlier token wins. For language X with base
      // SQL, "SQL -X" excludes the pattern, while "-SQL X" includes it.
      for (String s : ourSplitter.split(adjustedScope)) {
        boolean exclude = s.startsWith("-");
        String id = exclude ? s.substring(1) : s;
        int level = 0;
        // A missing base language is replaced by Language.ANY, and the walk stops after ANY, so
        // ANY is always the last step.
        for (Language l = language; l != null; l = l == Language.ANY ? null : ObjectUtils.notNull(l.getBaseLanguage(), Language.ANY)) {
          if (("*".equals(id) && l == Language.ANY || id.equals(l.getID())) &&
              (decisionLevel < 0 || decisionLevel > level)) {
            addThisOne = !exclude;
            decisionLevel = level;
          }
          level++;
        }
      }
      if (addThisOne) {
        // Selected patterns form one alternation. For example, "\?" and ":\w+" give "\?|:\w+".
        if (sb.length() > 0) sb.append("|");
        sb.append(p.pattern);
      }
    }
    if (sb.length() == 0) return null;
    // The combined source is compiled once. It is null if the combination fails to compile.
    return myCache2.get(sb.toString());
  }

  @Nullable
  private static TokenPattern compilePattern(@NotNull String pattern) {
    try {
      return new TokenPattern(pattern);
    }
    catch (PatternSyntaxException e) {
      return null;
    }
  }
}
