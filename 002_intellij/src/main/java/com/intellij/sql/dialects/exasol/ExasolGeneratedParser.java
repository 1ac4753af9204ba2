/*
 * Parses Exasol SQL text into a PSI tree. parseLight picks an entry rule from the requested
 * element type, or parses a whole script of statements, and each rule consumes tokens from the
 * shared PsiBuilder while opening and closing markers around what it matches. Every rule passes a
 * nesting level l that grows by one per call, so recursion_guard_ can stop runaway descent. Most
 * rules pin after their first token: once that token is consumed, later failures are reported as
 * errors but the rule still returns true, so the tree keeps its shape. Generic list and option
 * rules take Parser arguments, and recovery predicates decide where skipping stops after an error.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

/**
 * Implements both PsiParser and LightPsiParser; the rule methods are static and share state only
 * through the PsiBuilder handed to them.
 */
public class ExasolGeneratedParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    // getTreeBuilt is called only after parseLight has closed the root marker it opened.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // Rebinds b to the adapted builder, which carries the error-tracking state the helpers below
    // rely on and the type groups in EXTENDS_SETS_.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root marker is opened at level 0 with _COLLAPSE_ and wraps whatever the chosen rule
    // produces.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // Element types with a dedicated entry rule are parsed with that rule alone; any other type,
    // including the file type, goes to parse_root_.
    if (t == EXA_ANALYTIC_CLAUSE) {
      r = analytic_clause(b, 0);
    }
    else if (t == EXA_ANALYTIC_WINDOW_CLAUSE) {
      r = analytic_window_clause(b, 0);
    }
    else if (t == EXA_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == EXA_PARTITION_BY_CLAUSE) {
      r = partition_by_clause(b, 0);
    }
    else if (t == EXA_STATEMENT) {
      r = statement(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    // Closes the root as pinned with an always-true condition, so the root node is closed even
    // when r is false and leftover tokens end up inside it.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    // Parses the input as a script, passing ExasolDmlParsing.statement_parser_ to parseScript as
    // the rule for each statement.
    return parseScript(b, l + 1, ExasolDmlParsing.statement_parser_);
  }

  /**
   * Three groups of element types that count as kinds of one another: expression nodes, query and
   * table expressions, and statements. adapt_builder_ receives them in parseLight.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(EXA_BETWEEN_EXPRESSION, EXA_BINARY_EXPRESSION, EXA_CASE_EXPRESSION, EXA_INTERVAL_LITERAL,
                      EXA_PARENTHESIZED_EXPRESSION, EXA_UNARY_EXPRESSION),
    create_token_set_(EXA_ATOM_QUERY_EXPRESSION, EXA_COLUMN_ALIAS_DEFINITION, EXA_EXPLICIT_TABLE_EXPRESSION, EXA_EXPRESSION,
                      EXA_FROM_ALIAS_DEFINITION, EXA_JOIN_EXPRESSION, EXA_LIKE_COLUMN_ALIAS_DEFINITION,
                      EXA_PARENTHESIZED_JOIN_EXPRESSION, EXA_PARENTHESIZED_QUERY_EXPRESSION, EXA_QUERY_EXPRESSION,
                      EXA_SELECT_ALIAS_DEFINITION, EXA_SIMPLE_QUERY_EXPRESSION, EXA_TABLE_ALIAS_DEFINITION,
                      EXA_TABLE_EXPRESSION, EXA_TABLE_REFERENCE, EXA_UNION_EXPRESSION, EXA_VALUES_EXPRESSION,
                      EXA_WITH_QUERY_EXPRESSION),
    create_token_set_(EXA_ALTER_CONNECTION_STATEMENT, EXA_ALTER_SCHEMA_STATEMENT, EXA_ALTER_SESSION_STATEMENT,
                      EXA_ALTER_STATEMENT, EXA_ALTER_SYSTEM_STATEMENT, EXA_ALTER_TABLE_STATEMENT, EXA_ALTER_USER_STATEMENT,
                      EXA_ALTER_VIRTUAL_SCHEMA_STATEMENT, EXA_ASSIGNMENT_STATEMENT, EXA_COMMENT_STATEMENT,
                      EXA_COMMIT_STATEMENT, EXA_CREATE_ADAPTER_SCRIPT_STATEMENT, EXA_CREATE_CONNECTION_STATEMENT,
                      EXA_CREATE_FUNCTION_STATEMENT, EXA_CREATE_ROLE_STATEMENT, EXA_CREATE_SCHEMA_STATEMENT,
                      EXA_CREATE_SCRIPTING_SCRIPT_STATEMENT, EXA_CREATE_STATEMENT, EXA_CREATE_TABLE_STATEMENT,
                      EXA_CREATE_UDF_SCRIPT_STATEMENT, EXA_CREATE_USER_STATEMENT, EXA_CREATE_VIEW_STATEMENT,
                      EXA_DDL_STATEMENT, EXA_DELETE_STATEMENT, EXA_DESCRIBE_STATEMENT, EXA_DML_STATEMENT,
                      EXA_DROP_CONNECTION_STATEMENT, EXA_DROP_FUNCTION_STATEMENT, EXA_DROP_ROLE_STATEMENT,
                      EXA_DROP_SCHEMA_STATEMENT, EXA_DROP_SCRIPT_STATEMENT, EXA_DROP_STATEMENT, EXA_DROP_TABLE_STATEMENT,
                      EXA_DROP_USER_STATEMENT, EXA_DROP_VIEW_STATEMENT, EXA_EXECUTE_SCRIPT_STATEMENT, EXA_EXPORT_STATEMENT,
                      EXA_FLUSH_STATISTICS_STATEMENT, EXA_FOR_LOOP_STATEMENT, EXA_GRANT_STATEMENT, EXA_IF_STATEMENT,
                      EXA_IMPORT_STATEMENT, EXA_INSERT_STATEMENT, EXA_KILL_STATEMENT, EXA_MERGE_INTO_STATEMENT,
                      EXA_OTHER_STATEMENT, EXA_PL_STATEMENT, EXA_PRELOAD_STATEMENT, EXA_RECOMPRESS_STATEMENT,
                      EXA_RENAME_STATEMENT, EXA_REORGANIZE_STATEMENT, EXA_RETURN_STATEMENT, EXA_REVOKE_STATEMENT,
                      EXA_ROLLBACK_STATEMENT, EXA_SELECT_STATEMENT, EXA_STATEMENT, EXA_TRUNCATE_AUDIT_LOGS_STATEMENT,
                      EXA_TRUNCATE_TABLE_STATEMENT, EXA_UPDATE_STATEMENT, EXA_USE_SCHEMA_STATEMENT, EXA_WHILE_LOOP_STATEMENT),
  };

  /**
   * Matches OVER ( [PARTITION BY ...] [ORDER BY ...] [ROWS ...] ), where each inner part is
   * optional. Example: OVER (PARTITION BY a ORDER BY b ROWS UNBOUNDED PRECEDING) takes all three
   * parts, and OVER () takes none.
   */
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // Cheap lookahead, so no marker is opened unless the next token is OVER.
    if (!nextTokenIs(b, EXA_OVER)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_ANALYTIC_CLAUSE, null);
    boolean r, p;
    // Pin 1 means the clause counts as started once OVER is consumed; a missing left parenthesis
    // is then reported as an error instead of failing the clause.
    r = consumeTokens(b, 1, EXA_OVER, EXA_LEFT_PAREN);
    p = r;
    // After the pin, each later part is still tried even if an earlier step failed. p is tested
    // first, so report_error_ runs, and the old r stays on the right, so one failure remains
    // recorded.
    r = r && report_error_(b, analytic_clause_2(b, l + 1));
    r = p && report_error_(b, analytic_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, analytic_clause_4(b, l + 1)) && r;
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever OVER was consumed, so callers never backtrack over a broken window
    // specification.
    return r || p;
  }

  /**
   * Optional parts are wrapped so they always succeed; only the recursion guard can make them
   * return false.
   */
  private static boolean analytic_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_2")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  private static boolean analytic_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_3")) return false;
    ExasolDmlParsing.order_by_clause(b, l + 1);
    return true;
  }

  private static boolean analytic_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_4")) return false;
    analytic_window_clause(b, l + 1);
    return true;
  }

  /**
   * Matches ROWS followed by either a BETWEEN range or a single lower bound, e.g. ROWS CURRENT ROW
   * or ROWS BETWEEN UNBOUNDED PRECEDING AND UNBOUNDED FOLLOWING.
   */
  public static boolean analytic_window_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_window_clause")) return false;
    if (!nextTokenIs(b, EXA_ROWS)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_ANALYTIC_WINDOW_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, EXA_ROWS);
    p = r;
    r = r && analytic_window_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean analytic_window_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_window_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The BETWEEN form is tried first. Its section rolls back on failure, so lower_boundary starts
    // again from the same token.
    r = analytic_window_clause_1_0(b, l + 1);
    if (!r) r = lower_boundary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * All four steps must succeed, and exit_section_ with a false result rolls the tokens back. For
   * example, BETWEEN UNBOUNDED PRECEDING without AND consumes nothing here.
   */
  private static boolean analytic_window_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_window_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_BETWEEN);
    r = r && lower_boundary(b, l + 1);
    r = r && consumeToken(b, EXA_AND);
    r = r && upper_boundary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Matches item (AND item)* for any item Parser. It pins after the first item, so a failing tail
   * is reported rather than rolled back.
   */
  static boolean and_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "and_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = _item.parse(b, l);
    p = r;
    r = r && and_list_1(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean and_list_1(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "and_list_1")) return false;
    int p;
    // The loop stops at the first missing AND. It also stops when an iteration consumed no tokens,
    // which empty_element_parsed_guard_ checks against the saved position p so the loop cannot
    // spin forever.
    while (true) {
      p = current_position_(b);
      if (!and_list_1_0(b, l + 1, _item)) break;
      if (!empty_element_parsed_guard_(b, "and_list_1", p)) break;
    }
    return true;
  }

  private static boolean and_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "and_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on AND: for the input a AND, the AND is kept and the missing item is reported as an
    // error.
    r = consumeToken(b, EXA_AND);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parses a parenthesized list of column references, e.g. (a, b), wrapped in an
   * EXA_REFERENCE_LIST node. Because p_list returns true once the left parenthesis is consumed,
   * the node is built even around a malformed list, with the errors inside it.
   */
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, ExasolDdlParsing.column_ref_parser_);
    exit_section_(b, m, EXA_REFERENCE_LIST, r);
    return r;
  }

  /**
   * Same shape as and_list, with COMMA as the separator. The input a, b, c gives three items; a
   * trailing comma, as in "a,", keeps the comma and reports the missing item.
   */
  static boolean comma_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = _item.parse(b, l);
    p = r;
    r = r && comma_list_1(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean comma_list_1(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int p;
    while (true) {
      p = current_position_(b);
      if (!comma_list_1_0(b, l + 1, _item)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", p)) break;
    }
    return true;
  }

  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_COMMA);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Negative lookahead: true exactly when commaParenSemicolonFast does not match here. The _NOT_
   * section consumes nothing, which makes the rule usable as a recovery predicate that lets error
   * recovery skip tokens until that helper matches.
   */
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Matches EMITS followed by a typed column alias list, pinned after EMITS.
   */
  static boolean emits_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "emits_clause")) return false;
    if (!nextTokenIs(b, EXA_EMITS)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_EMITS);
    p = r;
    r = r && ExasolDmlParsing.typed_column_alias_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Consumes no tokens and always returns true, leaving an empty EXA_EXPRESSION node at the
   * current position. It has no recursion guard because it calls no other rule.
   */
  public static boolean expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    exit_section_(b, m, EXA_EXPRESSION, true);
    return true;
  }

  /**
   * Accepts UNBOUNDED PRECEDING or CURRENT ROW. parseTokens with pin 0 needs both tokens and rolls
   * back otherwise, so UNBOUNDED FOLLOWING fails here without consuming UNBOUNDED, and CURRENT ROW
   * is then tried.
   */
  static boolean lower_boundary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lower_boundary")) return false;
    // Quick check that the next token is CURRENT or UNBOUNDED before any marker is opened.
    if (!nextTokenIs(b, "", EXA_CURRENT, EXA_UNBOUNDED)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, EXA_UNBOUNDED, EXA_PRECEDING);
    if (!r) r = parseTokens(b, 0, EXA_CURRENT, EXA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Positive lookahead: succeeds when nonEmpty does, and the _AND_ section rolls back so no tokens
   * are consumed.
   */
  static boolean non_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_empty")) return false;
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Accepts first and second in either order, with at least one present: for items A and B it
   * matches A, A B, B and B A. The unswapped branch is tried first, so for A B the swapped branch
   * is never reached.
   */
  static boolean opt_any(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = opt_any_0(b, l + 1, _first, _second);
    if (!r) r = opt_any_1(b, l + 1, _second, _first);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_0(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = _first.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _second);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _second) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    _second.parse(b, l);
    return true;
  }

  /**
   * The parameters are declared as (_second, _first), which matches the swapped order in which
   * opt_any passes them.
   */
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _second, Parser _first) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = _second.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _first);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _first) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _first.parse(b, l);
    return true;
  }

  /**
   * Unlike opt_any, the order is fixed: it matches A, A B or B, but for B A only B is taken and A
   * is left for the caller.
   */
  static boolean opt_seq(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = opt_seq_0(b, l + 1, _first, _second);
    if (!r) r = _second.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _first, Parser _second) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = _first.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _second);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _second) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _second.parse(b, l);
    return true;
  }

  /**
   * Matches item (, item)*. Each item goes through p_list_item, so a bad item triggers that rule's
   * recovery instead of aborting the list.
   */
  static boolean p_inner_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_list_item(b, l + 1, _item);
    p = r;
    r = r && p_inner_list_opt_tail(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int p;
    // Same loop guard as and_list_1: it stops at a missing comma or at an iteration that did not
    // advance.
    while (true) {
      p = current_position_(b);
      if (!p_inner_list_opt_tail_0(b, l + 1, _item)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", p)) break;
    }
    return true;
  }

  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * p_item_0 always succeeds, so the section is pinned before _item runs. The rule therefore
   * returns true unless the recursion guard trips, and a failed item is reported as an error and
   * recovered with paren_semicolon_recover_parser_.
   */
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_item_0(b, l + 1);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Matches ( item (, item)* ) with at least one item, so () reports a missing item. Pinned on the
   * left parenthesis.
   */
  static boolean p_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    // The first item is wrapped in p_list_1_0, which pins before _item, and then in p_list_item
    // for recovery. The anonymous Parser adds one level, as the named parser fields do.
    r = r && report_error_(b, p_list_item(b, l + 1, new Parser() { public boolean parse(PsiBuilder b, int l) { return p_list_1_0(b, l + 1, _item); }}));
    // The tail and the closing parenthesis are still tried after a failed first item, because p is
    // tested before r.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _item)) && r;
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_list_1_0_0(b, l + 1);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Runs _item with ExasolDdlParsing.comma_paren_semicolon_recover_parser_ as recovery. It is not
   * pinned, so its result is simply the item's result.
   */
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, ExasolDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * Like p_list, but the contents are optional, so () is accepted without an error; ( a, b ) goes
   * through p_inner_list.
   */
  static boolean p_opt_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _item));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _item);
    return true;
  }

  /**
   * Negative lookahead on parenSemicolonFast, built like comma_paren_semicolon_recover; p_item
   * uses it as its recovery predicate.
   */
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Matches PARTITION BY followed by a comma list of value expressions, e.g. PARTITION BY a, b +
   * 1. With pin 1, PARTITION alone still yields an EXA_PARTITION_BY_CLAUSE, with an error for the
   * missing BY.
   */
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, EXA_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_PARTITION_BY_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_PARTITION, EXA_BY);
    p = r;
    r = r && comma_list(b, l + 1, ExasolDmlParsing.value_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Ordered choice of DDL, then DML, then other statements. The first that succeeds wins, so input
   * accepted by both ddl_statement and dml_statement is parsed as DDL; the section rolls back only
   * when all three fail.
   */
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = ExasolDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = ExasolDmlParsing.dml_statement(b, l + 1);
    if (!r) r = ExasolOtherParsing.other_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps sql_statement in a collapsible EXA_STATEMENT node. The name <statement> is used in error
   * messages, and statement_recover_parser_ governs which tokens error recovery skips when no
   * statement matches.
   */
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_STATEMENT, "<statement>");
    boolean r;
    r = sql_statement(b, l + 1);
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  static boolean statement_recover(PsiBuilder b, int l) {
    // Delegates to the statementRecover helper, passing it the token matcher below.
    return statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  /**
   * Matches a left parenthesis or one of fourteen keywords at the current position, checked in
   * order with consumeTokenFast; the first hit ends the chain.
   */
  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, EXA_LEFT_PAREN);
    if (!r) r = consumeTokenFast(b, EXA_ALTER);
    if (!r) r = consumeTokenFast(b, EXA_COMMENT);
    if (!r) r = consumeTokenFast(b, EXA_CREATE);
    if (!r) r = consumeTokenFast(b, EXA_DELETE);
    if (!r) r = consumeTokenFast(b, EXA_DROP);
    if (!r) r = consumeTokenFast(b, EXA_EXPORT);
    if (!r) r = consumeTokenFast(b, EXA_GRANT);
    if (!r) r = consumeTokenFast(b, EXA_IMPORT);
    if (!r) r = consumeTokenFast(b, EXA_INSERT);
    if (!r) r = consumeTokenFast(b, EXA_MERGE);
    if (!r) r = consumeTokenFast(b, EXA_RENAME);
    if (!r) r = consumeTokenFast(b, EXA_REVOKE);
    if (!r) r = consumeTokenFast(b, EXA_TRUNCATE);
    if (!r) r = consumeTokenFast(b, EXA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Accepts a string literal or, if none is there, a delimited identifier.
   */
  static boolean string_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_ext")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    if (!r) r = consumeDelimitedIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Matches a table reference with an optional parenthesized column list, e.g. t or t (a, b), as
   * an EXA_TABLE_COLUMN_LIST node; it is pinned after the reference.
   */
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_COLUMN_LIST, "<table opt column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The column list is optional, so this wrapper succeeds whether or not a left parenthesis
    // follows.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * Mirror of lower_boundary with FOLLOWING in place of PRECEDING: it accepts UNBOUNDED FOLLOWING
   * or CURRENT ROW.
   */
  static boolean upper_boundary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upper_boundary")) return false;
    if (!nextTokenIs(b, "", EXA_CURRENT, EXA_UNBOUNDED)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, EXA_UNBOUNDED, EXA_FOLLOWING);
    if (!r) r = parseTokens(b, 0, EXA_CURRENT, EXA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * These Parser objects wrap rule methods so they can be passed as recovery predicates or helper
   * arguments. Each adds one to the level, as a direct nested call would.
   */
  final static Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser statement_recover_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_0_0(b, l + 1);
    }
  };
  final static Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
