package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for miscellaneous DB2 statements.
 */
public class Db2OtherParsing {
  /*
   * standard_set_current_tail ::=
   *                          DEFAULT TRANSFORM GROUP eq_opt transform_reference
   *                        | ISOLATION eq_opt (UR | CS | RR | RS | RESET)
   *                        | LOCK TIMEOUT eq_opt (WAIT [NUMBER] | NOT WAIT | NULL | NUMBER)
   *                        | SCHEMA eq_opt (USER | SESSION_USER | SYSTEM_USER | CURRENT_USER | schema_reference | string)
   *                        | PATH eq_opt comma_list<set_path_item>
   */
  static boolean standard_set_current_tail(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins; since each starts with a
    // different keyword, at most one can consume input, and a pinned branch returns true even when
    // its tail had errors.
    if (!recursion_guard_(b, l, "standard_set_current_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_current_tail_0(b, l + 1);
    if (!r) r = standard_set_current_tail_1(b, l + 1);
    if (!r) r = standard_set_current_tail_2(b, l + 1);
    if (!r) r = standard_set_current_tail_3(b, l + 1);
    if (!r) r = standard_set_current_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT TRANSFORM GROUP eq_opt transform_reference
  private static boolean standard_set_current_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_DEFAULT, DB2_TRANSFORM, DB2_GROUP);
    r = r && eq_opt(b, l + 1);
    // Once DEFAULT TRANSFORM GROUP and the optional equals sign have matched, the branch is
    // pinned: a bad transform reference is reported as an error rather than making
    // standard_set_current_tail try the next alternative.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, DB2_TRANSFORM_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ISOLATION eq_opt isolation_level
  private static boolean standard_set_current_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_ISOLATION);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 2
    r = r && standard_set_current_tail_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UR | CS | RR | RS | RESET
  private static boolean standard_set_current_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UR);
    if (!r) r = consumeToken(b, DB2_CS);
    if (!r) r = consumeToken(b, DB2_RR);
    if (!r) r = consumeToken(b, DB2_RS);
    if (!r) r = consumeToken(b, DB2_RESET);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK TIMEOUT eq_opt (WAIT NUMBER? | NOT WAIT | NULL | NUMBER)
  private static boolean standard_set_current_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_LOCK, DB2_TIMEOUT);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 2
    r = r && standard_set_current_tail_2_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WAIT NUMBER? | NOT WAIT | NULL | NUMBER
  private static boolean standard_set_current_tail_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WAIT NUMBER? must be tried before the bare NUMBER and NULL alternatives only for clarity;
    // the alternatives start with distinct tokens, so order does not change which one matches.
    r = standard_set_current_tail_2_3_0(b, l + 1);
    // parseTokens rolls back if NOT is not followed by WAIT, leaving the input for the later
    // alternatives.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_WAIT);
    if (!r) r = consumeToken(b, DB2_NULL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WAIT NUMBER?
  private static boolean standard_set_current_tail_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WAIT);
    r = r && standard_set_current_tail_2_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER?
  private static boolean standard_set_current_tail_2_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3_0_1")) return false;
    // NUMBER is optional, so the result is ignored and the rule always succeeds after WAIT.
    parseNumber(b, l + 1);
    return true;
  }

  // SCHEMA eq_opt (USER | SESSION_USER | SYSTEM_USER | CURRENT_USER | schema_reference | string), converted to a USE statement
  private static boolean standard_set_current_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_SCHEMA);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 2
    // report_error_ records a missing schema value as an error but lets parsing continue, because
    // the prefix is already pinned.
    r = r && report_error_(b, standard_set_current_tail_3_2(b, l + 1));
    // The convert step runs whenever the SCHEMA prefix was pinned, even if the value failed, so
    // the node is still rewritten as a USE statement; it is placed before "&& r" so an earlier
    // failure cannot skip it.
    r = p && convertToUseStatement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER | SESSION_USER | SYSTEM_USER | CURRENT_USER | schema_reference | string
  private static boolean standard_set_current_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    // Keyword forms are tried before the general schema reference so that USER and the other
    // special registers are not taken as schema names.
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PATH eq_opt comma_list<set_path_item>
  private static boolean standard_set_current_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_PATH);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 2
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_path_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * statement_information ::=
   *                          identifier EQ (DB2_RETURN_STATUS | DB2_SQL_NESTING_LEVEL | ROW_COUNT)
   */
  static boolean statement_information(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_information")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The identifier, EQ and the item name must all match; the section rolls back every consumed
    // token on any failure.
    r = consumeIdentifier(b, l + 1);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && statement_information_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_RETURN_STATUS | DB2_SQL_NESTING_LEVEL | ROW_COUNT
  private static boolean statement_information_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_information_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2_RETURN_STATUS);
    if (!r) r = consumeToken(b, DB2_DB2_SQL_NESTING_LEVEL);
    if (!r) r = consumeToken(b, DB2_ROW_COUNT);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * string_id ::=
   *                          string
   *                        | identifier
   */
  static boolean string_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * table_checked_option ::=
   *                          online_options
   *                        | GENERATE IDENTITY
   *                        | query_optimization_option
   */
  static boolean table_checked_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_checked_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = online_options(b, l + 1);
    // GENERATE IDENTITY is matched as a unit; a lone GENERATE rolls back so
    // query_optimization_option can still be tried.
    if (!r) r = parseTokens(b, 0, DB2_GENERATE, DB2_IDENTITY);
    if (!r) r = query_optimization_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * table_checked_options ::=
   *                          comma_list_weak<table_checked_option>
   */
  static boolean table_checked_options(PsiBuilder b, int l) {
    // The weak comma list tolerates separator problems rather than failing the enclosing
    // statement; an empty list yields false.
    return Db2GeneratedParser.comma_list_weak(b, l + 1, table_checked_option_parser_);
  }

  /*
   * table_unchecked_options ::=
   *                          comma_list_weak<table_unchecked_options_0_0>
   */
  static boolean table_unchecked_options(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list_weak(b, l + 1, table_unchecked_options_0_0_parser_);
  }

  // integrity_options (FULL ACCESS)?
  private static boolean table_unchecked_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_unchecked_options_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = integrity_options(b, l + 1);
    r = r && table_unchecked_options_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FULL ACCESS)?
  private static boolean table_unchecked_options_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_unchecked_options_0_0_1")) return false;
    // FULL ACCESS is optional: the result is ignored, and a lone FULL is rolled back by
    // parseTokens.
    parseTokens(b, 0, DB2_FULL, DB2_ACCESS);
    return true;
  }

  /*
   * to_descendent_types ::=
   *                          [TO (ALL TABLES | comma_list<descendent_table_type>)]
   */
  static boolean to_descendent_types(PsiBuilder b, int l) {
    // The whole TO clause is optional, so this rule always returns true; on a partial match the
    // inner section restores the builder.
    if (!recursion_guard_(b, l, "to_descendent_types")) return false;
    to_descendent_types_0(b, l + 1);
    return true;
  }

  private static boolean to_descendent_types_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_descendent_types_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TO);
    r = r && to_descendent_types_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL TABLES | comma_list<descendent_table_type>
  private static boolean to_descendent_types_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_descendent_types_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL TABLES is tried first so that ALL is not read as the start of a descendent type name.
    r = parseTokens(b, 0, DB2_ALL, DB2_TABLES);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, descendent_table_type_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * transfer_ownership_statement ::=
   *                          TRANSFER OWNERSHIP OF objects TO new_owner PRESERVE PRIVILEGES
   */
  public static boolean transfer_ownership_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_ownership_statement")) return false;
    // A quick check of the first token avoids creating a marker when the statement cannot start
    // here.
    if (!nextTokenIs(b, DB2_TRANSFER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_TRANSFER_OWNERSHIP_STATEMENT, null);
    // Pinning at the second token means TRANSFER OWNERSHIP alone commits to this statement; a
    // missing OF is reported instead of failing the whole rule.
    r = consumeTokens(b, 2, DB2_TRANSFER, DB2_OWNERSHIP, DB2_OF);
    p = r; // pin = 2
    // Each later part is wrapped in report_error_ and chained with p first, so after the pin every
    // remaining part is still attempted and the result is false if any one of them failed, while
    // the statement node is kept.
    r = r && report_error_(b, objects(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_TO)) && r;
    r = p && report_error_(b, new_owner(b, l + 1)) && r;
    // The -1 pin makes the trailing PRESERVE PRIVILEGES report as missing without rolling back the
    // tokens already consumed.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_PRESERVE, DB2_PRIVILEGES)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * values_into_statement ::=
   *                          VALUES list_of<value_expression> select_into_clause
   *                        | VALUES value_expression select_into_clause
   */
  public static boolean values_into_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_into_statement")) return false;
    if (!nextTokenIs(b, DB2_VALUES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_VALUES_INTO_STATEMENT, null);
    r = consumeToken(b, DB2_VALUES);
    r = r && values_into_statement_1(b, l + 1);
    // The pin comes after the value list, so VALUES without a following expression fails cleanly
    // and lets other VALUES rules try; only a missing INTO clause becomes an error here.
    p = r; // pin = 2
    r = r && select_into_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // list_of<value_expression> | value_expression
  private static boolean values_into_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_into_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized list is tried before a single expression; with the opposite order a
    // leading "(" could be taken as a parenthesized scalar and leave the list's remaining items
    // unparsed.
    r = Db2GeneratedParser.p_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Each parser object adds one to the nesting level so that recursion_guard_ sees the extra depth
   * when a rule is passed to a generic list parser.
   */
  static final Parser assignment_target_parser_ = (b, l) -> assignment_target(b, l + 1);
  static final Parser comment_statement_2_1_1_0_parser_ = (b, l) -> comment_statement_2_1_1_0(b, l + 1);
  static final Parser condition_item_parser_ = (b, l) -> condition_item(b, l + 1);
  static final Parser descendent_table_type_parser_ = (b, l) -> descendent_table_type(b, l + 1);
  static final Parser in_table_use_clause_parser_ = (b, l) -> in_table_use_clause(b, l + 1);
  static final Parser integrity_type_parser_ = (b, l) -> integrity_type(b, l + 1);
  static final Parser maintained_table_types_value_parser_ = (b, l) -> maintained_table_types_value(b, l + 1);
  static final Parser open_statement_2_0_1_0_parser_ = (b, l) -> open_statement_2_0_1_0(b, l + 1);
  static final Parser refresh_table_item_parser_ = (b, l) -> refresh_table_item(b, l + 1);
  static final Parser rs_locator_variable_parser_ = (b, l) -> rs_locator_variable(b, l + 1);
  static final Parser set_integrity_tail_1_0_0_parser_ = (b, l) -> set_integrity_tail_1_0_0(b, l + 1);
  static final Parser set_integrity_tail_2_0_0_parser_ = (b, l) -> set_integrity_tail_2_0_0(b, l + 1);
  static final Parser set_package_path_item_parser_ = (b, l) -> set_package_path_item(b, l + 1);
  static final Parser set_path_item_parser_ = (b, l) -> set_path_item(b, l + 1);
  static final Parser set_variable_parser_ = (b, l) -> set_variable(b, l + 1);
  static final Parser table_checked_option_parser_ = (b, l) -> table_checked_option(b, l + 1);
  /**
   * Table and variable references are parsed directly with their reference element types instead
   * of through a named rule.
   */
  static final Parser table_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_TABLE_REFERENCE);
  static final Parser table_unchecked_options_0_0_parser_ = (b, l) -> table_unchecked_options_0_0(b, l + 1);
  static final Parser variable_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
}
