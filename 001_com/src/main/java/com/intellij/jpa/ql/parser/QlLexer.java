/*
 * Splits query text into tokens for the four query dialects and any other language, reading one
 * token per call from where the previous token ended. The first character picks the branch:
 * whitespace, a word, a number, a quoted string, a "#{...}" parameter, or punctuation and
 * operators. A word is looked up in a case-insensitive keyword map for the lexer's dialect, and
 * any word not found becomes QL_IDENTIFIER. Each keyword map is built once per dialect and cached
 * in a static map under the class lock. Call start before reading tokens; advance moves to the
 * next token, and getState always reports 0.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.lang.Language;
import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lexer shared by the query language dialects. Words are keywords only in the dialects that know
 * them (case-insensitively); any other word is an identifier. The lexer keeps no state between
 * tokens, so it may restart at any token boundary.
 */
public class QlLexer extends LexerBase {
  /**
   * Token type for every word missing from the dialect's keyword map; it is not one of the QlTypes
   * constants.
   */
  public static final IElementType QL_IDENTIFIER = new QlTokenType("identifier");

  /**
   * Operator tokens of binary expressions; QlExpressionBase.getOperator() reports the first of
   * them among an expression's children.
   */
  public static final TokenSet QL_BINARY_OPERATORS = TokenSet.create(
    QlTypes.QL_OP_EQ, QlTypes.QL_OP_NE, QlTypes.QL_OP_HQL_NE, QlTypes.QL_OP_LT, QlTypes.QL_OP_LE, QlTypes.QL_OP_GT,
    QlTypes.QL_OP_GE, QlTypes.QL_OP_PLUS, QlTypes.QL_OP_MINUS, QlTypes.QL_OP_MUL, QlTypes.QL_OP_DIV, QlTypes.QL_OP_CONCAT,
    QlTypes.QL_PERCENT, QlTypes.QL_AND, QlTypes.QL_OR);

