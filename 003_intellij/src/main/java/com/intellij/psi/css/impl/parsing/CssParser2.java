/*
 * Turns the token stream of a PsiBuilder into a CSS syntax tree by recursive descent. parse either
 * reads a whole stylesheet or, for the block holder roots, reads the declarations of one block.
 * Every method works on the builder kept in myBuilder: it reads the current token through at or
 * tokenType, moves on with advance, and wraps what it read in a marker that it closes with done,
 * drop, rollbackTo or collapse. Errors are reported where they occur, and recovery steps over
 * tokens with skipBalanced so that nested brackets do not end a construct early. Declaration
 * blocks are collapsed whole in the first pass and parsed later by parseBlockContents, so the two
 * passes meet only through the block element types.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssBlockElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.psi.css.impl.CssElementTypes.*;

/**
 * Recursive-descent parser for plain CSS over the tokens of CssLexer.
 * <p>
 * Tree shape: CSS_FILE / CSS_STYLESHEET / [CSS_CHARSET] [CSS_IMPORT_LIST] [CSS_NAMESPACE_LIST] CSS_RULESET_LIST. A ruleset holds a
 * CSS_SELECTOR_LIST and a CSS_DECLARATION_BLOCK; the block is collapsed into one lazily parsed node whose contents
 * (declarations) are parsed here again when first asked for, with the block type as root.
 */
public class CssParser2 implements PsiParser {
  /**
   * Combinator tokens placed between compound selectors. parseSelector also accepts one of them
   * before the first compound selector, as in '> a'.
   */
  public static final TokenSet SELECTORS_HIERARCHY_TOKENS = TokenSet.create(CSS_GT, CSS_PLUS, CSS_TILDA);
  /**
   * Tokens that can open a simple selector. parseSelectorList and parseSelector use it, together
   * with SELECTORS_HIERARCHY_TOKENS, as their entry gate, so a statement that begins with any
   * other token is not parsed as a ruleset.
   */
  private static final TokenSet SIMPLE_SELECTOR_START = TokenSet.create(CSS_IDENT, CSS_ASTERISK, CSS_HASH, CSS_PERIOD,
                                                                        CSS_COLON, CSS_LBRACKET, CSS_PIPE, CSS_AMPERSAND);
  private static final TokenSet PSEUDO_ELEMENTS_WITH_SINGLE_COLON = TokenSet.EMPTY;
  /**
   * suggestPseudoType compares these names after lower-casing with Locale.US. A single-colon name
   * in this set becomes a pseudo-element, so ':before' and ':BEFORE' both do, while ':hover' does
   * not.
   */
  private static final java.util.Set<String> LEGACY_PSEUDO_ELEMENTS =
    new java.util.HashSet<>(java.util.Arrays.asList("before", "after", "first-line", "first-letter", "selection"));

  /**
   * Set at the start of every parse call and read by all the helpers, so an instance works on one
   * builder at a time. parseFunction hands it, together with this parser, to CssMathParser.
   */
  protected PsiBuilder myBuilder;

