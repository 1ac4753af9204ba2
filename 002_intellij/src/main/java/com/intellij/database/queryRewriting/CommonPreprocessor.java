package com.intellij.database.queryRewriting;

import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text preprocessor for query parameterization with macros.
 *   <p>
 * The preprocessed text may contain dynamic values denoted by different types of inlines.
 * Parameter inlines are replaced with '?' and their values are collected as bindable parameters.
 * A list parameter is replaced with as many '?' as it has items.
 *   <p>
 *
 * Supported inline definitions:
 * <ul>
 *   <li><code>#NAME</code> or <code>#[expression]</code> is substituted with the evaluated value.</li>
 *   <li><code>#NAME&gt;</code> or <code>#[expression]&gt;</code> keeps the rest of the line
 *       if the expression is selected, otherwise comments it out.</li>
 *   <li><code>#NAME:</code> or <code>#[expression]:</code> starts a conditional block which ends
 *       at the next block tag, <code>#:</code> (else) or <code>#.</code> (end).</li>
 *   <li><code>:name</code> and <code>:[name]</code> are simple parameters,
 *       <code>:[*name]</code> is a parameter list.</li>
 *   <li><code>?</code> is a free parameter taken from {@link #setFreeParameters(List)}.</li>
 * </ul>
 * Short-form macros (<code>#NAME</code>) are processed only if allowed in the constructor.
 */
@SuppressWarnings({"WeakerAccess"})
public class CommonPreprocessor implements Preprocessor {

  /**
   * Elements of the text that are recognized by the scanner
   */
  private static final Pattern SCAN_PATTERN = Pattern.compile(

    "#([A-Z][A-Z0-9]+)([:>]\\s*)?|" +            // #NAME | #NAME: | #NAME>
    "#\\[\\s*(\\S.*?)\\s*\\]([:>]\\s*)?|" +      // #[expression] | #[expression]: | #[expression]>
    "#:\\s*|" +                                  // #:
    "#\\.|" +                                    // #.
    ":(\\w+)|" +                                 // :PARAMETER
    ":\\[\\s*(\\S.*?)\\s*\\]|" +                 // :[PARAMETER] | :[**MATRIX] | :[*LIST]
    "\\?|" +                                     // ?
    "[\"'\\[]|" +                                // scan-ignored text
    "/\\*.*?\\*/|" +                             // scan-ignored text: /* ... */
    "--.*?(\\n|$)",                              // scan-ignored text: -- ...
    Pattern.DOTALL);

  /**
   * Tags that terminate a conditional block
   */
  private static final Pattern BLOCK_END_PATTERN = Pattern.compile("#([A-Z][A-Z0-9]+):|#\\[\\s*(\\S.*?)\\s*\\]:|#:|#\\.", Pattern.DOTALL);  // #IDENTIFIER: | #[expression]: | #: | #.

  /**
   * Complex parameter definition
   */
  private static final Pattern COMPLEX_PARAMETER_PATTERN = Pattern.compile("(\\*{0,2})\\s*(\\w+)");  // :X | :*X| :**X

  /**
   * An evaluator of names and expressions
   */
  @NotNull private final Evaluator myEvaluator;


  /**
   * The provider of free parameter values (represented by '?')
   */
  @NotNull private List<?> myFreeParameters = EMPTY_FREE_PARAMETERS;

  /**
   * Are short-form definitions allowed?
   */
  private boolean myAllowShortForm = false;

  /**
   * Parameter values collected during processing
   */
  private final ArrayList<Object> myBindableParameters = new ArrayList<>();


  /**
   * A temporary state for correct parsing of sequences of conditional sections
   */
  private boolean mySkipChainedSections = false;


  /**
   * @param evaluator An evaluator of expressions
   */
  public CommonPreprocessor(@NotNull Evaluator evaluator) {

    this(false, evaluator);
  }

  /**
   * @param allowShortForm Allow the short form of macro definition
   * @param evaluator An evaluator of expressions
   */
  public CommonPreprocessor(boolean allowShortForm, @NotNull Evaluator evaluator) {

    this.myEvaluator = evaluator;
    this.myAllowShortForm = allowShortForm;
  }



  /**
   * Sets the provider of free parameter values
   * @param freeParameters The list of values for successive parameters denoted by '?'
   */
  public void setFreeParameters(@NotNull List<?> freeParameters) {

    this.myFreeParameters = freeParameters;
  }

  /**
   * Sets the provider of free parameter values
   * @param freeParameters The successive parameters denoted by '?'
   * @see #setFreeParameters(List)
   */
  public void setFreeParameters(Object... freeParameters) {

    this.myFreeParameters = Arrays.asList(freeParameters);
  }


  /**
   * A method of preprocessor contract
   */
  @NotNull
  @Override
  public String apply(@NotNull String text) {

    // Parameters collected in an earlier run are discarded, so each result matches only its own
    // text.
    this.reset();
    return this.process(text);
  }


  /**
   * Forgets the results of a previous call of {@link #apply(String)}.
   * @see #apply(String)
   * @see #process(String)
   */
  protected void reset() {

    this.myBindableParameters.clear();
    this.mySkipChainedSections = false;
  }


  /**
   * Preprocesses the text of a statement.
   * @param originalText Text to preprocess
   * @return Returns a preprocessed text, or the original <code>text</code> given if there were no macros in the text.
   */
  @NotNull
  String process(@NotNull String originalText) {

    StringBuilder buf = new StringBuilder(originalText);
    boolean changed = false;

    int freeParametersCount = 0;

    // Step by step scan the original text.
    Matcher m = SCAN_PATTERN.matcher(buf);
    int[] next;  // the computed next position to start scanning

    // The matcher is rebuilt after every token because the handlers edit the buffer, and scanning
    // resumes at next[0], which each handler sets relative to the edited text.
    for (boolean found = m.find(); found; found = m.find(next[0])) {

      int begin = m.start();
      int end = m.end();
      next = new int[] { end };
      String something = m.group();
      assert something != null && something.length() > 0;

      final char c1 = something.charAt(0);  // a shortcut for most decisive type selection
      // A ':' or '#' directly preceded by the same character, such as "::" or "##", is left as
      // written.
      final char c_prior = begin > 0 ? buf.charAt(begin - 1) : 0;

      switch (c1) {

        // Skip a quoted string or symbol
        //   using buf.indexOf() instead of regexp is a matter of performance
        case '"':
        case '\'':
        case '[':
          skipQuotation(buf, c1, begin, next);
          break;
        case '?':
          // The '?' marks are consumed in order; a mark past the supplied free parameters is left
          // as written, with no value bound for it.
          if (freeParametersCount < myFreeParameters.size()) {
            Object value1 = myFreeParameters.get(freeParametersCount++);
            this.addParameterValue(value1);
          }
          break;
        case '#':
          // A nonzero start of group 1 marks the short form "#NAME"; an index of 0 cannot occur
          // because the '#' comes first.
          boolean shortForm = m.start(1) > 0;

          // A doubled "##" is left untouched, as is a short form when short forms are not allowed.
          if (c_prior == '#' || (!this.myAllowShortForm && shortForm)) {

            // ignore a corrupted #* macros to force macro errors detection by a DBMS
          }
          else {
            // The token is at least two characters long, so begin + 1 is always inside the buffer.
            char c_next = buf.charAt(begin + 1);
            if (c_next == '.') {
              this.processMacroConditionClosing(buf, begin, end, next);
            }
            else if (c_next == ':') {
              this.processMacroConditionElse(buf, begin, end, next);
            }
            else if (c_next == '[') {
              this.processMacroInner(buf, begin, end, m.group(3), m.group(4), next);
            }
            else {
              this.processMacroInner(buf, begin, end, m.group(1), m.group(2), next);
            }

            changed = true;
          }
          break;
        case ':':
          // :PARAMETER or :[PARAMETER] | :[*LIST] | :[**MATRIX]
          if (c_prior != ':') {
            // :PARAMETER
            String simpleName = m.group(5);
            // Either group 5 or group 6 matched, never both, so at most one of these branches
            // runs.
            if (coalesce(simpleName, "").length() > 0) {
              // skip :new.field and :old.field
              String phrase5 = buf.substring(begin, Math.min(begin + 5, buf.length()));
              if (!phrase5.equalsIgnoreCase(":new.") && !phrase5.equalsIgnoreCase(":old.")) {
                this.processSimpleParameter(buf, simpleName, begin, end, next);
                changed = true;
              }
            }
            // PARAMETER | *LIST | **MATRIX
            String complexDefinition = m.group(6);
            if (coalesce(complexDefinition, "").length() > 0) {
              this.processComplexParameter(buf, complexDefinition, begin, end, next);
              changed = true;
            }
          }
          break;
        default:
          // ignore & skip a comment
          break;
      }

      // A fresh matcher is needed because the buffer may have changed length; a matcher built
      // before an edit would use stale bounds.
      m = SCAN_PATTERN.matcher(buf);
    }

    return changed ? buf.toString() : originalText;
  }

  /**
   * Processes a macro with a name or an expression; the suffix selects
   * substitution (none), a line condition ('>') or a block condition (':').
   *
   * @param buf Text of SQL statement being preprocessed (in-out).
   *
   * @param begin Position of the first character of the macro tag in <code>buf</code> (inclusive).
   * @param end Position of the last character of the macro tag in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   */
  private void processMacroInner(StringBuilder buf, int begin, int end,
                                 @NotNull String macroExpression, @Nullable String suffix, int[] next) {

    // The scan pattern allows only a ':' or '>' suffix followed by optional whitespace, so any
    // non-empty suffix that does not start with '>' marks a block condition.
    int kind =
      StringUtil.isEmpty(suffix) ? 0
      : suffix.startsWith(">") ? 1
      : 2;

    macroExpression = macroExpression.trim();

    switch (kind) {
      case 0:
        this.processMacroSubstitution(buf, macroExpression, begin, end, next);
        break;
      case 1:
        this.processMacroConditionLine(buf, macroExpression, begin, end, next);
        break;
      case 2:
        this.processMacroConditionBlock(buf, macroExpression, begin, end, next);
        break;
    }
  }

  /**
   * Replaces a macro with the text of its evaluated value, or "null".
   *
   * @param buf Text of SQL statement being preprocessed (in-out).
   * @param expression The name or expression to evaluate.
   * @param begin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param end Position of the last character of the macro in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   */
  private void processMacroSubstitution(@NotNull StringBuilder buf, @NotNull String expression, int begin, int end, int[] next) {

    Object result = myEvaluator.evaluate(expression);
    // A null result is written as the SQL literal "null" rather than bound as a parameter.
    String subst = result != null ? result.toString() : "null";
    buf.replace(begin, end, subst);
    // Scanning resumes at the start of the inserted text, so macros produced by the evaluated
    // value are expanded in turn.
    next[0] = begin;
  }

  /**
   * Processes a macro that includes or excludes the rest of the line.
   *
   * @param buf Text of the SQL statement being preprocessed (in-out).
   * @param expression Denotes a formal parameter
   * @param macroBegin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param innerBegin Position of the first inner character of the macro in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   */
  private void processMacroConditionLine(@NotNull StringBuilder buf, @NotNull String expression, int macroBegin, int innerBegin, int[] next) {

    boolean presents = this.isSectionSelected(expression);

    if (presents) {
      // When the condition is selected, only the tag is removed and the rest of the line is
      // scanned normally.
      buf.delete(macroBegin, innerBegin);
      next[0] = macroBegin;
    }
    else {
      // comment out the rest of the line
      buf.replace(macroBegin, innerBegin, "--  ");
      int lineEnd = buf.indexOf("\n", macroBegin + 4);
      if (lineEnd < 0) lineEnd = buf.length();
      next[0] = lineEnd;
    }
  }

  /**
   * Processes a macro that includes or excludes a block of text.
   *
   * @param buf Text of the SQL statement being preprocessed (in-out).
   * @param expression Denotes the formal parameter name
   *                to check presence or boolean value of.
   * @param macroBegin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param innerBegin Position of the first inner character of the macro in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   *
   * @see #mySkipChainedSections
   */
  private void processMacroConditionBlock(@NotNull StringBuilder buf, @NotNull String expression, int macroBegin, int innerBegin, int[] next) {

    // Once a block in a chain has been selected, every later block in the same chain is skipped,
    // whatever its condition evaluates to.
    boolean selected = !this.mySkipChainedSections && this.isSectionSelected(expression);
    int endMarkerPos;
    boolean continues;

    Matcher m2 = BLOCK_END_PATTERN.matcher(buf);
    boolean endFound = m2.find(innerBegin);

    // The buffer is extended with a notice and the scan jumps to its end, so no further macros are
    // processed after an unclosed block.
    if (!endFound) {
      // no matching block tag found:
      //   finalize the buffer; the error will be probably revealed by the DBMS parser.
      buf.append("\n-- The macro-conditional block ").append(buf.substring(macroBegin, innerBegin)).append(" is not closed!\n");
      next[0] = buf.length();
      return;
    }

    endMarkerPos = m2.start(0);
    // The end tag is "#." only when its second character is '.'; any other block tag means the
    // chain continues with another section.
    continues = buf.charAt(endMarkerPos + 1) != '.';

    if (selected) {
      // delete the macro
      buf.delete(macroBegin, innerBegin);
      next[0] = macroBegin;

      // prepare selection of following chain item blocks
      this.mySkipChainedSections = continues;
    }
    else if (continues) {
      // comment out until the beginning of the following macro section:
      //   <start_comment>...</end_comment><<next_macro_prefix>...
      buf.insert(endMarkerPos, "*/");
      buf.replace(macroBegin, innerBegin, "/* ");

      next[0] = endMarkerPos + 3 - (innerBegin - macroBegin) + 2;
    }
    else {
      // comment out to the end of the block:
      //   <start_comment>...<<end_tag><end_comment>
      buf.replace(endMarkerPos, endMarkerPos + 2, "*/");
      buf.replace(macroBegin, innerBegin, "/* ");

      next[0] = endMarkerPos + 3 - (innerBegin - macroBegin);

      this.mySkipChainedSections = false;
    }
  }

  /**
   * Processes an alternative option for the macro conditional block ("else" branch).
   *
   * @param buf Text of the SQL statement being preprocessed (in-out).
   * @param begin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param end Position of the last inner character of the macro in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   *
   * @see #mySkipChainedSections
   */
  private void processMacroConditionElse(StringBuilder buf, int begin, int end, int[] next) {

    // The else branch always extends to the next "#." in the text, without regard to nesting.
    int endMarkerPos = buf.indexOf("#.", end);
    if (endMarkerPos < 0) {
      buf.append("\n-- The macro-conditional block #> is not closed!\n");
      next[0] = buf.length();
      return;
    }

    if (this.mySkipChainedSections) {
      // comment out the else branch up to its end tag
      buf.replace(endMarkerPos, endMarkerPos + 2, "*/");
      buf.replace(begin, end, "/* ");

      next[0] = endMarkerPos + 2 - (end - begin - 3);

      this.mySkipChainedSections = false;
    }
    else {

      // delete the macro
      buf.delete(endMarkerPos, endMarkerPos + 2);
      buf.delete(begin, end);
      next[0] = begin;
    }
  }

  /**
   * Processes an end tag of the conditional macro block.
   * @param buf Text of the SQL statement being preprocessed (in-out).
   * @param begin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param end Position of the last inner character of the macro in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   * @see #mySkipChainedSections
   */
  private void processMacroConditionClosing(StringBuilder buf, int begin, int end, int[] next) {

    buf.delete(begin, end);
    next[0] = begin;

    this.mySkipChainedSections = false;
  }

  /**
   * Evaluates if a section of macro-definition should be rendered.
   * The section is rendered in the following cases:
   * <ul>
   * <li>the value is a Boolean and it is true</li>
   * <li>the value is not a Boolean and it is non-null</li>
   * </ul>
   * @param name The name or expression to evaluate.
   * @return The section is rendered.
   */
  private boolean isSectionSelected(String name) {

    Object result = myEvaluator.evaluate(name);
    boolean presents = result != null;

    if (presents && (result instanceof Boolean)) {
      presents = (Boolean)result;
    }

    return presents;
  }

  /**
   * Transforms an inline of the simple scalar parameter to a question mark,
   * and adds the value to {@link #myBindableParameters}; a null value is inlined as "null".
   * @param buf Text of the SQL statement being preprocessed (in-out).
   * @param begin begin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param end Position of the last inner character of the macro in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   */
  private void processSimpleParameter(StringBuilder buf, String name, int begin, int end, int[] next) {

    Object value = myEvaluator.evaluate(name);

    // A null value is written inline as "null" and no bindable parameter is added for it.
    if (value != null) {
      // replace ':param' with '?'
      buf.setCharAt(begin, '?');
      buf.delete(begin + 1, end);
      ++begin;

      // register the parameter value
      this.addParameterValue(value);

      // point after the new '?'
      next[0] = begin;
    }
    else {
      // replace the parameter with 'null'
      buf.replace(begin, end, "null");

      // point to the first symbol after the substituted value
      next[0] = begin + 4;
    }
  }

  /**
   * Transforms an inline of the complex (simple, list, matrix) parameter to question marks
   * @param buf Text of the SQL statement being preprocessed (in-out).
   * @param begin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param end Position of the last inner character of the macro in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   */
  private void processComplexParameter(StringBuilder buf, String definition, int begin, int end, int[] next) {

    Matcher m = COMPLEX_PARAMETER_PATTERN.matcher(definition);
    boolean ok = m.matches();
    if (!ok) {
      buf.append("\n-- the complex parameter definition is invalid: ").append(definition);
      return;
    }

    final String name = m.group(2);

    // The arity is the number of leading asterisks: none for a scalar, one for a list and two for
    // a matrix.
    final int arity =  m.end(1) - m.start(1);
    switch (arity) {
      case 0:  // simple parameter
        this.processSimpleParameter(buf, name, begin, end, next);
        break;
      case 1:  // parameter list
        this.processParameterList(buf, name, begin, end, next);
        break;
      case 2:
        this.processParameterMatrix(buf, name, begin, end, next);
        break;
    }
  }

  /**
   * Adds to {@link #myBindableParameters} the items of a list parameter,
   * and substitutes the current token with the corresponding list of '?'-s.
   * @param buf Text of the SQL statement being preprocessed (in-out).
   * @param name Name of the composite parameter
   * @param begin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param end Position of the last inner character of the macro in <code>buf</code> (exclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   */
  private void processParameterList(StringBuilder buf, String name, int begin, int end, int[] next) {

    Object actual = myEvaluator.evaluate(name);
    int n = 0;  // the number of '?'-s

    if (actual instanceof Object[]) {

      Object[] array = (Object[])actual;
      n = array.length;
      for (Object t : array) {
        this.addParameterValue(t);
      }
    }
    else if (actual instanceof Iterable) {

      Iterable sequence = (Iterable)actual;
      for (Object v : sequence) {
        this.addParameterValue(v);
        ++n;
      }
    }
    else if (actual instanceof Stream) {

      int[] counter = new int[] { 0 };
      Stream<?> stream = (Stream<?>)actual;
      stream.forEach(v -> { this.addParameterValue(v); ++counter[0]; });
      n = counter[0];
    }
    else if (actual != null) {
      buf.append("\n-- the complex parameter ").append(name).append(" is expected to be an Iterable.");
      return;
    }

    // Three items produce "?,?,?". An empty list, or a null value, becomes "null" so the SQL stays
    // syntactically valid.
    String subst = n > 0 ? '?' + StringUtil.repeat(",?", n-1) : "null";
    buf.replace(begin, end, subst);
    next[0] = begin + subst.length();
  }

  private void processParameterMatrix(StringBuilder buf, String name, int begin, int end, int[] next) {

    throw new RuntimeException("Method CommonMacroProcessor.processParameterMatrix() is not implemented yet.");
  }



  /**
   * Skips <code>text</code> fragment between a pair of quotation symbols
   * @param buf Text of the SQL statement being preprocessed (in-out).
   * @param beginQuote The left quotation symbol
   * @param begin Position of the first character of the macro in <code>buf</code> (inclusive).
   * @param next Contains either the computed initial or next (updated) position of scan in <code>buf</code>.
   */
  private static void skipQuotation(StringBuilder buf, char beginQuote, int begin, int[] next) {

    String endQuote = beginQuote == '[' ? "]" : Character.toString(beginQuote);
    // An unterminated quote skips to the end of the buffer.
    int lastPosition = buf.indexOf(endQuote, begin + 1);
    next[0] = lastPosition >= begin ? lastPosition + 1 : buf.length();
  }


  /**
   * Registers a bindable parameter value.
   * @param value Query parameter value
   */
  private void addParameterValue(Object value) {
    this.myBindableParameters.add(value);
  }


  /**
   * Bindable parameters collected during the last call of {@link #apply(String)}.
   */
  @NotNull
  @Override
  public Object[] getBindableParameters() {

    return this.myBindableParameters.toArray();
  }


  /**
   * Finds non-null string.
   * @return The first non-null value, or null if all are nulls
   */
  @Contract(value = "!null,_->!null; _,!null->!null; null,null->null", pure = true)
  private static String coalesce(@Nullable String str1, @Nullable String str2) {
    return str1 != null ? str1 : str2;
  }


  /**
   * Finds non-null string.
   * @return The first non-null value, or null if all are nulls
   */
  @Contract(value = "_,!null,_->!null; _,_,!null->!null; null,null,null->null", pure = true)
  private static String coalesce(@Nullable String str1, @Nullable String str2, @Nullable String str3) {

    return str1 != null ? str1 : str2 != null ? str2 : str3;
  }


  private static final List<?> EMPTY_FREE_PARAMETERS = Collections.emptyList();

}
