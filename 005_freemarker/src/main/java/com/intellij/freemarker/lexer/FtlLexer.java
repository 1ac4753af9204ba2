/*
 * Turns FreeMarker template text into tokens for the IDE by reshaping the token stream of a
 * generated flex lexer (_FtlLexer) through LookAheadLexer. lookAhead inspects each raw token.
 * Plain text is merged into TEMPLATE_TEXT and comments into COMMENT_TEXT, while directive, macro
 * and interpolation openers hand off to tokenizeFtlCode, which walks the expression to its
 * matching close while counting parentheses, brackets and braces. Strings, raw strings and nested
 * interpolations recurse through tokenizeString and interpolation. Whether a directive closes with
 * '>' or ']' depends on the style that the raw lexer records in its myStyle field, which
 * guessDirectiveStyle also reads to detect a file's syntax.
 */
package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LookAheadLexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlLexer extends LookAheadLexer {
  /**
   * Keyword spellings; tokenizeFtlCode consults the keys so that a member name after a dot, such
   * as x.in or x.gt, is retyped as an IDENTIFIER.
   */
  @NonNls private static final Map<String, FtlTokenType> ourKeywords = new THashMap<>();
  static {
    ourKeywords.put("true", FtlElementTypes.BOOLEAN);
    ourKeywords.put("false", FtlElementTypes.BOOLEAN);
    ourKeywords.put("gt", FtlElementTypes.GT);
    ourKeywords.put("gte", FtlElementTypes.GTE);
    ourKeywords.put("lt", FtlElementTypes.LT);
    ourKeywords.put("lte", FtlElementTypes.LTE);
    ourKeywords.put("as", FtlElementTypes.AS);
    ourKeywords.put("in", FtlElementTypes.IN);
    ourKeywords.put("using", FtlElementTypes.USING);
  }

  /**
   * Raw token types that open markup: skipTemplateText stops merging text at any of them, and
   * lookAhead dispatches on them; EMPTY_MACRO_END has no branch of its own in lookAhead and falls
   * through to be emitted unchanged.
   */
  public static final TokenSet MARKUP_TOKENS = TokenSet.create(FtlElementTypes.START_DIRECTIVE_START,
                                                               FtlElementTypes.START_MACRO_START,
                                                               FtlElementTypes.END_MACRO_START,
                                                               FtlElementTypes.END_DIRECTIVE_START,
                                                               FtlElementTypes.EL_START,
                                                               FtlElementTypes.NUM_EL_START,
                                                               FtlElementTypes.TERSE_COMMENT_START,
                                                               FtlElementTypes.COMMENT_START,
                                                               FtlElementTypes.EMPTY_MACRO_END);
  /**
   * The same instance the FlexAdapter wraps, kept so that the directive style it detects can be
   * read and reset.
   */
  private final _FtlLexer myRawLexer;

  /**
   * Instances come from createLexer, which supplies a new raw lexer each time.
   */
  private FtlLexer(_FtlLexer rawLexer) {
    super(new FlexAdapter(rawLexer));
    myRawLexer = rawLexer;
  }

  /**
   * While the style is null, getStyle reports no style, and isDirectiveEnd treats ']' as the
   * directive end, since only ANGLE selects '>'.
   */
  public void clearStyle() {
    myRawLexer.myStyle = null;
  }

  @NotNull
  public static FtlDirectiveStyle guessDirectiveStyle(@NotNull VirtualFile file, @Nullable Project project) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document != null) {
      if (project == null) {
        return guessDirectiveStyle(document.getImmutableCharSequence());
      }
      // The result is cached per document with the document as its dependency, so it is recomputed
      // after the document changes; without a project the text is scanned on every call.
      return CachedValuesManager.getManager(project).getCachedValue(document, () -> CachedValueProvider.Result.create(guessDirectiveStyle(document.getImmutableCharSequence()), document));
    }
    // With no document for the file, its text is loaded directly.
    return guessDirectiveStyle(LoadTextUtil.loadText(file));
  }

  @NotNull
  public static FtlDirectiveStyle guessDirectiveStyle(CharSequence text) {
    FtlLexer lexer = createLexer();
    lexer.start(text);
    // Lexing stops at the first token after which the raw lexer has fixed a style, so text after
    // the construct that decides it is not scanned; with no such construct it runs to the end.
    while (lexer.getStyle() == null && lexer.getTokenType() != null) {
      lexer.advance();
    }
    FtlDirectiveStyle result = lexer.getStyle();
    // Text in which no style was detected falls back to ANGLE.
    return result == null ? FtlDirectiveStyle.ANGLE : result;
  }

  @Nullable
  private IElementType mergeTokens(Lexer baseLexer, TokenSet until, FtlTokenType intoType) {
    if (skipTokens(baseLexer, until)) {
      addToken(baseLexer.getTokenStart(), intoType);
    }
    return baseLexer.getTokenType();
  }

  /**
   * Skipped tokens are not added, so the caller's next addToken or advanceAs covers them too;
   * returns false when the first token already stops the scan.
   */
  private static boolean skipTokens(Lexer baseLexer, TokenSet until) {
    boolean skipped = false;
    while (true) {
      IElementType tokenType = baseLexer.getTokenType();
      if (tokenType != null && !until.contains(tokenType)) {
        skipped = true;
        baseLexer.advance();
      } else {
        break;
      }
    }
    return skipped;
  }

  @Override
  protected void lookAhead(@NotNull Lexer baseLexer) {
    // A null type means end of text, which the base implementation handles.
    IElementType tokenType = baseLexer.getTokenType();
    if (tokenType == null) {
      super.lookAhead(baseLexer);
      return;
    }

    // Any token that cannot open markup starts a run of template text.
    if (!MARKUP_TOKENS.contains(tokenType)) {
      skipTemplateText(baseLexer);
      return;
    }
    if (tokenType == FtlElementTypes.TERSE_COMMENT_START) {
      terseComment(baseLexer);
      return;
    }
    if (tokenType == FtlElementTypes.COMMENT_START) {
      advanceLexer(baseLexer);
      // The body between COMMENT_START and COMMENT_END becomes a single COMMENT_TEXT, none if the
      // comment is empty; the second advanceLexer emits COMMENT_END.
      mergeTokens(baseLexer, TokenSet.create(FtlElementTypes.COMMENT_END), FtlElementTypes.COMMENT_TEXT);
      advanceLexer(baseLexer);
      return;
    }
    if (tokenType == FtlElementTypes.START_DIRECTIVE_START || tokenType == FtlElementTypes.END_DIRECTIVE_START) {
      tokenizeDirective(baseLexer);
      return;
    }
    // A macro call or end: the dotted name, e.g. my.macro as IDENTIFIER, DOT, IDENTIFIER, is
    // emitted token by token, and whitespace directly after it becomes TERMINATING_WHITE_SPACE
    // before the arguments are read like directive code.
    if (tokenType == FtlElementTypes.START_MACRO_START || tokenType == FtlElementTypes.END_MACRO_START) {
      advanceLexer(baseLexer);
      while (baseLexer.getTokenType() == FtlElementTypes.IDENTIFIER || baseLexer.getTokenType() == FtlElementTypes.DOT) {
        advanceLexer(baseLexer);
      }
      if (baseLexer.getTokenType() == FtlElementTypes.WHITE_SPACE) {
        advanceAs(baseLexer, FtlElementTypes.TERMINATING_WHITE_SPACE);
      }
      tokenizeFtlCode(baseLexer, true);
      return;
    }
    if (tokenType == FtlElementTypes.EL_START || tokenType == FtlElementTypes.NUM_EL_START) {
      interpolation(baseLexer);
      return;
    }

    // Only EMPTY_MACRO_END reaches here and is emitted as is.
    super.lookAhead(baseLexer);
  }

  /**
   * Starts at the current non-markup token and jumps from one '<', '[', '$' or '#' to the next,
   * restarting the base lexer there to test whether markup begins. For "a<b<#if", if the raw lexer
   * finds markup at offset 3 but not at 1, TEMPLATE_TEXT covers offsets 0 to 3 and the base lexer
   * is left on the markup token.
   */
  private void skipTemplateText(Lexer baseLexer) {
    int index = baseLexer.getTokenStart();
    final CharSequence buf = getBufferSequence();
    final int end = getBufferEnd();
    while (index < end) {
      // Searching from index + 1 always consumes at least one character, so the loop advances; if
      // no markup is found, index reaches the buffer end and the text runs to the end.
      index = findPotentialMarkupStart(buf, index + 1, end);
      baseLexer.start(buf, index, end);
      if (MARKUP_TOKENS.contains(baseLexer.getTokenType())) {
        break;
      }
    }

    addToken(index, FtlElementTypes.TEMPLATE_TEXT);
  }

  /**
   * Returns end when no character in [start, end) can begin markup.
   */
  private static int findPotentialMarkupStart(final CharSequence buf, final int start, final int end) {
    for (int i = start; i < end; i++) {
      if (isPotentialMarkupStart(buf.charAt(i))) {
        return i;
      }
    }
    return end;
  }

  private static boolean isPotentialMarkupStart(final char c) {
    return c == '<' || c == '[' || c == '$' || c == '#';
  }

  /**
   * Emits the directive opener; when an IDENTIFIER or LT follows, its text is looked up as a
   * directive name, and a known name gets its own directive token type. Unknown names stay raw and
   * are handled with the rest by tokenizeFtlCode.
   */
  private void tokenizeDirective(Lexer baseLexer) {
    advanceLexer(baseLexer);
    if (baseLexer.getTokenType() == FtlElementTypes.IDENTIFIER || baseLexer.getTokenType() == FtlElementTypes.LT) {
      String directiveName = baseLexer.getTokenText();
      FtlDirectiveTokenType directiveTokenType = FtlDirectiveTokenType.getDirectiveToken(directiveName);
      if (directiveTokenType != null) {
        advanceAs(baseLexer, directiveTokenType);
        handleNoParse(baseLexer, directiveName, directiveTokenType);
      }
    }
    tokenizeFtlCode(baseLexer, true);
  }

  private void handleNoParse(Lexer baseLexer,
                             String directiveName,
                             FtlDirectiveTokenType directiveTokenType) {
    // The name check ignores case, but the closing tag must repeat the name exactly as written;
    // only a noparse directive that closes right after its name qualifies.
    if ("noParse".equalsIgnoreCase(directiveName) && isDirectiveEnd(baseLexer.getTokenType())) {
      advanceAs(baseLexer, FtlElementTypes.DIRECTIVE_END);
      // Body tokens are skipped without being emitted, so everything inside, including directives
      // and interpolations, becomes plain TEMPLATE_TEXT.
      int bodyStart = baseLexer.getTokenStart();
      while (true) {
        IElementType type = baseLexer.getTokenType();
        // At end of text, an unclosed body becomes template text if it is not empty.
        if (type == null) {
          if (baseLexer.getTokenStart() > bodyStart) {
            addToken(FtlElementTypes.TEMPLATE_TEXT);
          }
          return;
        }
        if (type == FtlElementTypes.END_DIRECTIVE_START) {
          int bodyEnd = baseLexer.getTokenStart();
          baseLexer.advance();
          // On a different name, the loop re-examines the token after END_DIRECTIVE_START without
          // advancing, so another closing opener there is still seen.
          if (baseLexer.getTokenType() == FtlElementTypes.IDENTIFIER && directiveName.equals(baseLexer.getTokenText())) {
            if (bodyEnd > bodyStart) addToken(bodyEnd, FtlElementTypes.TEMPLATE_TEXT);
            // This END_DIRECTIVE_START spans from bodyEnd to the name, and the name then gets the
            // directive type; the closing '>' or ']' is left to tokenizeFtlCode in
            // tokenizeDirective.
            addToken(baseLexer.getTokenStart(), FtlElementTypes.END_DIRECTIVE_START);
            advanceAs(baseLexer, directiveTokenType);
            return;
          }
        } else {
          baseLexer.advance();
        }
      }
    }
  }

  /**
   * The opener and body are skipped without being emitted, so advanceAs makes one token from the
   * opener through the current token: COMMENT_TEXT through the terminator or, when the text ends
   * first, a single TERSE_COMMENT_START running to the end.
   */
  private void terseComment(Lexer baseLexer) {
    skipTokens(baseLexer, TokenSet.create(FtlElementTypes.TERSE_COMMENT_END));
    advanceAs(baseLexer, baseLexer.getTokenType() == FtlElementTypes.TERSE_COMMENT_END ? FtlElementTypes.COMMENT_TEXT : FtlElementTypes.TERSE_COMMENT_START);
  }

  /**
   * With directive true, reading ends at DIRECTIVE_END or EMPTY_DIRECTIVE_END; with false, it ends
   * at the '}' emitted as EL_END; at end of text it simply returns.
   */
  private void tokenizeFtlCode(Lexer baseLexer, boolean directive) {
    int parenNesting = 0;
    int bracketNesting = 0;
    int braceNesting = 0;
    while (true) {
      IElementType next = baseLexer.getTokenType();
      if (next == null) return;

      if (directive) {
        // In angle style only parentheses shield '>', so in <#if (a > b)> the inner '>' is a
        // comparison; otherwise, including while the style is null, brackets shield ']'.
        if (isDirectiveEnd(next) && (getStyle() == FtlDirectiveStyle.ANGLE ? parenNesting : bracketNesting) == 0) {
          advanceAs(baseLexer, FtlElementTypes.DIRECTIVE_END);
          return;
        }
        if (next == FtlElementTypes.EMPTY_DIRECTIVE_END) {
          advanceLexer(baseLexer);
          return;
        }
      } else {
        // Braces opened inside the interpolation, such as a hash literal, must be closed before a
        // '}' can end it.
        if (FtlElementTypes.RIGHT_BRACE == next && braceNesting == 0) {
          advanceAs(baseLexer, FtlElementTypes.EL_END);
          return;
        }
      }
      if (next == FtlElementTypes.LEFT_PAREN) {
        parenNesting++;
      }
      if (next == FtlElementTypes.RIGHT_PAREN) {
        parenNesting--;
      }
      if (next == FtlElementTypes.LEFT_BRACKET) {
        bracketNesting++;
      }
      if (next == FtlElementTypes.RIGHT_BRACKET) {
        bracketNesting--;
      }
      if (next == FtlElementTypes.LEFT_BRACE) {
        braceNesting++;
      }
      if (next == FtlElementTypes.RIGHT_BRACE) {
        braceNesting--;
      }
      if (next == FtlElementTypes.JUST_GT) { // merge >, >=
        baseLexer.advance();
        if (baseLexer.getTokenType() == FtlElementTypes.EQ) {
          advanceAs(baseLexer, FtlElementTypes.GTE);
        } else {
          // A lone '>' becomes GT ending where the next token starts, and that token is examined
          // on the next pass; ">=" yields one GTE.
          addToken(baseLexer.getTokenStart(), FtlElementTypes.GT);
        }
        continue;
      }
      // Inside a directive, "${" opens a nested interpolation. Inside an interpolation it is
      // split: the first character becomes an IDENTIFIER and the trailing '{' a LEFT_BRACE, so
      // braceNesting counts it and the later '}' is taken as nesting.
      if (next == FtlElementTypes.EL_START || next == FtlElementTypes.NUM_EL_START) {
        if (directive) {
          interpolation(baseLexer);
        } else {
          addToken(baseLexer.getTokenEnd() - 1, FtlElementTypes.IDENTIFIER);
          advanceAs(baseLexer, FtlElementTypes.LEFT_BRACE);
          braceNesting++;
        }
        continue;
      }
      // The '$' is skipped without being emitted, so mergeIdentifierTokens folds it into the
      // following identifier, as in $x.
      if (next == FtlElementTypes.DOLLAR) {
        baseLexer.advance();
        mergeIdentifierTokens(baseLexer);
        continue;
      }
      if (next == FtlElementTypes.SHARP) {
        advanceAs(baseLexer, FtlElementTypes.BAD_CHARACTER);
        continue;
      }
      if (next == FtlElementTypes.TERSE_COMMENT_START) {
        terseComment(baseLexer);
        continue;
      }
      if (next == FtlElementTypes.START_DIRECTIVE_START || next == FtlElementTypes.END_DIRECTIVE_START) {
        tokenizeDirective(baseLexer);
        continue;
      }
      if (next == FtlElementTypes.IDENTIFIER) {
        handleIdentifier(baseLexer);
        continue;
      }
      // Every other token is emitted unchanged, and the token just emitted decides what follows.
      advanceLexer(baseLexer);
      if (next == FtlElementTypes.SINGLE_QUOTE || next == FtlElementTypes.DOUBLE_QUOTE) {
        tokenizeString(baseLexer, next, false);
        continue;
      }
      // After a dot, '*' or a keyword spelling is a member name, so x.in gives an IDENTIFIER.
      if (next == FtlElementTypes.DOT) {
        IElementType type = baseLexer.getTokenType();
        if (type == FtlElementTypes.ASTERISK || ourKeywords.containsKey(baseLexer.getTokenText())) {
          advanceAs(baseLexer, FtlElementTypes.IDENTIFIER);
        }
      }
    }
  }
    
  /**
   * Depends on the current style: '>' for ANGLE, ']' for any other style or none.
   */
  private boolean isDirectiveEnd(IElementType next) {
    return next == (getStyle() == FtlDirectiveStyle.ANGLE ? FtlElementTypes.JUST_GT : FtlElementTypes.RIGHT_BRACKET);
  }

  private void handleIdentifier(Lexer baseLexer) {
    // A one-character "r" directly followed by a quote starts a raw string; the 'r' is skipped
    // without being emitted, so R_SINGLE_QUOTE or R_DOUBLE_QUOTE covers both the r and the quote.
    if (baseLexer.getTokenEnd() == baseLexer.getTokenStart() + 1 && "r".equals(baseLexer.getTokenText())) {
      baseLexer.advance();
      IElementType afterR = baseLexer.getTokenType();
      if (afterR == FtlElementTypes.SINGLE_QUOTE) {
        advanceAs(baseLexer, FtlElementTypes.R_SINGLE_QUOTE);
        tokenizeString(baseLexer, FtlElementTypes.SINGLE_QUOTE, true);
        return;
      }
      if (afterR == FtlElementTypes.DOUBLE_QUOTE) {
        advanceAs(baseLexer, FtlElementTypes.R_DOUBLE_QUOTE);
        tokenizeString(baseLexer, FtlElementTypes.DOUBLE_QUOTE, true);
        return;
      }
    }
    // If no quote followed, the base lexer has already passed the r, but since the r was not
    // emitted, the merged IDENTIFIER still starts at it.
    mergeIdentifierTokens(baseLexer);
  }

  /**
   * Consecutive IDENTIFIER and DOLLAR raw tokens become one IDENTIFIER, e.g. a$b, including any
   * skipped token before them that was not emitted.
   */
  private void mergeIdentifierTokens(Lexer baseLexer) {
    while (baseLexer.getTokenType() == FtlElementTypes.IDENTIFIER || baseLexer.getTokenType() == FtlElementTypes.DOLLAR) {
      baseLexer.advance();
    }
    addToken(baseLexer.getTokenStart(), FtlElementTypes.IDENTIFIER);
  }

  /**
   * The opening quote has already been emitted. Text runs become STRING_TEXT, escapes are emitted
   * as is, and ${ inside the string starts an interpolation; raw strings stop only at the quote,
   * so backslashes and ${ stay text.
   */
  private void tokenizeString(final Lexer lexer, IElementType quote, boolean raw) {
    while (true) {
      IElementType next = mergeTokens(lexer, raw ? TokenSet.create(quote) :
                                             TokenSet.create(quote, FtlElementTypes.CHAR_ESCAPE, FtlElementTypes.EL_START, FtlElementTypes.NUM_EL_START), 
                                      FtlElementTypes.STRING_TEXT);
      if (next == FtlElementTypes.CHAR_ESCAPE) {
        advanceLexer(lexer);
        continue;
      }
      if (next == quote) {
        advanceLexer(lexer);
        return;
      }
      if (next == FtlElementTypes.EL_START || next == FtlElementTypes.NUM_EL_START) {
        interpolation(lexer);
        continue;
      }
      // Reached only at end of text, since each other stop type is handled above; an unterminated
      // string gets no closing token.
      return;
    }
  }

  /**
   * Emits the opener, then reads the expression up to its matching '}'.
   */
  private void interpolation(Lexer baseLexer) {
    advanceLexer(baseLexer);
    tokenizeFtlCode(baseLexer, false);
  }

  /**
   * Each call wraps a new raw lexer, so lexers share no style state.
   */
  public static FtlLexer createLexer() {
    return new FtlLexer(new _FtlLexer());
  }

  /**
   * Null until the raw lexer has determined a style, and again after clearStyle.
   */
  @Nullable
  public FtlDirectiveStyle getStyle() {
    return myRawLexer.myStyle;
  }
}
