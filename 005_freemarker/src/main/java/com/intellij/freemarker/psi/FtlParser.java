/*
 * Turns the lexer's token stream into a PSI tree: parse wraps everything in a file node and a
 * root-tag node, and TemplateParser walks the tokens, recursing into directive and macro-call
 * bodies. A stack of open tags, shared by these nested calls, lets an inner body stop at an end
 * tag or sibling branch that belongs to an enclosing level. Each directive header is read by a
 * routine chosen from the directive's name. Expressions are parsed by a Pratt builder over the
 * shared FtlPrattRegistry, which the static initializer fills with token parsers and binding
 * priorities before any expression can be parsed.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.pratt.PathPattern;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.freemarker.psi.FtlElementTypes.*;

/**
 * Parses a template into the root tag and, nested like XML elements, its directives and macro
 * calls, with text and interpolations between them. A directive's body ends at its end tag, or,
 * when a tag of an enclosing directive ends first, it is left unclosed; else/elseIf, case/default,
 * recover and sep end where the next branch or the enclosing directive does. Expressions are read
 * by the Pratt parser whose token parsers this class registers in FtlPrattRegistry.
 */
public class FtlParser implements PsiParser {
  /**
   * Binding priorities for the Pratt parser: a higher number binds tighter, so in a || b && c the
   * && (20) is taken into the right operand of || (10).
   */
  private static final int OR = 10;
  private static final int AND = 20;
  private static final int EQUALITY = 30;
  private static final int RELATION = 40;
  private static final int RANGE = 45;
  private static final int ADDITIVE = 50;
  private static final int MULTIPLICATIVE = 60;
  private static final int UNARY = 70;
  private static final int DEFAULT_VALUE = 80;
  private static final int POSTFIX = 90;

  /** Tokens that may start an expression. */
  private static final TokenSet EXPRESSION_STARTS = TokenSet.create(
    IDENTIFIER, NUMBER, BOOLEAN, SINGLE_QUOTE, DOUBLE_QUOTE, R_SINGLE_QUOTE, R_DOUBLE_QUOTE,
    LEFT_PAREN, LEFT_BRACKET, LEFT_BRACE, MINUS, PLUS, EXCLAM, DOT);
  /**
   * Both tokens that can close a start tag: the plain one and the empty-element one.
   */
  private static final TokenSet TAG_ENDS = TokenSet.create(DIRECTIVE_END, EMPTY_DIRECTIVE_END);
  /** Tokens at which a broken tag gives up, since they start the next piece of the template. */
  private static final TokenSet MARKUP_STARTS = TokenSet.create(
    START_DIRECTIVE_START, END_DIRECTIVE_START, START_MACRO_START, END_MACRO_START, COMMENT_START, TERSE_COMMENT_START, TEMPLATE_TEXT);

