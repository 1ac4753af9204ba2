/*
 * Parses SQL expressions into a PSI tree: parseLight picks an entry rule from the requested
 * element type, and any other type falls back to root, which is expression and then
 * primary_expression. A primary expression starts with a reference and may be followed by call
 * argument lists, bracket subscripts, dotted qualifiers and an '@' reference. Every static rule
 * shares one PsiBuilder and a nesting level l that grows by one on each descent, and each marker
 * opened by enter_section_ is closed by the matching exit_section_ before the method returns.
 * Rules that take a Parser argument are fed by the static Parser fields at the end, which let the
 * util methods call back into these rules. EXTENDS_SETS_ groups the expression-like element types
 * so that collapsing sections can merge nodes of those types.
 */
package com.intellij.sql.dialects.common;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import org.jetbrains.annotations.NotNull;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_INNER_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * The rule bodies are chains of `r = r && ...`, `if (!r) r = ...` and values assigned but then
 * overwritten, which are the patterns these two inspections would flag.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class SqlGeneratedParser implements PsiParser, LightPsiParser {
  // Runs the light parse, then asks the builder for the finished tree, whose root node parseLight
  // has already closed.
  @Override
  public ASTNode parse(@NotNull IElementType t, @NotNull PsiBuilder b) {
    // Must run before getTreeBuilt, because the root marker that getTreeBuilt needs is only closed
    // at the end of parseLight.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  @Override
  public void parseLight(@NotNull IElementType t, @NotNull PsiBuilder b) {
    boolean r;
    // Every rule below receives this adapted builder, not the caller's; the adapter is given this
    // parser and EXTENDS_SETS_ so the util methods can reach both.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Level-0 collapsing section with no type yet; it receives t as its type when it is closed
    // below.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    // Element types are singletons, so identity comparison selects the entry rule.
    if (t == SqlCommonTypes.SQL_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == SqlCommonTypes.SQL_EXPRESSION_LIST) {
      r = expression_list(b, 0);
    }
    else if (t == SqlCommonTypes.SQL_GENERIC_AT_REFERENCE) {
      r = generic_at_reference(b, 0);
    }
    else if (t == SqlCommonTypes.SQL_PRIMARY_EXPRESSION) {
      r = primary_expression(b, 0);
    }
    else {
      // Any other requested type, such as a whole file, is parsed as a single root expression.
      r = parse_root_(t, b, 0);
    }
    // The root section closes as type t whatever the rule's result, and TRUE_CONDITION lets it
    // take in any tokens the entry rule left over, so the tree spans the whole input.
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  // Protected hook that a subclass can override to change the top-level rule; t is not consulted,
  // and the level starts one deeper than the root section.
  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    return root(b, l + 1);
  }

  // One set of seven types. When a collapsing section ends with a single child whose type is in
  // the same set as its own, the node is dropped in favour of the child. For example, a bare name
  // parsed via expression then primary_expression then reference_expression ends as one
  // SQL_REFERENCE node, not three nested ones.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    SqlGeneratedParserUtil.create_token_set_(SqlCommonTypes.SQL_ANY_CALLABLE_REFERENCE, SqlCommonTypes.SQL_BINARY_EXPRESSION,
                      SqlCommonTypes.SQL_COLUMN_REFERENCE, SqlCommonTypes.SQL_EXPRESSION,
                      SqlCommonTypes.SQL_FUNCTION_CALL, SqlCommonTypes.SQL_PRIMARY_EXPRESSION,
                      SqlCommonTypes.SQL_REFERENCE),
  };

  /* ********************************************************** */
  // function_argument
  static boolean argument(PsiBuilder b, int l) {
    // recursion_guard_ makes the rule fail once l passes the library's depth limit, so deeply
    // nested input stops parsing instead of overflowing the stack. Most rules below open with the
    // same check.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "argument")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    // The argument body itself is parsed by the util class; this rule only adds error recovery
    // around it.
    r = SqlGeneratedParserUtil.parseFunctionArgument(b, l + 1);
    // On failure, argument_recover_parser_ skips tokens until a ',', ')', ';', '}' or
    // argumentListRecover match, so one broken argument does not swallow the rest of the list.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, SqlGeneratedParser.argument_recover_parser_ );
    return r;
  }

  /* ********************************************************** */
  // "(" argumentListStart expression_list argumentListEnd ")"
  static boolean argument_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "argument_list")) return false;
    // Cheap early exit: no marker is created unless the next token is '('.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqlCommonTypes.SQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_LEFT_PAREN);
    // Pinning on '(' commits the rule. Any later part that fails is reported as an error, but the
    // rule still succeeds.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.argumentListStart(b, l + 1));
    // Written `p && X && r` so that X runs even when an earlier part failed, while r still becomes
    // false. For `(x` with no ')', expression_list parses x and the ')' check fails, leaving r
    // false and p true.
    r = p && SqlGeneratedParserUtil.report_error_(b, expression_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.argumentListEnd(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true whenever '(' was consumed, so a partial list such as `(x` stays in the tree
    // with an error instead of being rolled back.
    return r || p;
  }

  /* ********************************************************** */
  // !(',' | ')' | ';' | '}' | argumentListRecover)
  static boolean argument_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "argument_recover")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: whatever argument_recover_0 consumes is rolled
    // back. The result is true while the next token is not a stop token, which is what keeps the
    // recovery skipping.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !argument_recover_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ',' | ')' | ';' | '}' | argumentListRecover
  private static boolean argument_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "argument_recover_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The stop tokens are tried in order and the first match wins. Their consumption only matters
    // inside the enclosing lookahead.
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_COMMA);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_RIGHT_PAREN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_SEMICOLON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_RIGHT_BRACE);
    // argumentListRecover is a last-chance stop test from the util class, tried only after the
    // four fixed tokens fail.
    if (!r) r = SqlGeneratedParserUtil.argumentListRecover(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "[" valueExpression range_expression? "]"
  public static boolean array_item_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "array_item_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqlCommonTypes.SQL_LEFT_BRACKET)) return false;
    boolean r, p;
    // A _LEFT_ section starts at the previously finished node, so in `arr[1]` the already-parsed
    // `arr` and `[1]` end up together under one SQL_BINARY_EXPRESSION.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, SqlCommonTypes.SQL_BINARY_EXPRESSION, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_LEFT_BRACKET);
    // Once '[' is consumed the subscript is committed: a missing value or ']' gives an error, not
    // a rollback.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseValueExpression(b, l + 1));
    // For `arr[1:3]`, the value `1` is parsed first, then range_expression consumes `:3` and wraps
    // `1` as its left side, and then ']' closes the subscript.
    r = p && SqlGeneratedParserUtil.report_error_(b, array_item_expression_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_RIGHT_BRACKET) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // range_expression?
  private static boolean array_item_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "array_item_expression_2")) return false;
    // Its result is ignored, which makes the range optional.
    range_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '@' generic_at_reference
  static boolean at_reference_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "at_reference_part")) return false;
    // Fast check for '@'. Nothing is consumed or marked unless it is present.
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SqlCommonTypes.SQL_AT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_INNER_);
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_AT);
    // After '@' the rule is committed. If no name follows, an error is reported and the rule still
    // returns true.
    p = r; // pin = 1
    r = r && generic_at_reference(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_reference qualified_expression* <<_args>> remap_columnref
  public static boolean call_expression(PsiBuilder b, int l, Parser _args) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_expression")) return false;
    boolean r;
    // Collapsing SQL_FUNCTION_CALL section. If only the reference ends up inside, for example when
    // optional arguments were absent, the node collapses to that reference because both types
    // share EXTENDS_SETS_.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqlCommonTypes.SQL_FUNCTION_CALL, null);
    // For `pkg.fn(1)`, simple_reference reads `pkg`, the qualifier loop wraps it with `.fn`, and
    // then _args parses `(1)`.
    r = simple_reference(b, l + 1);
    r = r && call_expression_1(b, l + 1);
    // l is passed unchanged because each Parser field adds one to the level itself.
    r = r && _args.parse(b, l);
    // remap_columnref also gates success: if it returns false, the whole call rolls back.
    r = r && remap_columnref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // qualified_expression*
  private static boolean call_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_expression_1")) return false;
    int pos = SqlGeneratedParserUtil.current_position_(b);
    // Repeats until qualified_expression fails, and always returns true, so zero qualifiers is
    // allowed.
    while (true) {
      if (!qualified_expression(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise repeat
      // forever at the same position. pos is refreshed after each pass, and the same guard ends
      // every `*` loop below.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "call_expression_1", pos)) break;
      pos = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // empty element of the callable reference type
  public static boolean callable_reference_expression(PsiBuilder b, int l) {
    // An empty marker closed at once gives a zero-length SQL_ANY_CALLABLE_REFERENCE node at the
    // current position. No token is consumed and the result is always true.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    SqlGeneratedParserUtil.exit_section_(b, m, SqlCommonTypes.SQL_ANY_CALLABLE_REFERENCE, true);
    return true;
  }

  /* ********************************************************** */
  // empty element of the column reference type
  public static boolean column_reference_expression(PsiBuilder b, int l) {
    // Same zero-width pattern as callable_reference_expression, but the node type is
    // SQL_COLUMN_REFERENCE.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    SqlGeneratedParserUtil.exit_section_(b, m, SqlCommonTypes.SQL_COLUMN_REFERENCE, true);
    return true;
  }

  /* ********************************************************** */
  // call_expression
  public static boolean database_function_call_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_function_call_expression")) return false;
    boolean r;
    // A _NONE_ section with no type makes no node of its own. The quoted frame name is what
    // appears in "expected" error messages for this rule.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<database function call expression>");
    // The arguments are optional here, so a bare name such as `fn` still parses as a successful
    // call.
    r = call_expression(b, l + 1, SqlGeneratedParser.database_function_call_expression_0_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // function_call_expression?
  private static boolean database_function_call_expression_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_function_call_expression_0_0")) return false;
    // The result is ignored, so the call succeeds with or without a following argument list.
    function_call_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // call_expression
  public static boolean database_function_call_strict_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_function_call_strict_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<database function call strict expression>");
    // The strict form: call_expression fails and rolls back unless an argument list follows the
    // name.
    r = call_expression(b, l + 1, SqlGeneratedParser.database_function_call_strict_expression_0_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // function_call_expression
  private static boolean database_function_call_strict_expression_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_function_call_strict_expression_0_0")) return false;
    boolean r;
    // A plain section rolls back whatever function_call_expression partly consumed when it fails.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = function_call_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // call_expression
  public static boolean database_pinned_function_call_strict_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_pinned_function_call_strict_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<database pinned function call strict expression>");
    // Between the optional and the strict forms: the argument list is required, but it is pinned
    // (see below).
    r = call_expression(b, l + 1, SqlGeneratedParser.database_pinned_function_call_strict_expression_0_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // empty pin, then function_call_expression
  private static boolean database_pinned_function_call_strict_expression_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_pinned_function_call_strict_expression_0_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The first element always succeeds without consuming anything, so p is always true. Even when
    // function_call_expression fails, this method returns true with the error kept at that spot.
    // The call is therefore not rolled back as it is in the strict form.
    r = database_pinned_function_call_strict_expression_0_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && function_call_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds without consuming anything
  private static boolean database_pinned_function_call_strict_expression_0_0_0(PsiBuilder b, int l) {
    // No recursion guard is needed: the method neither recurses nor consumes tokens.
    return true;
  }

  /* ********************************************************** */
  // primary_expression
  public static boolean expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "expression")) return false;
    boolean r;
    // Collapsing SQL_EXPRESSION around a single primary expression. Because both types are in
    // EXTENDS_SETS_, the expression node normally gives way to its child.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqlCommonTypes.SQL_EXPRESSION, "<expression>");
    r = primary_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &(!<<isInCompletion>> argumentListEnd ')') | pinned_argument (","  pinned_argument)*
  public static boolean expression_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "expression_list")) return false;
    boolean r;
    // Either the empty-list lookahead or one or more arguments. For `f()` the first alternative
    // matches without consuming, so the list is empty, and argument_list then consumes the ')'.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqlCommonTypes.SQL_EXPRESSION_LIST, "<expression list>");
    r = expression_list_0(b, l + 1);
    // During completion the empty alternative is refused, so this branch runs even before ')'.
    // That lets pinned_argument start an argument at the empty spot.
    if (!r) r = expression_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(!<<isInCompletion>> argumentListEnd ')')
  private static boolean expression_list_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "expression_list_0")) return false;
    boolean r;
    // An _AND_ section is a positive lookahead: the ')' matched inside is rolled back, leaving it
    // for argument_list.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = expression_list_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<isInCompletion>> argumentListEnd ')'
  private static boolean expression_list_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "expression_list_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Checked first, so that when isInCompletion holds, argumentListEnd and ')' are never tried.
    r = expression_list_0_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.argumentListEnd(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isInCompletion>>
  private static boolean expression_list_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "expression_list_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !SqlGeneratedParserUtil.isInCompletion(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // pinned_argument (","  pinned_argument)*
  private static boolean expression_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "expression_list_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first argument is required. Later arguments each need a leading comma.
    r = pinned_argument(b, l + 1);
    r = r && expression_list_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (","  pinned_argument)*
  private static boolean expression_list_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "expression_list_1_1")) return false;
    int pos = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!expression_list_1_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "expression_list_1_1", pos)) break;
      pos = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ","  pinned_argument
  private static boolean expression_list_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "expression_list_1_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_COMMA);
    // Pinning on the comma means `f(a,)` keeps the comma and reports a missing argument, instead
    // of ending the list before the comma.
    p = r; // pin = 1
    r = r && pinned_argument(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // argumentListTail
  public static boolean function_call_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_call_expression")) return false;
    boolean r;
    // _LEFT_ wraps the previously finished node. The reference `fn` and the tail `(1)` become one
    // SQL_FUNCTION_CALL node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, SqlCommonTypes.SQL_FUNCTION_CALL, "<function call expression>");
    r = SqlGeneratedParserUtil.parseArgumentListTail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier ("." identifier)*
  public static boolean generic_at_reference(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generic_at_reference")) return false;
    boolean r, p;
    // The first identifier pins the rule. For `a.b.c` the node covers all three parts.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqlCommonTypes.SQL_GENERIC_AT_REFERENCE, "<generic at reference>");
    r = SqlGeneratedParserUtil.parseIdentifierInner(b, l + 1);
    p = r; // pin = 1
    // For `a.`, the loop consumes '.', fails to find an identifier, and rolls the '.' back. The
    // rule succeeds with only `a`, leaving the '.' to the caller.
    r = r && generic_at_reference_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("." identifier)*
  private static boolean generic_at_reference_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generic_at_reference_1")) return false;
    int pos = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!generic_at_reference_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "generic_at_reference_1", pos)) break;
      pos = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // "." identifier
  private static boolean generic_at_reference_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generic_at_reference_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // consumeTokenFast skips recording '.' as an expected token, so a failed match here adds
    // nothing to error messages.
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_PERIOD);
    r = r && SqlGeneratedParserUtil.parseIdentifierInner(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseAndRemapToCallable (<<parseKnownFunctionArgumentList>> | no_paren_expression_list)>>
  public static boolean no_paren_argument_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_paren_argument_list")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<no paren argument list>");
    // parseAndRemapToCallable from the util class runs the alternatives below inside its own
    // handling.
    r = SqlGeneratedParserUtil.parseAndRemapToCallable(b, l + 1, SqlGeneratedParser.no_paren_argument_list_0_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<parseKnownFunctionArgumentList>> | no_paren_expression_list
  private static boolean no_paren_argument_list_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_paren_argument_list_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Known-function argument parsing from the util class gets the first chance. The generic list
    // is the fallback.
    r = SqlGeneratedParserUtil.parseKnownFunctionArgumentList(b, l + 1);
    if (!r) r = no_paren_expression_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( function_argument ("," function_argument)* )?
  public static boolean no_paren_expression_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_paren_expression_list")) return false;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqlCommonTypes.SQL_EXPRESSION_LIST, "<no paren expression list>");
    // p is fixed to true and the inner result is ignored. Whenever the recursion guard passes,
    // this rule succeeds, even with no arguments at all.
    p = true;
    no_paren_expression_list_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, p, false, null);
    return p;
  }

  // function_argument ("," function_argument)*
  private static boolean no_paren_expression_list_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_paren_expression_list_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = argument(b, l + 1);
    // The first argument pins, so once it has been attempted a bad tail becomes an error, not a
    // rollback.
    p = r; // pin = 1
    r = r && no_paren_expression_list_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("," function_argument)*
  private static boolean no_paren_expression_list_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_paren_expression_list_0_1")) return false;
    int pos = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!no_paren_expression_list_0_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "no_paren_expression_list_0_1", pos)) break;
      pos = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // "," <<clearVariants>> function_argument
  private static boolean no_paren_expression_list_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_paren_expression_list_0_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_COMMA);
    p = r; // pin = 1
    // After a comma, clearVariants runs first. argument is still attempted even if clearVariants
    // fails, because of the `p && X && r` order.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.clearVariants(b, l + 1));
    r = p && argument(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // no_paren_argument_list
  public static boolean no_paren_function_call_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_paren_function_call_expression")) return false;
    boolean r;
    // Like function_call_expression, this wraps the preceding reference in SQL_FUNCTION_CALL, but
    // the arguments come without parentheses.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, SqlCommonTypes.SQL_FUNCTION_CALL, "<no paren function call expression>");
    r = no_paren_argument_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // reference_expression (!('.' _p) qualified_expression)* '.'
  public static boolean opt_reference_with_tail(PsiBuilder b, int l, Parser _p) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_reference_with_tail")) return false;
    boolean r;
    // A plain section typed SQL_REFERENCE on success. On failure everything is rolled back,
    // including the reference and any qualifiers.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = reference_expression(b, l + 1);
    // With a _p that accepts `*`, `a.b.*` reads `a`, takes `.b` because `.b` does not satisfy '.'
    // then _p, stops before `.*`, and then consumes the final '.', leaving `*` for the caller.
    r = r && opt_reference_with_tail_1(b, l + 1, _p);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_PERIOD);
    SqlGeneratedParserUtil.exit_section_(b, m, SqlCommonTypes.SQL_REFERENCE, r);
    return r;
  }

  // (!('.' _p) qualified_expression)*
  private static boolean opt_reference_with_tail_1(PsiBuilder b, int l, Parser _p) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_reference_with_tail_1")) return false;
    int pos = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!opt_reference_with_tail_1_0(b, l + 1, _p)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "opt_reference_with_tail_1", pos)) break;
      pos = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // !('.' _p) qualified_expression
  private static boolean opt_reference_with_tail_1_0(PsiBuilder b, int l, Parser _p) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_reference_with_tail_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = opt_reference_with_tail_1_0_0(b, l + 1, _p);
    r = r && qualified_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !('.' _p)
  private static boolean opt_reference_with_tail_1_0_0(PsiBuilder b, int l, Parser _p) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_reference_with_tail_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // A negative lookahead: the '.' and _p are rolled back whether or not they matched.
    r = !opt_reference_with_tail_1_0_0_0(b, l + 1, _p);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '.' _p
  private static boolean opt_reference_with_tail_1_0_0_0(PsiBuilder b, int l, Parser _p) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_reference_with_tail_1_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_PERIOD);
    // _p gets the current level unchanged, as with the other Parser arguments.
    r = r && _p.parse(b, l);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseAndRemapToCallable (<<parseKnownFunctionArgumentList>> | argument_list)>>
  public static boolean paren_argument_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "paren_argument_list")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<paren argument list>");
    // Like no_paren_argument_list, but the fallback requires parentheses.
    r = SqlGeneratedParserUtil.parseAndRemapToCallable(b, l + 1, SqlGeneratedParser.paren_argument_list_0_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<parseKnownFunctionArgumentList>> | argument_list
  private static boolean paren_argument_list_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "paren_argument_list_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseKnownFunctionArgumentList(b, l + 1);
    // Reached only when known-function argument parsing fails.
    if (!r) r = argument_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &<<clearVariants>> function_argument
  static boolean pinned_argument(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pinned_argument")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The pin sits on a zero-width lookahead. Once clearVariants succeeds, the rule returns true
    // even if no argument text follows. In `f(a, )` the second argument fails at ')', an error is
    // reported, and recovery stops at once at ')'.
    r = pinned_argument_0(b, l + 1);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseFunctionArgument(b, l + 1);
    // A failed argument triggers the same token skipping as argument, ending at a list separator
    // or closer.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, SqlGeneratedParser.argument_recover_parser_ );
    return r || p;
  }

  // &<<clearVariants>>
  private static boolean pinned_argument_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pinned_argument_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = SqlGeneratedParserUtil.clearVariants(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // call_expression
  public static boolean possible_no_paren_database_function_call_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "possible_no_paren_database_function_call_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<possible no paren database function call expression>");
    // The argument part is optional, and either the parenthesised or the bare argument form is
    // accepted.
    r = call_expression(b, l + 1, SqlGeneratedParser.possible_no_paren_database_function_call_expression_0_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (function_call_expression | no_paren_function_call_expression)?
  private static boolean possible_no_paren_database_function_call_expression_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "possible_no_paren_database_function_call_expression_0_0")) return false;
    // The result is ignored, so a bare function name also succeeds.
    possible_no_paren_database_function_call_expression_0_0_0(b, l + 1);
    return true;
  }

  // function_call_expression | no_paren_function_call_expression
  private static boolean possible_no_paren_database_function_call_expression_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "possible_no_paren_database_function_call_expression_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A parenthesised tail is tried before a bare argument list, so `fn(x)` is never read as bare
    // arguments.
    r = function_call_expression(b, l + 1);
    if (!r) r = no_paren_function_call_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &'*' simple_reference
  //   | simple_reference function_call_expression? (<<remapReference array_item_expression>> | !<<isQualificationForbidden>> qualified_expression function_call_expression?)* remap_columnref at_reference_part?
  public static boolean primary_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression")) return false;
    boolean r;
    // Two alternatives. Because the first is pinned on a lookahead, once the next token is '*' the
    // second alternative is never tried.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqlCommonTypes.SQL_PRIMARY_EXPRESSION, "<primary expression>");
    r = primary_expression_0(b, l + 1);
    if (!r) r = primary_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &'*' simple_reference
  private static boolean primary_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Zero-width check for '*'. Only simple_reference, pinned here, actually reads the token.
    r = primary_expression_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && simple_reference(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &'*'
  private static boolean primary_expression_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    // Matches by token text, not element type, inside an _AND_ lookahead, so nothing is consumed
    // here.
    r = SqlGeneratedParserUtil.consumeToken(b, "*");
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // simple_reference function_call_expression? (<<remapReference array_item_expression>> | !<<isQualificationForbidden>> qualified_expression function_call_expression?)* remap_columnref at_reference_part?
  private static boolean primary_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // For `a.b(1)`: `a` is read first, no call follows it, the loop wraps `.b` into SQL_REFERENCE
    // and then `(1)` into SQL_FUNCTION_CALL, and no '@' part follows.
    r = simple_reference(b, l + 1);
    r = r && primary_expression_1_1(b, l + 1);
    // This loop runs before remap_columnref, so remapping sees the reference with all qualifiers,
    // calls and subscripts already attached.
    r = r && primary_expression_1_2(b, l + 1);
    r = r && remap_columnref(b, l + 1);
    r = r && primary_expression_1_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // function_call_expression?
  private static boolean primary_expression_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_1_1")) return false;
    function_call_expression(b, l + 1);
    return true;
  }

  // (<<remapReference array_item_expression>> | !<<isQualificationForbidden>> qualified_expression function_call_expression?)*
  private static boolean primary_expression_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_1_2")) return false;
    int pos = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!primary_expression_1_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "primary_expression_1_2", pos)) break;
      pos = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // <<remapReference array_item_expression>> | !<<isQualificationForbidden>> qualified_expression function_call_expression?
  private static boolean primary_expression_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_1_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A bracket subscript is tried first in each iteration, via remapReference with
    // SQL_COLUMN_REFERENCE and array_item_expression_parser_.
    r = SqlGeneratedParserUtil.remapReference(b, l + 1, SqlCommonTypes.SQL_COLUMN_REFERENCE, SqlGeneratedParser.array_item_expression_parser_ );
    if (!r) r = primary_expression_1_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isQualificationForbidden>> qualified_expression function_call_expression?
  private static boolean primary_expression_1_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_1_2_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // When isQualificationForbidden holds, no dotted qualifier is taken here, and the loop ends at
    // the '.'.
    r = primary_expression_1_2_0_1_0(b, l + 1);
    r = r && qualified_expression(b, l + 1);
    r = r && primary_expression_1_2_0_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isQualificationForbidden>>
  private static boolean primary_expression_1_2_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_1_2_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // A _NOT_ section, so any consumption by isQualificationForbidden is rolled back.
    r = !SqlGeneratedParserUtil.isQualificationForbidden(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // function_call_expression?
  private static boolean primary_expression_1_2_0_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_1_2_0_1_2")) return false;
    function_call_expression(b, l + 1);
    return true;
  }

  // at_reference_part?
  private static boolean primary_expression_1_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_expression_1_4")) return false;
    at_reference_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '.' (identifier | &'.')
  public static boolean qualified_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_expression")) return false;
    // Fast exit unless the next token is '.'. No marker is created and no expected-token entry is
    // recorded.
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SqlCommonTypes.SQL_PERIOD)) return false;
    boolean r, p;
    // _LEFT_ wraps the previous node, so each `.name` nests the reference parsed so far inside a
    // new SQL_REFERENCE.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, SqlCommonTypes.SQL_REFERENCE, null);
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_PERIOD);
    // After '.', the rule is committed. For `a.` at the end of input, an error is reported and the
    // rule still returns true.
    p = r; // pin = 1
    r = r && qualified_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier | &'.'
  private static boolean qualified_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_expression_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseIdentifierInner(b, l + 1);
    // Accepting a following '.' without consuming it lets an empty segment through. For `db..t`,
    // the first qualifier holds only '.', and the next iteration reads `.t`.
    if (!r) r = qualified_expression_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &'.'
  private static boolean qualified_expression_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_expression_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_PERIOD);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ':' valueExpression
  public static boolean range_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_expression")) return false;
    // The ':' check comes first, so no section is opened when there is no range.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqlCommonTypes.SQL_COLON)) return false;
    boolean r;
    // Wraps the value parsed just before ':' as the left side of an SQL_BINARY_EXPRESSION. With no
    // pin, a ':' followed by no value is rolled back.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, SqlCommonTypes.SQL_BINARY_EXPRESSION, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_COLON);
    r = r && SqlGeneratedParserUtil.parseValueExpression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean reference_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "reference_expression")) return false;
    boolean r;
    // Collapsing SQL_REFERENCE around a single identifier. Nested under other reference-like
    // sections, it merges per EXTENDS_SETS_.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqlCommonTypes.SQL_REFERENCE, "<reference expression>");
    r = SqlGeneratedParserUtil.parseIdentifierInner(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // remapReference
  static boolean remap_columnref(PsiBuilder b, int l) {
    // No recursion guard or section: a single util call with the column-reference type.
    return SqlGeneratedParserUtil.remapReference(b, l + 1, SqlCommonTypes.SQL_COLUMN_REFERENCE);
  }

  /* ********************************************************** */
  // expression
  static boolean root(PsiBuilder b, int l) {
    // The default entry used by parse_root_.
    return expression(b, l + 1);
  }

  /* ********************************************************** */
  // item (","  item)*
  public static boolean simple_list(PsiBuilder b, int l, Parser _param) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The first item pins. An item's own Parser is called at this level, and each ',' below also
    // pins, so a trailing comma reports a missing item.
    r = _param.parse(b, l);
    p = r; // pin = 1
    r = r && simple_list_1(b, l + 1, _param);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (","  item)*
  private static boolean simple_list_1(PsiBuilder b, int l, Parser _param) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_list_1")) return false;
    int pos = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!simple_list_1_0(b, l + 1, _param)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "simple_list_1", pos)) break;
      pos = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ","  item
  private static boolean simple_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, SqlCommonTypes.SQL_COMMA);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // parseCustomReferenceExpression | reference_expression
  static boolean simple_reference(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_reference")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Custom reference parsing from the util class is tried first. A plain identifier reference is
    // the fallback.
    r = SqlGeneratedParserUtil.parseCustomReferenceExpression(b, l + 1);
    if (!r) r = reference_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier !'.'
  public static boolean single_identifier(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_identifier")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<identifier>");
    r = SqlGeneratedParserUtil.parseIdentifierInner(b, l + 1);
    // Fails for `a.b`, and the _NONE_ section then rolls back the identifier, so only a name not
    // followed by '.' is accepted.
    r = r && single_identifier_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !'.'
  private static boolean single_identifier_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_identifier_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // The '.' is consumed only inside a negative lookahead, so it is always rolled back.
    r = !SqlGeneratedParserUtil.consumeTokenFast(b, SqlCommonTypes.SQL_PERIOD);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Each field adapts one static rule to the Parser interface so it can be passed as an argument,
  // adding one to the level. That is why Parser call sites pass l unchanged. This one is the
  // recovery predicate for argument and pinned_argument.
  final static Parser argument_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return argument_recover(b, l + 1);
    }
  };
  // Passed to remapReference in primary_expression_1_2_0 for bracket subscripts.
  final static Parser array_item_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return array_item_expression(b, l + 1);
    }
  };
  // The optional argument part given to call_expression by database_function_call_expression.
  final static Parser database_function_call_expression_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_function_call_expression_0_0(b, l + 1);
    }
  };
  // The required argument part given to call_expression by
  // database_function_call_strict_expression.
  final static Parser database_function_call_strict_expression_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_function_call_strict_expression_0_0(b, l + 1);
    }
  };
  // The pinned argument part given to call_expression by
  // database_pinned_function_call_strict_expression.
  final static Parser database_pinned_function_call_strict_expression_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_pinned_function_call_strict_expression_0_0(b, l + 1);
    }
  };
  // The alternatives handed to parseAndRemapToCallable by no_paren_argument_list.
  final static Parser no_paren_argument_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return no_paren_argument_list_0_0(b, l + 1);
    }
  };
  // The alternatives handed to parseAndRemapToCallable by paren_argument_list.
  final static Parser paren_argument_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_argument_list_0_0(b, l + 1);
    }
  };
  // The optional, either-form argument part given to call_expression by
  // possible_no_paren_database_function_call_expression.
  final static Parser possible_no_paren_database_function_call_expression_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return possible_no_paren_database_function_call_expression_0_0(b, l + 1);
    }
  };
}
