/*
 * Parses HSQLDB SQL text into a PSI tree through an IntelliJ PsiBuilder. parse and parseLight pick
 * a start rule from the requested element type, and any other type is parsed as a whole script of
 * statements. statement tries the DDL, DML, other and routine grammars of the sibling classes in
 * turn, and on failure recovers through statement_recover. The remaining static rules are generic
 * helpers that take a Parser argument, for comma lists, parenthesized lists and optional pairs,
 * and the sibling parsing classes call them too. Every rule receives a nesting level l, which it
 * passes on incremented, and recursion_guard_ checks that level before any work is done.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * HSQLDB grammar: the entry points, the list helpers and the shared rules of the HSQLDB parsing classes.
 */
public class HsqlGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Builds the tree through parseLight, then hands back the root that the builder assembled from
   * the markers it closed.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // The adapted builder returned here replaces b and carries EXTENDS_SETS_, which the collapsing
    // markers below rely on, so every later call must use it rather than the original builder.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root marker opened here is closed as type t at the end. Passing TRUE_CONDITION as the
    // eat-more condition lets that root section absorb any tokens the chosen rule left unparsed,
    // so no input ends up outside the root.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // These three element types allow a fragment (a lone expression, a lone statement or a table
    // with its column list) to be parsed on its own instead of as a full script.
    if (t == HSQL_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == HSQL_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == HSQL_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * A script is a sequence of statements, each parsed through statement_parser_ one level deeper
   * than the root.
   */
  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Each set groups element types that may stand in for one another when a child marker is
   * collapsed into a parent; a type may belong to more than one set, as
   * HSQL_PARENTHESIZED_QUERY_EXPRESSION does.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    SqlGeneratedParserUtil.create_token_set_(
      HSQL_BETWEEN_EXPRESSION,
      HSQL_BINARY_EXPRESSION,
      HSQL_CASE_EXPRESSION,
      HSQL_PARENTHESIZED_EXPRESSION,
      HSQL_UNARY_EXPRESSION
    ),
    SqlGeneratedParserUtil.create_token_set_(
      HSQL_ATOM_QUERY_EXPRESSION,
      HSQL_COLUMN_ALIAS_DEFINITION,
      HSQL_EXPRESSION,
      HSQL_FROM_ALIAS_DEFINITION,
      HSQL_JOIN_EXPRESSION,
      HSQL_PARENTHESIZED_JOIN_EXPRESSION,
      HSQL_PARENTHESIZED_QUERY_EXPRESSION,
      HSQL_QUERY_EXPRESSION,
      HSQL_SELECT_ALIAS_DEFINITION,
      HSQL_SIMPLE_QUERY_EXPRESSION,
      HSQL_TABLE_ALIAS_DEFINITION,
      HSQL_TABLE_EXPRESSION,
      HSQL_TABLE_REFERENCE,
      HSQL_UNION_EXPRESSION,
      HSQL_VALUES_EXPRESSION
    ),
    SqlGeneratedParserUtil.create_token_set_(
      HSQL_ALTER_INDEX_STATEMENT,
      HSQL_ALTER_SCHEMA_RENAME_STATEMENT,
      HSQL_ALTER_SEQUENCE_STATEMENT,
      HSQL_ALTER_STATEMENT,
      HSQL_ALTER_TABLE_STATEMENT,
      HSQL_ALTER_USER_ADMIN_STATEMENT,
      HSQL_ALTER_VIEW_STATEMENT,
      HSQL_ANALYZE_STATEMENT,
      HSQL_BACKUP_DATABASE_STATEMENT,
      HSQL_BLOCK_STATEMENT,
      HSQL_CALL_STATEMENT,
      HSQL_CHECKPOINT_STATEMENT,
      HSQL_COMMENT_STATEMENT,
      HSQL_COMMIT_STATEMENT,
      HSQL_CONNECT_STATEMENT,
      HSQL_CREATE_AGGREGATE_STATEMENT,
      HSQL_CREATE_ALIAS_STATEMENT,
      HSQL_CREATE_CONSTANT_STATEMENT,
      HSQL_CREATE_DOMAIN_STATEMENT,
      HSQL_CREATE_FUNCTION_STATEMENT,
      HSQL_CREATE_INDEX_STATEMENT,
      HSQL_CREATE_LINKED_TABLE_STATEMENT,
      HSQL_CREATE_PROCEDURE_STATEMENT,
      HSQL_CREATE_ROLE_STATEMENT,
      HSQL_CREATE_SCHEMA_STATEMENT,
      HSQL_CREATE_SEQUENCE_STATEMENT,
      HSQL_CREATE_STATEMENT,
      HSQL_CREATE_TABLE_STATEMENT,
      HSQL_CREATE_TRIGGER_STATEMENT,
      HSQL_CREATE_USER_STATEMENT,
      HSQL_CREATE_VIEW_STATEMENT,
      HSQL_DDL_STATEMENT,
      HSQL_DECLARE_STATEMENT,
      HSQL_DELETE_STATEMENT,
      HSQL_DISCONNECT_STATEMENT,
      HSQL_DML_STATEMENT,
      HSQL_DROP_AGGREGATE_STATEMENT,
      HSQL_DROP_ALIAS_STATEMENT,
      HSQL_DROP_ALL_OBJECTS_STATEMENT,
      HSQL_DROP_CONSTANT_STATEMENT,
      HSQL_DROP_DOMAIN_STATEMENT,
      HSQL_DROP_INDEX_STATEMENT,
      HSQL_DROP_ROLE_STATEMENT,
      HSQL_DROP_SCHEMA_STATEMENT,
      HSQL_DROP_SEQUENCE_STATEMENT,
      HSQL_DROP_STATEMENT,
      HSQL_DROP_TABLE_STATEMENT,
      HSQL_DROP_TRIGGER_STATEMENT,
      HSQL_DROP_USER_STATEMENT,
      HSQL_DROP_VIEW_STATEMENT,
      HSQL_EXPLAIN_PLAN_STATEMENT,
      HSQL_GET_DIAGNOSTICS_STATEMENT,
      HSQL_IF_STATEMENT,
      HSQL_INSERT_STATEMENT,
      HSQL_LEAVE_STATEMENT,
      HSQL_LOOP_STATEMENT,
      HSQL_MERGE_STATEMENT,
      HSQL_OTHER_STATEMENT,
      HSQL_RETURN_STATEMENT,
      HSQL_ROLLBACK_STATEMENT,
      HSQL_SAVEPOINT_STATEMENT,
      HSQL_SCRIPT_STATEMENT,
      HSQL_SELECT_STATEMENT,
      HSQL_SET_STATEMENT,
      HSQL_SHUTDOWN_STATEMENT,
      HSQL_SIGNAL_STATEMENT,
      HSQL_STATEMENT,
      HSQL_TRUNCATE_TABLE_STATEMENT,
      HSQL_UPDATE_STATEMENT,
      HSQL_WITH_DML_STATEMENT
    ),
  };

  /* ********************************************************** */
  // comma_list<<column_ref_parser_>>
  static boolean column_list(PsiBuilder b, int l) {
    // A bare comma-separated list of column short references, with no parentheses and no wrapping
    // node of its own.
    return comma_list(b, l + 1, column_ref_parser_);
  }

  /* ********************************************************** */
  // p_list<<column_ref_parser_>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Fails without consuming anything unless the next token is '('. Otherwise the whole
    // parenthesized list, including the parentheses, becomes one HSQL_REFERENCE_LIST node.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, HSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // item_<<p>> (',' item_<<p>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser p) {
    // Pinned on the first item: once one item parses, the list counts as present even if a later
    // part fails. For "a, , b" the second comma has no item after it, so an error is marked there,
    // but the comma was consumed, the loop goes on, and b is still parsed as an item.
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p1;
    r = p.parse(b, l);
    p1 = r; // pin = 1
    r = r && comma_list_1(b, l + 1, p);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  // (',' item_<<p>>)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    // empty_element_parsed_guard_ ends the loop when an iteration consumed nothing, so an item
    // parser that succeeds on empty input cannot spin forever.
    while (true) {
      int c = current_position_(b);
      if (!comma_list_1_0(b, l + 1, p)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    return true;
  }

  // ',' item_<<p>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser p) {
    // Pinned on the comma, so a trailing "a," yields an error after the comma instead of rolling
    // back to before it.
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_COMMA);
    p1 = r; // pin = 1
    r = r && p.parse(b, l);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // A _NOT_ predicate: it consumes nothing and succeeds while commaParenSemicolonFast does not
    // match. p_list_item uses it as a recovery rule, so stray tokens are skipped only until that
    // predicate stops holding.
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  public static boolean expression(PsiBuilder b, int l) {
    // An expression is exactly a value expression, delegated one level deeper to the expression
    // grammar.
    return HsqlExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    // An _AND_ lookahead: it reports whether nonEmpty holds at the current position, and the
    // marker leaves the input where it was.
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // first second? | second first?
  static boolean opt_any(PsiBuilder b, int l, Parser first, Parser second) {
    // Accepts both parsers in either order, with at least one of them present. For first=A and
    // second=B, the input "B A" fails in opt_any_0 at B, so that marker rolls back, and opt_any_1
    // then reads B followed by the optional A.
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_any_0(b, l + 1, first, second);
    if (!r) r = opt_any_1(b, l + 1, second, first);
    exit_section_(b, m, null, r);
    return r;
  }

  // first second?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser first, Parser second) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = first.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, second);
    exit_section_(b, m, null, r);
    return r;
  }

  // second?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser second) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    // The optional part's result is ignored: a missing second parser still leaves the sequence
    // successful.
    second.parse(b, l);
    return true;
  }

  // second first?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser second, Parser first) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = second.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, first);
    exit_section_(b, m, null, r);
    return r;
  }

  // first?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser first) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    first.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // p_list_item_<<p>> (','p_list_item_<<p>>)*
  static boolean p_inner_list(PsiBuilder b, int l, Parser p) {
    // Same shape as comma_list, but each item goes through p_list_item, so a broken item is
    // skipped up to the next comma, parenthesis or semicolon instead of ending the list.
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p1;
    r = p_list_item(b, l + 1, p);
    p1 = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, p);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  // (','p_list_item_<<p>>)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    while (true) {
      int c = current_position_(b);
      if (!p_inner_list_opt_tail_0(b, l + 1, p)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
    }
    return true;
  }

  // ','p_list_item_<<p>>
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_COMMA);
    p1 = r; // pin = 1
    r = r && p_list_item(b, l + 1, p);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  /* ********************************************************** */
  // p_item_0_ item_<<p>>
  static boolean p_item(PsiBuilder b, int l, Parser p) {
    // Because p_item_0 always succeeds, the pin is always set and p_item always returns true. When
    // p fails, paren_semicolon_recover skips the rest of the item as an error.
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_item_0(b, l + 1);
    p1 = r; // pin = 1
    r = r && p.parse(b, l);
    exit_section_(b, l, m, r, p1, paren_semicolon_recover_parser_);
    return r || p1;
  }

  /**
   * An always-true empty step that exists only so that pin = 1 takes effect before p runs.
   */
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item_<<p>> (','p_list_item_<<p>>)* ')'
  static boolean p_list(PsiBuilder b, int l, Parser p) {
    // Needs '(' as the next token. After '(' the rule is pinned, so it returns true even when
    // items or ')' are missing, and the gaps are reported as errors.
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p1 = r; // pin = 1
    // The first item goes through p_list_1_0, which is itself always pinned, so a missing first
    // item is marked as an error instead of failing the list.
    r = r && report_error_(b, p_list_item(b, l + 1, new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, p);
      }
    }));
    // p1 is tested first and r last, so the tail and the closing ')' are still attempted after an
    // earlier item failed. Without this ordering, one bad item would stop the search for ')'.
    r = p1 && report_error_(b, p_inner_list_opt_tail(b, l + 1, p)) && r;
    r = p1 && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  // p_list_1_0_0 item_<<p>>
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_1_0_0(b, l + 1);
    p1 = r; // pin = 1
    r = r && p.parse(b, l);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  /**
   * Plays the same always-true pin role as p_item_0.
   */
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // item_<<p>>
  static boolean p_list_item(PsiBuilder b, int l, Parser p) {
    // Not pinned: a failing item is reported as failed, and comma_paren_semicolon_recover then
    // skips stray tokens so that the following ',' or ')' can still be matched.
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = p.parse(b, l);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' p_inner_list_<<p>>? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser p) {
    // Like p_list, but the inner list is optional, so "()" parses with no error.
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p1 = r; // pin = 1
    r = r && report_error_(b, p_opt_list_1(b, l + 1, p));
    r = p1 && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  // p_inner_list_<<p>>?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // The result is discarded, so an empty or missing inner list does not fail the parenthesized
    // form.
    p_inner_list(b, l + 1, p);
    return true;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // The same _NOT_ predicate shape as comma_paren_semicolon_recover, testing parenSemicolonFast
    // instead; p_item uses it for recovery.
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement
  //     |dml_statement
  //     |other_statement
  //     |pl_statement
  // ;
  public static boolean statement(PsiBuilder b, int l) {
    // The first grammar that succeeds wins, so a statement accepted by an earlier alternative
    // never reaches the later ones; routine statements are tried last. The _COLLAPSE_ marker with
    // HSQL_STATEMENT lets a child whose type is in the statement extends set stand as the node,
    // instead of adding an extra wrapper.
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_STATEMENT, "<statement>");
    r = HsqlDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = HsqlDmlParsing.dml_statement(b, l + 1);
    if (!r) r = HsqlOtherParsing.other_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.pl_statement(b, l + 1);
    // When no alternative matches, statement_recover_parser_ decides how far the bad input is
    // skipped before the next statement is attempted.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover statement_recover_0_0>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Passes statementRecover the keyword rule below, which matches any one of twelve
    // statement-opening keywords.
    return statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  // 'CREATE' |'DROP' |'ALTER' |'SELECT' |'INSERT' |'UPDATE' |'DELETE' |'MERGE' |'CALL' |'SET' |'BEGIN' |'DECLARE'
  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    // Each keyword is tried in turn with consumeTokenFast, and the first match ends the search. If
    // none matches, the marker rolls back and nothing is consumed.
    if (!recursion_guard_(b, l, "statement_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, HSQL_CREATE);
    if (!r) r = consumeTokenFast(b, HSQL_DROP);
    if (!r) r = consumeTokenFast(b, HSQL_ALTER);
    if (!r) r = consumeTokenFast(b, HSQL_SELECT);
    if (!r) r = consumeTokenFast(b, HSQL_INSERT);
    if (!r) r = consumeTokenFast(b, HSQL_UPDATE);
    if (!r) r = consumeTokenFast(b, HSQL_DELETE);
    if (!r) r = consumeTokenFast(b, HSQL_MERGE);
    if (!r) r = consumeTokenFast(b, HSQL_CALL);
    if (!r) r = consumeTokenFast(b, HSQL_SET);
    if (!r) r = consumeTokenFast(b, HSQL_BEGIN);
    if (!r) r = consumeTokenFast(b, HSQL_DECLARE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // Both parts are required and nothing is pinned, so when the column list is missing, the table
    // reference is rolled back as well and the whole rule fails.
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r;
    // _COLLAPSE_ lets a reference with no column list stay a single node instead of being wrapped
    // in HSQL_TABLE_COLUMN_LIST.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The column list is only attempted after the reference has parsed.
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The result is ignored: a missing '(' leaves just the table reference.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    // Pinned after the reference, so "t" with no column list still returns true and an error is
    // reported where the list should start.
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Same element type as table_column_list, but the columns may carry ASC/DESC.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list<<index_column_ref_parser_>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    // Like column_list_as_ref_list, but each column may carry a sort direction.
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, HSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // column_short_reference (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    // The direction is optional and at most one keyword is taken: ASC is tried first, and DESC
    // only when ASC is absent.
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (r && !consumeToken(b, HSQL_ASC)) consumeToken(b, HSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference p_opt_list<<column_ref_parser_>>?
  public static boolean table_opt_column_opt_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_opt_list")) return false;
    boolean r;
    // Like table_opt_column_list, but "()" with no columns is accepted too.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_TABLE_COLUMN_LIST, "<table opt column opt list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The list is entered only when '(' follows, and even "()" is wrapped in its own
    // HSQL_REFERENCE_LIST node.
    if (r && nextTokenIs(b, HSQL_LEFT_PAREN)) {
      Marker m1 = enter_section_(b);
      boolean r1 = p_opt_list(b, l + 1, column_ref_parser_);
      exit_section_(b, m1, HSQL_REFERENCE_LIST, r1);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // _a _b? | _b
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For "_a _b" both are read, for "_b" alone the first attempt fails and _b is tried from the
    // same spot, and for "_a" alone the result is still true.
    r = _a.parse(b, l);
    // _b after _a is optional; _b alone is taken only when _a is absent.
    if (r) _b.parse(b, l);
    else r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parser adapters that let rule methods be passed as arguments to the generic helpers and to the
   * recovery slots of exit_section_; each one adds one to the nesting level before delegating.
   */
  final static Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  final static Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  final static Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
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
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };
}
