/*
 * Compiles one Java regex twice: into a dk.brics automaton, after translating the syntax, and into
 * a java.util.regex Pattern. A Matcher scans a range with a TokenPatternMatcher over the automaton
 * to get candidate spans. It confirms each span with the Java matcher and keeps the first one
 * confirmed. A static validate switch makes find check every answer against a plain Java search
 * through assertions. Patterns whose automaton matches the empty string are rejected at
 * construction.
 */
package com.intellij.database.util;

import com.intellij.openapi.util.text.StringUtil;

import dk.brics.automaton.DatatypesAutomatonProvider;
import dk.brics.automaton.RegExp;
import dk.brics.automaton.RunAutomaton;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

public class TokenPattern {

  private final RunAutomaton myAutomaton;
  private final Pattern myPattern;

  public TokenPattern(@NotNull String pattern) {
    try {
      // Brics parse failures surface as PatternSyntaxException, so callers catch only one type.
      // The empty-match exception thrown below is itself an IllegalArgumentException, so it is
      // caught and rewrapped with its full message.
      myAutomaton = new RunAutomaton(new RegExp(new BricsRegexConverter(pattern).getBrics()).toAutomaton(new DatatypesAutomatonProvider()));
      if (myAutomaton.newMatcher("").find()) {
        throw new PatternSyntaxException("Should not match empty sequence", pattern, 0);
      }
    }
    catch (IllegalArgumentException e) {
      throw new PatternSyntaxException(e.getMessage(), pattern, 0);
    }
    // Java syntax that the converter accepted can still fail here, with its own
    // PatternSyntaxException.
    myPattern = Pattern.compile(pattern);
  }

  public Matcher newMatcher() {
    return new Matcher();
  }

  /**
   * Call reset before find. start, end and getResult are meaningful only after find returned true,
   * because myResult is null otherwise.
   */
  public class Matcher {
    private CharSequence myBuffer;
    private MatchResult myResult;
    private TokenPatternMatcher myMatcher;
    private java.util.regex.Matcher myPreciseMatcher;

    public void reset(CharSequence buffer) {
      myBuffer = buffer;
      myMatcher = new TokenPatternMatcher(buffer, myAutomaton);
      myPreciseMatcher = myPattern.matcher(myBuffer);
      myResult = null;
    }

    public int start() {
      return myResult.start();
    }

    public int end() {
      return myResult.end();
    }


    public boolean find(int start, int end) {
      // Both bounds are clamped to the buffer length only from above. Negative values pass through
      // to the matcher.
      start = Math.min(start, myBuffer.length());
      end = Math.min(end, myBuffer.length());
      myMatcher.reset(start, end);
      myResult = null;
      // Each automaton candidate is tried in order. The first span that the Java pattern matches
      // from its start wins, and rejected spans are skipped.
      while (myMatcher.find()) {
        processCaptures(myMatcher.start(), myMatcher.end());
        if (myResult != null) break;
      }
      if (ourValidate) {
        // The reference search may run up to 100 characters past end, but its match counts only if
        // it starts before end. The assertions fire only when the JVM runs with assertions
        // enabled.
        java.util.regex.Matcher javaMatcher = myPattern.matcher(myBuffer).region(start, Math.min(end + 100, myBuffer.length()));
        javaMatcher.useAnchoringBounds(false);
        javaMatcher.useTransparentBounds(true);
        boolean res = javaMatcher.find() && javaMatcher.start() < end;
        assert res == (myResult != null);
        if (res) {
          assert myResult.start() == javaMatcher.start();
          assert myResult.end() == javaMatcher.end();
        }
      }
      return myResult != null;
    }

    private boolean processCaptures(int start, int end) {
      // Non-anchoring bounds keep ^ and $ from matching at the span edges, and transparent bounds
      // let lookarounds see text outside it. lookingAt needs a match starting at the span start,
      // but not one filling the whole span.
      myPreciseMatcher.region(start, end);
      myPreciseMatcher.useAnchoringBounds(false);
      myPreciseMatcher.useTransparentBounds(true);
      if (myPreciseMatcher.lookingAt()) {
        // The live matcher itself is stored, not a snapshot, so a later reset or find changes what
        // getResult returns.
        myResult = myPreciseMatcher;
        return true;
      }
      else {
        return false;
      }
    }

    public MatchResult getResult() {
      return myResult;
    }
  }


  /**
   * One switch shared by every TokenPattern, off by default, and read on each find.
   */
  private static boolean ourValidate = false;

  public static void setValidate(boolean v) {
    ourValidate = v;
  }

  /**
   * Translates Java regex syntax into brics syntax in one left-to-right pass, run from the
   * constructor, with myIndex as the cursor. Groups recurse through process, and a ')' ends the
   * current level. Once case-insensitivity is switched on, it stays on for the rest of the
   * pattern.
   */
  private static class BricsRegexConverter {
    private StringBuilder myResult = new StringBuilder();
    private CharSequence myPattern;
    private int myIndex = 0;
    private boolean myCaseInsensitive = false;

