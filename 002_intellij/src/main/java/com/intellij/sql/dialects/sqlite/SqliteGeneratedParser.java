/*
 * Parses SQLite text into a PSI tree, starting either from a script of statements or from one of
 * three entry types picked by the requested element type. A statement is tried as DDL, then as DML
 * (rules held by the sibling parsing classes), then as one of the statements defined here, and
 * failed statements recover by skipping to a keyword that can start a statement. The list helpers
 * take a Parser argument so other rules can reuse comma-separated and parenthesised lists with
 * per-item error recovery. Every rule receives the builder and a nesting level that grows by one
 * per nested call. The static Parser fields wrap rules so they can be passed as callbacks.
 */
package com.intellij.sql.dialects.sqlite;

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
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * SQLite grammar: the entry points, the list helpers and the shared rules of the SQLite parsing classes.
 */
public class SqliteGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Runs parseLight for its side effects on the builder, then returns the tree built from the
   * markers it closed.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // The builder is adapted before any marker opens so that EXTENDS_SETS_ and this parser apply
    // to every later call; reassigning b makes the rest of the method use the adapted builder.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section at level 0 is closed below with type t; the true pinned flag keeps the root
    // node even if the chosen rule fails, and TRUE_CONDITION lets any leftover tokens be taken in
    // under the root.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // Only these three types have their own entry rules, for example to parse a lone expression;
    // every other requested type goes to parse_root_ as a script.
    if (t == SQLITE_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == SQLITE_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == SQLITE_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * A script is a sequence of statements, each parsed through statement_parser_.
   */
  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Each set groups element types that may stand in for one another when a child marker is
   * collapsed into a parent; a type may belong to more than one set, as
   * SQLITE_PARENTHESIZED_QUERY_EXPRESSION does.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    SqlGeneratedParserUtil.create_token_set_(
      SQLITE_BETWEEN_EXPRESSION,
      SQLITE_BINARY_EXPRESSION,
      SQLITE_CASE_EXPRESSION,
      SQLITE_PARENTHESIZED_EXPRESSION,
      SQLITE_UNARY_EXPRESSION
    ),
    SqlGeneratedParserUtil.create_token_set_(
      SQLITE_ATOM_QUERY_EXPRESSION,
      SQLITE_COLUMN_ALIAS_DEFINITION,
      SQLITE_EXPRESSION,
      SQLITE_FROM_ALIAS_DEFINITION,
      SQLITE_JOIN_EXPRESSION,
      SQLITE_PARENTHESIZED_JOIN_EXPRESSION,
      SQLITE_PARENTHESIZED_QUERY_EXPRESSION,
      SQLITE_QUERY_EXPRESSION,
      SQLITE_SELECT_ALIAS_DEFINITION,
      SQLITE_SIMPLE_QUERY_EXPRESSION,
      SQLITE_TABLE_ALIAS_DEFINITION,
      SQLITE_TABLE_EXPRESSION,
      SQLITE_TABLE_REFERENCE,
      SQLITE_UNION_EXPRESSION,
      SQLITE_VALUES_EXPRESSION
    ),
    SqlGeneratedParserUtil.create_token_set_(
      SQLITE_ALTER_STATEMENT,
      SQLITE_ALTER_TABLE_STATEMENT,
      SQLITE_BACKUP_STATEMENT,
      SQLITE_CREATE_INDEX_STATEMENT,
      SQLITE_CREATE_STATEMENT,
      SQLITE_CREATE_TABLE_STATEMENT,
      SQLITE_CREATE_TRIGGER_STATEMENT,
      SQLITE_CREATE_VIEW_STATEMENT,
      SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT,
      SQLITE_DDL_STATEMENT,
      SQLITE_DELETE_STATEMENT,
      SQLITE_DML_STATEMENT,
      SQLITE_DROP_INDEX_STATEMENT,
      SQLITE_DROP_STATEMENT,
      SQLITE_DROP_TABLE_STATEMENT,
      SQLITE_DROP_TRIGGER_STATEMENT,
      SQLITE_DROP_VIEW_STATEMENT,
      SQLITE_INSERT_STATEMENT,
      SQLITE_JDBC_STATEMENT,
      SQLITE_MERGE_STATEMENT,
      SQLITE_RAISE_STATEMENT,
      SQLITE_RESTORE_STATEMENT,
      SQLITE_SELECT_STATEMENT,
      SQLITE_STATEMENT,
      SQLITE_UPDATE_STATEMENT,
      SQLITE_WITH_DML_STATEMENT
    ),
  };

  /* ********************************************************** */
  // comma_list<<column_ref_parser_>>
  static boolean column_list(PsiBuilder b, int l) {
    // Plain "a, b" with no parentheses and no node of its own; items are short column references.
    return comma_list(b, l + 1, column_ref_parser_);
  }

  /* ********************************************************** */
  // p_list<<column_ref_parser_>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Fails the rule when the nesting level l has grown too deep.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Checking the first token before opening a marker lets optional callers such as
    // table_opt_column_list get false cheaply when no '(' follows.
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, column_ref_parser_);
    // On success the whole "(a, b)" becomes one SQLITE_REFERENCE_LIST node; on failure the section
    // is rolled back.
    exit_section_(b, m, SQLITE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // item_<<p>> (',' item_<<p>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p1;
    // Pinned on the first item: once it parses, the list counts as matched even if a later comma
    // lacks an item, so "a, , b" still returns true with an error at the second comma and b is
    // parsed.
    r = p.parse(b, l);
    p1 = r; // pin = 1
    r = r && comma_list_1(b, l + 1, p);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  // (',' item_<<p>>)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!comma_list_1_0(b, l + 1, p)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    // Zero repetitions is valid, so a single item with no comma still succeeds.
    return true;
  }

  // ',' item_<<p>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_COMMA);
    // Pinned on the comma: a comma followed by no item reports an error but still returns true, so
    // the loop keeps looking for further commas.
    p1 = r; // pin = 1
    r = r && p.parse(b, l);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // A _NOT_ section is lookahead only; it succeeds while the next token is not a comma,
    // parenthesis or semicolon, and used as a recovery predicate it lets stray tokens be skipped
    // up to one of those.
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  public static boolean expression(PsiBuilder b, int l) {
    // Entry for SQLITE_EXPRESSION and for callers wanting any expression; the work is done in
    // SqliteExpressionParsing.
    return SqliteExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    // An _AND_ section is lookahead: it succeeds when nonEmpty does and consumes nothing.
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // first second? | second first?
  static boolean opt_any(PsiBuilder b, int l, Parser first, Parser second) {
    // Accepts first and second in either order, each at most once, at least one present. With
    // first A and second B: "A", "A B", "B" and "B A" match, but "A A" stops after the first A.
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_any_0(b, l + 1, first, second);
    // The second order is tried only when the first fails; the failed attempt is rolled back when
    // its section exits, so it starts from the same token.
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
    // The result is ignored because the trailing part is optional.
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
    // Like comma_list, but each item goes through p_list_item and its comma/paren/semicolon
    // recovery.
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
    // Package-visible so p_list can reuse the tail after parsing its first item separately.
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
    r = consumeToken(b, SQLITE_COMMA);
    p1 = r; // pin = 1
    // After a comma the item gets the same recovery as the first one.
    r = r && p_list_item(b, l + 1, p);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  /* ********************************************************** */
  // p_item_0_ item_<<p>>
  static boolean p_item(PsiBuilder b, int l, Parser p) {
    // p_item_0 always succeeds, so the pin is always set and p_item returns true even when the
    // item fails; the error is reported and paren_semicolon_recover skips tokens up to a
    // parenthesis or semicolon.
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
   * Matches nothing and always succeeds, giving the pin in p_item something to attach to before
   * the item is tried.
   */
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item_<<p>> (','p_list_item_<<p>>)* ')'
  static boolean p_list(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    // Without a leading '(' the rule fails at once, leaving the caller free to try other
    // alternatives.
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p1 = r; // pin = 1
    // The first item goes through p_list_1_0, which is always pinned, so "()" still yields r true
    // with a missing-item error reported inside the list instead of failing the list.
    r = r && report_error_(b, p_list_item(b, l + 1, new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, p);
      }
    }));
    // Because p1 is tested first and r last, the tail and the ')' are still attempted after an
    // earlier failure, while r keeps that failure; for "(a, b" r ends false but the items are
    // parsed.
    r = p1 && report_error_(b, p_inner_list_opt_tail(b, l + 1, p)) && r;
    r = p1 && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p1, null);
    // Returns true once '(' was consumed, so callers treat the list as present and do not try
    // alternatives.
    return r || p1;
  }

  // p_list_1_0_0 item_<<p>>
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    // Always succeeds, so this inner sequence is pinned before the item is parsed.
    r = p_list_1_0_0(b, l + 1);
    p1 = r; // pin = 1
    r = r && p.parse(b, l);
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // item_<<p>>
  static boolean p_list_item(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Not pinned: a failing item fails here, but the recovery predicate still skips stray tokens
    // up to the next comma, parenthesis or semicolon so one bad item does not spoil the rest.
    r = p.parse(b, l);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' p_inner_list_<<p>>? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p1 = r; // pin = 1
    // report_error_ records an error when the optional inner list fails, while p_opt_list_1 itself
    // always succeeds.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, p));
    r = p1 && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  // p_inner_list_<<p>>?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // The result is ignored, so "()" is an accepted empty list, unlike p_list, which reports a
    // missing item.
    p_inner_list(b, l + 1, p);
    return true;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Unlike comma_paren_semicolon_recover, commas do not stop it, so a whole comma-separated
    // remainder can be skipped up to a parenthesis or semicolon.
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement
  //     |dml_statement
  //     |other_statement
  // ;
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ drops the SQLITE_STATEMENT wrapper when it would only wrap a single child node,
    // so for example an insert stays an SQLITE_INSERT_STATEMENT node; "<statement>" is the name
    // used in expected-token messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_STATEMENT, "<statement>");
    // The order matters: the first alternative that succeeds wins, and other_statement is tried
    // last.
    r = SqliteDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = SqliteDmlParsing.dml_statement(b, l + 1);
    if (!r) r = SqliteGeneratedParser.other_statement(b, l + 1);
    // On failure the recovery skips tokens until one of the keywords in statement_recover_0_0
    // appears, so the next statement can be parsed normally.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover statement_recover_0_0>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Hands the set of statement-starting keywords to statementRecover as a Parser.
    return statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  // 'CREATE' |'DROP' |'ALTER' |'SELECT' |'INSERT' |'REPLACE' |'UPDATE' |'DELETE' |'WITH' |'BEGIN' |'COMMIT' |'END' |'PRAGMA' |'VACUUM' |'ATTACH' |'DETACH'
  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matches one of 16 keywords; consumeTokenFast does not record them as expected tokens, which
    // keeps error messages short.
    r = consumeTokenFast(b, SQLITE_CREATE);
    if (!r) r = consumeTokenFast(b, SQLITE_DROP);
    if (!r) r = consumeTokenFast(b, SQLITE_ALTER);
    if (!r) r = consumeTokenFast(b, SQLITE_SELECT);
    if (!r) r = consumeTokenFast(b, SQLITE_INSERT);
    if (!r) r = consumeTokenFast(b, SQLITE_REPLACE);
    if (!r) r = consumeTokenFast(b, SQLITE_UPDATE);
    if (!r) r = consumeTokenFast(b, SQLITE_DELETE);
    if (!r) r = consumeTokenFast(b, SQLITE_WITH);
    if (!r) r = consumeTokenFast(b, SQLITE_BEGIN);
    if (!r) r = consumeTokenFast(b, SQLITE_COMMIT);
    if (!r) r = consumeTokenFast(b, SQLITE_END);
    if (!r) r = consumeTokenFast(b, SQLITE_PRAGMA);
    if (!r) r = consumeTokenFast(b, SQLITE_VACUUM);
    if (!r) r = consumeTokenFast(b, SQLITE_ATTACH);
    if (!r) r = consumeTokenFast(b, SQLITE_DETACH);
    // Any consumed keyword is rolled back when the section exits with failure; on success it stays
    // consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_TABLE_COLUMN_LIST, "<table column list>");
    // For "t(a, b)" the table reference is t and the parenthesised columns follow.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Here the column list is required, unlike in table_opt_column_list.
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
    // in SQLITE_TABLE_COLUMN_LIST.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The result is ignored, so a bare table name such as "t" is accepted.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Same element type as table_column_list, but the columns may carry ASC/DESC.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned after the table reference: "t" with no following '(' still returns true, with the
    // missing list reported as an error.
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list<<index_column_ref_parser_>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as column_list_as_ref_list, but items may carry COLLATE and ASC or DESC.
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, SQLITE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // column_short_reference (COLLATE collation_name)? (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For "name COLLATE nocase DESC": column reference name, collation reference nocase, then the
    // ordering keyword.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    // If COLLATE is consumed but no collation name follows, r turns false and the whole item rolls
    // back.
    if (r && consumeToken(b, SQLITE_COLLATE)) r = parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    // ASC is tried first and DESC only without ASC; both are optional and neither changes r.
    if (r && !consumeToken(b, SQLITE_ASC)) consumeToken(b, SQLITE_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  final static Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  /* ********************************************************** */
  // _a _b? | _b
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts "A B", "A" or "B". Unlike opt_any, "B A" matches only B and leaves A to the caller.
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    // _b after _a is optional; _b alone is taken only when _a is absent.
    if (r) _b.parse(b, l);
    else r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // attach_statement | detach_statement | pragma_statement | transaction_statement | vacuum_statement
  //   | reindex_statement | analyze_statement | explain_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // Each alternative checks its own leading keyword, so at most one can consume input.
    r = attach_statement(b, l + 1);
    if (!r) r = detach_statement(b, l + 1);
    if (!r) r = pragma_statement(b, l + 1);
    if (!r) r = transaction_statement(b, l + 1);
    // VACUUM names a schema, while REINDEX and ANALYZE take a general reference.
    if (!r) r = keyword_reference_statement(b, l + 1, SQLITE_VACUUM, SQLITE_VACUUM_STATEMENT, SQL_SCHEMA_REFERENCE);
    if (!r) r = keyword_reference_statement(b, l + 1, SQLITE_REINDEX, SQLITE_REINDEX_STATEMENT, SQL_REFERENCE);
    if (!r) r = keyword_reference_statement(b, l + 1, SQLITE_ANALYZE, SQLITE_ANALYZE_STATEMENT, SQL_REFERENCE);
    if (!r) r = explain_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ATTACH DATABASE? value_expression AS schema_name: the attached file becomes a schema of the connection
  public static boolean attach_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_statement")) return false;
    if (!nextTokenIs(b, SQLITE_ATTACH)) return false;
    boolean r, p;
    // Uses the generic create-schema element type because attaching introduces a schema name.
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_SCHEMA_STATEMENT, null);
    r = consumeToken(b, SQLITE_ATTACH);
    p = r; // pin = 1
    // DATABASE is optional and its result is ignored.
    consumeToken(b, SQLITE_DATABASE);
    r = r && report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1));
    // Pinned after ATTACH, so in "ATTACH 'x.db' s" the missing AS is reported and the schema
    // reference s is still parsed.
    r = p && report_error_(b, consumeToken(b, SQLITE_AS)) && r;
    r = p && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DETACH DATABASE? schema_name
  public static boolean detach_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "detach_statement")) return false;
    if (!nextTokenIs(b, SQLITE_DETACH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_DETACH_STATEMENT, null);
    r = consumeToken(b, SQLITE_DETACH);
    p = r; // pin = 1
    consumeToken(b, SQLITE_DATABASE);
    // Accepts "DETACH aux" or "DETACH DATABASE aux"; a missing name is reported because the rule
    // is pinned.
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRAGMA (schema '.')? name ('=' value | '(' value ')')?
  public static boolean pragma_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_statement")) return false;
    if (!nextTokenIs(b, SQLITE_PRAGMA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_PRAGMA_STATEMENT, null);
    r = consumeToken(b, SQLITE_PRAGMA);
    p = r; // pin = 1
    // The pragma name is not a database object; a schema may qualify it.
    r = r && consumeIdentifier(b, l + 1);
    if (r && consumeToken(b, SQLITE_DOT)) r = consumeIdentifier(b, l + 1);
    if (r && consumeToken(b, SQLITE_OP_EQ)) {
      r = pragma_value(b, l + 1);
    }
    else if (r && consumeToken(b, SQLITE_LEFT_PAREN)) {
      r = pragma_value(b, l + 1) && consumeToken(b, SQLITE_RIGHT_PAREN);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // signed number | name | string (ON, OFF, FULL, 'wal' ...)
  private static boolean pragma_value(PsiBuilder b, int l) {
    // Optional sign, '-' before '+', so "-1000" parses; the alternatives are then tried in the
    // order shown.
    if (!consumeToken(b, SQLITE_MINUS)) consumeToken(b, SQLITE_PLUS);
    return parseNumber(b, l + 1) || parseString(b, l + 1) || consumeToken(b, SQLITE_ON) || consumeToken(b, SQLITE_DEFAULT)
           || consumeIdentifier(b, l + 1);
  }

  // BEGIN (DEFERRED | IMMEDIATE | EXCLUSIVE)? TRANSACTION? | (COMMIT | END) TRANSACTION?
  //   | ROLLBACK TRANSACTION? (TO SAVEPOINT? name)? | SAVEPOINT name | RELEASE SAVEPOINT? name
  public static boolean transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_TRANSACTION_STATEMENT, null);
    // No pin variable: the branch chosen by the leading keyword sets r, and any matched keyword
    // makes the rule return true.
    if (consumeToken(b, SQLITE_BEGIN)) {
      // At most one mode keyword is taken.
      if (!consumeToken(b, SQLITE_DEFERRED) && !consumeToken(b, SQLITE_IMMEDIATE)) consumeToken(b, SQLITE_EXCLUSIVE);
      consumeToken(b, SQLITE_TRANSACTION);
      r = true;
    }
    else if (consumeToken(b, SQLITE_COMMIT) || consumeToken(b, SQLITE_END)) {
      consumeToken(b, SQLITE_TRANSACTION);
      r = true;
    }
    else if (consumeToken(b, SQLITE_ROLLBACK)) {
      consumeToken(b, SQLITE_TRANSACTION);
      r = true;
      // Without TO, r stays true; "ROLLBACK TO SAVEPOINT sp" and "ROLLBACK TO sp" both parse sp as
      // a savepoint reference.
      if (consumeToken(b, SQLITE_TO)) {
        consumeToken(b, SQLITE_SAVEPOINT);
        r = parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
      }
    }
    else if (consumeToken(b, SQLITE_SAVEPOINT)) {
      // SAVEPOINT declares a new name, so it is read as an identifier, while RELEASE refers to an
      // existing one.
      r = parseIdentifier(b, l + 1);
    }
    else if (consumeToken(b, SQLITE_RELEASE)) {
      consumeToken(b, SQLITE_SAVEPOINT);
      r = parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    }
    else {
      // No keyword matched: the section closes as failed and false lets other_statement try the
      // remaining alternatives.
      exit_section_(b, l, m, false, false, null);
      return false;
    }
    // Closed as pinned, so a failed name is reported as an error while the statement node is kept
    // and true is returned.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // keyword name? (VACUUM schema, REINDEX name, ANALYZE name)
  private static boolean keyword_reference_statement(PsiBuilder b, int l, IElementType keyword, IElementType type,
                                                     com.intellij.sql.psi.SqlReferenceElementType refType) {
    // Handles "VACUUM", "VACUUM main", "VACUUM INTO 'f.db'", "VACUUM main INTO 'f.db'", "REINDEX
    // t" and "ANALYZE".
    if (!nextTokenIs(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r = consumeToken(b, keyword);
    // The name is optional: it is skipped when a semicolon or the end of input follows the
    // keyword.
    if (!nextTokenIs(b, SQLITE_SEMICOLON) && !eof(b, l)) {
      // INTO is checked before the name so "VACUUM INTO ..." is not read as a schema named INTO.
      if (keyword == SQLITE_VACUUM && nextTokenIs(b, SQLITE_INTO)) {
        consumeToken(b, SQLITE_INTO);
        r = SqliteExpressionParsing.value_expression(b, l + 1);
      }
      else {
        r = parseReference(b, l + 1, refType);
        if (r && keyword == SQLITE_VACUUM && consumeToken(b, SQLITE_INTO)) r = SqliteExpressionParsing.value_expression(b, l + 1);
      }
    }
    exit_section_(b, l, m, r, true, null);
    // Always true once the keyword is consumed; a failed name is reported through the pinned exit.
    return true;
  }

  // EXPLAIN (QUERY PLAN)? statement
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, SQLITE_EXPLAIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_EXPLAIN_STATEMENT, null);
    r = consumeToken(b, SQLITE_EXPLAIN);
    p = r; // pin = 1
    // QUERY PLAN is optional and the result is ignored, as in "EXPLAIN QUERY PLAN SELECT ...".
    consumeTokens(b, 0, SQLITE_QUERY, SQLITE_PLAN);
    // Tries the same alternatives as statement in the same order, but calls them directly, so
    // there is no SQLITE_STATEMENT wrapper and no statement recovery inside.
    r = r && (SqliteDdlParsing.ddl_statement(b, l + 1) || SqliteDmlParsing.dml_statement(b, l + 1) || other_statement(b, l + 1));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Items for column_list and column_list_as_ref_list: short column references.
   */
  final static Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  /**
   * Used by parse_root_ to parse each statement of a script.
   */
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
  /**
   * Recovery for statement; the nesting level passes on one deeper, as in every wrapper here.
   */
  final static Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  /**
   * Recovery for each item of a parenthesised list.
   */
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * Recovery for p_item, which skips past commas.
   */
  final static Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };
}