  @Override
  @NotNull
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    myBuilder = builder;
    PsiBuilder.Marker rootMarker = builder.mark();
    // For the block holder roots the text is a single '{...}' block of declarations. Only
    // PAGE_HOLDER also lets page-margin at-rules through.
    if (root == CssBlockElementType.HOLDER || root == CssBlockElementType.PAGE_HOLDER) {
      parseBlockContents(root == CssBlockElementType.PAGE_HOLDER);
      // Tokens after the closing brace still have to be consumed before the root is done. Each
      // stray token becomes its own error element.
      while (!builder.eof()) {
        errorAdvance(CssBundle.message("expected", "'}'"));
      }
    }
    else {
      parseStylesheet();
    }
    // The root marker spans every token, error elements included, so the tree covers the whole
    // text.
    rootMarker.done(root);
    return builder.getTreeBuilt();
  }

  // ------------------------------------------------------------------ helpers

  protected IElementType tokenType() {
    return myBuilder.getTokenType();
  }

  /**
   * Null token text maps to the empty string, so callers such as parseDeclaration and
   * parseFunction can call startsWith or toLowerCase without a null check.
   */
  protected String tokenText() {
    String text = myBuilder.getTokenText();
    return text == null ? "" : text;
  }

  protected boolean at(IElementType type) {
    return myBuilder.getTokenType() == type;
  }

  /**
   * Case-insensitive keyword test. Only identifier tokens match, so a string or function token
   * with the same text does not.
   */
  protected boolean atIdent(String text) {
    return at(CSS_IDENT) && text.equalsIgnoreCase(tokenText());
  }

  protected void advance() {
    myBuilder.advanceLexer();
  }

  /**
   * On a mismatch nothing is consumed: the error is attached at the current position and the
   * caller goes on. A missing ')' therefore does not eat the next token.
   */
  protected boolean expect(IElementType type, String what) {
    if (at(type)) {
      advance();
      return true;
    }
    myBuilder.error(CssBundle.message("expected", what));
    return false;
  }

  /**
   * Wraps the current token in an error element. Because it moves the lexer one step, loops that
   * fall back on it keep making progress.
   */
  protected void errorAdvance(String message) {
    PsiBuilder.Marker error = myBuilder.mark();
    advance();
    error.error(message);
  }

  /**
   * True when whitespace or a comment stands right before the current token.
   */
  protected boolean hasWhitespaceBefore() {
    // rawLookup(-1) sees the whitespace and comment tokens that getTokenType skips. This is how
    // adjacency is told apart, for example 'a.b' versus 'a .b'.
    IElementType prev = myBuilder.rawLookup(-1);
    return prev == TokenType.WHITE_SPACE || COMMENTS.contains(prev);
  }

  /**
   * Skips a balanced run of tokens up to (not including) one of the stop tokens at depth zero.
   */
  protected void skipBalanced(TokenSet stop) {
    // Depth counts all three bracket kinds alike, so a '(' closed by ']' still lowers it. Stop
    // tokens count only at depth zero.
    int depth = 0;
    while (!myBuilder.eof()) {
      IElementType type = tokenType();
      if (depth == 0 && stop.contains(type)) return;
      if (type == CSS_LBRACE || type == CSS_LPAREN || type == CSS_LBRACKET) depth++;
      if (type == CSS_RBRACE || type == CSS_RPAREN || type == CSS_RBRACKET) {
        // An unmatched closer at depth zero ends the skip even when it is not in stop. For
        // example, with stop ';' inside 'f(a b)' the skip halts before ')' so the enclosing
        // construct can take it.
        if (depth == 0) return;
        depth--;
      }
      // Stop tokens nested at depth above zero are consumed like any other token. With stop ';'
      // over 'x{a;b};', the inner ';' is skipped and the loop halts at the final ';'.
      advance();
    }
  }

  // ------------------------------------------------------------------ stylesheet

  protected void parseStylesheet() {
    // The prelude sections are tried in a fixed order: charset, then imports, then namespaces. An
    // import, charset or namespace rule that comes later falls through to parseStatement and is
    // parsed there, outside these lists.
    PsiBuilder.Marker stylesheet = myBuilder.mark();

    parseCharset();
    if (at(CSS_IMPORT_SYM)) {
      // The list marker opens only when at least one import is present, so a stylesheet without
      // imports has no empty CSS_IMPORT_LIST.
      PsiBuilder.Marker importList = myBuilder.mark();
      while (at(CSS_IMPORT_SYM)) {
        parseImport();
      }
      importList.done(CSS_IMPORT_LIST);
    }
    if (at(CSS_NAMESPACE_SYM)) {
      PsiBuilder.Marker namespaceList = myBuilder.mark();
      while (at(CSS_NAMESPACE_SYM)) {
        parseNamespace();
      }
      namespaceList.done(CSS_NAMESPACE_LIST);
    }

    // The top-level list runs to the end of input, and stray '}' tokens are handled there as
    // statements.
    parseRulesetList(false);
    stylesheet.done(CSS_STYLESHEET);
  }

  protected void parseRulesetList(boolean inBraces) {
    PsiBuilder.Marker list = myBuilder.mark();
    while (!myBuilder.eof()) {
      // Inside a grouping rule the closing brace ends the list and is left for the caller's
      // expect.
      if (inBraces && at(CSS_RBRACE)) break;
      // Every branch of parseStatement consumes at least one token: each at-rule branch advances
      // over its keyword, and parseRuleset either parses a selector or calls errorAdvance. This
      // keeps the loop from spinning.
      parseStatement();
    }
    list.done(CSS_RULESET_LIST);
  }

  protected void parseStatement() {
    IElementType type = tokenType();
    // HTML comment markers between statements are consumed without a node.
    if (type == CSS_CDO || type == CSS_CDC) {
      advance();
    }
    else if (type == CSS_MEDIA_SYM) {
      parseMedia();
    }
    else if (type == CSS_PAGE_SYM) {
      parsePage();
    }
    else if (type == CSS_FONTFACE_SYM) {
      parseAtRuleWithDeclarations(CSS_FONTFACE);
    }
    else if (type == CSS_VIEWPORT_SYM) {
      parseAtRuleWithDeclarations(CSS_VIEWPORT);
    }
    else if (type == CSS_COUNTER_STYLE_SYM) {
      parseAtRuleWithDeclarations(CSS_COUNTER_STYLE_RULE);
    }
    else if (type == CSS_KEYFRAMES_SYM) {
      parseKeyframes();
    }
    else if (type == CSS_SUPPORTS_SYM) {
      parseSupports();
    }
    else if (type == CSS_DOCUMENT_SYM) {
      // The prelude of this rule is skipped as raw tokens. For the region and scope rules below it
      // is read as a selector list, unless it opens with '('.
      parseAtRuleWithRulesets(CSS_DOCUMENT_RULE, false);
    }
    else if (type == CSS_REGION_SYM) {
      parseAtRuleWithRulesets(CSS_REGION_RULE, true);
    }
    else if (type == CSS_SCOPE_SYM) {
      parseAtRuleWithRulesets(CSS_SCOPE_RULE, true);
    }
    else if (type == CSS_IMPORT_SYM) {
      // Import, charset and namespace rules reached here are still parsed as their own nodes, but
      // they land in CSS_RULESET_LIST instead of the prelude lists.
      parseImport();
    }
    else if (type == CSS_CHARSET_SYM) {
      parseCharset();
    }
    else if (type == CSS_NAMESPACE_SYM) {
      parseNamespace();
    }
    else if (type == CSS_VALUE_SYM) {
      parseValueRule();
    }
    else if (AT_KEYWORDS.contains(type)) {
      // Any other at-keyword in AT_KEYWORDS without its own branch above is kept as a
      // CSS_BAD_AT_RULE.
      parseUnknownAtRule();
    }
    else if (type == CSS_RBRACE) {
      // A stray '}' or ';' at statement level cannot start a ruleset. It is reported as a missing
      // selector and stepped over.
      errorAdvance(CssBundle.message("expected", CssBundle.message("selector")));
    }
    else if (type == CSS_SEMICOLON) {
      errorAdvance(CssBundle.message("expected", CssBundle.message("selector")));
    }
    else {
      parseRuleset();
    }
  }

  // ------------------------------------------------------------------ at-rules

  protected boolean parseCharset() {
    // Returns false without consuming anything when no @charset is present. parseStylesheet
    // ignores the result.
    if (!at(CSS_CHARSET_SYM)) return false;
    PsiBuilder.Marker charset = myBuilder.mark();
    advance();
    if (!parseString()) {
      myBuilder.error(CssBundle.message("expected", "string"));
    }
    expect(CSS_SEMICOLON, "';'");
    charset.done(CSS_CHARSET);
    return true;
  }

  protected boolean parseImport() {
    if (!at(CSS_IMPORT_SYM)) return false;
    PsiBuilder.Marker marker = myBuilder.mark();
    advance();
    if (!parseUri() && !parseString()) {
      myBuilder.error(CssBundle.message("expected.a.string.or.a.url"));
    }
    // An optional supports(...) clause sits after the URL and before the media queries, as in
    // '@import url(a.css) supports(display: grid) screen;'.
    parseImportSupportsCondition();
    // Media queries are attempted only when a token that can begin one follows.
    if (at(CSS_IDENT) || at(CSS_LPAREN)) {
      parseMediumList();
    }
    // Leftovers before ';' become a single error element. The skip also halts at a depth-zero '}',
    // for example an import left open at the end of an enclosing block.
    if (!at(CSS_SEMICOLON)) {
      PsiBuilder.Marker error = myBuilder.mark();
      skipBalanced(TokenSet.create(CSS_SEMICOLON, CSS_RBRACE));
      error.error(CssBundle.message("expected", "';'"));
    }
    if (at(CSS_SEMICOLON)) advance();
    marker.done(CSS_IMPORT);
    return true;
  }

  protected boolean parseImportSupportsCondition() {
    // Both the keyword and a following '(' are required. lookAhead(1) skips whitespace, so
    // 'supports (' qualifies as well.
    if (isSupportsClause(tokenType(), tokenText()) && myBuilder.lookAhead(1) == CSS_LPAREN) {
      PsiBuilder.Marker supports = myBuilder.mark();
      // Steps over the keyword and then the '('.
      advance();
      advance();
      // The inside may be a full condition, such as '(display: grid) and (gap: 1px)', or a bare
      // declaration, such as 'display: grid'. The condition is tried first, and it rolls back when
      // it does not start with 'not' or '('.
      if (!parseSupportsCondition() && !parseDeclaration()) {
        myBuilder.error(CssBundle.message("expected", "supports condition or declaration"));
        // Recovery halts at ')' or ';' so that expect can still find the closing parenthesis.
        skipBalanced(TokenSet.create(CSS_RPAREN, CSS_SEMICOLON));
      }
      expect(CSS_RPAREN, "')'");
      // The clause uses the same CSS_SUPPORTS type as a full @supports rule.
      supports.done(CSS_SUPPORTS);
      return true;
    }
    return false;
  }

  protected void parseNamespace() {
    PsiBuilder.Marker namespace = myBuilder.mark();
    // Callers enter only on @namespace, so this advance consumes that keyword. An optional prefix
    // identifier may come before the URI or string.
    advance();
    if (at(CSS_IDENT)) advance();
    if (!parseUri() && !parseString()) {
      myBuilder.error(CssBundle.message("expected.a.string.or.a.url"));
    }
    expect(CSS_SEMICOLON, "';'");
    namespace.done(CSS_NAMESPACE);
  }

  protected void parseMedia() {
    PsiBuilder.Marker media = myBuilder.mark();
    advance();
    // The medium list is always created, even when no query follows, as in '@media {'. It is then
    // empty and no error is reported for it.
    parseMediumList();
    parseRulesetBlock();
    media.done(CSS_MEDIA);
  }

  /**
   * "{ rulesets }" of a grouping rule.
   */
  protected void parseRulesetBlock() {
    // Without '{' the rule has no body and nothing is skipped, so the next statement starts at the
    // current token.
    if (!at(CSS_LBRACE)) {
      myBuilder.error(CssBundle.message("expected", "'{'"));
      return;
    }
    advance();
    // Grouping rules reuse the statement loop, so they may nest, as in @media inside @supports.
    parseRulesetList(true);
    expect(CSS_RBRACE, "'}'");
  }

  protected void parseMediumList() {
    PsiBuilder.Marker list = myBuilder.mark();
    parseMediaQuery();
    while (at(CSS_COMMA)) {
      advance();
      // A comma must be followed by a query. A trailing comma, as in 'screen, {', is reported and
      // ends the list.
      if (!parseMediaQuery()) {
        myBuilder.error(CssBundle.message("expected", "media query"));
        break;
      }
    }
    list.done(CSS_MEDIUM_LIST);
  }

  protected boolean parseMediaQuery() {
    PsiBuilder.Marker query = myBuilder.mark();
    boolean result = false;
    // An optional prefix modifier, consumed even when no media type follows. In 'not (color)' the
    // expression branch below runs after the 'not'.
    if (atIdent("only") || atIdent("not")) {
      advance();
    }
    // 'and' is never taken as a media type. A query that begins with it falls to the expression
    // branch, which fails unless the current token is '('.
    if (at(CSS_IDENT) && !atIdent("and")) {
      advance();
      result = true;
      // Only one 'and' joins the type to its expressions. Later ones are read by
      // parseMediaExpressionList, as in 'screen and (a) and (b)'.
      if (atIdent("and")) {
        advance();
        if (!parseMediaExpressionList()) {
          myBuilder.error(CssBundle.message("expected", "media expression"));
        }
      }
    }
    else if (parseMediaExpressionList()) {
      result = true;
    }
    // When the query is empty it leaves no node, and any 'only' or 'not' already consumed stays in
    // the parent.
    if (result) {
      query.done(CSS_MEDIA_QUERY);
    }
    else {
      query.drop();
    }
    return result;
  }

  protected boolean parseMediaExpressionList() {
    if (!at(CSS_LPAREN)) return false;
    PsiBuilder.Marker list = myBuilder.mark();
    parseMediaExpression();
    // Expressions may be joined by any mix of 'and' and 'or'. The list does not record which
    // keyword was used.
    while (atIdent("and") || atIdent("or")) {
      advance();
      if (!parseMediaExpression()) {
        myBuilder.error(CssBundle.message("expected", "media expression"));
        break;
      }
    }
    list.done(CSS_MEDIA_EXPRESSION_LIST);
    return true;
  }

  protected boolean parseMediaExpression() {
    if (!at(CSS_LPAREN)) return false;
    PsiBuilder.Marker expression = myBuilder.mark();
    advance();
    // The feature name, such as 'min-width', gets its own node. The ':' and the value are
    // optional, so '(color)' is accepted.
    if (at(CSS_IDENT)) {
      PsiBuilder.Marker feature = myBuilder.mark();
      advance();
      feature.done(CSS_MEDIA_FEATURE);
      if (at(CSS_COLON)) {
        advance();
        // The value stops at ')'. Units attach to their numbers in parseNumberTerm, so '768px' is
        // a single number term.
        if (!parseTermList(TokenSet.create(CSS_RPAREN))) {
          myBuilder.error(CssBundle.message("expected", "value"));
        }
      }
    }
    else {
      myBuilder.error(CssBundle.message("expected", "media feature"));
    }
    // Anything before ')' becomes an error element. The skip also halts at '{' or ';' so that a
    // missing ')' does not swallow the rule body.
    if (!at(CSS_RPAREN)) {
      PsiBuilder.Marker error = myBuilder.mark();
      skipBalanced(TokenSet.create(CSS_RPAREN, CSS_LBRACE, CSS_SEMICOLON));
      error.error(CssBundle.message("expected", "')'"));
    }
    if (at(CSS_RPAREN)) advance();
    expression.done(CSS_MEDIA_EXPRESSION);
    // Returns true whenever it started at '(', even after errors, so the list loops keep going.
    return true;
  }

  protected void parsePage() {
    PsiBuilder.Marker page = myBuilder.mark();
    advance();
    // An optional page name, followed by any number of pseudo pages such as ':first'. Each may be
    // followed by a comma.
    if (at(CSS_IDENT)) advance();
    while (at(CSS_COLON)) {
      PsiBuilder.Marker pseudoPage = myBuilder.mark();
      advance();
      // The name must touch the colon. With whitespace after the colon the identifier is not
      // consumed here and is left in front of the block.
      if (at(CSS_IDENT) && !hasWhitespaceBefore()) {
        advance();
      }
      else {
        myBuilder.error(CssBundle.message("expected", CssBundle.message("an.identifier")));
      }
      pseudoPage.done(CSS_PSEUDO_PAGE);
      if (at(CSS_COMMA)) advance();
    }
    // The page body is collapsed under its own block type, distinct from ordinary declaration
    // blocks.
    parseDeclarationBlock(CSS_PAGE_BLOCK);
    page.done(CSS_PAGE);
  }

  protected void parseAtRuleWithDeclarations(IElementType type) {
    PsiBuilder.Marker rule = myBuilder.mark();
    advance();
    // Only @counter-style needs a name before its block. Font-face, viewport and page-margin rules
    // go straight to the block.
    if (type == CSS_COUNTER_STYLE_RULE) {
      if (at(CSS_IDENT)) {
        advance();
      }
      else {
        myBuilder.error(CssBundle.message("expected", "counter style name"));
      }
    }
    parseDeclarationBlock(CSS_DECLARATION_BLOCK);
    rule.done(type);
  }

  protected void parseAtRuleWithRulesets(IElementType type, boolean selectorPrelude) {
    PsiBuilder.Marker rule = myBuilder.mark();
    advance();
    if (selectorPrelude) {
      // A prelude in parentheses, as in '@scope (.a) to (.b)', is skipped as raw tokens up to '{'
      // or ';'. Otherwise a selector list is read, unless the block starts at once.
      if (at(CSS_LPAREN)) skipBalanced(TokenSet.create(CSS_LBRACE, CSS_SEMICOLON));
      else if (!at(CSS_LBRACE)) parseSelectorList();
    }
    else {
      skipBalanced(TokenSet.create(CSS_LBRACE, CSS_SEMICOLON));
    }
    parseRulesetBlock();
    rule.done(type);
  }

  protected void parseKeyframes() {
    PsiBuilder.Marker rule = myBuilder.mark();
    advance();
    // The name may be an identifier or a string. A missing name is reported, but the block is
    // still parsed.
    if (at(CSS_IDENT)) {
      advance();
    }
    else if (!parseString()) {
      myBuilder.error(CssBundle.message("expected", "keyframes name"));
    }
    // Without '{' the body is not read, and nothing more is consumed here.
    if (expect(CSS_LBRACE, "'{'")) {
      while (!myBuilder.eof() && !at(CSS_RBRACE)) {
        // Each failed keyframe selector costs exactly one token, so the loop ends at '}' or at the
        // end of input.
        if (!parseKeyframesRuleset()) {
          errorAdvance(CssBundle.message("expected", "keyframes selector"));
        }
      }
      expect(CSS_RBRACE, "'}'");
    }
    rule.done(CSS_KEYFRAMES_RULE);
  }

  protected boolean parseKeyframesRuleset() {
    // A keyframe block starts with an identifier such as 'from' or with a number. Any identifier
    // is accepted here.
    if (!at(CSS_IDENT) && !at(CSS_NUMBER)) return false;
    PsiBuilder.Marker ruleset = myBuilder.mark();
    // Keyframe blocks get the same CSS_RULESET, CSS_SELECTOR_LIST and CSS_SELECTOR node shape as
    // style rulesets.
    PsiBuilder.Marker selectorList = myBuilder.mark();
    parseKeyframesSelector();
    while (at(CSS_COMMA)) {
      advance();
      if (!parseKeyframesSelector()) {
        myBuilder.error(CssBundle.message("expected", "keyframes selector"));
        break;
      }
    }
    selectorList.done(CSS_SELECTOR_LIST);
    parseDeclarationBlock(CSS_DECLARATION_BLOCK);
    ruleset.done(CSS_RULESET);
    return true;
  }

  protected boolean parseKeyframesSelector() {
    if (!at(CSS_IDENT) && !at(CSS_NUMBER)) return false;
    PsiBuilder.Marker selector = myBuilder.mark();
    // Two nested markers, so that each keyframe selector is a CSS_SELECTOR wrapping a
    // CSS_KEYFRAMES_SELECTOR.
    PsiBuilder.Marker keyframesSelector = myBuilder.mark();
    if (at(CSS_NUMBER)) {
      advance();
      // A number must be followed by '%', as in '50%'. A bare '50' reports the missing '%' but
      // still makes the node.
      expect(CSS_PERCENT, "'%'");
    }
    else {
      advance();
    }
    keyframesSelector.done(CSS_KEYFRAMES_SELECTOR);
    selector.done(CSS_SELECTOR);
    return true;
  }

  protected void parseSupports() {
    PsiBuilder.Marker supports = myBuilder.mark();
    advance();
    // A missing condition skips ahead to '{' or ';' so the block can still be parsed.
    if (!parseSupportsCondition()) {
      PsiBuilder.Marker error = myBuilder.mark();
      skipBalanced(TokenSet.create(CSS_LBRACE, CSS_SEMICOLON));
      error.error(CssBundle.message("expected", "@supports condition"));
    }
    parseRulesetBlock();
    supports.done(CSS_SUPPORTS);
  }

  protected boolean parseSupportsCondition() {
    // Two markers open at the same position. Depending on what follows, either the inner one
    // becomes a single CSS_SUPPORTS_CONDITION or the outer one becomes an and/or list, and the
    // other is dropped.
    PsiBuilder.Marker conditionList = myBuilder.mark();
    PsiBuilder.Marker condition = myBuilder.mark();
    // 'not' takes exactly one parenthesised condition and no and/or chain, as in 'not (display:
    // grid)'.
    if (atIdent("not")) {
      advance();
      if (!parseSupportsConditionInParens()) {
        myBuilder.error(CssBundle.message("expected", "(@supports condition)"));
      }
      condition.done(CSS_SUPPORTS_CONDITION);
      conditionList.drop();
      return true;
    }
    // Without 'not' or '(' there is no condition. rollbackTo leaves the position unchanged, so the
    // caller can try parseDeclaration on the same tokens.
    if (!parseSupportsConditionInParens()) {
      condition.drop();
      conditionList.rollbackTo();
      return false;
    }
    if (at(CSS_IDENT)) {
      // The first joining keyword fixes the list type. An identifier other than 'and' or 'or'
      // selects the unknown list type, and then every keyword in the chain is reported.
      String first = tokenText().toLowerCase(Locale.US);
      IElementType listType = "and".equals(first) ? CSS_SUPPORTS_CONDITION_AND_LIST
                              : "or".equals(first) ? CSS_SUPPORTS_CONDITION_OR_LIST
                                : CSS_SUPPORTS_CONDITION_UNKNOWN_LIST;
      while (at(CSS_IDENT)) {
        // Mixing keywords is an error. In '(a) and (b) or (c)' the list is an and-list and 'or'
        // becomes an error element, but '(c)' is still parsed into the list.
        if (listType == CSS_SUPPORTS_CONDITION_UNKNOWN_LIST || !first.equalsIgnoreCase(tokenText())) {
          errorAdvance(CssBundle.message("expected", "'and' or 'or'"));
        }
        else {
          advance();
        }
        // Each keyword must be followed by a parenthesised condition, otherwise the chain ends
        // here.
        if (!parseSupportsConditionInParens()) {
          myBuilder.error(CssBundle.message("expected", "(@supports condition)"));
          break;
        }
      }
      // The inner marker started at the same position as the list, so it is dropped and the list
      // alone keeps the tokens.
      condition.drop();
      conditionList.done(listType);
    }
    else {
      condition.done(CSS_SUPPORTS_CONDITION);
      conditionList.drop();
    }
    return true;
  }

  protected boolean parseSupportsConditionInParens() {
    // The parentheses get no node of their own; they belong to whichever condition or list
    // encloses them.
    if (!at(CSS_LPAREN)) return false;
    advance();
    // Nested conditions are tried before a bare declaration, so '((a: b))' recurses once while
    // '(a: b)' yields a declaration.
    if (!parseSupportsCondition() && !parseDeclaration()) {
      PsiBuilder.Marker error = myBuilder.mark();
      skipBalanced(TokenSet.create(CSS_RPAREN));
      error.error(CssBundle.message("expected", "@supports condition"));
    }
    expect(CSS_RPAREN, "')'");
    // Returns true whenever '(' was found, even when the inside was bad.
    return true;
  }

  protected void parseValueRule() {
    PsiBuilder.Marker rule = myBuilder.mark();
    advance();
    // In '@value name: anything;' the value is kept as raw tokens up to ';' inside
    // CSS_VALUE_VALUE, not parsed as terms.
    PsiBuilder.Marker declaration = myBuilder.mark();
    if (at(CSS_IDENT)) {
      advance();
      if (at(CSS_COLON)) {
        advance();
        PsiBuilder.Marker value = myBuilder.mark();
        skipBalanced(TokenSet.create(CSS_SEMICOLON));
        value.done(CSS_VALUE_VALUE);
      }
      // Without ':' the declaration node holds just the name, and anything before ';' is left for
      // expect to report.
      declaration.done(CSS_VALUE_DECLARATION);
    }
    else {
      declaration.drop();
      myBuilder.error(CssBundle.message("expected", CssBundle.message("an.identifier")));
      // Recovery moves to ';' so that expect can close the rule.
      skipBalanced(TokenSet.create(CSS_SEMICOLON));
    }
    expect(CSS_SEMICOLON, "';'");
    rule.done(CSS_VALUE_RULE);
  }

  protected void parseUnknownAtRule() {
    PsiBuilder.Marker rule = myBuilder.mark();
    advance();
    // The prelude is skipped up to its '{' or ';'. A depth-zero '}' ends the rule as well, for
    // example an unknown at-rule written last in a block.
    skipBalanced(TokenSet.create(CSS_LBRACE, CSS_SEMICOLON, CSS_RBRACE));
    if (at(CSS_LBRACE)) {
      advance();
      // The body is skipped as a balanced run, so inner blocks such as '@foo { a { b: c } }' stay
      // inside the rule.
      skipBalanced(TokenSet.create(CSS_RBRACE));
      expect(CSS_RBRACE, "'}'");
    }
    else if (at(CSS_SEMICOLON)) {
      advance();
    }
    // With neither '{' nor ';' (that is, at '}' or at the end of input) nothing more is consumed.
    rule.done(CSS_BAD_AT_RULE);
  }

  // ------------------------------------------------------------------ rulesets and selectors

  protected void parseRuleset() {
    PsiBuilder.Marker ruleset = myBuilder.mark();
    if (!parseSelectorList()) {
      // nothing a selector may start with: report and step over one token so the loop goes on
      ruleset.drop();
      errorAdvance(CssBundle.message("expected", CssBundle.message("selector")));
      return;
    }
    // Tokens between the selectors and '{' become one error element, for example the '1' in 'a 1
    // {'.
    if (!at(CSS_LBRACE)) {
      PsiBuilder.Marker error = myBuilder.mark();
      skipBalanced(TokenSet.create(CSS_LBRACE, CSS_SEMICOLON));
      error.error(CssBundle.message("expected", "'{'"));
    }
    // A ';' after the selector list ends the rule without a block. With neither '{' nor ';', the
    // ruleset also ends without a block.
    if (at(CSS_LBRACE)) {
      parseDeclarationBlock(CSS_DECLARATION_BLOCK);
    }
    else if (at(CSS_SEMICOLON)) {
      advance();
    }
    ruleset.done(CSS_RULESET);
  }

  protected boolean parseSelectorList() {
    // Nothing is consumed when the gate fails, and parseRuleset then reports the token.
    if (!SIMPLE_SELECTOR_START.contains(tokenType()) && !SELECTORS_HIERARCHY_TOKENS.contains(tokenType())) return false;
    PsiBuilder.Marker list = myBuilder.mark();
    parseSelector();
    while (at(CSS_COMMA)) {
      advance();
      // A trailing comma reports a missing selector and ends the list.
      if (!parseSelector()) {
        myBuilder.error(CssBundle.message("expected", CssBundle.message("selector")));
        break;
      }
    }
    list.done(CSS_SELECTOR_LIST);
    return true;
  }

  protected boolean parseSelector() {
    if (!SIMPLE_SELECTOR_START.contains(tokenType()) && !SELECTORS_HIERARCHY_TOKENS.contains(tokenType())) return false;
    PsiBuilder.Marker selector = myBuilder.mark();
    // A leading combinator, as in '> a', is consumed before the first compound selector.
    if (SELECTORS_HIERARCHY_TOKENS.contains(tokenType())) {
      advance();
    }
    // A selector that is only a combinator, such as '>' followed by '{', is reported but still
    // becomes a CSS_SELECTOR.
    if (!parseSimpleSelector()) {
      myBuilder.error(CssBundle.message("expected", CssBundle.message("selector")));
    }
    while (true) {
      if (SELECTORS_HIERARCHY_TOKENS.contains(tokenType())) {
        advance();
        if (!parseSimpleSelector()) {
          myBuilder.error(CssBundle.message("expected", CssBundle.message("selector")));
          break;
        }
      }
      else if (SIMPLE_SELECTOR_START.contains(tokenType())) {
        // Adjacent compound selectors with no combinator token between them, as in 'a b', are
        // added to the same selector. A failure here consumed nothing because of the rollback, so
        // the loop stops instead of spinning.
        if (!parseSimpleSelector()) break;
      }
      else {
        break;
      }
    }
    selector.done(CSS_SELECTOR);
    return true;
  }

  protected boolean parseSimpleSelector() {
    PsiBuilder.Marker simpleSelector = myBuilder.mark();
    boolean result = false;
    // optional namespace prefix: ns|, *| or |
    if ((at(CSS_IDENT) || at(CSS_ASTERISK)) && myBuilder.rawLookup(1) == CSS_PIPE) {
      // rawLookup(1) requires the '|' to touch the name, so 'ns | a' is not treated as a namespace
      // prefix.
      advance();
      advance();
    }
    else if (at(CSS_PIPE)) {
      advance();
    }
    // An element name, '*' or '&' counts as the type part of the simple selector.
    if (at(CSS_IDENT) || at(CSS_ASTERISK) || at(CSS_AMPERSAND)) {
      advance();
      result = true;
      // an element name glued to "&" ("&-suffix") stays part of the name
      while ((at(CSS_IDENT) || at(CSS_AMPERSAND)) && !hasWhitespaceBefore()) {
        advance();
      }
    }
    // Suffixes attach only when they touch what came before. 'a.b' is one simple selector, while
    // in 'a .b' the '.b' starts the next one back in parseSelector. With no type part, suffixes
    // alone form the selector, as in '.b'.
    if (!result || !hasWhitespaceBefore()) {
      if (atSelectorSuffixStart()) {
        parseSelectorSuffixList();
        result = true;
      }
    }
    if (result) {
      simpleSelector.done(CSS_SIMPLE_SELECTOR);
    }
    else {
      // rollbackTo also gives back any namespace prefix tokens, so a failure consumes nothing.
      simpleSelector.rollbackTo();
    }
    return result;
  }

  private boolean atSelectorSuffixStart() {
    return at(CSS_HASH) || at(CSS_PERIOD) || at(CSS_LBRACKET) || at(CSS_COLON);
  }

  protected void parseSelectorSuffixList() {
    PsiBuilder.Marker list = myBuilder.mark();
    // Suffixes chain while they touch, so '#x.y[z]:hover' is one list of four. A gap or any other
    // token ends the list.
    do {
      if (!parseSelectorSuffix()) break;
    }
    while (!hasWhitespaceBefore() && atSelectorSuffixStart());
    list.done(CSS_SELECTOR_SUFFIX_LIST);
  }

  protected boolean parseSelectorSuffix() {
    if (at(CSS_HASH)) {
      PsiBuilder.Marker id = myBuilder.mark();
      advance();
      id.done(CSS_ID_SELECTOR);
      return true;
    }
    if (at(CSS_PERIOD)) {
      PsiBuilder.Marker cssClass = myBuilder.mark();
      advance();
      if (at(CSS_IDENT) && !hasWhitespaceBefore()) {
        advance();
      }
      else {
        myBuilder.error(CssBundle.message("expected", CssBundle.message("an.identifier")));
      }
      cssClass.done(CSS_CLASS);
      return true;
    }
    if (at(CSS_LBRACKET)) {
      parseAttribute();
      return true;
    }
    if (at(CSS_COLON)) {
      parsePseudo();
      return true;
    }
    return false;
  }

  protected void parseAttribute() {
    PsiBuilder.Marker attribute = myBuilder.mark();
    advance();
    // Unlike in simple selectors, lookAhead skips whitespace here, so a prefix and its '|' may be
    // separated by whitespace inside the brackets.
    if ((at(CSS_IDENT) || at(CSS_ASTERISK)) && myBuilder.lookAhead(1) == CSS_PIPE) {
      advance();
      advance();
    }
    else if (at(CSS_PIPE)) {
      advance();
    }
    if (at(CSS_IDENT)) {
      advance();
    }
    else {
      myBuilder.error(CssBundle.message("expected", CssBundle.message("an.identifier")));
    }
    // Without a match operator the attribute is a presence test, such as '[href]', and no
    // right-side node is made.
    if (at(CSS_EQ) || at(CSS_BEGINS_WITH) || at(CSS_ENDS_WITH) || at(CSS_CONTAINS) || at(CSS_INCLUDES) || at(CSS_DASHMATCH)) {
      advance();
      PsiBuilder.Marker rSide = myBuilder.mark();
      if (at(CSS_IDENT)) {
        advance();
      }
      else if (!parseString()) {
        myBuilder.error(CssBundle.message("expected.a.string.or.an.identifier"));
      }
      rSide.done(CSS_ATTRIBUTE_RSIDE);
      // An optional case flag after the value, as in '[type=a i]'. Only the identifiers i and s
      // are taken.
      if (atIdent("i") || atIdent("s")) advance();
    }
    if (!at(CSS_RBRACKET)) {
      PsiBuilder.Marker error = myBuilder.mark();
      // Recovery also halts at '{' or ',' so that a missing ']' does not pull in the rule body or
      // the next selector.
      skipBalanced(TokenSet.create(CSS_RBRACKET, CSS_LBRACE, CSS_COMMA));
      error.error(CssBundle.message("expected", "']'"));
    }
    if (at(CSS_RBRACKET)) advance();
    attribute.done(CSS_ATTRIBUTE);
  }

  protected void parsePseudo() {
    PsiBuilder.Marker pseudo = myBuilder.mark();
    advance();
    boolean doubleColon = false;
    // A second colon must touch the first, so ': :x' is not read as a double colon.
    if (at(CSS_COLON) && !hasWhitespaceBefore()) {
      advance();
      doubleColon = true;
    }
    // The type is chosen before the name is checked. '::x' is always a pseudo-element, and ':x'
    // goes through suggestPseudoType, so ':before' gives CSS_PSEUDO_ELEMENT and ':hover' gives
    // CSS_PSEUDO_CLASS.
    IElementType type = doubleColon ? CSS_PSEUDO_ELEMENT : suggestPseudoType(tokenText());
    // The name must touch the colons. Otherwise the node holds only the colons and an error.
    if (hasWhitespaceBefore()) {
      myBuilder.error(CssBundle.message("expected", "pseudo element or pseudo class"));
    }
    else if (at(CSS_FUNCTION_TOKEN)) {
      PsiBuilder.Marker function = myBuilder.mark();
      advance();
      // The function token is followed by a separate '(' token, which is checked here.
      expect(CSS_LPAREN, "'('");
      parsePseudoArguments();
      expect(CSS_RPAREN, "')'");
      function.done(CSS_FUNCTION);
    }
    else if (at(CSS_IDENT)) {
      advance();
    }
    else {
      myBuilder.error(CssBundle.message("expected", "pseudo element or pseudo class"));
    }
    pseudo.done(type);
  }

  /**
   * Arguments of a pseudo-class function: a selector list (:not(.a), :is(...)), an+b (:nth-child(2n+1)) or
   * identifiers (:lang(en)). Kept as one term list whose terms may hold selector suffixes.
   */
  protected void parsePseudoArguments() {
    // Empty arguments '()' produce no term list.
    if (at(CSS_RPAREN)) return;
    PsiBuilder.Marker list = myBuilder.mark();
    while (!myBuilder.eof() && !at(CSS_RPAREN) && !at(CSS_LBRACE) && !at(CSS_SEMICOLON)) {
      // Separators and combinators between arguments are consumed without a node. For example,
      // '2n+1' gives the number terms '2n' and '1', and the ',' in ':is(a, b)' is skipped.
      if (at(CSS_COMMA) || at(CSS_PLUS) || at(CSS_MINUS) || SELECTORS_HIERARCHY_TOKENS.contains(tokenType())) {
        advance();
        continue;
      }
      PsiBuilder.Marker term = myBuilder.mark();
      if (at(CSS_NUMBER)) {
        parseNumberTerm();
      }
      else if (atSelectorSuffixStart()) {
        // A bare suffix list such as '.a' or ':hover' becomes a simple selector wrapped in a term.
        PsiBuilder.Marker simple = myBuilder.mark();
        parseSelectorSuffixList();
        simple.done(CSS_SIMPLE_SELECTOR);
      }
      else if (at(CSS_IDENT) || at(CSS_ASTERISK)) {
        PsiBuilder.Marker simple = myBuilder.mark();
        advance();
        // An element name keeps the suffixes that touch it, so 'a.b' is one simple selector. An
        // identifier such as 'en' in ':lang(en)' is also stored as a simple selector.
        if (!hasWhitespaceBefore() && atSelectorSuffixStart()) parseSelectorSuffixList();
        simple.done(CSS_SIMPLE_SELECTOR);
      }
      else if (!parseString()) {
        // Each unrecognised token costs one error, so the loop ends at ')', '{', ';' or the end of
        // input.
        term.drop();
        errorAdvance(CssBundle.message("expected", "')'"));
        continue;
      }
      term.done(CSS_TERM);
    }
    list.done(CSS_TERM_LIST);
  }

  // ------------------------------------------------------------------ declarations

  /**
   * A "{...}" block collapsed into one lazily parsed node of the given type.
   */
  protected void parseDeclarationBlock(IElementType blockType) {
    if (!at(CSS_LBRACE)) {
      myBuilder.error(CssBundle.message("expected", "'{'"));
      return;
    }
    // The block is not parsed now. Its tokens are skipped to the matching '}', which is included,
    // and collapse makes them a single node of blockType, so declaration errors do not touch the
    // outer tree in this pass.
    PsiBuilder.Marker block = myBuilder.mark();
    advance();
    // A '}' nested inside, as in '{ a { } b }', is skipped; the first depth-zero '}' ends the
    // block. Without one, the block runs to the end of input.
    skipBalanced(TokenSet.create(CSS_RBRACE));
    if (at(CSS_RBRACE)) advance();
    // For a page rule, blockType is CSS_PAGE_BLOCK; elsewhere it is CSS_DECLARATION_BLOCK.
    block.collapse(blockType);
  }

  /**
   * The contents of a declaration block when it is parsed on its own: "{", declarations, "}".
   */
  protected void parseBlockContents(boolean pageBlock) {
    // Without a leading '{' nothing is parsed here, and parse() reports each remaining token.
    if (!expect(CSS_LBRACE, "'{'")) return;
    while (!myBuilder.eof() && !at(CSS_RBRACE)) {
      // Empty declarations such as ';;' are skipped without a node.
      if (at(CSS_SEMICOLON)) {
        advance();
        continue;
      }
      // Page-margin rules are accepted only in page blocks; elsewhere their keyword is handled by
      // the branches below.
      if (pageBlock && at(CSS_PAGE_MARGIN_SYM)) {
        parseAtRuleWithDeclarations(CSS_PAGE_MARGIN_RULE);
        continue;
      }
      if (at(CSS_APPLY_SYM)) {
        parseApply();
        continue;
      }
      if (AT_KEYWORDS.contains(tokenType())) {
        parseUnknownAtRule();
        continue;
      }
      // A token that cannot begin a declaration is consumed before the skip, because a stray ')'
      // would otherwise stop skipBalanced at once. The rest, up to ';' or '}', joins the same
      // error.
      if (!parseDeclaration()) {
        PsiBuilder.Marker error = myBuilder.mark();
        advance();
        skipBalanced(TokenSet.create(CSS_SEMICOLON, CSS_RBRACE));
        error.error(CssBundle.message("expected", CssBundle.message("property.name")));
        continue;
      }
      // Leftovers after a value become one error element before the next ';' or '}'.
      if (!at(CSS_SEMICOLON) && !at(CSS_RBRACE) && !myBuilder.eof()) {
        PsiBuilder.Marker error = myBuilder.mark();
        skipBalanced(TokenSet.create(CSS_SEMICOLON, CSS_RBRACE));
        error.error(CssBundle.message("expected", "';'"));
      }
    }
    expect(CSS_RBRACE, "'}'");
  }

  protected void parseApply() {
    PsiBuilder.Marker apply = myBuilder.mark();
    advance();
    if (at(CSS_IDENT)) {
      advance();
    }
    else {
      myBuilder.error(CssBundle.message("expected", CssBundle.message("an.identifier")));
    }
    if (at(CSS_SEMICOLON)) advance();
    apply.done(CSS_APPLY);
  }

  /**
   * "name: value [!important]" without the closing semicolon.
   */
  protected boolean parseDeclaration() {
    boolean hack = (at(CSS_ASTERISK) || at(CSS_PERIOD)) && myBuilder.lookAhead(1) == CSS_IDENT; // *zoom: 1 (old IE hack)
    // Apart from the hack prefix, only an identifier can start a declaration.
    if (!at(CSS_IDENT) && !hack) return false;
    PsiBuilder.Marker declaration = myBuilder.mark();
    // The hack prefix token sits inside the declaration node.
    if (hack) advance();
    // Checked on the name token after any hack prefix. A name such as '--main' gets the permissive
    // value parse below.
    boolean custom = tokenText().startsWith("--");
    advance();
    // A name without ':' still yields a declaration and returns true, so the caller's ';' recovery
    // runs instead of the property-name error.
    if (!at(CSS_COLON)) {
      myBuilder.error(CssBundle.message("expected", "':'"));
      declaration.done(CSS_DECLARATION);
      return true;
    }
    advance();
    // ')' stops the value of an ordinary property, so a declaration inside '@supports (a: b)' ends
    // before its ')'.
    if (custom) {
      parseCustomPropertyValue();
    }
    else if (!parseTermList(TokenSet.create(CSS_SEMICOLON, CSS_RBRACE, CSS_IMPORTANT, CSS_RPAREN))) {
      // In 'color: !important' there is no term, but no missing term is reported; the flag alone
      // is accepted.
      if (!at(CSS_IMPORTANT)) {
        myBuilder.error(CssBundle.message("expected", CssBundle.message("term")));
      }
    }
    if (at(CSS_IMPORTANT)) advance();
    declaration.done(CSS_DECLARATION);
    return true;
  }

  private void parseCustomPropertyValue() {
    // An empty custom value such as '--x:;' produces no term list.
    if (at(CSS_SEMICOLON) || at(CSS_RBRACE) || myBuilder.eof()) return;
    PsiBuilder.Marker list = myBuilder.mark();
    while (!myBuilder.eof() && !at(CSS_SEMICOLON) && !at(CSS_RBRACE) && !at(CSS_IMPORTANT) && !at(CSS_RPAREN)) {
      if (!parseTerm()) {
        // Tokens that are not terms are consumed without nodes, and bracketed groups are skipped
        // whole. In '--x: { a: b }' the opener is consumed, the inside is skipped up to the
        // unmatched '}', and then the '}' is consumed.
        if (at(CSS_LBRACE) || at(CSS_LPAREN) || at(CSS_LBRACKET)) {
          advance();
          skipBalanced(TokenSet.EMPTY);
          if (!myBuilder.eof()) advance();
        }
        else {
          advance();
        }
      }
    }
    list.done(CSS_TERM_LIST);
  }

  // ------------------------------------------------------------------ values

  /**
   * Terms separated by whitespace, "," or "/" up to one of the stop tokens. Returns false when no term was parsed.
   */
  protected boolean parseTermList(TokenSet stop) {
    // The marker is dropped when no term was parsed, so separators and error elements then stay in
    // the parent.
    PsiBuilder.Marker list = myBuilder.mark();
    boolean any = false;
    while (!myBuilder.eof() && !stop.contains(tokenType())) {
      // ',' and '/' are consumed without nodes, so 'a, b / c' is three terms in one list.
      if (at(CSS_COMMA) || at(CSS_SLASH)) {
        advance();
        continue;
      }
      if (parseTerm()) {
        any = true;
        continue;
      }
      // These three end the list even when they are not in stop, so a value never runs past its
      // declaration or block. Other unknown tokens cost one error element each.
      if (at(CSS_LBRACE) || at(CSS_SEMICOLON) || at(CSS_RBRACE)) break;
      errorAdvance(CssBundle.message("expected", CssBundle.message("term")));
    }
    if (any) {
      list.done(CSS_TERM_LIST);
    }
    else {
      list.drop();
    }
    return any;
  }

  protected boolean parseTerm() {
    return parseTermMarker() != null;
  }

  /**
   * Parses one term; returns its finished marker (callers may precede() it) or null when no term starts here.
   */
  @Nullable
  protected PsiBuilder.Marker parseTermMarker() {
    PsiBuilder.Marker term = myBuilder.mark();
    // A sign counts only when it touches its number: '-1' is one term, while '- 1' yields no term
    // at the '-'.
    if ((at(CSS_MINUS) || at(CSS_PLUS)) && myBuilder.rawLookup(1) == CSS_NUMBER) {
      advance();
      parseNumberTerm();
    }
    else if (at(CSS_NUMBER)) {
      parseNumberTerm();
    }
    else if (at(CSS_IDENT) || at(CSS_HASH) || at(CSS_UNICODE_RANGE)) {
      advance();
    }
    else if (at(CSS_STRING_TOKEN)) {
      parseString();
    }
    else if (at(CSS_URI_START)) {
      parseUri();
    }
    else if (at(CSS_FUNCTION_TOKEN)) {
      parseFunction();
    }
    else {
      // Nothing was consumed, so dropping the marker leaves the caller at the same token.
      term.drop();
      return null;
    }
    term.done(CSS_TERM);
    return term;
  }

  protected void parseNumberTerm() {
    PsiBuilder.Marker number = myBuilder.mark();
    advance();
    // A unit must touch the number. '10px' and '50%' are each one number term, while '10 px' is a
    // number term followed by a separate identifier.
    if ((at(CSS_IDENT) || at(CSS_PERCENT)) && myBuilder.rawLookup(-1) == CSS_NUMBER) {
      advance();
    }
    number.done(CSS_NUMBER_TERM);
  }

  protected boolean parseString() {
    if (!at(CSS_STRING_TOKEN)) return false;
    PsiBuilder.Marker string = myBuilder.mark();
    advance();
    string.done(CSS_STRING);
    return true;
  }

  protected boolean parseUri() {
    if (!at(CSS_URI_START)) return false;
    PsiBuilder.Marker uri = myBuilder.mark();
    advance();
    // Inside url(...) the content may be a raw URL token, a bad URL token or a string. An empty
    // 'url()' reports nothing here.
    expect(CSS_LPAREN, "'('");
    if (at(CSS_URL)) {
      advance();
    }
    else if (at(CSS_BAD_URL)) {
      errorAdvance(CssBundle.message("expected.a.string.or.a.url"));
    }
    else if (!parseString() && !at(CSS_RPAREN)) {
      myBuilder.error(CssBundle.message("expected.a.string.or.a.url"));
    }
    expect(CSS_RPAREN, "')'");
    uri.done(CSS_URI);
    return true;
  }

  protected void parseFunction() {
    // Lower-casing with Locale.US makes the name comparisons below independent of case and of the
    // default locale.
    String name = tokenText().toLowerCase(Locale.US);
    if ("expression".equals(name)) {
      parseIeExpression();
      return;
    }
    PsiBuilder.Marker function = myBuilder.mark();
    advance();
    expect(CSS_LPAREN, "'('");
    // Math functions get their own argument parser, which shares this builder and this parser.
    if (CssMathParser.isMathFunction(name)) {
      new CssMathParser(myBuilder, this).parseArguments();
    }
    else {
      // Other arguments form a plain term list up to ')'. It also halts at ';' or '}' so that an
      // unclosed call does not run past its declaration.
      parseTermList(TokenSet.create(CSS_RPAREN, CSS_SEMICOLON, CSS_RBRACE));
    }
    if (!at(CSS_RPAREN)) {
      PsiBuilder.Marker error = myBuilder.mark();
      skipBalanced(TokenSet.create(CSS_RPAREN, CSS_SEMICOLON, CSS_RBRACE));
      error.error(CssBundle.message("expected", "')'"));
    }
    if (at(CSS_RPAREN)) advance();
    function.done(CSS_FUNCTION);
  }

  /**
   * IE's expression(...): the argument is kept as raw tokens for script injection.
   */
  protected void parseIeExpression() {
    PsiBuilder.Marker expression = myBuilder.mark();
    advance();
    expect(CSS_LPAREN, "'('");
    PsiBuilder.Marker parameter = myBuilder.mark();
    // The argument is kept raw in one node, and nested parentheses stay inside it thanks to the
    // balanced skip.
    skipBalanced(TokenSet.create(CSS_RPAREN));
    parameter.done(CSS_EXPRESSION_PARAMETER);
    expect(CSS_RPAREN, "')'");
    expression.done(CSS_EXPRESSION);
  }

  // ------------------------------------------------------------------ shared with dialect parsers

  /**
   * Tokens that may stand inside IE's expression(...) apart from identifiers and parentheses.
   */
  public static boolean isCssExpressionType(@Nullable IElementType type) {
    // A null type, as at the end of input, never counts as an expression token.
    return type != null && type != CSS_LPAREN && type != CSS_RPAREN && type != CSS_LBRACE && type != CSS_RBRACE &&
           type != CSS_SEMICOLON && type != CSS_IDENT;
  }

  public static boolean isSupportsClause(@Nullable IElementType type, @Nullable String text) {
    // Matches an identifier or a function token spelled 'supports' in any case.
    // parseImportSupportsCondition additionally requires a '(' after it.
    return (type == CSS_FUNCTION_TOKEN || type == CSS_IDENT) && "supports".equalsIgnoreCase(text);
  }

  /**
   * Pseudo type for the name after a single colon: the four CSS2 pseudo-elements (and ::selection) may be written
   * with one colon, every other name is a pseudo-class.
   */
  @NotNull
  public static IElementType suggestPseudoType(@Nullable String name) {
    // Null or unlisted names give CSS_PSEUDO_CLASS, and 'After' counts as a pseudo-element because
    // it is lower-cased before the lookup.
    return name != null && LEGACY_PSEUDO_ELEMENTS.contains(name.toLowerCase(Locale.US)) ? CSS_PSEUDO_ELEMENT : CSS_PSEUDO_CLASS;
  }
}