    public BricsRegexConverter(CharSequence pattern) {
      myPattern = pattern;
      process();
    }

    private void process() {
      while (processOne()) {
      }
    }

    public String getBrics() {
      return myResult.toString();
    }

    private boolean processOne() {
      if (myIndex >= myPattern.length()) {
        return false;
      }
      char c = myPattern.charAt(myIndex);
      switch (c) {
        case '(':
          processGroup();
          break;
        case ')':
          return false;
        case '[':
          processClass();
          break;
        case '\\':
          processEscape();
          break;
        default:
          processChar();
          break;
      }
      return true;
    }

    private void processChar() {
      char c = myPattern.charAt(myIndex);
      // These characters carry special meaning in brics syntax, so they are emitted escaped.
      if (c == '#' || c == '@' || c == '"' || c == '<') {
        escaped(c);
      }
      else {
        char c2 = c;
        if (myCaseInsensitive) {
          // todo is enough?
          c2 = StringUtil.toUpperCase(c);
          // A character whose case mapping changes becomes a two-letter class, for example 'a'
          // becomes "[aA]". Digits and punctuation stay literal.
          if (c2 == c) c2 = StringUtil.toLowerCase(c);
        }
        if (c2 == c) {
          myResult.append(c);
        }
        else {
          myResult.append("[").append(c).append(c2).append("]");
        }
      }
      myIndex++;
    }

    private void processEscape() {
      myIndex++;
      if (myIndex >= myPattern.length()) {
        // A trailing lone backslash is copied as is.
        myResult.append("\\");
        return;
      }
      char c = myPattern.charAt(myIndex);
      myIndex++;
      switch (c) {
        case 'D':
        case 'd':
          // \d gives [0-9] and \D gives [^0-9]. \w gives the ASCII word class, and \s and \S use
          // the whitespacechar automaton from DatatypesAutomatonProvider.
          charClass("0-9", c == 'd');
          return;
        case 'S':
        case 's':
          charClassNamed("whitespacechar", c == 's');
          return;
        case 'W':
        case 'w':
          charClass("a-zA-Z_0-9", c == 'w');
          return;
        case 'p':
          // \p{
          char b = myIndex < myPattern.length() ? myPattern.charAt(myIndex) : (char)-1;
          // \p{Alpha} becomes the named automaton <Alpha>. Without an opening brace, or without a
          // closing '}', the text \p is emitted escaped.
          int end = b != '{' ? -1 : StringUtil.indexOf(myPattern, '}', myIndex);
          if (end == -1) {
            escaped(c);
            return;
          }
          charClassNamed(myPattern.subSequence(myIndex + 1, end), true);
          myIndex = end + 1;
          return;
      }
      // Any other escaped character is copied as an escape.
      escaped(c);
    }

    private void processClass() {
      // The class runs to the first ']' after '[', whatever precedes it. If there is none, it runs
      // to the end of the pattern.
      int end = StringUtil.indexOf(myPattern, ']', myIndex);
      boolean found = end != -1;
      if (!found) end = myPattern.length();
      myIndex++;
      myResult.append('[');
      while (myIndex < end) {
        char c = myPattern.charAt(myIndex);
        if (c == '&' || c == '*' || c == '?' || c == '"' || c == '<' || c == '#' || c == '@' || c == '.') {
          //todo need to handle case insensitivity here?
          escaped(c);
        }
        else {
          myResult.append(c);
        }
        myIndex++;
      }
      myResult.append(']');
      myIndex = end + 1;
    }

    private void processGroup() {
      myIndex++;
      boolean discard = false;
      int state = myResult.length();
      // After "(?" exactly one character is read. 'i' turns case folding on, and anything other
      // than ':' marks the group for removal. For example, "(?i)ab" emits only "[aA][bB]".
      if (myPattern.length() > myIndex && myPattern.charAt(myIndex) == '?') {
        myIndex++;
        char c = myPattern.length() > myIndex ? myPattern.charAt(myIndex) : 0;
        if (c == 'i') myCaseInsensitive = true;
        discard = c != ':';
        myIndex++;
      }
      myResult.append("(");
      process();
      // The ')' is consumed only when present, so an unclosed group runs to the end of the
      // pattern.
      if (myPattern.length() > myIndex && myPattern.charAt(myIndex) == ')') {
        myResult.append(")");
        myIndex++;
      }
      // Truncating to the saved length drops everything emitted for the group, including its
      // parentheses.
      if (discard) myResult.setLength(state);
    }

    private void charClass(CharSequence cl, boolean positive) {
      myResult.append("[");
      if (!positive) {
        myResult.append("^");
      }
      myResult.append(cl);
      myResult.append("]");
    }

    private void charClassNamed(CharSequence cl, boolean positive) {
      if (!positive) {
        // Negation uses the brics complement operator '~' on the named automaton.
        myResult.append("~");
      }
      myResult.append("<");
      myResult.append(cl);
      myResult.append(">");
    }

    private void escaped(char c) {
      myResult.append("\\").append(c);
    }
  }
}
