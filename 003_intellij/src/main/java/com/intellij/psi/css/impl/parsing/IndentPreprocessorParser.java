/*
 * Parses indentation-sensitive CSS preprocessor dialects by recursive descent, building PSI nodes
 * through PsiBuilder markers on top of AbstractIndentParser. Block-bearing constructs such as
 * rulesets, @media, @page and @supports record the indent of their header line, parse the header
 * on that line, and then pass that indent to the subclass's parseDeclarationBlock, which owns the
 * nested lines. Most loops stop at a line break, so a line ending usually ends a selector, term
 * list, media query or at-rule prelude. Subclasses supply the dialect-specific parts: token sets,
 * interpolation, declarations, selector suffixes and the keyword token provider. Three binder
 * fields decide which surrounding whitespace and comments are attached to a node's edges.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.indentation.AbstractIndentParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.psi.css.impl.CssElementTypes.*;
import static com.intellij.psi.css.impl.parsing.CssParser2.SELECTORS_HIERARCHY_TOKENS;
import static com.intellij.psi.css.impl.parsing.CssParser2.isCssExpressionType;

/**
 * A base class for parsers to be used with indent-aware (indent-matters) CSS-based preprocessors
 */
public abstract class IndentPreprocessorParser extends AbstractIndentParser {