  /**
   * Hibernate type names usable in HQL casts, grouped by the query type they give.
   */
  @NonNls public static final Set<String> HQL_NUMERIC_TYPES = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
    "integer", "int", "long", "short", "byte", "float", "double", "big_decimal", "big_integer", "character")));
  @NonNls public static final Set<String> HQL_DATETIME_TYPES = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
    "timestamp", "time", "date", "calendar_date", "calendar", "year", "month", "day", "hour", "minute", "second")));
  /**
   * Every HQL type name in the order the parser tries them.
   */
  @NonNls public static final List<String> HQL_ALL_TYPES;

  static {
    // These names come first, then the numeric and datetime names in their declared order;
    // LinkedHashSet keeps insertion order and drops any duplicate.
    LinkedHashSet<String> all = new LinkedHashSet<>(Arrays.asList("string", "text", "boolean", "yes_no", "true_false",
                                                                  "binary", "serializable", "clob", "blob", "locale",
                                                                  "timezone", "currency", "class"));
    all.addAll(HQL_NUMERIC_TYPES);
    all.addAll(HQL_DATETIME_TYPES);
    // The set is copied into a list so callers can index it, and wrapped so the list can't be
    // changed.
    HQL_ALL_TYPES = Collections.unmodifiableList(new java.util.ArrayList<>(all));
  }

  /**
   * Each token's toString() must equal its upper-case word in the dialect arrays, because
   * ALL_KEYWORDS is keyed by toString() and add() looks the words up case-sensitively.
   */
  private static final IElementType[] KEYWORD_TOKENS = {
    QlTypes.QL_ABS, QlTypes.QL_ALL, QlTypes.QL_AND, QlTypes.QL_ANY, QlTypes.QL_AS, QlTypes.QL_ASC, QlTypes.QL_AVG,
    QlTypes.QL_BETWEEN, QlTypes.QL_BOTH, QlTypes.QL_BY, QlTypes.QL_CASE, QlTypes.QL_CAST, QlTypes.QL_CLASS,
    QlTypes.QL_COALESCE, QlTypes.QL_COLUMN, QlTypes.QL_CONCAT, QlTypes.QL_COUNT, QlTypes.QL_CURRENT_DATE,
    QlTypes.QL_CURRENT_TIME, QlTypes.QL_CURRENT_TIMESTAMP, QlTypes.QL_DELETE, QlTypes.QL_DESC, QlTypes.QL_DISTINCT,
    QlTypes.QL_ELEMENTS, QlTypes.QL_ELSE, QlTypes.QL_EMPTY, QlTypes.QL_END, QlTypes.QL_ENTRY, QlTypes.QL_ESCAPE,
    QlTypes.QL_EXCEPT, QlTypes.QL_EXISTS, QlTypes.QL_EXTRACT, QlTypes.QL_FALSE, QlTypes.QL_FETCH, QlTypes.QL_FIRST,
    QlTypes.QL_FROM, QlTypes.QL_FULL, QlTypes.QL_FUNC, QlTypes.QL_FUNCTION, QlTypes.QL_GROUP, QlTypes.QL_HAVING,
    QlTypes.QL_IN, QlTypes.QL_INDEX, QlTypes.QL_INDICES, QlTypes.QL_INNER, QlTypes.QL_INSERT, QlTypes.QL_INTERSECT,
    QlTypes.QL_INTO, QlTypes.QL_IS, QlTypes.QL_JOIN, QlTypes.QL_KEY, QlTypes.QL_LEADING, QlTypes.QL_LEFT,
    QlTypes.QL_LENGTH, QlTypes.QL_LIKE, QlTypes.QL_LIST, QlTypes.QL_LOCATE, QlTypes.QL_LOWER, QlTypes.QL_MAP,
    QlTypes.QL_MAX, QlTypes.QL_MAXELEMENT, QlTypes.QL_MAXINDEX, QlTypes.QL_MEMBER, QlTypes.QL_MIN,
    QlTypes.QL_MINELEMENT, QlTypes.QL_MININDEX, QlTypes.QL_MOD, QlTypes.QL_NEW, QlTypes.QL_NO, QlTypes.QL_NOT,
    QlTypes.QL_NULL, QlTypes.QL_NULLIF, QlTypes.QL_NULLS, QlTypes.QL_OBJECT, QlTypes.QL_OF, QlTypes.QL_ON,
    QlTypes.QL_OPERATOR, QlTypes.QL_OR, QlTypes.QL_ORDER, QlTypes.QL_OUTER, QlTypes.QL_PROPERTIES, QlTypes.QL_RIGHT,
    QlTypes.QL_SELECT, QlTypes.QL_SET, QlTypes.QL_SIZE, QlTypes.QL_SOME, QlTypes.QL_SQL, QlTypes.QL_SQRT,
    QlTypes.QL_SUBSTRING, QlTypes.QL_SUM, QlTypes.QL_TABLE, QlTypes.QL_THEN, QlTypes.QL_TRAILING, QlTypes.QL_TREAT,
    QlTypes.QL_TRIM, QlTypes.QL_TRUE, QlTypes.QL_TYPE, QlTypes.QL_UNION, QlTypes.QL_UPDATE, QlTypes.QL_UPPER,
    QlTypes.QL_VALUE, QlTypes.QL_VERSIONED, QlTypes.QL_WHEN, QlTypes.QL_WHERE, QlTypes.QL_WITH, QlTypes.QL_YES,
  };

  /**
   * EJB QL 2.1 words.
   */
  @NonNls private static final String[] EJBQL_KEYWORDS = {
    "SELECT", "DISTINCT", "OBJECT", "FROM", "IN", "AS", "WHERE", "AND", "OR", "NOT", "BETWEEN", "LIKE", "ESCAPE", "IS",
    "NULL", "EMPTY", "MEMBER", "OF", "TRUE", "FALSE", "CONCAT", "SUBSTRING", "LOCATE", "LENGTH", "ABS", "SQRT", "MOD",
    "AVG", "MAX", "MIN", "SUM", "COUNT", "ORDER", "BY", "ASC", "DESC"};
  /**
   * JPA 2.1 words on top of EJB QL.
   */
  @NonNls private static final String[] JPQL_KEYWORDS = {
    "ALL", "ANY", "SOME", "BOTH", "CASE", "WHEN", "THEN", "ELSE", "END", "COALESCE", "NULLIF", "CURRENT_DATE",
    "CURRENT_TIME", "CURRENT_TIMESTAMP", "DELETE", "UPDATE", "SET", "ENTRY", "KEY", "VALUE", "INDEX", "SIZE", "EXISTS",
    "FETCH", "JOIN", "INNER", "LEFT", "OUTER", "ON", "GROUP", "HAVING", "LEADING", "TRAILING", "TRIM", "LOWER", "UPPER",
    "NEW", "TREAT", "TYPE", "FUNCTION"};
  /**
   * Hibernate words on top of JPQL.
   */
  @NonNls private static final String[] HQL_KEYWORDS = {
    "CLASS", "ELEMENTS", "INDICES", "MAXELEMENT", "MINELEMENT", "MAXINDEX", "MININDEX", "INSERT", "INTO", "FULL",
    "RIGHT", "WITH", "VERSIONED", "PROPERTIES", "LIST", "MAP", "CAST", "EXTRACT", "NULLS", "FIRST", "UNION"};
  /**
   * EclipseLink words on top of JPQL.
   */
  @NonNls private static final String[] EQL_KEYWORDS = {
    "TABLE", "COLUMN", "SQL", "OPERATOR", "FUNC", "UNION", "INTERSECT", "EXCEPT", "CAST", "EXTRACT", "NULLS", "FIRST",
    "RIGHT", "FULL"};

  /**
   * Case-sensitive map from each token's toString() to the token, filled at class initialisation
   * before any lexer can ask for a dialect map.
   */
  private static final Map<String, IElementType> ALL_KEYWORDS = new HashMap<>();
  /**
   * Built keyword maps, keyed by the Language object for the four dialects or by Boolean.TRUE for
   * any other language; it is read and written only inside the synchronized getKeywordMap.
   */
  private static final Map<Object, Map<String, IElementType>> DIALECT_KEYWORDS = new HashMap<>();

  static {
    for (IElementType type : KEYWORD_TOKENS) {
      ALL_KEYWORDS.put(type.toString(), type);
    }
  }

  /**
   * Unmodifiable map shared by all lexers of the same dialect.
   */
  private final Map<String, IElementType> myKeywords;

  public QlLexer() {
    // Without an argument the lexer uses the JPQL words.
    this(JpqlLanguage.JPQL);
  }

  public QlLexer(@NotNull Language language) {
    myKeywords = getKeywordMap(language);
  }

  /**
   * The dialect's words, compared case-insensitively: EJB QL has the fewest; JPQL adds JPA 2 words;
   * HQL and EclipseLink QL add their own; languages other than the four know all words.
   */
  private static synchronized Map<String, IElementType> getKeywordMap(Language language) {
    // Every language other than the four dialects collapses onto one key, so those languages share
    // a single map.
    Object key = language == JpqlLanguage.JPQL || language == JpqlLanguage.HQL || language == JpqlLanguage.EQL ||
                 language == JpqlLanguage.EJBQL ? language : Boolean.TRUE;
    Map<String, IElementType> result = DIALECT_KEYWORDS.get(key);
    if (result == null) {
      // CASE_INSENSITIVE_ORDER makes "select", "Select" and "SELECT" find the same entry, while
      // the stored keys stay upper-case.
      result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      add(result, EJBQL_KEYWORDS);
      // The sets stack up: EJB QL gets only its own words, JPQL adds JPA words, HQL adds HQL words
      // and EclipseLink QL adds its own, and the shared fallback map gets all four lists.
      if (language != JpqlLanguage.EJBQL) add(result, JPQL_KEYWORDS);
      if (language == JpqlLanguage.HQL || key == Boolean.TRUE) add(result, HQL_KEYWORDS);
      // Words in both the HQL and EclipseLink lists, such as UNION or CAST, map to the same token,
      // so the second put changes nothing.
      if (language == JpqlLanguage.EQL || key == Boolean.TRUE) add(result, EQL_KEYWORDS);
      // Wrapped because one map is shared by many lexers and exposed through getKeywords.
      result = Collections.unmodifiableMap(result);
      DIALECT_KEYWORDS.put(key, result);
    }
    return result;
  }

  private static void add(Map<String, IElementType> map, String[] words) {
    for (String word : words) {
      IElementType type = ALL_KEYWORDS.get(word);
      // The check only runs with assertions enabled; it catches a dialect word that has no entry
      // in KEYWORD_TOKENS.
      assert type != null : word;
      map.put(word, type);
    }
  }

  /**
   * The words this lexer turns into keywords; contains() ignores case.
   */
  @NotNull
  public Set<String> getKeywords() {
    // The view is backed by the shared map, can't be modified, and iterates in case-insensitive
    // alphabetical order.
    return myKeywords.keySet();
  }

  /**
   * Starts as an empty sequence so getBufferSequence has a value before start is called.
   */
  private CharSequence myBuffer = "";
  /**
   * Exclusive end of the lexed range; no character at or past it is read.
   */
  private int myBufferEnd;
  private int myTokenStart;
  /**
   * Besides ending the current token, this is where the next scan begins.
   */
  private int myTokenEnd;
  /**
   * Null once the end of the range is reached.
   */
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    // Seeding the token end with startOffset makes locateToken begin scanning there.
    myTokenEnd = startOffset;
    // The first token is found right away, so getTokenType is valid straight after start.
    locateToken();
  }

  @Override
  public int getState() {
    // Zero for every token, so the IDE can restart lexing at any token boundary.
    return 0;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    locateToken();
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  private char charAt(int i) {
    // Returns 0 past the range end, which lets look-ahead such as charAt(i + 1) skip bounds
    // checks.
    return i < myBufferEnd ? myBuffer.charAt(i) : 0;
  }

  private void locateToken() {
    // The next token starts exactly where the last one ended, so tokens cover the range with no
    // gaps.
    myTokenStart = myTokenEnd;
    int i = myTokenStart;
    if (i >= myBufferEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(i);
    // A whole run of whitespace becomes one WHITE_SPACE token.
    if (Character.isWhitespace(c)) {
      while (i < myBufferEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (Character.isJavaIdentifierStart(c) && c != '$') {
      while (i < myBufferEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
      // The word runs over Java identifier parts, so '_', digits and '$' after the first character
      // stay in it, while a leading '$' fails the test above and lexes as QL_DOLLAR. For example,
      // "where" gives QL_WHERE in every dialect, but "join" is an identifier under EJB QL because
      // JOIN is only among the JPQL words.
      IElementType keyword = myKeywords.get(myBuffer.subSequence(myTokenStart, i).toString());
      finish(i, keyword != null ? keyword : QL_IDENTIFIER);
    }
    else if (Character.isDigit(c) || c == '.' && Character.isDigit(charAt(i + 1))) {
      // A '.' starts a number only when a digit follows, so ".5" is a number, while a '.' before a
      // letter falls through to QL_DOT.
      finish(scanNumber(i), QlTypes.QL_NUMBER);
    }
    else if (c == '\'' || c == '"') {
      // Single and double quotes both open a string, and only the same quote closes it.
      finish(scanString(i, c), QlTypes.QL_STRING);
    }
    else if (c == '#' && charAt(i + 1) == '{') {
      // A '#' with no following '{' falls to the default case and becomes BAD_CHARACTER.
      finish(scanElParameter(i), QlTypes.QL_EL_PARAMETER);
    }
    else {
      // At the end of input n is 0, so a trailing '<' still gives QL_OP_LT and a trailing '|'
      // gives BAD_CHARACTER.
      char n = charAt(i + 1);
      switch (c) {
        // Only "||" is an operator; a single '|' is BAD_CHARACTER.
        case '|': if (n == '|') finish(i + 2, QlTypes.QL_OP_CONCAT); else finish(i + 1, TokenType.BAD_CHARACTER); break;
        case '<':
          // The two-character forms are tested first, so "<>" and "<=" each come out as one token
          // rather than '<' followed by another token.
          if (n == '>') finish(i + 2, QlTypes.QL_OP_NE);
          else if (n == '=') finish(i + 2, QlTypes.QL_OP_LE);
          else finish(i + 1, QlTypes.QL_OP_LT);
          break;
        case '>': if (n == '=') finish(i + 2, QlTypes.QL_OP_GE); else finish(i + 1, QlTypes.QL_OP_GT); break;
        // "!=" and "^=" both give QL_OP_HQL_NE, a separate token from the QL_OP_NE that "<>"
        // gives.
        case '!': if (n == '=') finish(i + 2, QlTypes.QL_OP_HQL_NE); else finish(i + 1, TokenType.BAD_CHARACTER); break;
        case '^': if (n == '=') finish(i + 2, QlTypes.QL_OP_HQL_NE); else finish(i + 1, TokenType.BAD_CHARACTER); break;
        case '=': finish(i + 1, QlTypes.QL_OP_EQ); break;
        case '+': finish(i + 1, QlTypes.QL_OP_PLUS); break;
        case '-': finish(i + 1, QlTypes.QL_OP_MINUS); break;
        case '*': finish(i + 1, QlTypes.QL_OP_MUL); break;
        case '/': finish(i + 1, QlTypes.QL_OP_DIV); break;
        case '%': finish(i + 1, QlTypes.QL_PERCENT); break;
        case ',': finish(i + 1, QlTypes.QL_COMMA); break;
        // Any '.' reaching this case is not followed by a digit.
        case '.': finish(i + 1, QlTypes.QL_DOT); break;
        case ';': finish(i + 1, QlTypes.QL_SEMICOLON); break;
        case ':': finish(i + 1, QlTypes.QL_COLON); break;
        case '?': finish(i + 1, QlTypes.QL_QUEST); break;
        case '$': finish(i + 1, QlTypes.QL_DOLLAR); break;
        case '(': finish(i + 1, QlTypes.QL_LEFT_PAREN); break;
        case ')': finish(i + 1, QlTypes.QL_RIGHT_PAREN); break;
        case '[': finish(i + 1, QlTypes.QL_LEFT_BRACKET); break;
        case ']': finish(i + 1, QlTypes.QL_RIGHT_BRACKET); break;
        case '{': finish(i + 1, QlTypes.QL_LEFT_BRACE); break;
        case '}': finish(i + 1, QlTypes.QL_RIGHT_BRACE); break;
        // Any other character, such as '@', becomes a one-character BAD_CHARACTER.
        default: finish(i + 1, TokenType.BAD_CHARACTER);
      }
    }
  }

  /**
   * Every branch calls this with an end at least one character past the start, so each call to
   * advance makes progress.
   */
  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  /**
   * Digits with an optional fraction, exponent and Java type suffix: 1, 1.5, .5, 1e10, 10L, 2.5f.
   */
  private int scanNumber(int i) {
    while (Character.isDigit(charAt(i))) i++;
    // A fraction needs a digit after the dot, so "1." gives the number "1" followed by QL_DOT.
    if (charAt(i) == '.' && Character.isDigit(charAt(i + 1))) {
      i++;
      while (Character.isDigit(charAt(i))) i++;
    }
    // The exponent needs a digit after 'e' or after its sign, so in "1e" the number stops before
    // the 'e', which then lexes as a word.
    if ((charAt(i) == 'e' || charAt(i) == 'E') &&
        (Character.isDigit(charAt(i + 1)) || (charAt(i + 1) == '+' || charAt(i + 1) == '-') && Character.isDigit(charAt(i + 2)))) {
      // This skips the 'e' and then either the sign or the first digit. In "1e+10" it lands on the
      // first '1', and the loop takes "10".
      i += 2;
      while (Character.isDigit(charAt(i))) i++;
    }
    // A suffix is taken only when no identifier character follows it, so "10L" is one number, but
    // "10Lx" gives "10" followed by the word "Lx". The explicit end check is needed because
    // Character.isJavaIdentifierPart counts the 0 that charAt returns past the end as an
    // identifier part.
    if ("lLfFdD".indexOf(charAt(i)) >= 0 && charAt(i) != 0 && (i + 1 >= myBufferEnd || !Character.isJavaIdentifierPart(charAt(i + 1)))) i++;
    return i;
  }

  /**
   * A quoted string; a doubled quote stands for one quote. An unclosed string runs to the end.
   */
  private int scanString(int i, char quote) {
    // Steps past the opening quote.
    i++;
    while (i < myBufferEnd) {
      char c = myBuffer.charAt(i);
      if (c == quote) {
        // A doubled quote is skipped as one literal quote, so 'it''s' is a single token that ends
        // at its last quote.
        if (charAt(i + 1) == quote) {
          i += 2;
          continue;
        }
        // The token ends just after the closing quote.
        return i + 1;
      }
      i++;
    }
    // For an unclosed string the token runs to the end of the range.
    return i;
  }

  /**
   * An expression parameter "#{...}" with nested braces; an unclosed one runs to the end.
   */
  private int scanElParameter(int i) {
    // Scanning starts at '#', so depth first becomes 1 at the '{' that follows it.
    int depth = 0;
    while (i < myBufferEnd) {
      char c = myBuffer.charAt(i++);
      // A '}' that brings depth back to 0 closes the token; in "#{a{b}c}" the inner pair cancels
      // and the token ends after the last '}'.
      if (c == '{') depth++;
      else if (c == '}' && --depth == 0) return i;
    }
    // For an unclosed parameter the token runs to the end of the range.
    return i;
  }
}
