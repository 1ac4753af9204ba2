/*
 * Builds a PSI tree for MySQL text from a PsiBuilder token stream. parseLight picks one entry rule
 * from the requested element type: an expression, a statement, a table column list, or a whole
 * script of statements. Every rule then works on the same builder, opening markers with
 * enter_section_ and closing them with exit_section_, which keeps, retypes or rolls back what was
 * consumed. The level argument l grows by one per nested call so recursion_guard_ can stop runaway
 * depth. Higher-order rules such as comma_list, p_list and opt_seq take Parser callbacks, and
 * statement bodies come from MysqlDdlParsing, MysqlDmlParsing, MysqlOtherParsing and
 * MysqlPlParsing, tried in that order.
 */
package com.intellij.sql.dialects.mysql;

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
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Serves both the tree-returning PsiParser entry and the LightPsiParser entry; the static rules
 * below carry all the grammar and share no fields besides the immutable Parser wrappers and
 * EXTENDS_SETS_.
 */
public class MysqlGeneratedParser implements PsiParser, LightPsiParser {


  /**
   * Asks for the tree only after parseLight has closed the root marker, since getTreeBuilt needs
   * the root marker done.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // adapt_builder_ wraps the builder with the error-tracking state and registers EXTENDS_SETS_;
    // every later call must use the returned builder, which is why b is reassigned.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section opens at level 0 with no type of its own; t is applied only when
    // exit_section_ closes it below.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // Dispatch on the requested root type: MYSQL_EXPRESSION, MYSQL_STATEMENT and
    // MYSQL_TABLE_COLUMN_LIST each start at their own rule, so text parsed as MYSQL_STATEMENT is
    // read as exactly one statement rather than a script.
    if (t == MysqlTypes.MYSQL_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == MysqlTypes.MYSQL_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == MysqlTypes.MYSQL_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      // Any other root type falls through to the script rule.
      r = parse_root_(t, b, 0);
    }
    // Closing pinned with TRUE_CONDITION as recovery makes the t node swallow whatever the chosen
    // rule left unparsed, so tokens after a single parsed statement still end up inside the root
    // as errors.
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Raises the level by one and hands statement_parser_ to SqlGeneratedParserUtil.parseScript;
   * being protected, a subclass can override what a script root contains.
   */
  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    return SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Three groups of element types that stand in for one another: scalar expression kinds, query
   * and table expressions, and every statement kind. adapt_builder_ receives them so a _COLLAPSE_
   * section, such as the MYSQL_STATEMENT wrapper opened by statement, can be dropped when its
   * single child already has a type from the same group.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    SqlGeneratedParserUtil.create_token_set_(
      MysqlTypes.MYSQL_BETWEEN_EXPRESSION, MysqlTypes.MYSQL_BINARY_EXPRESSION, MysqlTypes.MYSQL_CASE_EXPRESSION, MysqlTypes.MYSQL_INTERVAL_LITERAL, MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION,
      MysqlTypes.MYSQL_UNARY_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(
      MysqlTypes.MYSQL_ATOM_QUERY_EXPRESSION, MysqlTypes.MYSQL_COLUMN_ALIAS_DEFINITION, MysqlTypes.MYSQL_EXPRESSION, MysqlTypes.MYSQL_FROM_ALIAS_DEFINITION, MysqlTypes.MYSQL_HANDLER_ALIAS_DEFINITION,
      MysqlTypes.MYSQL_JOIN_EXPRESSION, MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION, MysqlTypes.MYSQL_PARENTHESIZED_JOIN_EXPRESSION, MysqlTypes.MYSQL_PARENTHESIZED_QUERY_EXPRESSION,
      MysqlTypes.MYSQL_QUERY_EXPRESSION, MysqlTypes.MYSQL_SELECT_ALIAS_DEFINITION, MysqlTypes.MYSQL_SIMPLE_QUERY_EXPRESSION, MysqlTypes.MYSQL_TABLE_ALIAS_DEFINITION, MysqlTypes.MYSQL_TABLE_EXPRESSION,
      MysqlTypes.MYSQL_TABLE_REFERENCE, MysqlTypes.MYSQL_UNION_EXPRESSION, MysqlTypes.MYSQL_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(
      MysqlTypes.MYSQL_ALTER_EVENT_STATEMENT, MysqlTypes.MYSQL_ALTER_FUNCTION_STATEMENT, MysqlTypes.MYSQL_ALTER_PROCEDURE_STATEMENT, MysqlTypes.MYSQL_ALTER_SCHEMA_STATEMENT,
      MysqlTypes.MYSQL_ALTER_SERVER_STATEMENT, MysqlTypes.MYSQL_ALTER_STATEMENT, MysqlTypes.MYSQL_ALTER_TABLESPACE_STATEMENT, MysqlTypes.MYSQL_ALTER_TABLE_STATEMENT, MysqlTypes.MYSQL_ALTER_USER_STATEMENT,
      MysqlTypes.MYSQL_ALTER_VIEW_STATEMENT, MysqlTypes.MYSQL_ANALYZE_TABLE_STATEMENT, MysqlTypes.MYSQL_BINLOG_STATEMENT, MysqlTypes.MYSQL_BLOCK_STATEMENT, MysqlTypes.MYSQL_CACHE_INDEX_STATEMENT,
      MysqlTypes.MYSQL_CALL_STATEMENT, MysqlTypes.MYSQL_CASE_STATEMENT, MysqlTypes.MYSQL_CF_STATEMENT, MysqlTypes.MYSQL_CHANGE_MASTER_TO_STATEMENT, MysqlTypes.MYSQL_CHECKSUM_TABLE_STATEMENT,
      MysqlTypes.MYSQL_CHECK_TABLE_STATEMENT, MysqlTypes.MYSQL_CLOSE_CURSOR_STATEMENT, MysqlTypes.MYSQL_COMMIT_STATEMENT, MysqlTypes.MYSQL_CREATE_EVENT_STATEMENT, MysqlTypes.MYSQL_CREATE_FUNCTION_STATEMENT,
      MysqlTypes.MYSQL_CREATE_INDEX_STATEMENT, MysqlTypes.MYSQL_CREATE_PREPARED_STATEMENT, MysqlTypes.MYSQL_CREATE_PROCEDURE_STATEMENT, MysqlTypes.MYSQL_CREATE_SAVEPOINT_STATEMENT,
      MysqlTypes.MYSQL_CREATE_SCHEMA_STATEMENT, MysqlTypes.MYSQL_CREATE_SERVER_STATEMENT, MysqlTypes.MYSQL_CREATE_STATEMENT, MysqlTypes.MYSQL_CREATE_TABLESPACE_STATEMENT,
      MysqlTypes.MYSQL_CREATE_TABLE_STATEMENT, MysqlTypes.MYSQL_CREATE_TRIGGER_STATEMENT, MysqlTypes.MYSQL_CREATE_VIEW_STATEMENT, MysqlTypes.MYSQL_CURSOR_STATEMENT, MysqlTypes.MYSQL_DDL_STATEMENT,
      MysqlTypes.MYSQL_DEALLOCATE_STATEMENT, MysqlTypes.MYSQL_DECLARE_NONPL_STATEMENT, MysqlTypes.MYSQL_DECLARE_STATEMENT, MysqlTypes.MYSQL_DEFINITION_HOLDER_STATEMENT, MysqlTypes.MYSQL_DELETE_STATEMENT,
      MysqlTypes.MYSQL_DESCRIBE_STATEMENT, MysqlTypes.MYSQL_DML_STATEMENT, MysqlTypes.MYSQL_DO_STATEMENT, MysqlTypes.MYSQL_DROP_EVENT_STATEMENT, MysqlTypes.MYSQL_DROP_FUNCTION_STATEMENT,
      MysqlTypes.MYSQL_DROP_INDEX_STATEMENT, MysqlTypes.MYSQL_DROP_PROCEDURE_STATEMENT, MysqlTypes.MYSQL_DROP_SAVEPOINT_STATEMENT, MysqlTypes.MYSQL_DROP_SCHEMA_STATEMENT, MysqlTypes.MYSQL_DROP_SERVER_STATEMENT,
      MysqlTypes.MYSQL_DROP_STATEMENT, MysqlTypes.MYSQL_DROP_TABLESPACE_STATEMENT, MysqlTypes.MYSQL_DROP_TABLE_STATEMENT, MysqlTypes.MYSQL_DROP_TRIGGER_STATEMENT, MysqlTypes.MYSQL_DROP_USER_STATEMENT,
      MysqlTypes.MYSQL_DROP_VIEW_STATEMENT, MysqlTypes.MYSQL_EXECUTE_STATEMENT, MysqlTypes.MYSQL_EXPLAIN_STATEMENT, MysqlTypes.MYSQL_FETCH_CURSOR_STATEMENT, MysqlTypes.MYSQL_FLUSH_STATEMENT,
      MysqlTypes.MYSQL_GENERAL_PL_STATEMENT, MysqlTypes.MYSQL_GET_DIAGNOSTICS_STATEMENT, MysqlTypes.MYSQL_GRANT_STATEMENT, MysqlTypes.MYSQL_HANDLER_STATEMENT, MysqlTypes.MYSQL_HELP_STATEMENT,
      MysqlTypes.MYSQL_IF_STATEMENT, MysqlTypes.MYSQL_INSERT_STATEMENT, MysqlTypes.MYSQL_INSTALL_PLUGIN_STATEMENT, MysqlTypes.MYSQL_ITERATE_STATEMENT, MysqlTypes.MYSQL_KILL_STATEMENT,
      MysqlTypes.MYSQL_LEAVE_STATEMENT, MysqlTypes.MYSQL_LOAD_DATA_STATEMENT, MysqlTypes.MYSQL_LOAD_INDEX_STATEMENT, MysqlTypes.MYSQL_LOAD_XML_STATEMENT, MysqlTypes.MYSQL_LOCK_TABLES_STATEMENT,
      MysqlTypes.MYSQL_LOOP_STATEMENT, MysqlTypes.MYSQL_OPEN_CURSOR_STATEMENT, MysqlTypes.MYSQL_OPTIMIZE_TABLE_STATEMENT, MysqlTypes.MYSQL_OTHER_ADMINISTRATION_STATEMENT, MysqlTypes.MYSQL_OTHER_STATEMENT,
      MysqlTypes.MYSQL_PL_STATEMENT, MysqlTypes.MYSQL_PREPARED_STATEMENT_STATEMENT, MysqlTypes.MYSQL_PURGE_BINARY_LOGS_STATEMENT, MysqlTypes.MYSQL_RENAME_STATEMENT, MysqlTypes.MYSQL_RENAME_TABLE_STATEMENT,
      MysqlTypes.MYSQL_RENAME_USER_STATEMENT, MysqlTypes.MYSQL_REPAIR_TABLE_STATEMENT, MysqlTypes.MYSQL_REPLICATION_STATEMENT, MysqlTypes.MYSQL_RESET_STATEMENT, MysqlTypes.MYSQL_RESIGNAL_STATEMENT,
      MysqlTypes.MYSQL_RETURN_STATEMENT, MysqlTypes.MYSQL_REVOKE_STATEMENT, MysqlTypes.MYSQL_ROLLBACK_STATEMENT, MysqlTypes.MYSQL_SELECT_STATEMENT, MysqlTypes.MYSQL_SET_PASSWORD_STATEMENT,
      MysqlTypes.MYSQL_SET_STATEMENT, MysqlTypes.MYSQL_SHOW_STATEMENT, MysqlTypes.MYSQL_SIGNAL_STATEMENT, MysqlTypes.MYSQL_START_SLAVE_STATEMENT, MysqlTypes.MYSQL_START_TRANSACTION_STATEMENT,
      MysqlTypes.MYSQL_STATEMENT, MysqlTypes.MYSQL_STOP_SLAVE_STATEMENT, MysqlTypes.MYSQL_TRANSACTION_STATEMENT, MysqlTypes.MYSQL_TRUNCATE_TABLE_STATEMENT, MysqlTypes.MYSQL_UNINSTALL_PLUGIN_STATEMENT,
      MysqlTypes.MYSQL_UNLOCK_TABLES_STATEMENT, MysqlTypes.MYSQL_UPDATE_STATEMENT, MysqlTypes.MYSQL_USE_SCHEMA_STATEMENT, MysqlTypes.MYSQL_XA_STATEMENT),
  };

  /* ********************************************************** */
  // ALGORITHM eq_opt <<p>>
  static boolean algorithm_option(PsiBuilder b, int l, Parser _format_) {
    // Like most rules here, gives up through recursion_guard_ once l is too deep, so a cycle in
    // the grammar cannot overflow the stack.
    if (!recursion_guard_(b, l, "algorithm_option")) return false;
    // Cheap lookahead: without ALGORITHM next the rule fails before any marker is created.
    if (!nextTokenIs(b, MYSQL_ALGORITHM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ALGORITHM);
    // Once ALGORITHM is consumed the section is pinned, so from here missing parts are reported as
    // errors instead of failing the rule and rolling back.
    p = r; // pin = 1
    // report_error_ records an error if eq_opt fails, yet the next line still runs.
    r = r && report_error_(b, MysqlDdlParsing.eq_opt(b, l + 1));
    // The p && ... && r form keeps parsing the value with _format_ after an earlier failure while
    // r remembers that failure. For "ALGORITHM ;" where _format_ rejects ";", an error is reported
    // but the rule still succeeds.
    r = p && _format_.parse(b, l) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever ALGORITHM was consumed, even with the value missing, so callers never
    // backtrack over a started option.
    return r || p;
  }

  /* ********************************************************** */
  // SqlCharsetReference | SqlString
  static boolean charset_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string is tried only when parseReference fails; the plain enter/exit pair rolls back
    // anything a failed alternative consumed.
    r = parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    // With a null type the marker is dropped on success, adding no node of its own, and rolled
    // back on failure.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SqlCollationReference | SqlString
  static boolean collation_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same order as charset_ref: the collation reference first, the string only as fallback.
    r = parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list column_ref>>
  static boolean column_list(PsiBuilder b, int l) {
    // Bare comma-separated list with no parentheses, items coming from
    // MysqlDdlParsing.column_ref_parser_, e.g. "a, b, c".
    return comma_list(b, l + 1, MysqlDdlParsing.column_ref_parser_);
  }

  /* ********************************************************** */
  // <<p_list column_ref>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // p_list supplies the parentheses, so "(a, b)" is read as one span.
    r = p_list(b, l + 1, MysqlDdlParsing.column_ref_parser_);
    // The MYSQL_REFERENCE_LIST node is kept whenever p_list returns true, which it does as soon as
    // "(" was consumed.
    exit_section_(b, m, MYSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<p>> (comma <<p>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser _format_) {
    // Generic "item, item, ..." rule where _format_ parses each item.
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = _format_.parse(b, l);
    // Pinned on the first item: a good first item commits the list even if later items are broken.
    p = r; // pin = 1
    // comma_list_1 returns false only when recursion_guard_ fails, so r here mostly reflects the
    // first item.
    r = r && comma_list_1(b, l + 1, _format_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (comma <<p>>)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _format_) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    // c holds the offset before each iteration for the progress check.
    int c = current_position_(b);
    while (true) {
      if (!comma_list_1_0(b, l + 1, _format_)) break;
      // empty_element_parsed_guard_ stops the loop when an iteration succeeded without moving the
      // builder, which would otherwise spin forever. For "a, b, c" the iterations consume ", b"
      // and ", c", and the third finds no comma and ends the loop.
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions is valid, so the loop itself never fails.
    return true;
  }

  // comma <<p>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _format_) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins the iteration: ", )" reports a missing item but still counts as success,
    // while no comma at all fails the iteration and rolls back, ending the loop without consuming.
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && _format_.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !comma_paren_semicolon_fast
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate: true while commaParenSemicolonFast does not match at the current token,
    // so a recovering section skips tokens until it does.
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section makes this a lookahead: the builder position is restored after the check.
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SqlExpression
  public static boolean expression(PsiBuilder b, int l) {
    boolean r;
    Marker m = enter_section_(b);
    r = true;
    exit_section_(b, m, MYSQL_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // <p_list index_column_ref_parser_>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    // Same shape as column_list_as_ref_list, but each item is an index_column_ref, e.g. "(name(10)
    // DESC, id)".
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, MYSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // SqlColumnShortReference ('(' SqlNumber ')')? (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    // Reads a short column reference, then an optional parenthesized number, then an optional ASC
    // or DESC. "name(10) DESC" consumes all five tokens; "id" consumes only the reference.
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    r = r && index_column_ref_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' SqlNumber ')')?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The inner result is ignored; on a mismatch such as "(" followed by a non-number, the inner
    // section rolls back and leaves "(" for the caller.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // '(' SqlNumber ')'
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    // A failure at any of the three tokens rolls the group back, so a partial "(10" is never kept.
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2")) return false;
    // Same optional pattern for the sort direction: when neither keyword is present nothing is
    // consumed.
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ASC);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <p_opt_list column_long_ref_parser_>
  public static boolean long_column_list_as_ref_list(PsiBuilder b, int l) {
    // Unlike the other two list rules this one uses p_opt_list, so an empty "()" is accepted, and
    // items are SQL_COLUMN_REFERENCE references rather than short ones.
    if (!recursion_guard_(b, l, "long_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_opt_list(b, l + 1, column_long_ref_parser_);
    exit_section_(b, m, MYSQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    // The _AND_ section turns nonEmpty into a positive lookahead that passes or fails on its
    // result but consumes nothing.
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<p1>> <<p2>>? | <<p2>> <<p1>>?
  static boolean opt_any(PsiBuilder b, int l, Parser _format, Parser c_format) {
    // Accepts either format first and the other optionally after it. With X = _format and Y =
    // c_format, "X", "X Y", "Y" and "Y X" all match; "X X" consumes only the first X.
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_any_0(b, l + 1, _format, c_format);
    // Arguments are swapped here: opt_any_1's first parameter receives c_format, so this
    // alternative starts with Y and then tries X.
    if (!r) r = opt_any_1(b, l + 1, c_format, _format);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<p1>> <<p2>>?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _format, Parser c_format) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _format.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, c_format);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<p2>>?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser c_format) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    // The result is ignored, so the optional part never fails the sequence; no marker is opened
    // here, so any rollback of a partial match is up to c_format.
    c_format.parse(b, l);
    return true;
  }

  // <<p2>> <<p1>>?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _format, Parser c_format) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Here _format is whatever opt_any passed first, which is c_format.
    r = _format.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, c_format);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<p1>>?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser c_format) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    c_format.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // <<p1>> <<p2>>? | <<p2>>
  static boolean opt_seq(PsiBuilder b, int l, Parser p1, Parser p2) {
    // Like opt_any but one-directional: "p1", "p1 p2" and "p2" match, while "p2 p1" consumes only
    // p2.
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_seq_0(b, l + 1, p1, p2);
    // p2 alone is tried only after opt_seq_0 failed and rolled back, i.e. when p1 did not match.
    if (!r) r = p2.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<p1>> <<p2>>?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser p1, Parser p2) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p1.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, p2);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<p2>>?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser p2) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    p2.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // <p_list_item<<p>>> p_inner_list_opt_tail<<p>>
  static boolean p_inner_list(PsiBuilder b, int l, Parser _format_) {
    // Non-empty list without parentheses: a first item, then any number of ", item" pairs.
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _format_);
    // Once the first item succeeds the list is committed; later broken items are reported, not
    // backtracked.
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _format_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (comma p_list_item<<p>>)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _format_) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _format_)) break;
      // Ends the loop on a missing comma or when an iteration made no progress.
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma p_list_item<<p>>
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _format_) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Consuming the comma pins the pair, so "a, )" reports the missing item and keeps the comma.
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _format_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<p>> with paren/semicolon recovery
  static boolean p_item(PsiBuilder b, int l, Parser item_) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_item_0(b, l + 1);
    // p_item_0 always returns true, so the section is pinned before item_ runs and p_item succeeds
    // whenever the recursion guard passes; a failed item becomes a reported error.
    p = r; // pin = 1
    r = r && item_.parse(b, l);
    // paren_semicolon_recover_parser_ runs as recovery when the section closes, skipping tokens
    // while it holds.
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // always succeeds
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item<<p>> p_inner_list_opt_tail<<p>> ')'
  static boolean p_list(PsiBuilder b, int l, Parser _format_) {
    // Parenthesized non-empty list: "(" item (", " item)* ")". "(a, b)" consumes five tokens; "(a
    // b)" stops the tail at b and reports the missing ")" there.
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = '('
    // The first item goes through p_list_item, whose recovery rule is
    // MysqlDdlParsing.comma_paren_semicolon_recover_parser_, wrapped around p_list_1_0, which pins
    // before _format_ runs.
    r = r && report_error_(b, p_list_item(b, l + 1, new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, _format_);
      }
    }
    ));
    // Because p is true, the tail is still parsed after a bad first item, and r keeps any failure.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _format_)) && r;
    // A missing ")" makes r false, but being pinned the rule still returns true below.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<p>>
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _format_) {
    // Pinned through p_list_1_0_0, so this returns true whenever the recursion guard passes, even
    // if _format_ fails; that failure becomes an error inside this section rather than a failed
    // p_list.
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _format_.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<p>> with comma/paren/semicolon recovery
  static boolean p_list_item(PsiBuilder b, int l, Parser _format_) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = _format_.parse(b, l);
    // Nothing is pinned, so a failing item returns false; the recovery rule still runs once the
    // item section closes, whether or not the item matched, skipping tokens while it holds.
    exit_section_(b, l, m, r, false, MysqlDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' p_inner_list<<p>>? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser _format_) {
    // Parenthesized list whose contents may be empty: "()" and "(a, b)" both match, and the rule
    // returns true once "(" is consumed.
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // p_opt_list_1 reports success unless recursion_guard_ fails, so report_error_ matters only in
    // that case.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _format_));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list<<p>>?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _format_) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // Result ignored: an empty list is fine, and a p_inner_list that read its first item has
    // pinned and reported its own errors.
    p_inner_list(b, l + 1, _format_);
    return true;
  }

  /* ********************************************************** */
  // !paren_semicolon_fast
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Same negative-lookahead pattern as comma_paren_semicolon_recover, with parenSemicolonFast as
    // the stop test.
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // A _COLLAPSE_ section typed MYSQL_STATEMENT, with "<statement>" as the name shown in errors;
    // through EXTENDS_SETS_ the wrapper disappears when the inner rule left a single node of a
    // statement type from that set.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_STATEMENT, "<statement>");
    r = statement_inner(b, l + 1);
    // Unpinned, so an unrecognized statement fails, yet statement_recover_parser_ still runs as
    // this section closes.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement
  //                   | dml_statement
  //                   | other_statement
  //                   | general_pl_statement
  static boolean statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order with rollback between them, so the first family that accepts
    // the input wins; input accepted by both the DDL and a later rule is parsed as DDL.
    r = MysqlDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = MysqlDmlParsing.dml_statement(b, l + 1);
    if (!r) r = MysqlOtherParsing.other_statement(b, l + 1);
    if (!r) r = MysqlPlParsing.general_pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !statement_recover_0_0
  static boolean statement_recover(PsiBuilder b, int l) {
    // Hands the keyword test below, as a Parser, to SqlGeneratedParserUtil.statementRecover; no
    // marker is opened here.
    return statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  // CREATE | DROP | ALTER | SELECT | UPDATE | DELETE | BEGIN | END | DECLARE | ELSE | ELSEIF | UNTIL | WHEN
  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    // Matches when the current token is one of the thirteen listed keywords. consumeTokenFast
    // tries each without adding it to the expected-token list used in error messages.
    if (!recursion_guard_(b, l, "statement_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, MYSQL_CREATE);
    if (!r) r = consumeTokenFast(b, MYSQL_DROP);
    if (!r) r = consumeTokenFast(b, MYSQL_ALTER);
    if (!r) r = consumeTokenFast(b, MYSQL_SELECT);
    if (!r) r = consumeTokenFast(b, MYSQL_UPDATE);
    if (!r) r = consumeTokenFast(b, MYSQL_DELETE);
    if (!r) r = consumeTokenFast(b, MYSQL_BEGIN);
    if (!r) r = consumeTokenFast(b, MYSQL_END);
    if (!r) r = consumeTokenFast(b, MYSQL_DECLARE);
    if (!r) r = consumeTokenFast(b, MYSQL_ELSE);
    if (!r) r = consumeTokenFast(b, MYSQL_ELSEIF);
    if (!r) r = consumeTokenFast(b, MYSQL_UNTIL);
    if (!r) r = consumeTokenFast(b, MYSQL_WHEN);
    // On a match the marker is dropped with the keyword consumed; undoing that consumption is left
    // to the caller.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SqlTableReference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // A table reference followed by a parenthesized column list, e.g. "t1 (a, b)", typed
    // MYSQL_TABLE_COLUMN_LIST and named "<table column list>" in errors.
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned on the table reference: "t1" with no "(" after it still returns true, with the
    // missing list reported.
    p = r; // pin = 1
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SqlTableReference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Same node type as table_column_list but its own error name; the list items are
    // index_column_ref entries, e.g. "t1 (name(10) DESC, id)".
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps the SQL_COLUMN_REFERENCE parse as a Parser for long_column_list_as_ref_list; like the
   * wrappers below, it adds one level before delegating.
   */
  static final Parser column_long_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    }
  };
  /**
   * Item parser handed to p_list by index_column_list_as_ref_list.
   */
  static final Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  /**
   * Recovery rule attached by p_item.
   */
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * Per-statement rule passed to parseScript by parse_root_.
   */
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Keyword test that statement_recover hands to statementRecover.
   */
  static final Parser statement_recover_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_0_0(b, l + 1);
    }
  };
  /**
   * Recovery rule attached to the section opened by statement.
   */
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
