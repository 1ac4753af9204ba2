package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a URL template and reports its parts to an {@link EventProcessor}. The syntax:
 * <pre>
 *   text          plain text; \x takes any character x literally (also the special ones below)
 *   {name:type:default:configuration}
 *                 a parameter; trailing parts may be left out, an empty name gives an unnamed
 *                 parameter ({:identifier}), an empty type means the type is the name ({host::localhost});
 *                 the type may carry its own pattern after a '/' ({port:port/\d+})
 *   [ ... ]       an optional part
 *   ( ... )       a group
 *   (! ... )      the text here must not start with what the group describes
 *   &lt;sep,a|b|c&gt;     a list of entries, each one of the alternatives a, b, c, joined by sep
 * </pre>
 * For example {@code jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}[\?<&,{:identifier}={:param}>]}.
 */
public final class JdbcTemplateParser {
  public interface EventProcessor {
    void processString(@NotNull String s);

    void processGroupStart();

    void processGroupFinish();

    void processOptionality();

    void processNegation();

    void processParameter(@Nullable String name, @Nullable String type, @Nullable String defValue, @Nullable String configuration);

    void processError(@NotNull String error);

    void processListStart(@NotNull String separator);

    void processListBranch();

    void processListFinish();
  }

  private static final class ParseException extends Exception {
    ParseException(@NotNull String message) {
      super(message);
    }
  }

  private final String myText;
  private final EventProcessor myProcessor;
  private int myPos;

  private JdbcTemplateParser(@NotNull String text, @NotNull EventProcessor processor) {
    myText = text;
    myProcessor = processor;
  }

  /** @return false after reporting the error to the processor */
  public static boolean parse(@NotNull String template, @NotNull EventProcessor processor) {
    JdbcTemplateParser parser = new JdbcTemplateParser(template, processor);
    try {
      // The closing character 0 stands for the end of the template.
      parser.parseSequence((char)0);
      return true;
    }
    catch (ParseException e) {
      processor.processError(e.getMessage());
      return false;
    }
  }

  /** Parses parts up to the closing character (0: the end of the template), which is not consumed. */
  private void parseSequence(char closing) throws ParseException {
    // Inside a list, '|' also ends a sequence, since it separates the alternatives of an entry.
    boolean inList = closing == '>';
    StringBuilder text = new StringBuilder();
    while (myPos < myText.length()) {
      char c = myText.charAt(myPos);
      if (c == closing || inList && c == '|') break;
      if (c == '\\') {
        // A backslash as the last character has nothing to escape.
        if (myPos + 1 >= myText.length()) throw error("Escape character at the end of the template");
        text.append(myText.charAt(myPos + 1));
        myPos += 2;
        continue;
      }
      // A closing bracket reached here is not the one being waited for, so it is unbalanced.
      // Escaped brackets were taken as text above.
      if (c == ']' || c == ')' || c == '}') throw error("Unexpected '" + c + "'");
      if (c != '{' && c != '[' && c != '(' && c != '<') {
        text.append(c);
        myPos++;
        continue;
      }
      // Text collected so far is reported before the events of the structure, which keeps the
      // events in template order.
      flush(text);
      // start is the position of the opening character; it appears only in error messages.
      int start = myPos++;
      switch (c) {
        case '{':
          parseParameter(start);
          break;
        case '[':
          myProcessor.processGroupStart();
          parseNonEmpty(']', start, "optional part");
          myProcessor.processGroupFinish();
          // Optionality and negation are reported after the group closes, as marks on the group
          // just finished.
          myProcessor.processOptionality();
          break;
        case '(':
          // '!' means negation only right after '('; anywhere else it is plain text.
          boolean negation = myPos < myText.length() && myText.charAt(myPos) == '!';
          if (negation) myPos++;
          myProcessor.processGroupStart();
          parseNonEmpty(')', start, "group");
          myProcessor.processGroupFinish();
          if (negation) myProcessor.processNegation();
          break;
        default:
          parseList(start);
          break;
      }
    }
    flush(text);
  }