  static {
    // Runs once when the class is initialized; parseExpression is a static member here, so any
    // call to it, from any class, first fills the registry.
    registerExpressionParsers();
  }

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    // The root-tag marker opens inside the file marker, so it must be done first.
    PsiBuilder.Marker file = builder.mark();
    PsiBuilder.Marker rootTag = builder.mark();
    new TemplateParser(builder).parseContent();
    // Drains any tokens parseContent left so they still fall inside the root tag before both
    // markers are closed.
    while (!builder.eof()) {
      builder.advanceLexer();
    }
    rootTag.done(FtlCompositeElementTypes.ROOT_TAG);
    file.done(root);
    return builder.getTreeBuilt();
  }

  /** Parses one expression with all operators; null when none starts at the current token. */
  @Nullable
  static IElementType parseExpression(@NotNull PsiBuilder builder) {
    // Lowest priority 0 admits every registered operator; the expecting message is what the
    // builder reports when no expression starts here.
    return PrattBuilder.createBuilder(builder, FtlPrattRegistry.REGISTRY)
      .expecting(FreeMarkerBundle.message("parse.expression.expected")).withLowestPriority(0).parse();
  }

  /** The directive and macro-call structure of a template. */
  private static class TemplateParser {
    private final PsiBuilder myBuilder;
    /** The open tags, innermost last: directive types, or USER_DIRECTIVE for macro calls. */
    private final List<IElementType> myOpenTags = new ArrayList<>();

    TemplateParser(PsiBuilder builder) {
      myBuilder = builder;
    }

    /**
     * Consumes markup until end of input or until a token that belongs to an enclosing tag, which
     * it leaves unconsumed for that level.
     */
    void parseContent() {
      while (true) {
        IElementType type = myBuilder.getTokenType();
        if (type == null) return;
        if (type == TEMPLATE_TEXT) {
          myBuilder.advanceLexer();
        }
        else if (type == EL_START || type == NUM_EL_START) {
          parseInterpolation(myBuilder);
        }
        else if (type == START_DIRECTIVE_START) {
          // A new branch directive closes the branch now open: in <#if a>x<#elseIf
          // b>y<#else>z</#if>, the else returns from elseIf's body, and if's body then reads else
          // as its next child.
          if (endsInnermostBranch(directiveTypeAt(1))) return;
          parseDirective();
        }
        else if (type == END_DIRECTIVE_START) {
          FtlDirectiveType closed = directiveTypeAt(1);
          // Any open level with this type, not only the innermost, claims the tag. For <#if
          // a><#list xs as x></#if>, the list body returns, the list is left unclosed, and the if
          // takes </#if>.
          if (closed != null && myOpenTags.contains(closed)) return;
          parseStrayEndTag(FreeMarkerBundle.message("parse.unexpected.end.tag"));
        }
        else if (type == START_MACRO_START) {
          parseMacroCall();
        }
        else if (type == END_MACRO_START) {
          // Macro end tags carry no directive type, so any open macro call claims the next one.
          if (myOpenTags.contains(FtlCompositeElementTypes.USER_DIRECTIVE)) return;
          parseStrayEndTag(FreeMarkerBundle.message("parse.unexpected.end.tag"));
        }
        else if (type == COMMENT_START) {
          // The end token is optional; without it the comment node holds the start token alone.
          PsiBuilder.Marker comment = myBuilder.mark();
          myBuilder.advanceLexer();
          if (myBuilder.getTokenType() == COMMENT_END) {
            myBuilder.advanceLexer();
          }
          comment.done(FtlDirectiveType.COMMENT_DIRECTIVE);
        }
        else if (type == TERSE_COMMENT_START) {
          // This token is always reported as an unclosed comment; only the token itself is
          // wrapped.
          PsiBuilder.Marker comment = myBuilder.mark();
          myBuilder.advanceLexer();
          comment.error(FreeMarkerBundle.message("parse.unclosed.comment"));
        }
        else {
          // Wrapping any other token in an error node keeps the loop advancing.
          PsiBuilder.Marker error = myBuilder.mark();
          myBuilder.advanceLexer();
          error.error(FreeMarkerBundle.message("parse.unexpected.token"));
        }
      }
    }

    @Nullable
    private FtlDirectiveType directiveTypeAt(int steps) {
      // lookAhead(1) is the directive name after the tag's start token; null when that token names
      // no directive.
      IElementType name = myBuilder.lookAhead(steps);
      return name instanceof FtlDirectiveTokenType ? ((FtlDirectiveTokenType)name).getDirectiveType() : null;
    }

    @Nullable
    private IElementType innermost() {
      return myOpenTags.isEmpty() ? null : myOpenTags.get(myOpenTags.size() - 1);
    }

    /**
     * False for null and for anything that is not an FtlDirectiveType, such as the marker pushed
     * for macro calls.
     */
    private static boolean is(@Nullable IElementType type, @NonNls String... names) {
      if (!(type instanceof FtlDirectiveType)) return false;
      for (String name : names) {
        if (name.equals(((FtlDirectiveType)type).getDirectiveName())) return true;
      }
      return false;
    }

    /** Whether a directive starting here ends the innermost open branch: the next else ends an elseIf, the next case a case. */
    private boolean endsInnermostBranch(@Nullable FtlDirectiveType next) {
      // else/elseIf are ended by the next else or elseIf; case, default and on by the next of
      // those three.
      IElementType open = innermost();
      return is(open, "else", "elseIf") && is(next, "else", "elseIf") ||
             is(open, "case", "default", "on") && is(next, "case", "default", "on");
    }

    /** Whether the directive, opened here, has a body that ends without an end tag of its own. */
    private boolean opensBranch(@NotNull FtlDirectiveType type) {
      // Branches nest only under the right parent: an else under if or list, a recover under
      // attempt. Elsewhere false, and the body then depends on the directive type alone.
      IElementType open = innermost();
      if (is(type, "else")) return is(open, "if", "list");
      if (is(type, "elseIf")) return is(open, "if");
      if (is(type, "case", "default", "on")) return is(open, "switch");
      if (is(type, "recover")) return is(open, "attempt");
      if (is(type, "sep")) return is(open, "list", "items");
      return false;
    }

    /**
     * One error node spans the stray tag's start, its leftover content and its closing token if
     * present.
     */
    private void parseStrayEndTag(String message) {
      PsiBuilder.Marker error = myBuilder.mark();
      myBuilder.advanceLexer();
      skipToTagEnd();
      if (TAG_ENDS.contains(myBuilder.getTokenType())) {
        myBuilder.advanceLexer();
      }
      error.error(message);
    }

    /** Skips broken tag content, up to the end of the tag or the start of the next piece of markup. */
    private void skipToTagEnd() {
      // Stops before a tag end or markup start and does not consume it, leaving callers to decide.
      while (!myBuilder.eof() && !TAG_ENDS.contains(myBuilder.getTokenType()) && !MARKUP_STARTS.contains(myBuilder.getTokenType())) {
        myBuilder.advanceLexer();
      }
    }

    private void parseDirective() {
      PsiBuilder.Marker directive = myBuilder.mark();
      // Skips the tag's start token; the name, if any, comes next.
      myBuilder.advanceLexer();
      IElementType nameType = myBuilder.getTokenType();
      FtlDirectiveType type;
      if (nameType instanceof FtlDirectiveTokenType) {
        type = ((FtlDirectiveTokenType)nameType).getDirectiveType();
        myBuilder.advanceLexer();
      }
      else {
        // An unknown directive still gets its header and body parsed, so the rest of the tree
        // keeps its shape.
        type = FtlDirectiveType.UNKNOWN_DIRECTIVE;
        if (nameType == IDENTIFIER) {
          // The unknown name is reported and consumed; any other token stays for the header
          // parser.
          myBuilder.error(FreeMarkerBundle.message("parse.unknown.directive", myBuilder.getTokenText()));
          myBuilder.advanceLexer();
        }
        else {
          myBuilder.error(FreeMarkerBundle.message("parse.directive.name.expected"));
        }
      }
      // Returns true only for the capture form of assign/global/local, such as <#assign
      // x>...</#assign>.
      boolean capture = parseDirectiveHeader(type);

      IElementType end = myBuilder.getTokenType();
      if (end == EMPTY_DIRECTIVE_END) {
        myBuilder.advanceLexer();
        directive.done(type);
        return;
      }
      // A tag that is not closed gets no body; the following tokens go back to the enclosing
      // parseContent.
      if (end != DIRECTIVE_END) {
        myBuilder.error(FreeMarkerBundle.message("parse.tag.end.expected"));
        directive.done(type);
        return;
      }
      myBuilder.advanceLexer();

      // assign/global/local have a body only in the capture form: <#assign x = 1> has none though
      // its type expects closing.
      boolean branch = opensBranch(type);
      boolean body = branch || capture || type.expectsClosing() && !is(type, "assign", "global", "local");
      if (body) {
        // The push makes the nested parseContent stop at this directive's end tag or, for a
        // branch, at its next sibling; the pop restores the enclosing level.
        myOpenTags.add(type);
        parseContent();
        myOpenTags.remove(myOpenTags.size() - 1);
        // Only a matching end tag is consumed. Branches leave the enclosing directive's end tag
        // alone, except sep, which may close with </#sep>; otherwise a directive whose body was
        // cut short stays unclosed.
        if ((!branch || is(type, "sep")) && myBuilder.getTokenType() == END_DIRECTIVE_START && directiveTypeAt(1) == type) {
          parseEndTag();
        }
      }
      directive.done(type);
    }

    /**
     * The caller has checked the end tag's start token and its directive name, so both are skipped
     * unchecked.
     */
    private void parseEndTag() {
      myBuilder.advanceLexer();
      myBuilder.advanceLexer();
      if (myBuilder.getTokenType() == DIRECTIVE_END) {
        myBuilder.advanceLexer();
      }
      else {
        myBuilder.error(FreeMarkerBundle.message("parse.tag.end.expected"));
        skipToTagEnd();
        if (myBuilder.getTokenType() == DIRECTIVE_END) myBuilder.advanceLexer();
      }
    }

    /**
     * Parses what stands between the directive name and the end of the start tag; returns whether
     * it is the capture form of an assignment, which has a body.
     */
    private boolean parseDirectiveHeader(FtlDirectiveType type) {
      String name = type.getDirectiveName();
      switch (name) {
        // <#list xs as x> or <#list xs>, whose loop variables are then declared by a nested items.
        case "list":
          parseOptionalExpression();
          if (myBuilder.getTokenType() == AS) {
            myBuilder.advanceLexer();
            parseLoopVariableNames();
          }
          break;
        case "items":
          expect(AS, "parse.as.expected");
          parseLoopVariableNames();
          break;
        // The older form names the variable first: <#foreach x in xs>.
        case "foreach":
          expect(IDENTIFIER, "parse.identifier.expected");
          expect(IN, "parse.in.expected");
          parseOptionalExpression();
          break;
        case "macro":
        case "function":
          parseSignature();
          break;
        // Returns at once: parseAssignments reports leftovers itself.
        case "assign":
        case "global":
        case "local":
          return parseAssignments();
        case "ftl":
        case "setting":
          parseAttributes();
          break;
        case "include":
          parseOptionalExpression();
          parseAttributes();
          break;
        // <#import path as name>.
        case "import":
          parseOptionalExpression();
          expect(AS, "parse.as.expected");
          expect(IDENTIFIER, "parse.identifier.expected");
          break;
        // <#escape x as x?html>: a name, then the expression that uses it.
        case "escape":
          expect(IDENTIFIER, "parse.identifier.expected");
          expect(AS, "parse.as.expected");
          parseOptionalExpression();
          break;
        // Directives such as if or visit take one or more expressions.
        default:
          parseExpressionList();
      }
      skipRest();
      return false;
    }

    /** Reports and skips whatever is left before the end of the start tag. */
    private void skipRest() {
      // Nothing to report when already at a tag end, a markup start or end of input.
      if (myBuilder.eof() || TAG_ENDS.contains(myBuilder.getTokenType()) || MARKUP_STARTS.contains(myBuilder.getTokenType())) return;
      PsiBuilder.Marker error = myBuilder.mark();
      skipToTagEnd();
      error.error(FreeMarkerBundle.message("parse.unexpected.token"));
    }

    /**
     * Reports without consuming, so the unexpected token remains for the next step or for
     * skipRest.
     */
    private void expect(IElementType type, @NonNls String messageKey) {
      if (myBuilder.getTokenType() == type) {
        myBuilder.advanceLexer();
      }
      else {
        myBuilder.error(FreeMarkerBundle.message(messageKey));
      }
    }

    /**
     * Reports when no expression can start here and consumes nothing, so the header goes on from
     * the same token.
     */
    private void parseOptionalExpression() {
      if (EXPRESSION_STARTS.contains(myBuilder.getTokenType())) {
        parseExpression(myBuilder);
      }
      else {
        myBuilder.error(FreeMarkerBundle.message("parse.expression.expected"));
      }
    }

    /** Expressions, separated by commas, with the keywords of visit/recurse (using) in between. */
    private void parseExpressionList() {
      // Keywords are consumed like separators: <#visit node using ns> reads node, skips using,
      // then reads ns.
      while (true) {
        IElementType type = myBuilder.getTokenType();
        if (EXPRESSION_STARTS.contains(type)) {
          // Stops when no expression was built, so the loop does not spin on a token it cannot
          // use.
          if (parseExpression(myBuilder) == null) return;
        }
        else if (type == COMMA || type == USING || type == AS || type == IN) {
          myBuilder.advanceLexer();
        }
        else {
          return;
        }
      }
    }

    /**
     * One name, or two for a hash: as k, v.
     */
    private void parseLoopVariableNames() {
      expect(IDENTIFIER, "parse.identifier.expected");
      while (myBuilder.getTokenType() == COMMA) {
        myBuilder.advanceLexer();
        expect(IDENTIFIER, "parse.identifier.expected");
      }
    }

    /** macro/function: the name, then parameters "p", "p=default" or "p...", optionally comma-separated. */
    private void parseSignature() {
      // The name is an identifier or a quoted string; without one no parameters are parsed.
      if (myBuilder.getTokenType() == IDENTIFIER) {
        myBuilder.advanceLexer();
      }
      else if (myBuilder.getTokenType() == DOUBLE_QUOTE || myBuilder.getTokenType() == SINGLE_QUOTE) {
        parseExpression(myBuilder);
      }
      else {
        myBuilder.error(FreeMarkerBundle.message("parse.identifier.expected"));
        return;
      }
      // Parentheses are optional, so both <#macro m a b> and <#function f(a, b)> parse.
      if (myBuilder.getTokenType() == LEFT_PAREN) {
        myBuilder.advanceLexer();
      }
      // Each parameter node holds an ATTRIBUTE_NAME and, after EQ, a default expression; a
      // trailing DOT_DOT_DOT marks a catch-all. The loop ends at the first non-identifier.
      while (myBuilder.getTokenType() == IDENTIFIER) {
        PsiBuilder.Marker parameter = myBuilder.mark();
        PsiBuilder.Marker name = myBuilder.mark();
        myBuilder.advanceLexer();
        name.done(FtlCompositeElementTypes.ATTRIBUTE_NAME);
        if (myBuilder.getTokenType() == EQ) {
          myBuilder.advanceLexer();
          parseOptionalExpression();
        }
        else if (myBuilder.getTokenType() == DOT_DOT_DOT) {
          myBuilder.advanceLexer();
        }
        parameter.done(FtlCompositeElementTypes.PARAMETER_DECLARATION);
        if (myBuilder.getTokenType() == COMMA) {
          myBuilder.advanceLexer();
        }
      }
      if (myBuilder.getTokenType() == RIGHT_PAREN) {
        myBuilder.advanceLexer();
      }
    }

    /**
     * assign/global/local: "name op value" pairs, then "in namespace"; a single name alone is the
     * capture form, whose body is the value.
     */
    private boolean parseAssignments() {
      // pairs counts the pairs read; capture records whether the latest pair had no operator,
      // which counts only while it is the first.
      int pairs = 0;
      boolean capture = false;
      while (myBuilder.getTokenType() == IDENTIFIER || myBuilder.getTokenType() == DOUBLE_QUOTE || myBuilder.getTokenType() == SINGLE_QUOTE) {
        PsiBuilder.Marker pair = myBuilder.mark();
        if (myBuilder.getTokenType() == IDENTIFIER) {
          PsiBuilder.Marker name = myBuilder.mark();
          myBuilder.advanceLexer();
          // The name gets the same node type as a variable reference in an expression.
          name.done(FtlCompositeElementTypes.REFERENCE_EXPRESSION);
        }
        else {
          parseStringLiteral(myBuilder);
        }
        IElementType operation = myBuilder.getTokenType();
        // ++ and -- take no value.
        if (operation == PLUS_PLUS || operation == MINUS_MINUS) {
          myBuilder.advanceLexer();
        }
        else if (ASSIGNMENT_OPERATIONS.contains(operation)) {
          myBuilder.advanceLexer();
          parseOptionalExpression();
        }
        else {
          // True only for a first pair with no operator; any later operator-less pair resets it.
          // <#assign x y=1> yields pairs 2, so no capture.
          capture = pairs == 0;
        }
        pair.done(FtlCompositeElementTypes.NAME_VALUE_PAIR);
        pairs++;
        if (myBuilder.getTokenType() == COMMA) {
          myBuilder.advanceLexer();
        }
      }
      if (pairs == 0) {
        myBuilder.error(FreeMarkerBundle.message("parse.identifier.expected"));
      }
      // An optional target namespace: in ns.
      if (myBuilder.getTokenType() == IN) {
        myBuilder.advanceLexer();
        PsiBuilder.Marker namespace = myBuilder.mark();
        parseOptionalExpression();
        namespace.done(FtlCompositeElementTypes.ASSIGNMENT_NAMESPACE);
      }
      skipRest();
      // Capture needs a lone operator-less pair: <#assign x> returns true, <#assign x++> false.
      return capture && pairs == 1;
    }

    /** name=value attributes of ftl, setting and include. */
    private void parseAttributes() {
      // Each attribute becomes a NAME_VALUE_PAIR holding an ATTRIBUTE_NAME; a missing = is
      // reported and the name kept alone.
      while (myBuilder.getTokenType() == IDENTIFIER) {
        PsiBuilder.Marker pair = myBuilder.mark();
        PsiBuilder.Marker name = myBuilder.mark();
        myBuilder.advanceLexer();
        name.done(FtlCompositeElementTypes.ATTRIBUTE_NAME);
        if (myBuilder.getTokenType() == EQ) {
          myBuilder.advanceLexer();
          parseOptionalExpression();
        }
        else {
          myBuilder.error(FreeMarkerBundle.message("parse.eq.expected"));
        }
        pair.done(FtlCompositeElementTypes.NAME_VALUE_PAIR);
        if (myBuilder.getTokenType() == COMMA) {
          myBuilder.advanceLexer();
        }
      }
    }

    /** &lt;@name args; loopVars&gt;body&lt;/@name&gt; or &lt;@name args/&gt;. */
    private void parseMacroCall() {
      PsiBuilder.Marker call = myBuilder.mark();
      myBuilder.advanceLexer();
      // The name is a full expression, so a dotted name like ns.m parses as a reference chain.
      if (EXPRESSION_STARTS.contains(myBuilder.getTokenType())) {
        parseExpression(myBuilder);
      }
      else {
        myBuilder.error(FreeMarkerBundle.message("parse.macro.name.expected"));
      }
      // Consumed when present so argument parsing starts at the next token.
      if (myBuilder.getTokenType() == TERMINATING_WHITE_SPACE) {
        myBuilder.advanceLexer();
      }
      PsiBuilder.Marker arguments = myBuilder.mark();
      // An identifier followed by EQ marks named arguments; one token of lookahead tells a=1 from
      // a positional a.
      if (myBuilder.getTokenType() == IDENTIFIER && myBuilder.lookAhead(1) == EQ) {
        while (myBuilder.getTokenType() == IDENTIFIER && myBuilder.lookAhead(1) == EQ) {
          PsiBuilder.Marker pair = myBuilder.mark();
          PsiBuilder.Marker name = myBuilder.mark();
          myBuilder.advanceLexer();
          name.done(FtlCompositeElementTypes.REFERENCE_EXPRESSION);
          // Skips the EQ the loop condition already saw.
          myBuilder.advanceLexer();
          parseOptionalExpression();
          pair.done(FtlCompositeElementTypes.NAME_VALUE_PAIR);
          if (myBuilder.getTokenType() == COMMA) myBuilder.advanceLexer();
        }
        arguments.done(FtlCompositeElementTypes.NAMED_PARAMETER_LIST);
      }
      else if (EXPRESSION_STARTS.contains(myBuilder.getTokenType())) {
        parseExpression(myBuilder);
        while (myBuilder.getTokenType() == COMMA) {
          myBuilder.advanceLexer();
          parseOptionalExpression();
        }
        arguments.done(FtlCompositeElementTypes.ARGUMENT_LIST);
      }
      else {
        // A call without arguments still gets an empty named-parameter list node.
        arguments.done(FtlCompositeElementTypes.NAMED_PARAMETER_LIST);
      }
      // Loop variables after the semicolon: <@m; x, y>. A comma right after the semicolon is
      // skipped, and a missing name ends the list with an error.
      if (myBuilder.getTokenType() == SEMICOLON) {
        myBuilder.advanceLexer();
        do {
          if (myBuilder.getTokenType() == COMMA) myBuilder.advanceLexer();
          if (myBuilder.getTokenType() != IDENTIFIER) {
            myBuilder.error(FreeMarkerBundle.message("parse.identifier.expected"));
            break;
          }
          PsiBuilder.Marker variable = myBuilder.mark();
          myBuilder.advanceLexer();
          variable.done(FtlCompositeElementTypes.LOOP_VARIABLE);
        }
        while (myBuilder.getTokenType() == COMMA);
      }
      skipRest();

      IElementType end = myBuilder.getTokenType();
      if (end == EMPTY_DIRECTIVE_END) {
        // The empty-element end is retyped as the macro variant, so a macro call's closing token
        // differs from a directive's.
        myBuilder.remapCurrentToken(EMPTY_MACRO_END);
        myBuilder.advanceLexer();
        call.done(FtlCompositeElementTypes.USER_DIRECTIVE);
        return;
      }
      if (end != DIRECTIVE_END) {
        myBuilder.error(FreeMarkerBundle.message("parse.tag.end.expected"));
        call.done(FtlCompositeElementTypes.USER_DIRECTIVE);
        return;
      }
      myBuilder.advanceLexer();
      // Pushing this marker lets nested content stop at the next macro end tag.
      myOpenTags.add(FtlCompositeElementTypes.USER_DIRECTIVE);
      parseContent();
      myOpenTags.remove(myOpenTags.size() - 1);
      // Any macro end tag closes the innermost call, whether or not it repeats the name: </@> and
      // </@m> both work.
      if (myBuilder.getTokenType() == END_MACRO_START) {
        myBuilder.advanceLexer();
        if (EXPRESSION_STARTS.contains(myBuilder.getTokenType())) {
          parseExpression(myBuilder);
        }
        if (myBuilder.getTokenType() == DIRECTIVE_END) {
          myBuilder.advanceLexer();
        }
        else {
          myBuilder.error(FreeMarkerBundle.message("parse.tag.end.expected"));
          skipToTagEnd();
          if (myBuilder.getTokenType() == DIRECTIVE_END) myBuilder.advanceLexer();
        }
      }
      call.done(FtlCompositeElementTypes.USER_DIRECTIVE);
    }
  }

  /** ${expression} or #{expression; format}. */
  static void parseInterpolation(PsiBuilder builder) {
    PsiBuilder.Marker interpolation = builder.mark();
    // Only the numeric form may carry a format after a semicolon.
    boolean numeric = builder.getTokenType() == NUM_EL_START;
    builder.advanceLexer();
    if (EXPRESSION_STARTS.contains(builder.getTokenType())) {
      parseExpression(builder);
    }
    else {
      builder.error(FreeMarkerBundle.message("parse.expression.expected"));
    }
    if (numeric && builder.getTokenType() == SEMICOLON) {
      builder.advanceLexer();
      PsiBuilder.Marker format = builder.mark();
      // The format is kept as raw tokens up to the closing token or the next markup start.
      while (!builder.eof() && builder.getTokenType() != EL_END && !MARKUP_STARTS.contains(builder.getTokenType())) {
        builder.advanceLexer();
      }
      format.done(FtlCompositeElementTypes.FORMAT_LITERAL);
    }
    if (builder.getTokenType() == EL_END) {
      builder.advanceLexer();
    }
    else {
      // Leftovers before the closing token are wrapped in one error; the closing token, if
      // reached, is then consumed.
      PsiBuilder.Marker error = builder.mark();
      while (!builder.eof() && builder.getTokenType() != EL_END && !MARKUP_STARTS.contains(builder.getTokenType())) {
        builder.advanceLexer();
      }
      error.error(FreeMarkerBundle.message("parse.interpolation.end.expected"));
      if (builder.getTokenType() == EL_END) builder.advanceLexer();
    }
    interpolation.done(FtlCompositeElementTypes.INTERPOLATION);
  }

  /** A quoted string, with the interpolations of a non-raw one. */
  static void parseStringLiteral(PsiBuilder builder) {
    PsiBuilder.Marker literal = builder.mark();
    parseStringContent(builder);
    literal.done(FtlCompositeElementTypes.STRING_LITERAL);
  }

  private static void parseStringContent(PsiBuilder builder) {
    IElementType open = builder.getTokenType();
    // A raw quote closes with the plain quote of the same kind: r"..." ends at DOUBLE_QUOTE.
    IElementType close = open == R_DOUBLE_QUOTE || open == DOUBLE_QUOTE ? DOUBLE_QUOTE : SINGLE_QUOTE;
    builder.advanceLexer();
    while (true) {
      IElementType type = builder.getTokenType();
      if (type == close) {
        builder.advanceLexer();
        break;
      }
      if (type == STRING_TEXT || type == CHAR_ESCAPE) {
        builder.advanceLexer();
      }
      else if (type == EL_START || type == NUM_EL_START) {
        // Non-raw strings may hold interpolations such as "a${b}", parsed as nested interpolation
        // nodes.
        parseInterpolation(builder);
      }
      else {
        // Any other token, including end of input, ends the literal with an error and is not
        // consumed.
        builder.error(FreeMarkerBundle.message("parse.quote.expected"));
        break;
      }
    }
  }

  private static void registerExpressionParsers() {
    // Parsers registered with this pattern apply only after a left operand. So MINUS is unary at
    // the start and additive after an operand, and DOT, EXCLAM, LEFT_BRACKET and LEFT_PAREN each
    // have both a prefix and a postfix meaning.
    PathPattern afterOperand = PathPattern.path().left();

    registerPrimary(IDENTIFIER, FtlCompositeElementTypes.REFERENCE_EXPRESSION);
    registerPrimary(NUMBER, FtlCompositeElementTypes.NUMBER_LITERAL);
    registerPrimary(BOOLEAN, FtlCompositeElementTypes.BOOLEAN_LITERAL);
    for (IElementType quote : QUOTES.getTypes()) {
      // String content is read straight from the underlying PsiBuilder, then reduced into one
      // STRING_LITERAL node.
      FtlPrattRegistry.registerParser(quote, 0, new TokenParser() {
        @Override
        public boolean parseToken(PrattBuilder builder) {
          parseStringContent(builder.getBuilder());
          builder.reduce(FtlCompositeElementTypes.STRING_LITERAL);
          return true;
        }
      });
    }
    // .name: a special variable
    FtlPrattRegistry.registerParser(DOT, 0, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        builder.assertToken(IDENTIFIER, FreeMarkerBundle.message("parse.identifier.expected"));
        builder.reduce(FtlCompositeElementTypes.REFERENCE_EXPRESSION);
        return true;
      }
    });
    FtlPrattRegistry.registerParser(LEFT_PAREN, 0, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        // The inner expression starts again at priority 0, so any operator is allowed inside
        // parentheses.
        builder.createChildBuilder(0).parse();
        builder.assertToken(RIGHT_PAREN, FreeMarkerBundle.message("parse.rparen.expected"));
        builder.reduce(FtlCompositeElementTypes.PARENTHESIZED_EXPRESSION);
        return true;
      }
    });
    FtlPrattRegistry.registerParser(LEFT_BRACKET, 0, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        parseList(builder, RIGHT_BRACKET, false);
        builder.assertToken(RIGHT_BRACKET, FreeMarkerBundle.message("parse.rbracket.expected"));
        builder.reduce(FtlCompositeElementTypes.SEQUENCE_LITERAL);
        return true;
      }
    });
    FtlPrattRegistry.registerParser(LEFT_BRACE, 0, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        parseList(builder, RIGHT_BRACE, true);
        builder.assertToken(RIGHT_BRACE, FreeMarkerBundle.message("parse.rbrace.expected"));
        builder.reduce(FtlCompositeElementTypes.HASH_LITERAL);
        return true;
      }
    });
    for (IElementType sign : new IElementType[]{MINUS, PLUS, EXCLAM}) {
      // The operand is parsed at UNARY, so -a * b is (-a) * b since * (60) is excluded, while -a.b
      // is -(a.b) since postfix (90) is admitted.
      FtlPrattRegistry.registerParser(sign, UNARY, new TokenParser() {
        @Override
        public boolean parseToken(PrattBuilder builder) {
          builder.advance();
          builder.createChildBuilder(UNARY).parse();
          builder.reduce(FtlCompositeElementTypes.UNARY_EXPRESSION);
          return true;
        }
      });
    }

    // The bare OR and AND are the int priorities; the tokens are qualified since the static import
    // shares their names. 1 + 2 * 3 parses as 1 + (2 * 3): the right operand of + is read at 50,
    // which admits * at 60.
    registerBinary(OR, FtlElementTypes.OR);
    registerBinary(AND, FtlElementTypes.AND);
    registerBinary(EQUALITY, EQ, NEQ);
    registerBinary(RELATION, LT, LTE, GT, GTE);
    registerBinary(ADDITIVE, PLUS, MINUS);
    registerBinary(MULTIPLICATIVE, ASTERISK, DIVIDE, PERCENT);

    for (IElementType range : RANGE_OPERATIONS.getTypes()) {
      FtlPrattRegistry.registerParser(range, RANGE, afterOperand, new TokenParser() {
        @Override
        public boolean parseToken(PrattBuilder builder) {
          builder.advance();
          // "2.." has no upper bound
          if (EXPRESSION_STARTS.contains(builder.getTokenType())) {
            builder.createChildBuilder(RANGE).parse();
          }
          builder.reduce(FtlCompositeElementTypes.RANGE_EXPRESSION);
          return true;
        }
      });
    }
    // x!default, or x! alone
    FtlPrattRegistry.registerParser(EXCLAM, DEFAULT_VALUE, afterOperand, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        if (EXPRESSION_STARTS.contains(builder.getTokenType())) {
          // The default is read at DEFAULT_VALUE, so a!b + c is (a!b) + c.
          builder.createChildBuilder(DEFAULT_VALUE).parse();
        }
        builder.reduce(FtlCompositeElementTypes.DEFAULT_VALUE_EXPRESSION);
        return true;
      }
    });
    FtlPrattRegistry.registerParser(DOUBLE_QUESTION, POSTFIX, afterOperand, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        builder.reduce(FtlCompositeElementTypes.EXISTS_EXPRESSION);
        return true;
      }
    });
    FtlPrattRegistry.registerParser(QUESTION, POSTFIX, afterOperand, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        // x?upper_case: the builder reports a missing name after ?.
        builder.assertToken(IDENTIFIER, FreeMarkerBundle.message("parse.builtin.name.expected"));
        builder.reduce(FtlCompositeElementTypes.BUILT_IN_EXPRESSION);
        return true;
      }
    });
    // a.b; a dot with no name after it stays outside the operand, so it makes no reference
    FtlPrattRegistry.registerParser(DOT, POSTFIX, afterOperand, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        // Only a name after the dot is reduced into a reference.
        if (builder.assertToken(IDENTIFIER, FreeMarkerBundle.message("parse.identifier.expected"))) {
          builder.reduce(FtlCompositeElementTypes.REFERENCE_EXPRESSION);
        }
        return true;
      }
    });
    FtlPrattRegistry.registerParser(LEFT_BRACKET, POSTFIX, afterOperand, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        builder.createChildBuilder(0).parse();
        builder.assertToken(RIGHT_BRACKET, FreeMarkerBundle.message("parse.rbracket.expected"));
        builder.reduce(FtlCompositeElementTypes.INDEX_EXPRESSION);
        return true;
      }
    });
    FtlPrattRegistry.registerParser(LEFT_PAREN, POSTFIX, afterOperand, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        // The marker opens before the parenthesis, so ARGUMENT_LIST spans both parentheses; reduce
        // then wraps callee and arguments into the call node.
        PsiBuilder.Marker arguments = builder.mark();
        builder.advance();
        parseList(builder, RIGHT_PAREN, false);
        builder.assertToken(RIGHT_PAREN, FreeMarkerBundle.message("parse.rparen.expected"));
        arguments.done(FtlCompositeElementTypes.ARGUMENT_LIST);
        builder.reduce(FtlCompositeElementTypes.METHOD_CALL_EXPRESSION);
        return true;
      }
    });
  }

  /**
   * A single token becomes a leaf expression node.
   */
  private static void registerPrimary(IElementType token, IElementType node) {
    FtlPrattRegistry.registerParser(token, 0, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        builder.reduce(node);
        return true;
      }
    });
  }

  private static void registerBinary(int priority, IElementType... signs) {
    for (IElementType sign : signs) {
      // The right operand is read at the operator's own priority, so looser operators that follow
      // are left to the caller.
      FtlPrattRegistry.registerParser(sign, priority, PathPattern.path().left(), new TokenParser() {
        @Override
        public boolean parseToken(PrattBuilder builder) {
          builder.advance();
          builder.createChildBuilder(priority).parse();
          builder.reduce(FtlCompositeElementTypes.BINARY_EXPRESSION);
          return true;
        }
      });
    }
  }

  /** Comma-separated expressions, or key: value pairs, up to the closing token. */
  private static void parseList(PrattBuilder builder, IElementType close, boolean pairs) {
    // Stops at the closing token or at any token that cannot start an expression. For a hash, each
    // entry is key, COLON, value inside one KEY_VALUE_PAIR.
    while (builder.getTokenType() != close && EXPRESSION_STARTS.contains(builder.getTokenType())) {
      PsiBuilder.Marker pair = pairs ? builder.mark() : null;
      builder.createChildBuilder(0).parse();
      if (pair != null) {
        builder.assertToken(COLON, FreeMarkerBundle.message("parse.colon.expected"));
        builder.createChildBuilder(0).parse();
        pair.done(FtlCompositeElementTypes.KEY_VALUE_PAIR);
      }
      // checkToken consumes a comma if present; a trailing comma is accepted, since [1, 2,] then
      // meets the closing bracket and stops.
      if (!builder.checkToken(COMMA)) break;
    }
  }
}