  /**
   * Left-edge binder that places the edge just before the first comment among the preceding
   * whitespace and comment tokens, so that comment and everything after it joins the node. For
   * example, [space, eol, comment, eol] returns 2. If there is no comment, it returns the list
   * size and nothing is bound.
   */
  protected final WhitespacesAndCommentsBinder COMMENTS_BEFORE_BINDER = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      int i = 0;
      while (i < tokens.size()) {
        if (getComments().contains(tokens.get(i))) {
          break;
        }
        i++;
      }
      return i;
    }
  };

  /**
   * Left-edge binder that scans the leading run of whitespace tokens and returns one past the last
   * end-of-line in that run. The indentation on the node's own line, and anything after it, is
   * therefore bound into the node. For example, [eol, indent, eol, indent, comment] gives j = 2
   * and returns 3. If the run contains no end-of-line, it returns 0.
   */
  protected final WhitespacesAndCommentsBinder COMMENTS_AND_INDENT_BEFORE_BINDER = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      int i = 0;
      int j = -1;
      while (i < tokens.size()) {
        if (!getWhitespaceTokenSet().contains(tokens.get(i))) {
          break;
        }
        if (tokens.get(i) == getEolElementType()) {
          j = i;
        }
        i++;
      }
      return j + 1;
    }
  };

  /**
   * Right-edge binder that counts end-of-line tokens in the leading whitespace run and returns the
   * index of the second one. The node keeps one line break but not the blank line after it: for
   * example, [eol, indent, eol] returns 2. With fewer than two line breaks in the run, j never
   * exceeds 1 after the loop, so the result is 0.
   */
  protected final WhitespacesAndCommentsBinder WHITE_SPACES_AFTER_BINDER = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      int i = 0;
      int j = 0;
      while (i < tokens.size()) {
        if (!getWhitespaceTokenSet().contains(tokens.get(i))) {
          break;
        }
        if (tokens.get(i) == getEolElementType()) {
          j++;
          if (j == 2) {
            return i;
          }
        }
        i++;
      }
      return j > 1 && i > 0 ? i - 1 : 0;
    }
  };

  /**
   * Runs only when the current token is one of the attribute match operators. The operator is
   * consumed outside the CSS_ATTRIBUTE_RSIDE node, and the node then covers an identifier or a
   * string, where the string may contain interpolation. If the value is missing, an error is
   * reported and an empty CSS_ATTRIBUTE_RSIDE node is still closed.
   */
  protected void parseAttributeRSide() {
    if (!currentTokenIn(CSS_EQ, CSS_BEGINS_WITH, CSS_ENDS_WITH, CSS_CONTAINS, CSS_INCLUDES, CSS_DASHMATCH)) {
      return;
    }

    advance();

    PsiBuilder.Marker attributeRSide = mark();
    if (currentTokenIn(CSS_IDENT)) {
      advance();
    }
    else if (!parseString(true)) {
      error(CssBundle.message("expected.a.string.or.an.identifier"));
    }
    attributeRSide.done(CSS_ATTRIBUTE_RSIDE);
  }

  protected boolean parseRulesetMedia() {
    if (getTokenType() != CSS_MEDIA_SYM) return false;

    // The indent is read before @media is consumed, so the declaration block is measured against
    // the line that holds the keyword.
    int indent = getCurrentIndent();
    PsiBuilder.Marker media = mark();

    advance();

    parseMediumList();

    parseDeclarationBlock(indent);

    media.done(CSS_MEDIA);

    return true;
  }

  /**
   * Builds one CSS_STRING node from a string token plus any interpolations and string tokens glued
   * to it, meaning they follow with no whitespace and stay on the same line. When
   * withInterpolation is false, interpolations are still consumed so parsing can continue, but
   * each one is marked as an error.
   */
  protected boolean parseString(boolean withInterpolation) {
    if (currentTokenIn(CSS_STRING_TOKEN)) {
      PsiBuilder.Marker stringMarker = mark();
      advance();
      while (!eof() && !isNewLine() && !hasWhitespaceBefore()) {
        PsiBuilder.Marker possibleError = mark();
        if (parseInterpolation()) {
          if (!withInterpolation) {
            possibleError.error("unexpected interpolation");
          } else {
            possibleError.drop();
          }

          // Restarts the loop after an interpolation so that a string piece or another
          // interpolation can follow it directly.
          continue;
        }
        possibleError.drop();

        if (!currentTokenIn(CSS_STRING_TOKEN)) {
          break;
        }

        advance();
      }
      done(stringMarker, CSS_STRING);

      return true;
    }
    return false;
  }

  /**
   * The term list is strict and stops at ')' without consuming it; parseRightParenthesis then
   * consumes that ')' or reports that it is missing.
   */
  protected boolean parseParenthesis() {
    if (getTokenType() == CSS_LPAREN) {
      advance();
      parseTermList(true, CSS_RPAREN);
      parseRightParenthesis();
      return true;
    }

    return false;
  }

  /**
   * A ruleset must begin a new line that is indented deeper than its parent. For example, with
   * parentIndent 0, a line indented by 2 is accepted, while a line at indent 0 returns false
   * without consuming anything.
   */
  protected boolean parseRuleset(final int parentIndent) {
    boolean result;
    if (!isNewLine() || parentIndent >= getCurrentIndent()) return false;

    PsiBuilder.Marker rulesetMarker = mark();
    int indent = getCurrentIndent();

    if (parseSelectorList(indent)) {
      parseDeclarationBlock(indent);

      done(rulesetMarker, CSS_RULESET);

      result = true;
    }
    else {
      drop(rulesetMarker);
      result = false;
    }

    return result;
  }

  /**
   * Decides whether tryParseSelectors may continue a compound selector after the previous simple
   * selector ended at a line break.
   */
  protected abstract boolean selectorsCouldBeInANewLine(int indent);

  protected boolean parseSelfSufficientHierarchySelector() {
    return false;
  }

  /**
   * Consumes a sequence of simple selectors joined by combinator tokens. On each pass it tries the
   * subclass's self-sufficient hierarchy selector, or otherwise skips a combinator token, and then
   * requires a simple selector. The loop crosses a line break only if selectorsCouldBeInANewLine
   * allows it. A parsed combinator is not rolled back here; parseSelectorList rolls back the first
   * selector when the result is false.
   */
  protected boolean tryParseSelectors(final int indent) {
    boolean result = false;
    boolean newLine = false;

    while (selectorsCouldBeInANewLine(indent) || !newLine) {
      int offset = getCurrentOffset();
      if (parseSelfSufficientHierarchySelector()) {
        result = true;
      }
      else if (currentTokenIn(SELECTORS_HIERARCHY_TOKENS)) {
        advance();
      }
      if (!parseSelector()) {
        break;
      }
      // A pass that consumed no tokens ends the loop, which prevents an endless loop on a selector
      // parse that succeeds without advancing.
      if (offset != getCurrentOffset()) {
        newLine = isNewLine();
        result = true;
      }
      else {
        break;
      }
    }

    return result;
  }

  /**
   * Default form: requires a line end after the list (unless braces are allowed) and reports empty
   * selectors after commas.
   */
  protected boolean parseSelectorList(int indent) {
    return parseSelectorList(indent, true, false);
  }

  /**
   * The result reflects only the first selector. Later comma-separated selectors are still parsed,
   * but they cannot turn a failed first selector into a successful list. A failed first selector
   * is rolled back, so its tokens stay available to other parsers.
   */
  protected boolean parseSelectorList(int indent, boolean expectEolAfterSelectorList, boolean silent) {
    PsiBuilder.Marker selectorListMarker = mark();

    PsiBuilder.Marker selectorMarker = mark(true);
    boolean result = tryParseSelectors(indent);

    if (result) {
      done(selectorMarker, CSS_SELECTOR);
    }
    else {
      rollbackTo(selectorMarker);
    }

    // An empty alternative after a comma is reported (unless silent) and its marker is dropped, so
    // no empty CSS_SELECTOR node appears.
    while (getTokenType() == CSS_COMMA) {
      advance();
      selectorMarker = mark();
      boolean parsed = tryParseSelectors(indent);
      if (parsed) {
        done(selectorMarker, CSS_SELECTOR);
      }
      else {
        if (!silent) {
          error("Selector expected");
        }
        drop(selectorMarker);
      }
    }

    if (result) {
      done(selectorListMarker, CSS_SELECTOR_LIST);
      // In dialects where rules may use braces, the selector list does not have to end the line.
      if (expectEolAfterSelectorList && !ruleCouldContainBraces()) {
        expectEolOrEof();
      }
    }
    else {
      drop(selectorListMarker);
    }

    return result;
  }

  protected boolean parseIdent() {
    // The accepted token set comes from getPossibleIdentifiers, which by default contains only
    // CSS_IDENT.
    if (currentTokenIn(getPossibleIdentifiers())) {
      advance();
      return true;
    }

    return false;
  }

  protected boolean parseIdentOrInterpolation() {
    return parseIdent() || parseInterpolation();
  }

  protected boolean parseNumber() {
    if (getTokenType() == CSS_NUMBER) {
      PsiBuilder.Marker numberMarker = mark();
      advance();
      // A percent sign or unit is merged into the number only when the raw token right before it
      // is the number itself, so any whitespace breaks the link. For example, "10px" gives a
      // single CSS_NUMBER_TERM, while in "10 px" the "px" is left out.
      if (!isNewLine() && currentTokenIn(CSS_PERCENT, CSS_IDENT) && rawLookup(-1) == CSS_NUMBER) {
        advance();
      }

      done(numberMarker, CSS_NUMBER_TERM);

      return true;
    }

    return false;
  }

  protected boolean parseIdentMergedToAmpersand() {
    return false;
  }

  /**
   * A prefix token directly followed by whitespace, a combinator or a comma stands alone as the
   * whole selector. Otherwise the prefix is consumed and an ident glued to it, selector suffixes,
   * or both must follow on the same line; if none is found, an error is marked. Once the prefix
   * token is seen, the method returns true regardless of errors.
   */
  protected boolean parseSelectorPrefix() {
    if (getSelectorPrefixTokenTypes().contains(getTokenType())) {
      IElementType nextToken = rawLookup(1);
      if (getWhitespaceTokenSet().contains(nextToken) || SELECTORS_HIERARCHY_TOKENS.contains(nextToken) || nextToken == CSS_COMMA) {
        advance();
      }
      else {
        advance();
        if (!isNewLine()) {
          PsiBuilder.Marker possibleError = mark();

          boolean somethingParsed = parseIdentMergedToAmpersand();
          // The suffix call is written first in the expression so that it always runs, even after
          // an ident was merged.
          somethingParsed = parseSelectorSuffixList() || somethingParsed;

          if (somethingParsed) {
            possibleError.drop();
          }
          else {
            possibleError.error(CssBundle.message("expected", "selector suffix"));
          }
        }
      }
      return true;
    }

    return false;
  }

  /**
   * Tries a prefix and then a tag or universal selector, followed by a run of suffixes (id,
   * attribute, class, '%', pseudo). If nothing parses, the marker is rolled back so no tokens are
   * lost.
   */
  protected boolean parseSelector() {
    PsiBuilder.Marker marker = mark(true);

    boolean result = parseSelectorPrefix();

    if (!result) {
      result = parseTagSimpleSelector();
    }

    // Suffixes are read either when no prefix or tag matched, or when the tag is followed by more
    // tokens on the same line. A period or colon counts only when no whitespace follows it, so
    // "color: red" is not taken as a pseudo-class.
    if (!result || !isNewLine()) {
      IElementType nextToken = rawLookup(1);
      if (isIdSelectorStart() ||
          currentTokenIn(CSS_LBRACKET) ||
          (currentTokenIn(CSS_PERIOD) && !getWhitespaceTokenSet().contains(nextToken)) ||
          currentTokenIn(CSS_PERCENT) ||
          (currentTokenIn(CSS_COLON) && !getWhitespaceTokenSet().contains(nextToken))) {

        parseSelectorSuffixList();
        result = true;
      }
    }

    if (result) {
      done(marker, CSS_SIMPLE_SELECTOR);
    }
    else {
      rollbackTo(marker);
    }

    return result;
  }

  /**
   * Parses url(...). A raw URL token is accepted when a ')' comes after it; otherwise any term,
   * such as a quoted string, is accepted. If neither matches, an error covers everything up to
   * ')'.
   */
  protected boolean parseUri() {
    if (getTokenType() == CSS_URI_START) {
      PsiBuilder.Marker uriMarker = mark();
      advance();
      expect(CSS_LPAREN, CssBundle.message("expected", "("));
      if (getTokenType() == CSS_URL && lookAhead(1) == CSS_RPAREN) {
        advance();
      }
      else if (!parseTerm()) {
        errorUntil(TokenSet.create(CSS_RPAREN), CssBundle.message("expected.a.string.or.a.url"));
      }

      expect(CSS_RPAREN, CssBundle.message("expected", ")"));
      done(uriMarker, CSS_URI);
      return true;
    }
    return false;
  }

  protected boolean parseTagSimpleSelector() {
    //handle *|element syntax
    if (currentTokenIn(getMultiplyToken()) && rawLookup(1) == CSS_PIPE) {
      advance();
      advance();
    }
    else {
      // "to" and "from" are refused as tag names so that keyframe selectors are left to
      // parseKeyframesSelector. The check is skipped when the ident touches an interpolation,
      // because then it is only part of a larger name.
      if (currentTokenIn(CSS_IDENT) && rawLookup(-1) != getInterpolationSuffixToken() && rawLookup(1) != getInterpolationPrefixToken()) {
        String tokenText = getTokenText();
        if ("to".equals(tokenText) || "from".equals(tokenText)) {
          return false;
        }
      }
      if (currentTokenIn(CSS_IDENT) || isInterpolation()) {
        // Tentative namespace prefix: the name is kept, and the pipe consumed, only if a '|'
        // follows it directly on the same line. Otherwise the parser rolls back so the name can be
        // parsed again as the element name.
        PsiBuilder.Marker toReturn = mark(true);

        if (isInterpolation()) {
          parseInterpolation();
          if (!isNewLine() && !hasWhitespaceBefore()) {
            parseInterpolationAfterIdent();
          }
        }
        else {
          parseIdent();
          parseInterpolationAfterIdent();
        }

        if (!isNewLine() && !hasWhitespaceBefore() && currentTokenIn(CSS_PIPE)) {
          toReturn.drop();
          advance();
        }
        else {
          rollbackTo(toReturn);
        }
      }
    }

    if (currentTokenIn(getMultiplyToken())) {
      advance();
      return true;
    }

    // Element name with glued interpolation. If the name is followed on the same line by ':' and
    // then whitespace, as in "color: red", it is a declaration, so the parser rolls back and
    // returns false; "a:hover" has no space after the colon and is kept.
    if (currentTokenIn(CSS_IDENT) || isInterpolation()) {
      PsiBuilder.Marker toReturn = mark(true);
      parseIdentOrInterpolation();
      parseInterpolationAfterIdent();
      if (!isNewLine() && currentTokenIn(CSS_COLON) && getWhitespaceTokenSet().contains(rawLookup(1))) {
        rollbackTo(toReturn);
        return false;
      }

      toReturn.drop();
      return true;
    }

    return false;
  }

  protected boolean parseImportDestination() {
    // Import targets are a url(...) or a plain string; interpolation inside the string is marked
    // as an error.
    return parseUri() || parseString(false);
  }

  protected boolean parseImport() {
    if (getTokenType() == CSS_IMPORT_SYM) {
      PsiBuilder.Marker marker = mark();
      advance();

      if (!parseImportDestination()) {
        error("Url or string expected");
      }

      while (!isNewLine() && getTokenType() == CSS_COMMA) {
        advance();

        if (!parseImportDestination()) {
          error("Url or string expected");
          break;
        }
      }

      if (!isNewLine() && !eof()) {
        parseImportSupportsCondition();
      }

      if (!isNewLine() && !eof()) {
        parseMediumList();
      }

      parseOptionalSemicolon();

      done(marker, CSS_IMPORT);
      return true;
    }

    return false;
  }

  /**
   * Hook for dialects that accept a trailing semicolon; the base version consumes nothing.
   */
  protected void parseOptionalSemicolon() { }

  /**
   * Always closes a CSS_MEDIUM_LIST node, even if the first media query fails. Commas must stay on
   * the current line unless mediumListAllowLineBreaks permits a break.
   */
  protected void parseMediumList() {
    PsiBuilder.Marker mediumListMarker = mark();

    parseMediaQuery();
    while ((mediumListAllowLineBreaks() || !isNewLine()) && getTokenType() == CSS_COMMA) {
      advance();
      // Grouped as (line breaks not allowed and at a new line) or query fails: either case reports
      // one error and ends the list.
      if (!mediumListAllowLineBreaks() && isNewLine() || !parseMediaQuery()) {
        error("media query expected");
        break;
      }
    }

    done(mediumListMarker, CSS_MEDIUM_LIST);
  }

  protected boolean mediumListAllowLineBreaks() {
    return false;
  }

  protected boolean parseMediaQueryTerm() {
    // A media type is an identifier or interpolation on the current line, optionally followed by a
    // glued interpolation suffix.
    if (!isNewLine() && parseIdentOrInterpolation()) {
      parseInterpolationAfterIdent();
      return true;
    }
    return false;
  }

  /**
   * Grammar: [not|only] type [and expression-list] or a bare expression-list. After the type, any
   * identifier is taken as the connector; a word other than "and" is consumed and marked "expected
   * 'and'", and an expression list is still required. A CSS_MEDIA_QUERY node is closed on every
   * path, including failures that return false.
   */
  private boolean parseMediaQuery() {
    boolean result = false;

    PsiBuilder.Marker mediaQuery = mark();

    PreprocessorTokenTypeProvider tokenTypeProvider = getTokenTypeProvider();

    if (currentTokenIn(tokenTypeProvider.getNotKeyword(), tokenTypeProvider.getOnlyKeyword())) {
      advance();
    }

    if (parseMediaQueryTerm()) {
      if (!isNewLine() && currentTokenIn(getPossibleIdentifiers())) {
        if (currentTokenIn(tokenTypeProvider.getAndKeyword())) {
          advance();
        }
        else {
          PsiBuilder.Marker error = mark();
          advance();
          error.error(CssBundle.message("expected", "'and'"));
        }

        if (isNewLine() || !parseMediaExpressionList()) {
          error("expression list expected");

          mediaQuery.done(CSS_MEDIA_QUERY);

          return false;
        }
      }

      mediaQuery.done(CSS_MEDIA_QUERY);
      return true;
    }

    if (!isNewLine() && parseMediaExpressionList()) {
      result = true;
    }

    mediaQuery.done(CSS_MEDIA_QUERY);

    return result;
  }

  /**
   * Parses expressions joined by "and" on one line. A missing expression after "and" is reported
   * and the loop re-checks the current token. The node is always closed, and the result only says
   * whether the first expression parsed.
   */
  private boolean parseMediaExpressionList() {
    boolean result = false;

    PsiBuilder.Marker expressionList = mark();

    if (parseMediaExpression()) {
      while (!eof() && !isNewLine() && currentTokenIn(getTokenTypeProvider().getAndKeyword())) {
        advance();

        if (!isNewLine() && parseMediaExpression()) {
          continue;
        }

        error("media expression expected");
      }

      result = true;
    }

    expressionList.done(CSS_MEDIA_EXPRESSION_LIST);

    return result;
  }

  protected abstract boolean parseMediaExpression();

  /**
   * Lookahead test that must not consume tokens; parseTagSimpleSelector relies on this before it
   * decides to mark.
   */
  protected abstract boolean isInterpolation();

  protected boolean parseUriStringOrIdentifier() {
    // url(...) is tried before the dialect expression parser so that a URL is recognised as one
    // term.
    if (!parseUri() && !parseExpression()) {
      return false;
    }
    return true;
  }

  /**
   * Wraps one value in CSS_TERM; on failure the marker is dropped, so nothing is wrapped.
   */
  protected boolean parseTerm() {
    PsiBuilder.Marker marker = mark();

    if (parseUriStringOrIdentifier()) {
      done(marker, CSS_TERM);
      return true;
    }

    drop(marker);

    return false;
  }

  /**
   * #name
   *
   * @return true on success, false otherwise
   */
  protected boolean parseIdSelector() {
    // Consumes the hash token plus any glued interpolation and wraps them as CSS_ID_SELECTOR.
    if (isIdSelectorStart()) {
      PsiBuilder.Marker cssClass = mark();

      advance();
      parseInterpolationAfterIdent();

      cssClass.done(CSS_ID_SELECTOR);
      return true;
    }
    return false;
  }

  /**
   * Overridable start test, shared by parseSelector and parseIdSelector.
   */
  protected boolean isIdSelectorStart() {
    return currentTokenIn(CSS_HASH);
  }

  /**
   * .name
   *
   * @return true on success, false otherwise
   */
  protected boolean parseClass() {
    if (currentTokenIn(CSS_PERIOD)) {
      PsiBuilder.Marker cssClass = mark();
      advance();
      // The name is read only if the period is the raw token just before it, which means no
      // whitespace in between. ". foo" therefore gives a CSS_CLASS node with no name.
      if (!isNewLine() && rawLookup(-1) == CSS_PERIOD) {
        parseIdentOrInterpolation();
        parseInterpolationAfterIdent();
      }
      cssClass.done(CSS_CLASS);
      return true;
    }
    return false;
  }

  /**
   * Parses suffixes one after another while each next token touches the previous one (no
   * whitespace, no line break, not end of file). For example, "a.b:hover" yields two suffixes,
   * while in "a .b" the ".b" is not part of a's list. A BAD_CHARACTER is consumed with an error.
   * The node is always closed, even if empty.
   */
  protected boolean parseSelectorSuffixList() {
    boolean result = false;

    PsiBuilder.Marker selectorSuffixList = mark();

    do {
      if (!parseSelectorSuffix()) {
        if (getTokenType() == TokenType.BAD_CHARACTER) {
          final PsiBuilder.Marker element = mark();
          if (element != null) {
            advance();

            element.error(CssBundle.message("expected", "valid token"));
          }
        }
        break;
      }

      result = true;
    }
    while (!hasWhitespaceBefore() && !currentTokenIn(getWhitespaceTokenSet()) && !isNewLine() && !eof());

    selectorSuffixList.done(CSS_SELECTOR_SUFFIX_LIST);
    // The greedy left binder pulls the preceding whitespace and comments into the suffix list
    // node.
    selectorSuffixList.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, null);

    return result;
  }

  /**
   * [name], [name=value], [name~=value], [name|=value], [name^=value], [name$=value], [name*=value]
   *
   * @return true on success, false otherwise
   */
  protected boolean parseAttribute() {
    // Grammar: '[' ['|'] name [operator value] ['i'] ']'. The name is parsed by
    // parseTagSimpleSelector, so "ns|name" and "*|name" are both handled. Once '[' is seen, the
    // node is closed and true is returned whatever errors follow.
    if (currentTokenIn(CSS_LBRACKET)) {
      PsiBuilder.Marker attribute = mark();

      advance();

      if (currentTokenIn(CSS_PIPE)) {
        advance();
      }

      if (!parseTagSimpleSelector()) {
        error("identifier expected");
      }
      parseAttributeRSide();

      // Case-insensitivity flag: an identifier token whose text is exactly "i" on the same line.
      if (!isNewLine() && currentTokenIn(getPossibleIdentifiers()) && "i".equals(getTokenText())) {
        advance();
      }

      // The closing token is consumed only when it is ']' on the same line.
      if (isNewLine() || !currentTokenIn(CSS_RBRACKET)) {
        error("']' expected");
      }
      else {
        advance();
      }

      attribute.done(CSS_ATTRIBUTE);

      return true;
    }

    return false;
  }

  /**
   * term1, term2/term3, term4#term5
   *
   * @return true if at least one term is parsed
   */
  protected boolean parseTermList(final IElementType... stopElements) {
    return parseTermList(true, stopElements);
  }

  /**
   * term1, term2/term3, term4#term5
   *
   * @return true if at least one term is parsed
   */
  protected boolean parseTermList(boolean strict, final IElementType... stopElements) {
    return parseTermList(strict, true, stopElements);
  }

  /**
   * term1, term2/term3, term4#term5
   *
   * @return true if at least one term is parsed
   */
  protected boolean parseTermList(boolean strict, boolean rollbackOnError, final IElementType... stopElements) {
    PsiBuilder.Marker termListMarker = mark(true);

    boolean result = parseTerm();

    if (!result) {
      drop(termListMarker);
      return result;
    }

    boolean wasComma = false;

    while (!isNewLine() || wasComma) {
      int offset = getCurrentOffset();
      wasComma = false;
      // A comma or slash that is itself a stop element is not consumed as a separator.
      if (!currentTokenIn(CSS_COMMA, CSS_SLASH) || currentTokenIn(stopElements)) {
        if (currentTokenIn(stopElements) || !parseTerm()) {
          if (currentTokenIn(stopElements) || isTermListFinished()) {
            break;
          }

          if (strict) {
            error("unexpected term");

            while (!currentTokenIn(stopElements) && !isTermListFinished()) {
              advance();
            }

            break;
          }
          else if (rollbackOnError) {
            rollbackTo(termListMarker);
            return false;
          }
          else {
            advance();
            result = false;
            continue;
          }
        }
      }
      else {
        wasComma = currentTokenIn(CSS_COMMA);
        advance();
      }
      // A pass that consumed no tokens closes the list and stops, which guards against an endless
      // loop.
      if (offset == getCurrentOffset()) {
        done(termListMarker, CSS_TERM_LIST);
        break;
      }
    }

    done(termListMarker, CSS_TERM_LIST);

    return result;
  }

  protected boolean isTermListFinished() {
    // Tokens that end a value: a line break, end of file, a comment, or a closing '}', ')', ']' or
    // !important.
    return isNewLine() || eof() || currentTokenIn(getComments()) || currentTokenIn(CSS_RBRACE, CSS_RPAREN, CSS_IMPORTANT, CSS_RBRACKET);
  }

  /**
   * data ::= term1, term2/term3, term4#term5
   *
   * @return true if at least one parameter is parsed
   */
  protected boolean parsePseudoTermList() {
    PsiBuilder.Marker propertyValueMarker = mark();

    boolean result = parsePseudoTerm();

    if (!result) {
      drop(propertyValueMarker);
      return result;
    }

    while (true) {
      if (currentTokenIn(CSS_COMMA, CSS_SLASH)) {
        advance();
        continue;
      }
      if (!parsePseudoTerm()) {
        break;
      }
    }

    if (!isTermListFinished()) {
      error("unexpected term");
    }
    while (!isTermListFinished()) {
      advance();
    }

    done(propertyValueMarker, CSS_TERM_LIST);

    return result;
  }

  /**
   * Plain values are tried first; then class, id, pseudo and attribute selectors, each wrapped in
   * CSS_TERM so that selector arguments fit the term list.
   */
  protected boolean parsePseudoTerm() {
    if (parseTerm()) {
      return true;
    }

    PsiBuilder.Marker marker = mark();

    if (!parseClass() && !parseIdSelector() && !parsePseudo() && !parseAttribute()) {
      drop(marker);
      return false;
    }

    done(marker, CSS_TERM);
    return true;
  }

  /**
   * function_name() ":" S* expression ")"
   *
   * @return true on success, false otherwise
   */
  protected boolean parsePseudoFunction() {
    // Requires a function token followed by '('. A line break right after '(' or after the
    // arguments reports a missing ')', closes the CSS_FUNCTION node and returns false, even though
    // tokens were consumed.
    if (getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN && lookAhead(1) == CssElementTypes.CSS_LPAREN) {
      PsiBuilder.Marker functionInvocationMarker = mark();

      advance();
      expect(CssElementTypes.CSS_LPAREN, "'(' expected");

      if (isNewLine()) {
        error("')' expected");
        done(functionInvocationMarker, CSS_FUNCTION);
        return false;
      }

      parsePseudoTermList();

      if (isNewLine()) {
        error("')' expected");
        done(functionInvocationMarker, CSS_FUNCTION);
        return false;
      }

      parseRightParenthesis();

      done(functionInvocationMarker, CssElementTypes.CSS_FUNCTION);

      return true;
    }

    return false;
  }

  protected boolean parseRightParenthesis() {
    // Returns whether ')' was found; when it is missing, expect reports the error and nothing is
    // consumed.
    return expect(CssElementTypes.CSS_RPAREN, "')' expected");
  }

  /**
   * ":" | "::" ( identifier | function | :not() )
   *
   * @return true on success, false otherwise
   */
  protected boolean parsePseudo() {
    // Accepts ':' or '::', where the second colon counts only on the same line. Once a colon is
    // seen, the method always returns true and closes the pseudo node, reporting an error to the
    // end of the line if no name follows.
    if (getTokenType() != CSS_COLON) {
      return false;
    }

    PsiBuilder.Marker pseudo = mark();

    advance();
    if (!isNewLine() && getTokenType() == CSS_COLON) {
      advance();
    }

    //pseudo type depends on differences how to highlight function in :not(..) and function in :first-line(..)
    IElementType type = CssParser2.suggestPseudoType(getTokenText());

    // Opened before the name so that, for an ident followed by '(', the CSS_FUNCTION node covers
    // the name, the arguments and the parentheses.
    PsiBuilder.Marker possibleFunction = mark();

    if (!isNewLine() && currentTokenIn(CSS_FUNCTION_TOKEN)) {
      drop(possibleFunction);

      parsePseudoFunction();
    }
    else if (!isNewLine() && parseIdentOrInterpolation()) {
      parseInterpolationAfterIdent();
      if (!isNewLine() && currentTokenIn(CSS_LPAREN)) {
        advance();

        if (isNewLine()) {
          error("')' expected");
        }

        parsePseudoTermList();

        if (isNewLine()) {
          error("')' expected");
        }
        parseRightParenthesis();

        done(possibleFunction, CSS_FUNCTION);
      }
      else {
        drop(possibleFunction);
      }
    }
    else {
      drop(possibleFunction);

      errorUntilEol(CssBundle.message("expected", "pseudo element or pseudo class"));
    }

    pseudo.done(type);

    return true;
  }

  /**
   * Parses '(' argument {',' argument} ')'. For "()" no CSS_TERM_LIST node is created. A bad
   * argument is skipped up to the next ',' or ')' and marked "invalid argument", and parsing
   * continues with the next argument. True is returned even if the closing ')' is missing.
   */
  protected boolean parseArgumentList() {
    if (getTokenType() == CSS_LPAREN) {
      advance();

      if (getTokenType() != CSS_RPAREN) { // handle empty arguments list
        PsiBuilder.Marker termListMarker = mark();

        if (!parseArgument()) {
          PsiBuilder.Marker argumentError = mark();
          advanceUntil(TokenSet.create(CSS_COMMA, CSS_RPAREN));
          argumentError.error("invalid argument");
        }
        while (getTokenType() == CSS_COMMA) {
          advance();
          if (!parseArgument()) {
            PsiBuilder.Marker argumentError = mark();
            advanceUntil(TokenSet.create(CSS_COMMA, CSS_RPAREN));
            argumentError.error("invalid argument");
          }
        }
        done(termListMarker, CSS_TERM_LIST);
      }

      expect(CSS_RPAREN, CssBundle.message("expected", ")"));

      return true;
    }

    return false;
  }

  /**
   * Same shape as parseArgumentList, except that the list marker is always opened after '(', even
   * for "()". It is closed with the type from getParameterListElementType, or dropped when that
   * type is null, as it is by default.
   */
  protected boolean parseParameterList() {
    if (getTokenType() == CSS_LPAREN) {
      advance();

      PsiBuilder.Marker parameterList = mark();

      if (getTokenType() != CSS_RPAREN) { // handle empty arguments list
        if (!parseParameter()) {
          PsiBuilder.Marker parameterError = mark();
          advanceUntil(TokenSet.create(CSS_COMMA, CSS_RPAREN));
          parameterError.error("invalid parameter");
        }
        while (getTokenType() == CSS_COMMA) {
          advance();
          if (!parseParameter()) {
            PsiBuilder.Marker parameterError = mark();
            advanceUntil(TokenSet.create(CSS_COMMA, CSS_RPAREN));
            parameterError.error("invalid parameter");
          }
        }
      }

      IElementType parameterListElementType = getParameterListElementType();
      if (parameterListElementType != null) {
        done(parameterList, parameterListElementType);
      }
      else {
        drop(parameterList);
      }

      expect(CSS_RPAREN, CssBundle.message("expected", ")"));

      return true;
    }

    return false;
  }

  @Nullable
  protected IElementType getParameterListElementType() {
    return null;
  }

  protected boolean parseFontFace() {
    return parseSimpleAtRule(CSS_FONTFACE_SYM, CSS_FONTFACE);
  }

  protected boolean parseSimpleAtRule(@NotNull IElementType atRuleSym, @NotNull IElementType resultElementType) {
    if (getTokenType() == atRuleSym) {
      int indent = getCurrentIndent();

      PsiBuilder.Marker marker = mark();
      advance();

      expectEolOrEof();

      parseDeclarationBlock(indent);

      marker.done(resultElementType);

      return true;
    }

    return false;
  }


  protected boolean parseKeyframesRuleset(final int parentIndent) {
    PsiBuilder.Marker ruleset = mark();
    int rulesetIndent = getCurrentIndent();

    // All checks run before anything is consumed: the ruleset must start a new line deeper than
    // the parent, and at least one keyframes selector must parse. On rejection the marker is
    // dropped and false is returned.
    if (!eof() && isNewLine() && rulesetIndent > parentIndent && parseKeyframesSelectorList()) {
      if (!eof() && isDeclarationBlock()) {
        parseDeclarationBlock(rulesetIndent);
      }
      else {
        errorUntilEol("unexpected token");
      }
      ruleset.done(CSS_RULESET);

      return true;
    }

    ruleset.drop();
    return false;
  }

  /**
   * By default, a declaration block counts as present when it starts on the next line.
   */
  protected boolean isDeclarationBlock() { return isNewLine(); }

  /**
   * Comma-separated keyframes selectors on one line. The list counts as parsed only if its first
   * selector does.
   */
  protected boolean parseKeyframesSelectorList() {
    PsiBuilder.Marker selectorList = mark();

    boolean result = parseKeyframesSelector();

    while (!eof() && !isNewLine() && getTokenType() == CSS_COMMA) {
      advance();

      if (!eof() && !parseKeyframesSelector()) {
        error(CssBundle.message("expected", "keyframes selector"));
        break;
      }
    }

    if (result) {
      selectorList.done(CSS_SELECTOR_LIST);

      return true;
    }

    selectorList.drop();

    return false;
  }

  /**
   * A keyframes selector is a number followed by '%', as in "50%", or an identifier such as "from"
   * or "to" with glued interpolation. Each one is wrapped in CSS_KEYFRAMES_SELECTOR and then in
   * CSS_SELECTOR. For a number, a missing '%' only reports an error.
   */
  private boolean parseKeyframesSelector() {
    PsiBuilder.Marker selector = mark();
    PsiBuilder.Marker simpleSelector = mark();

    if (getTokenType() == CSS_NUMBER) {
      advance();
      expect(CssElementTypes.CSS_PERCENT, "'%'");
    }
    else {
      if (!parseIdent()) {

        simpleSelector.drop();
        selector.drop();

        return false;
      }

      parseInterpolationAfterIdent();
    }

    simpleSelector.done(CSS_KEYFRAMES_SELECTOR);
    selector.done(CSS_SELECTOR);

    return true;
  }

  protected boolean parseNamespace() {
    // Accepted only at the start of a line. The optional prefix identifier is parsed first, then
    // the URL, string or expression.
    if (isNewLine() && getTokenType() == CSS_NAMESPACE_SYM) {
      PsiBuilder.Marker namespace = mark();
      advance();
      parseIdent();
      if (!parseUriStringOrIdentifier()) {
        error("Url or string expected");
      }

      namespace.done(CSS_NAMESPACE);

      return true;
    }
    return false;
  }

  protected boolean parseViewPort() {
    return parseSimpleAtRule(CSS_VIEWPORT_SYM, CSS_VIEWPORT);
  }

  protected boolean parsePageMarginRules() {
    return parseSimpleAtRule(CSS_PAGE_MARGIN_SYM, CSS_PAGE_MARGIN_RULE);
  }

  protected boolean parseCounterStyle() {
    if (getTokenType() == CSS_COUNTER_STYLE_SYM) {

      int indent = getCurrentIndent();

      PsiBuilder.Marker counterStyle = mark();

      advance();
      // The counter style name must sit on the same line as the keyword; otherwise the rest of the
      // line is reported.
      if (isNewLine() || !parseIdent()) {
        errorUntilEol("counter-style-name expected");
      }

      expectEolOrEof();

      parseDeclarationBlock(indent);

      counterStyle.done(CSS_COUNTER_STYLE_RULE);

      return true;
    }

    return false;
  }

  /**
   * Page selectors are optional; the header must end the line before the indented block.
   */
  protected boolean parsePage() {
    if (getTokenType() == CSS_PAGE_SYM) {

      int indent = getCurrentIndent();

      PsiBuilder.Marker page = mark();

      advance();
      parsePageSelectors();

      expectEolOrEof();

      parseDeclarationBlock(indent);

      page.done(CSS_PAGE);

      return true;
    }

    return false;
  }

  /**
   * Starts only if the first selector is on the current line; every comma must then be followed by
   * another page selector.
   */
  protected void parsePageSelectors() {
    if (!isNewLine() &&
        parsePageSelector()) {
      while (getTokenType() == CSS_COMMA) {
        advance();

        if (!parsePageSelector()) {
          error(CssBundle.message("expected", "page selector"));
        }
      }
    }
  }

  /**
   * Optional page name followed by pseudo pages. A ':' is accepted on the same line when no name
   * was parsed yet, or when it touches the preceding token, and the identifier after it must touch
   * the colon. For example, "named:first" and ":left" are accepted, while "named :first" stops
   * after the name. Each colon gets its own CSS_PSEUDO_PAGE node.
   */
  protected boolean parsePageSelector() {
    boolean result = false;

    if (parseIdentOrInterpolation()) {
      parseInterpolationAfterIdent();
      result = true;
    }

    while (!isNewLine() && (!result || !hasWhitespaceBefore()) && getTokenType() == CSS_COLON) {
      PsiBuilder.Marker pseudoPage = mark();
      advance();
      if (!hasWhitespaceBefore() && parseIdent()) {
        result = true;
      }
      else {
        errorUntilEol(CssBundle.message("expected", CssBundle.message("an.identifier")));
      }
      pseudoPage.done(CSS_PSEUDO_PAGE);
    }

    return result;
  }

  /**
   * Takes exactly one simple selector on the keyword's line before the indented block.
   */
  protected boolean parseRegion() {
    if (currentTokenIn(CSS_REGION_SYM)) {
      int indent = getCurrentIndent();
      PsiBuilder.Marker marker = mark();
      advance();
      if (!isNewLine()) {
        parseSelector();
      }
      else {
        errorUntilEol(CssBundle.message("expected", "region selector"));
      }
      parseDeclarationBlock(indent);
      marker.done(CSS_REGION_RULE);
      return true;
    }

    return false;
  }

  /**
   * Takes a selector list on the keyword's line before the indented block.
   */
  protected boolean parseScopeRule() {
    if (currentTokenIn(CSS_SCOPE_SYM)) {
      int indent = getCurrentIndent();
      PsiBuilder.Marker marker = mark();
      advance();
      if (!isNewLine()) {
        parseSelectorList(indent);
      }
      else {
        errorUntilEol(CssBundle.message("expected", "region selector"));
      }
      parseDeclarationBlock(indent);
      marker.done(CSS_SCOPE_RULE);
      return true;
    }

    return false;
  }

  /**
   * The header is consumed token by token without building structure. After the first line,
   * consuming continues while getCurrentIndent() is at most the rule's indent, or while a new line
   * follows a line whose last non-whitespace token was a comma. lastToken tracks that last
   * non-whitespace token.
   */
  protected boolean parseDocument() {
    if (currentTokenIn(CSS_DOCUMENT_SYM)) {
      int indent = getCurrentIndent();
      PsiBuilder.Marker marker = mark();
      advance();
      if (isNewLine()) {
        errorUntilEol(CssBundle.message("expected", "function"));
      }
      IElementType lastToken = null;
      while (!eof() && (getCurrentIndent() <= indent ||
                        getTokenType() != null && isNewLine() && lastToken == CSS_COMMA)){
        if (isNewLine()) {
          IElementType type = getTokenType();
          lastToken = getWhitespaceTokenSet().contains(type) ? lastToken : type;
          advance();
        }
        while (!isNewLine() && !eof()) {
          IElementType type = getTokenType();
          lastToken = getWhitespaceTokenSet().contains(type) ? lastToken : type;
          advance();
        }
      }
      parseDeclarationBlock(indent);
      marker.done(CSS_DOCUMENT_RULE);
      return true;
    }

    return false;
  }

  /**
   * Parses expression( ... ). The raw tokens inside are wrapped in CSS_EXPRESSION_PARAMETER
   * without further structure.
   */
  protected boolean parseCssExpression() {
    if (getTokenType() != CSS_EXPRESSION) {
      return false;
    }

    PsiBuilder.Marker expression = mark();
    advance();

    expect(CSS_LPAREN, "'(' expected");

    PsiBuilder.Marker expressionParameter = mark();

    parseExpressionTokenList();

    expressionParameter.done(CSS_EXPRESSION_PARAMETER);

    parseRightParenthesis();

    expression.done(CSS_EXPRESSION);

    return true;
  }

  /**
   * Consumes tokens while tracking nested parentheses. It stops at a ')' that closes nothing,
   * leaving it for parseRightParenthesis, or at a line break, with an error if any '(' is still
   * open. For example, in "a(b) )" the depth goes 1, then 0, and the loop stops at the second ')'.
   */
  private void parseExpressionTokenList() {
    int openedParentheses = 0;
    while (getTokenType() != null) {
      if (isNewLine()) {
        if (openedParentheses > 0) {
          error("') expected");
        }
        break;
      }

      IElementType type = getTokenType();

      if (isCssExpressionType(type)) {
        advance();
        continue;
      }

      if (parseIdentOrInterpolation()) {
        parseInterpolationAfterIdent();
        continue;
      }

      type = getTokenType();
      if (type == CSS_LPAREN) {
        openedParentheses++;
        advance();
        continue;
      }

      if (type == CSS_RPAREN) {
        if (openedParentheses == 0) {
          break;
        }
        if (openedParentheses > 0) {
          openedParentheses--;
          advance();
          continue;
        }
      }

      advance();
    }
  }

  protected boolean parseCharset() {
    if (getTokenType() != CSS_CHARSET_SYM) {
      return false;
    }

    PsiBuilder.Marker charset = mark();
    advance();

    parseString(true);
    // Each remaining token on the line gets its own error, so the charset node ends at the line
    // end.
    while (!eof() && !isNewLine()) {
      error("end of line expected");
      advance();
    }

    done(charset, CSS_CHARSET);

    return true;
  }

  protected boolean parseImportSupportsCondition() {
    // Matches a supports clause inside @import, recognised by CssParser2.isSupportsClause,
    // followed directly by '('. The content must be a supports condition or a declaration, and ')'
    // must follow on the same line.
    if (CssParser2.isSupportsClause(getTokenType(), getTokenText()) && rawLookup(1) == CSS_LPAREN) {
      PsiBuilder.Marker supports = mark();

      advance();
      advance();

      if (!isNewLine() && (parseSupportsCondition() || parseDeclaration())) {
        if (!isNewLine() && currentTokenIn(CSS_RPAREN)) {
          advance();
        }
        else {
          error("')' expected");
        }
      }
      else {
        errorUntilEol(CssBundle.message("expected", "supports condition or declaration"));
      }

      done(supports, CSS_SUPPORTS);

      return true;
    }
    return false;
  }

  /**
   * The indent is read before the keyword is consumed. A missing condition reports the rest of the
   * line, and the declaration block is still parsed.
   */
  protected boolean parseSupports() {
    if (getTokenType() == CSS_SUPPORTS_SYM) {
      int indent = getCurrentIndent();

      PsiBuilder.Marker supports = mark();

      advance();

      if (!parseSupportsTopLevelCondition()) {
        errorUntilEol(CssBundle.message("expected", "@supports condition"));
      }

      parseDeclarationBlock(indent);

      done(supports, CSS_SUPPORTS);

      return true;
    }

    return false;
  }

  /**
   * Hook for dialects that accept other top-level condition forms.
   */
  protected boolean parseSupportsTopLevelCondition() {
    return parseSupportsCondition();
  }

  /**
   * Grammar: "not" group, or group [connector group]*. For a chain, the inner condition marker is
   * dropped and the outer one takes the list type set by the first connector: "and", "or", or an
   * unknown identifier. A single group becomes CSS_SUPPORTS_CONDITION. On failure the parser rolls
   * back to the start, so parseDeclaration can be tried instead.
   */
  private boolean parseSupportsCondition() {
    PsiBuilder.Marker conditionList = mark(true);
    PsiBuilder.Marker condition = mark();

    // SupportsNegation
    if (parseSupportsNegation()) {
      done(condition, CSS_SUPPORTS_CONDITION);
      drop(conditionList);
      return true;
    }

    //SupportsAndOrNot
    if (parseSupportsConditionsInParens()) {
      if (currentTokenIn(getPossibleIdentifiers())
          || currentTokenIn(getTokenTypeProvider().getAndKeyword(), getTokenTypeProvider().getOrKeyword())) {
        IElementType listType;
        if (currentTokenIn(getTokenTypeProvider().getAndKeyword())) {
          listType = CSS_SUPPORTS_CONDITION_AND_LIST;
          parseSupportsMultiConditions(getTokenTypeProvider().getAndKeyword(), "and");
        } else if (currentTokenIn(getTokenTypeProvider().getOrKeyword())) {
          listType = CSS_SUPPORTS_CONDITION_OR_LIST;
          parseSupportsMultiConditions(getTokenTypeProvider().getOrKeyword(), "or");
        } else {
          listType = CSS_SUPPORTS_CONDITION_UNKNOWN_LIST;
          parseSupportsMultiConditions(null, "and' or 'or");
        }
        drop(condition);
        done(conditionList, listType);
      }
      else {
        done(condition, CSS_SUPPORTS_CONDITION);
        drop(conditionList);
      }
      return true;
    }

    rollbackTo(conditionList);
    return false;
  }

  /**
   * Each further connector must match the kind of the first one; any other connector is consumed
   * and marked. For example, "(a) and (b) or (c)" builds an AND list with "or" flagged as
   * "expected 'and'". Identifier connectors must be on the same line, while and/or keywords are
   * taken even after a line break. A missing group reports the rest of the line and ends the loop.
   */
  private void parseSupportsMultiConditions(@Nullable IElementType expectedElementType, @NotNull String errorMessage) {
    while (currentTokenIn(getTokenTypeProvider().getIdentifier()) && !isNewLine()
          || currentTokenIn(getTokenTypeProvider().getOrKeyword(), getTokenTypeProvider().getAndKeyword())) {
      if (!currentTokenIn(expectedElementType)) {
        PsiBuilder.Marker error = mark();
        advance();
        error.error(CssBundle.message("expected", '\'' + errorMessage + '\''));
      } else {
        advance(); // and/or
      }
      if (!parseSupportsConditionsInParens()) {
        errorUntilEol(CssBundle.message("expected", "(@supports condition)"));
        break;
      }
    }
  }

  /**
   * Returns true once "not" is consumed, even when the group after it is missing; that case is
   * reported to the end of the line.
   */
  private boolean parseSupportsNegation() {
    if (currentTokenIn(getTokenTypeProvider().getNotKeyword())) {
      advance(); //not
      if (!parseSupportsConditionsInParens()) {
        errorUntilEol(CssBundle.message("expected", "(@supports condition)"));
      }
      return true;
    }

    return false;
  }

  /**
   * Tries the general-enclosed form first. Otherwise it parses '(' with a nested condition or a
   * declaration inside, which makes the grammar recursive through parseSupportsCondition.
   */
  private boolean parseSupportsConditionsInParens() {
    if (parseSupportsGeneralEnclosed()) {
      return true;
    }

    if (getTokenType() == CSS_LPAREN) {
      advance();

      if (!parseSupportsCondition() && !parseDeclaration()) {
        errorUntil(TokenSet.create(CSS_RPAREN), CssBundle.message("expected", "@supports condition"));
      }

      parseRightParenthesis();

      return true;
    }

    return false;
  }

  /**
   * Accepts a function token or '(' followed by the identifier "any" or "unused"
   * (case-insensitive) and then ')'. Any other content is rolled back to the opening token.
   */
  private boolean parseSupportsGeneralEnclosed() {
    IElementType initialToken = getTokenType();
    if (initialToken == CSS_FUNCTION_TOKEN || initialToken == CSS_LPAREN) {
      PsiBuilder.Marker markerToRollback = mark(true);

      advance();

      String tokenText = getTokenText();
      if (currentTokenIn(getTokenTypeProvider().getIdentifier()) && ("any".equalsIgnoreCase(tokenText) || "unused".equalsIgnoreCase(tokenText))) {
        advance();

        parseRightParenthesis();

        drop(markerToRollback);

        return true;
      }

      rollbackTo(markerToRollback);
    }

    return false;
  }

  /**
   * Looks only at the single raw token before the current one, using the dialect's whitespace set.
   */
  public boolean hasWhitespaceBefore() {
    IElementType elementType = rawLookup(-1);

    return getWhitespaceTokenSet().contains(elementType);
  }

  protected abstract boolean parseDeclaration();
  protected abstract boolean parseParameter();
  protected abstract boolean parseArgument();
  protected abstract boolean parseSelectorSuffix();
  /**
   * Receives the indent of the header line; every block-bearing rule calls it after its header.
   */
  protected abstract void parseDeclarationBlock(int indent);
  protected TokenSet getPossibleIdentifiers() {
    return TokenSet.create(CSS_IDENT);
  }

  public abstract boolean parseInterpolation();
  public abstract boolean parseInterpolationAfterIdent();
  protected abstract IElementType getInterpolationPrefixToken();
  protected abstract IElementType getInterpolationSuffixToken();
  protected abstract TokenSet getWhitespaceTokenSet();
  protected abstract IElementType getMultiplyToken();
  protected abstract List<IElementType> getSelectorPrefixTokenTypes();
  protected abstract boolean parseExpression();
  protected abstract TokenSet getComments();
  /**
   * When true, parseSelectorList does not require the selector line to end after the list.
   */
  protected abstract boolean ruleCouldContainBraces();
  protected abstract PreprocessorTokenTypeProvider getTokenTypeProvider();
}