  private void parseNonEmpty(char closing, int start, @NotNull String what) throws ParseException {
    int from = myPos;
    parseSequence(closing);
    // parseSequence stopped at the end of the text, not at the closing character.
    if (myPos >= myText.length()) throw error("Unclosed " + what + " at " + start);
    // Nothing stands between the brackets, e.g. "[]" or "(!)", because '!' was consumed before
    // from was taken.
    if (myPos == from) throw error("Empty " + what + " at " + start);
    myPos++;
  }

  private void parseList(int start) throws ParseException {
    StringBuilder separator = new StringBuilder();
    while (true) {
      // The separator runs from '<' to the first unescaped ','. For example "<&,..." gives "&".
      if (myPos >= myText.length()) throw error("List separator expected after " + start);
      char c = myText.charAt(myPos++);
      if (c == ',') break;
      // A backslash takes the next character literally, so "\," puts a comma into the separator.
      if (c == '\\' && myPos < myText.length()) c = myText.charAt(myPos++);
      separator.append(c);
    }
    if (separator.length() == 0) throw error("Empty list separator at " + start);
    myProcessor.processListStart(separator.toString());
    while (true) {
      parseSequence('>');
      if (myPos >= myText.length()) throw error("Unclosed list at " + start);
      // '>' closes the list; '|' starts the next alternative of the entry.
      if (myText.charAt(myPos++) == '>') break;
      myProcessor.processListBranch();
    }
    myProcessor.processListFinish();
  }

  private void parseParameter(int start) throws ParseException {
    String[] parts = new String[4];
    int part = 0;
    StringBuilder current = new StringBuilder();
    int depth = 0;
    while (true) {
      if (myPos >= myText.length()) throw error("Unclosed parameter at " + start);
      char c = myText.charAt(myPos++);
      if (c == '\\' && myPos < myText.length()) {
        // kept for the type's pattern, taken literally elsewhere
        current.append(c).append(myText.charAt(myPos++));
        continue;
      }
      // Only a '}' at depth 0 ends the parameter. In {port:port/\d{1,5}} the inner braces raise
      // and lower the depth, so they stay in the pattern.
      if (c == '}' && depth == 0) break;
      // There are at most four parts. After the third ':', colons stay in the configuration.
      if (c == ':' && depth == 0 && part < 3) {
        parts[part++] = current.toString();
        current.setLength(0);
        continue;
      }
      if (c == '{' || c == '(' || c == '[') depth++;
      if ((c == '}' || c == ')' || c == ']') && depth > 0) depth--;
      current.append(c);
    }
    // Parts left out stay null. For example {host::localhost} gives name "host", an empty type
    // (null after nullize) and default "localhost".
    parts[part] = current.toString();
    String name = nullize(unescape(parts[0]));
    String type = nullize(parts[1]);
    // A type that carries its own pattern after '/' keeps its backslashes for the regex, e.g.
    // port/\d+. Any other type is unescaped.
    if (type != null && type.indexOf('/') < 0) type = unescape(type);
    // With neither a name nor a type, nothing says what the parameter is.
    if (name == null && type == null) throw error("Parameter without name and type at " + start);
    myProcessor.processParameter(name, type, nullize(unescape(parts[2])), nullize(unescape(parts[3])));
  }

  private void flush(@NotNull StringBuilder text) {
    if (text.length() > 0) {
      myProcessor.processString(text.toString());
      text.setLength(0);
    }
  }

  @NotNull
  private ParseException error(@NotNull String message) {
    return new ParseException(message);
  }

  @Nullable
  private static String nullize(@Nullable String s) {
    return s == null || s.isEmpty() ? null : s;
  }

  @Nullable
  private static String unescape(@Nullable String s) {
    if (s == null || s.indexOf('\\') < 0) return s;
    StringBuilder b = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) c = s.charAt(++i);
      b.append(c);
    }
    return b.toString();
  }
}
