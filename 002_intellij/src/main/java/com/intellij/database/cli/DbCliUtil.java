/*
 * Static helpers that run a database command-line string through DbCliLexerAdapter, turn the
 * tokens into CliLexeme lists and rebuild argument strings from them. Most callers start from
 * rawLexemes, which keeps every token, or filteredLexemes, which also drops the values that follow
 * parameterizable arguments. Each lexeme is then paired with the next one, or with a zero-width
 * BAD lexeme at the end of the text, and the trimmed text between the two is its parameter. Other
 * helpers quote identifiers and table names, strip arguments from a command, and choose one
 * spelling from an array of argument aliases.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.lexer.DbCliLexerAdapter;
import com.intellij.database.cli.lexer.DbCliTokenType;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbCliUtil {
  /**
   * The input-redirection token; isParameterizable and extractParameterizable also treat "<" as
   * taking a parameter.
   */
  public static final String[] INPUT = {"<"};

  private DbCliUtil() {

  }

  @NotNull
  public static String cutParameter(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next) {
    // Takes the text from the end of current to the start of next, so next must not start before
    // current ends. Example: in "--host localhost -p", "--host" ends at 6 and "-p" starts at 17,
    // giving "localhost".
    return StringUtil.trim(text.substring(current.getEnd(), next.getStart()));
  }

  @NotNull
  public static List<CliLexeme> filteredLexemes(@NotNull String text, @NotNull List<String> parameterizable) {
    return filterLexemes(rawLexemes(text), parameterizable);
  }

  @NotNull
  public static List<Pair<CliLexeme, CliLexeme>> lexemePairs(@NotNull CliContextDescriptor state,
                                                             @NotNull List<CliLexeme> lexemes,
                                                             @NotNull String text,
                                                             @NotNull CliComponent component) {
    List<Pair<CliLexeme, CliLexeme>> result = ContainerUtil.newArrayList();
    for (int i = 0; i < lexemes.size(); i++) {
      CliLexeme current = lexemes.get(i);
      // The last lexeme is paired with a zero-width lexeme at the text length, so its parameter
      // runs to the end of the text.
      CliLexeme next = i < lexemes.size() - 1 ? lexemes.get(i + 1) : getLastCharacterLexeme(text);
      if (component.isMyLexeme(text, current, next, state)) {
        result.add(Pair.create(current, next));
      }
    }
    return result;
  }

  @NotNull
  public static String clearString(@NotNull String s, @NotNull Function<String, String> unquoter) {
    // Quotes are removed first and escape backslashes second, so escaped quotes inside the value
    // survive the unquoting.
    return unescapeAll(unquoter.apply(s));
  }

  @NotNull
  public static List<String> getCommandLineArguments(@NotNull CliConfiguration.CliParameterProcessor processor,
                                                     @NotNull String command,
                                                     @NotNull List<String> parameterizable) {
    List<String> result = ContainerUtil.newArrayList();
    List<CliLexeme> lexemes = filteredLexemes(command, parameterizable);
    for (int i = 0; i < lexemes.size(); i++) {
      CliLexeme current = lexemes.get(i);
      CliLexeme next = i < lexemes.size() - 1 ? lexemes.get(i + 1) : getLastCharacterLexeme(command);
      // Only BAD lexemes are skipped as the current lexeme; a BAD lexeme can still serve as next
      // and bound the parameter.
      if (!current.isBad()) {
        result.add(getArgument(command, current, next, processor, parameterizable));
      }
    }
    return result;
  }

  @NotNull
  public static Condition<? super CliLexeme> lexemeFinder(@NotNull String text) {
    return l -> StringUtil.equals(l.getText(), text);
  }

  @NotNull
  public static Condition<CliArgument> argumentFinder(@NotNull String text,
                                                      @NotNull CliLexeme current,
                                                      @NotNull CliLexeme next,
                                                      @NotNull CliContextDescriptor cd) {
    return argument -> argument.isMyLexeme(text, current, next, cd);
  }

  @NotNull
  public static Condition<? super CliLexeme> argumentWithParameterFinder(@NotNull List<CliLexeme> rawLexemes,
                                                                         @NotNull LexemeIndicators indicators) {
    // Matches an argument lexeme whose text equals one of the indicator's args and that is
    // followed by a parameter if the indicator needs one.
    return l -> l.isArgument() &&
                ContainerUtil.find(indicators.getArgs(), stringFinder(l)) != null &&
                hasParameterAfterArgument(rawLexemes, l, indicators);
  }

  @NotNull
  public static Condition<? super CliLexeme> lexemeFinder(@NotNull String @NotNull [] args) {
    return l -> ContainerUtil.find(args, stringFinder(l)) != null;
  }

  @NotNull
  public static Condition<String> stringFinder(@NotNull CliLexeme lexeme) {
    return argument -> StringUtil.equals(lexeme.getText(), argument);
  }

  @NotNull
  public static List<String> fromElementsToSeparated(@NotNull Collection<DbElement> elements, @NotNull Condition<DbElement> condition) {
    // Every element that passes the condition is cast to DasObject, so the condition must admit
    // only DasObject instances.
    return ContainerUtil.map(ContainerUtil.filter(elements, condition), e -> ((DasObject)e).getName());
  }

  @NotNull
  public static List<String> getTablesNames(@NotNull Collection<DbElement> elements) {
    // Non-table elements are dropped; each table name is schema-qualified by getTableName.
    return JBIterable.from(elements).filter(DasUtil.byClass(DbTable.class)).map(e -> (DbTable)e).map(DbCliUtil::getTableName).toList();
  }

  @NotNull
  public static String getCommandWithout(@NotNull String command, @NotNull LexemeIndicators @NotNull ... indicators) {
    // Raw lexemes are used so that whitespace survives and the joined result keeps the original
    // spacing.
    List<CliLexeme> lexemes = rawLexemes(command);
    for (LexemeIndicators indicator : indicators) {
      if (indicator != null) {
        int lexemeIndex = getIndexFromCommand(lexemes, indicator);
        // Matches are removed from the last one backwards; a match that is the final lexeme ends
        // the loop for that indicator and stays in the command.
        while (lexemeIndex != -1 && lexemeIndex != lexemes.size() - 1) {
          lexemes.remove(lexemeIndex);
          // The finder already checked that a parameter follows, directly or after whitespace, so
          // these removals stay in bounds. Example: "mysql --host h -u" becomes "mysql  -u",
          // because the whitespace before "--host" is kept.
          if (indicator.hasParameter()) {
            while (lexemes.get(lexemeIndex).isWhitespace()) {
              lexemes.remove(lexemeIndex);
            }
            lexemes.remove(lexemeIndex);
          }
          lexemeIndex = getIndexFromCommand(lexemes, indicator);
        }
      }
    }
    return StringUtil.join(lexemes, CliLexeme::getText, "");
  }

  static int getIndexFromCommand(@NotNull List<CliLexeme> lexemes, @NotNull LexemeIndicators indicators) {
    // Returns the last matching index, or -1 when none matches.
    return ContainerUtil.lastIndexOf(lexemes, argumentWithParameterFinder(lexemes, indicators));
  }

  private static String getTableName(@NotNull DbTable table) {
    DasObject parent = DasUtil.getParentOfKind(table, ObjectKind.SCHEMA, true);
    // Each part is quoted on its own. Example: schema public and table my_table give
    // public."my_table", because the underscore is not a letter.
    return (parent != null ? quote(parent.getName()) + "." : "") + quote(table.getName());
  }

  /**
   * Detects whether the argument is followed by a parameter, either directly or after whitespace,
   * e.g. --host=host or --host host. Arguments that take no parameter always match.
   */
  private static boolean hasParameterAfterArgument(@NotNull List<CliLexeme> lexemes, @NotNull CliLexeme lexeme, @NotNull LexemeIndicators indicators) {
    // Looks the lexeme up by equality in the list it came from; a lexeme not found there never
    // matches.
    int index = ContainerUtil.indexOf(lexemes, lexeme);
    if (index == -1) return false;
    if (!indicators.hasParameter()) {
      return true;
    }
    // Accepts a parameter right after the argument (--host=h) or after one whitespace lexeme
    // (--host h).
    return (lexemes.size() - 1 > index && lexemes.get(index + 1).isParameter()) ||
           (lexemes.size() - 2 > index && lexemes.get(index + 1).isWhitespace() && lexemes.get(index + 2).isParameter());
  }

  @NotNull
  public static List<CliLexeme> extractArguments(@NotNull String text) {
    // Keeps only tokens that are not BAD or VALUE, so values and unrecognised text are left out.
    return getLexemes(text, DbCliUtil::index);
  }

  @NotNull
  public static List<CliLexeme> rawLexemes(@NotNull String text) {
    return getLexemes(text, (l, it) -> l.add(lexeme(it)));
  }

  @NotNull
  public static CliLexeme createLexeme(@NotNull CliComponent component, @NotNull CliContextDescriptor state) {
    return createLexeme(component, state, false);
  }

  @NotNull
  public static CliLexeme createLexeme(@NotNull CliComponent component,
                                       @NotNull CliContextDescriptor state,
                                       boolean spaceAfter) {
    // The argument is padded on both sides and one side is then trimmed: spaceAfter keeps the
    // trailing space, otherwise the leading one stays. The -1 offsets mark a lexeme that is not
    // taken from any text.
    String result = " " + component.getFullArgument(state) + " ";
    return new CliLexeme(spaceAfter ? StringUtil.trimLeading(result) : StringUtil.trimTrailing(result), DbCliTokenType.SYNTHETIC, -1, -1);
  }

  @NotNull
  public static <T extends CliArgument> List<CliComponent> createComponents(@NotNull CliArgumentGroup<T> group,
                                                                            @NotNull Function<T, CliComponent> constructor) {
    return Arrays.stream(group.getArguments()).map(constructor).collect(Collectors.toList());
  }

  @NotNull
  public static String extractParameterizable(@Nullable String @Nullable ... args) {
    // Picks the first alias that ends with "=" or is "<", otherwise the first alias. Example:
    // {"-h", "--host="} gives "--host=".
    return extract(arg -> StringUtil.endsWith(arg, "=") || StringUtil.equals("<", arg), args);
  }

  @NotNull
  public static String extractNonParameterizable(@Nullable String @Nullable ... args) {
    // Picks the first alias without a trailing "=". With {"-h", "--host="} this gives "-h".
    return extract(arg -> !StringUtil.endsWith(arg, "="), args);
  }

  @NotNull
  private static String extract(@NotNull Condition<String> condition, @Nullable String @Nullable ... args) {
    // A null or empty array yields ""; notNullize below also turns a null element into "".
    if (args == null || args.length == 0) {
      return "";
    }
    String element = ContainerUtil.find(args, condition);
    return StringUtil.notNullize(element != null ? element : ArrayUtil.getFirstElement(args));
  }

  @NotNull
  public static String pgQuote(@NotNull String s) {
    // Single quotes go around the result of quote, so a name that needs quoting ends up in both
    // kinds of quotes.
    return "'" + quote(s) + "'";
  }

  @NotNull
  public static String quote(@NotNull String s) {
    // Any character that is not a letter, such as a digit, underscore or space, causes escaping
    // and double quotes: "abc" stays abc while "a1" becomes "a1" in quotes. An empty string is
    // returned as is.
    return !containsNonAlphaCharacters(s) ? s : StringUtil.wrapWithDoubleQuote(escapeAllQuotes(s));
  }

  @NotNull
  public static String unescapeAll(@NotNull String s) {
    // Unescapes double quotes, then single quotes, then backslashes, in that order.
    return StringUtil.unescapeChar(StringUtil.unescapeChar(StringUtil.unescapeChar(s, '\"'), '\''), '\\');
  }

  @NotNull
  public static String fromListToArgument(@NotNull List<String> strings,
                                          @NotNull String prefix,
                                          @NotNull Function<String, String> processor) {
    // Each string is run through processor, given the prefix, and the results are joined with
    // single spaces.
    return StringUtil.join(ContainerUtil.map(strings, s -> prefix + processor.apply(s)), " ");
  }

  /**
   * parse user command line and looks for specified args vals
   * returns them or null
   */
  @Nullable
  public static String getArgumentValue(@NotNull String command, @NotNull List<String> parameterizable, @NotNull String @NotNull [] args) {
    // The last occurrence of any alias wins. Because filtering has removed parameter lexemes, the
    // next lexeme is the following argument, or the end of the command.
    List<CliLexeme> lexemes = filteredLexemes(command, parameterizable);
    int index = ContainerUtil.lastIndexOf(lexemes, lexemeFinder(args));
    if (index == -1) return null;
    CliLexeme current = lexemes.get(index);
    CliLexeme next = index == lexemes.size() - 1 ? getLastCharacterLexeme(command) : lexemes.get(index + 1);
    return cutParameter(command, current, next);
  }

  @NotNull
  public static String @NotNull [] withEquality(@NotNull String @NotNull ... strings) {
    // Adds an "=" form of each long ("--") alias. Example: {"-h", "--host"} gives {"-h", "--host",
    // "--host="}.
    List<String> longArgs = ContainerUtil.findAll(strings, arg -> StringUtil.startsWith(arg, "--"));
    String[] result = new String[strings.length + longArgs.size()];
    System.arraycopy(strings, 0, result, 0, strings.length);
    for (int i = 0; i < longArgs.size(); i++) {
      result[strings.length + i] = longArgs.get(i) + "=";
    }
    return result;
  }

  @NotNull
  static CliLexeme getLastCharacterLexeme(@NotNull String text) {
    // A zero-width BAD lexeme at the end of the text, used as the right bound of the last
    // parameter.
    return new CliLexeme("", DbCliTokenType.BAD, text.length(), text.length());
  }

  @NotNull
  private static String getArgument(@NotNull String command,
                                    @NotNull CliLexeme current, @NotNull CliLexeme next,
                                    @NotNull CliConfiguration.CliParameterProcessor processor,
                                    @NotNull List<String> parameterizable) {
    // Parameterizable arguments keep their parameter; every other lexeme is unquoted and unescaped
    // on its own.
    return isParameterizable(current, parameterizable) ?
           getArgumentWithParameter(command, current, next, processor) :
           unescapeAll(StringUtil.unquoteString(current.getText()));
  }

  @NotNull
  private static String getArgumentWithParameter(@NotNull String text,
                                                 @NotNull CliLexeme current,
                                                 @NotNull CliLexeme next,
                                                 @NotNull CliConfiguration.CliParameterProcessor processor) {
    String parameter = cutParameter(text, current, next);
    // "=" is added only for a long parameter without one and only when the unquoted parameter is
    // not empty. Example: "--host" with "localhost" gives "--host=" followed by the processed
    // value.
    boolean needEquality = current.getType() == DbCliTokenType.LONG_PARAMETER && !current.getText().endsWith("=");
    return current.getText() + (needEquality && !StringUtil.isEmpty(unescapeAll(StringUtil.unquoteString(parameter))) ? "=" : "") +
           processor.process(current, parameter);
  }

  @NotNull
  private static String escapeAllQuotes(@NotNull String s) {
    return StringUtil.escapeChars(s, '\\', '"', '\'');
  }

  private static void index(@NotNull Collection<CliLexeme> lexemes, @NotNull Lexer lexer) {
    // Token types are compared by identity; BAD and VALUE tokens are not collected.
    Collection<IElementType> toSkip = ContainerUtil.list(DbCliTokenType.BAD, DbCliTokenType.VALUE);
    IElementType type = ObjectUtils.assertNotNull(lexer.getTokenType());
    if (ContainerUtil.containsIdentity(toSkip, type)) {
      return;
    }
    lexemes.add(lexeme(lexer));
  }

  @NotNull
  private static CliLexeme lexeme(@NotNull Lexer lexer) {
    return new CliLexeme(lexer.getTokenText(), ObjectUtils.assertNotNull(lexer.getTokenType()), lexer.getTokenStart(), lexer.getTokenEnd());
  }

  private static boolean containsNonAlphaCharacters(@NotNull String value) {
    for (int i = 0; i < value.length(); i++) {
      if (!Character.isLetter(value.charAt(i))) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  private static List<CliLexeme> getLexemes(@NotNull String text, @NotNull BiConsumer<List<CliLexeme>, Lexer> consumer) {
    List<CliLexeme> lexemes = ContainerUtil.newArrayList();
    Lexer lexer = new DbCliLexerAdapter();
    lexer.start(text);
    // The lexer runs until it has no token type; the consumer decides what each token adds.
    while (lexer.getTokenType() != null) {
      consumer.accept(lexemes, lexer);
      lexer.advance();
    }
    // The result is sorted by CliLexeme's natural ordering.
    return ContainerUtil.sorted(lexemes);
  }

  @NotNull
  public static List<CliLexeme> filterLexemes(@NotNull List<CliLexeme> lexemes, @NotNull List<String> parameterizable) {
    List<CliLexeme> result = ContainerUtil.newArrayList();
    // The index is advanced inside the body by the number of skipped whitespace or BAD lexemes
    // plus one.
    for (int i = 0; i < lexemes.size(); ) {
      Pair<CliLexeme, Integer> lexemeOffset = getCurrentLexemeWithOffset(lexemes, i);
      CliLexeme current = lexemeOffset.getFirst();
      // previous is the raw lexeme just before the skipped run. Example: in [--host, ws,
      // localhost], localhost has previous --host; if --host is parameterizable, localhost is
      // dropped because it is not an argument.
      CliLexeme previous = i == 0 ? new CliLexeme("", DbCliTokenType.BAD, 0, 0) : lexemes.get(i - 1);
      boolean isPrevParameterizable = isParameterizable(previous, parameterizable);
      i += lexemeOffset.getSecond() + 1;


      // Argument lexemes are always kept, even after a parameterizable argument.
      if (current.isArgument() || !isPrevParameterizable) {
        result.add(current);
      }
    }
    return result;
  }

  @NotNull
  private static Pair<CliLexeme, Integer> getCurrentLexemeWithOffset(List<CliLexeme> lexemes, int index) {
    int offset = 0;
    // Skipping stops at the last element, so a trailing whitespace or BAD lexeme can be returned
    // as the current lexeme.
    while (index < lexemes.size() - 1 && lexemes.get(index).isWhitespaceOrBad()) {
      index++;
      offset++;
    }
    return Pair.create(lexemes.get(index), offset);
  }

  private static boolean isParameterizable(@NotNull CliLexeme lexeme, @NotNull List<String> parameterizable) {
    // A lexeme takes a parameter if its text is "<" or ">", or if it is an argument that ends with
    // "=" or is listed in parameterizable.
    return ArrayUtil.contains(lexeme.getText(), "<", ">") ||
           (lexeme.isArgument() && (lexeme.getText().endsWith("=") || ContainerUtil.indexOf(parameterizable, lexeme.getText()) != -1));
  }
}
