package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Recursive-descent rules for EXECUTE, EXPLAIN, FETCH and the FORCE clauses; every method takes
 * the builder and a nesting level, which grows by one on each call so recursion_guard_ can stop
 * runaway depth.
 */
public class PgOtherParsing {
  // work_or_tx?
  private static boolean end_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "end_statement_1")) return false;
    // The result is ignored because the trailing work_or_tx part is optional; this branch always
    // succeeds.
    work_or_tx(b, l+1);
    return true;
  }

  /* ********************************************************** */
  // execute_statement_inner
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_statement")) return false;
    // Cheap pre-check: without a leading PG_EXECUTE no marker is opened and nothing is consumed,
    // so callers trying alternatives see a clean failure.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_EXECUTE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = execute_statement_inner(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_EXECUTE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_EXECUTE statement_reference execute_statement_inner_2
  static boolean execute_statement_inner(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_inner")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_EXECUTE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_EXECUTE);
    p = r;
    // Only runs once PG_EXECUTE matched; report_error_ records a missing statement reference
    // without stopping, so the argument list after it is still tried.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l+1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE));
    // Pinned on p, not r: once PG_EXECUTE is consumed the argument list is attempted even if the
    // reference failed, and the section still counts as entered.
    r = p && execute_statement_inner_2(b, l+1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true when only the keyword matched keeps a half-typed EXECUTE as one node with an
    // error, instead of letting callers retry other rules from the same token.
    return r || p;
  }

  private static boolean execute_statement_inner_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_inner_2")) return false;
    // The result of p_list is ignored, so an EXECUTE with no argument list is accepted; the list
    // is fully optional here.
    PgGeneratedParser.p_list(b, l+1, PgDmlParsing.value_expression_parser_);
    return true;
  }

  /* ********************************************************** */
  // analyze_keyword boolean_literal_ext? | PG_VERBOSE boolean_literal_ext? | PG_COSTS boolean_literal_ext? | PG_BUFFERS boolean_literal_ext? | PG_TIMING boolean_literal_ext? | PG_FORMAT (PG_TEXT | PG_XML | PG_JSON | PG_YAML)
  static boolean explain_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in this order and the first match wins; analyze_keyword comes first,
    // so any token it accepts never reaches the later branches.
    r = explain_option_0(b, l+1);
    if (!r) r = explain_option_1(b, l+1);
    if (!r) r = explain_option_2(b, l+1);
    if (!r) r = explain_option_3(b, l+1);
    if (!r) r = explain_option_4(b, l+1);
    if (!r) r = explain_option_5(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // analyze_keyword boolean_literal_ext?
  private static boolean explain_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParser.analyze_keyword(b, l+1);
    p = r;
    r = r && explain_option_0_1(b, l+1);
    // The section is pinned after the keyword, so an option word followed by no value still
    // succeeds; the boolean value is optional.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_0_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_VERBOSE boolean_literal_ext?
  private static boolean explain_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    p = r;
    r = r && explain_option_1_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_1_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_COSTS boolean_literal_ext?
  private static boolean explain_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COSTS);
    p = r;
    r = r && explain_option_2_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_2_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_BUFFERS boolean_literal_ext?
  private static boolean explain_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_BUFFERS);
    p = r;
    r = r && explain_option_3_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_3_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_3_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_TIMING boolean_literal_ext?
  private static boolean explain_option_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_4")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TIMING);
    p = r;
    r = r && explain_option_4_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_4_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_4_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_FORMAT (PG_TEXT | PG_XML | PG_JSON | PG_YAML)
  private static boolean explain_option_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_5")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FORMAT);
    p = r;
    // Unlike the other options, FORMAT requires one of the four format words; a bare FORMAT still
    // returns true through p but leaves an error.
    r = r && explain_option_5_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TEXT | PG_XML | PG_JSON | PG_YAML
  private static boolean explain_option_5_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_5_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TEXT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_XML);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_JSON);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_YAML);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_keyword | PG_VERBOSE
  static boolean explain_simple_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_simple_option")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.analyze_keyword(b, l+1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_EXPLAIN explain_statement_1 explain_target
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_EXPLAIN)) return false;
    // The marker is created with PG_EXPLAIN_STATEMENT, so even a partial EXPLAIN produces that
    // node once the keyword is consumed.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_EXPLAIN_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_EXPLAIN);
    p = r;
    // Options are optional, so explain_statement_1 always returns true; report_error_ here only
    // matters if that changes.
    r = r && PgGeneratedParserUtil.report_error_(b, explain_statement_1(b, l+1));
    // The target is parsed whenever EXPLAIN was consumed, regardless of how the options went.
    r = p && explain_target(b, l+1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // explain_statement_1_0?
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1")) return false;
    explain_statement_1_0(b, l+1);
    return true;
  }

  // explain_statement_1_0_0 | explain_statement_1_0_1
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The Postgres branch is tried first; the Redshift branch accepts only a single VERBOSE and is
    // reached only when the Postgres branch fails.
    r = explain_statement_1_0_0(b, l+1);
    if (!r) r = explain_statement_1_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres explain_statement_1_0_0_1
  private static boolean explain_statement_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && explain_statement_1_0_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // p_list[explain_option_parser_] | explain_simple_option+
  private static boolean explain_statement_1_0_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A parenthesised option list is tried before the bare keyword form; if p_list fails, the
    // section rolls back before one or more simple options are tried.
    r = PgGeneratedParser.p_list(b, l+1, explain_option_parser_);
    if (!r) r = explain_statement_1_0_0_1_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // explain_simple_option+
  private static boolean explain_statement_1_0_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0_0_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = explain_simple_option(b, l+1);
    while (r) {
      // The position is saved before each extra option so the guard can detect an iteration that
      // consumed nothing.
      int c = PgGeneratedParserUtil.current_position_(b);
      if (!explain_simple_option(b, l+1)) break;
      // Stops the loop when an option matched without advancing, which would otherwise repeat
      // forever.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "explain_statement_1_0_0_1_1", c)) break;
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift PG_VERBOSE
  private static boolean explain_statement_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isRedshift(b, l+1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // with_dml_statement
  //   | select_statement
  //   | insert_statement
  //   | delete_statement
  //   | update_statement
  //   | create_table_statement
  //   | isPostgres explain_target_6_1
  static boolean explain_target(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_target")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // with_dml_statement goes first so a WITH prefix is taken before the plain DML alternatives
    // are tried; create_table_statement is the last target open to every dialect.
    r = PgDmlParsing.with_dml_statement(b, l+1);
    if (!r) r = PgDmlParsing.select_statement(b, l+1);
    if (!r) r = PgDmlParsing.insert_statement(b, l+1);
    if (!r) r = PgDmlParsing.delete_statement(b, l+1);
    if (!r) r = PgDmlParsing.update_statement(b, l+1);
    if (!r) r = PgDdlParsing.create_table_statement(b, l+1);
    if (!r) r = explain_target_6(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres explain_target_6_1
  private static boolean explain_target_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_target_6")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The extra targets below are only offered when isPostgres holds; other dialects fall through
    // to failure.
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && explain_target_6_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // values_expression
  //   | create_materialized_view_statement
  //   | execute_statement
  //   | declare_cursor_statement
  private static boolean explain_target_6_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_target_6_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgDmlParsing.values_expression(b, l+1);
    if (!r) r = PgDdlParsing.create_materialized_view_statement(b, l+1);
    // EXPLAIN can wrap EXECUTE, so this re-enters execute_statement one level deeper.
    if (!r) r = execute_statement(b, l+1);
    if (!r) r = declare_cursor_statement(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_FETCH fetch_statement_1 cursor_reference
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_FETCH)) return false;
    // As in EXPLAIN, the node type is attached up front so a partial FETCH still yields
    // PG_FETCH_STATEMENT.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_FETCH_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FETCH);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, fetch_statement_1(b, l+1));
    // The cursor reference is required; it is parsed once FETCH is consumed, even if the dialect
    // part failed and was reported.
    r = p && PgGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // isPostgres fetch_statement_1_0_1
  //   | isRedshift cursor_direction_common? PG_FROM
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Only one dialect branch can apply: Postgres allows an optional direction and an optional
    // FROM or IN, while Redshift requires FROM after its optional direction.
    r = fetch_statement_1_0(b, l+1);
    if (!r) r = fetch_statement_1_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres fetch_statement_1_0_1
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && fetch_statement_1_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (cursor_direction? (PG_FROM | PG_IN)?)?
  private static boolean fetch_statement_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1")) return false;
    // Everything after FETCH is optional on Postgres, so this always returns true and FETCH
    // cursor_name is accepted.
    fetch_statement_1_0_1_0(b, l+1);
    return true;
  }

  // cursor_direction? (PG_FROM | PG_IN)?
  private static boolean fetch_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = fetch_statement_1_0_1_0_0(b, l+1);
    // Both parts are optional and always return true, so this sequence never fails.
    r = r && fetch_statement_1_0_1_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cursor_direction?
  private static boolean fetch_statement_1_0_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0_0")) return false;
    cursor_direction(b, l+1);
    return true;
  }

  // (PG_FROM | PG_IN)?
  private static boolean fetch_statement_1_0_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0_1")) return false;
    fetch_statement_1_0_1_0_1_0(b, l+1);
    return true;
  }

  // PG_FROM | PG_IN
  private static boolean fetch_statement_1_0_1_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FROM);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_IN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift cursor_direction_common? PG_FROM
  private static boolean fetch_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isRedshift(b, l+1);
    r = r && fetch_statement_1_1_1(b, l+1);
    // On Redshift FROM is mandatory; without it the branch rolls back, and the failure is reported
    // through report_error_ in fetch_statement.
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FROM);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cursor_direction_common?
  private static boolean fetch_statement_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_1_1")) return false;
    cursor_direction_common(b, l+1);
    return true;
  }

  /* ********************************************************** */
  // PG_FORCE PG_NOT PG_NULL column_list
  static boolean force_part_from(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "force_part_from")) return false;
    // FORCE starts both force_part_from and force_part_to; the following tokens decide which
    // applies.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_FORCE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // All three words must appear in order; a partial match rolls the section back so nothing
    // stays consumed.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_FORCE, PgTypes.PG_NOT, PgTypes.PG_NULL);
    r = r && PgGeneratedParser.column_list(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_FORCE PG_QUOTE (column_list_as_ref_list | PG_OP_MUL)
  static boolean force_part_to(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "force_part_to")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_FORCE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_FORCE, PgTypes.PG_QUOTE);
    r = r && force_part_to_2(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list | PG_OP_MUL
  private static boolean force_part_to_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "force_part_to_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A column list is tried before PG_OP_MUL, so FORCE QUOTE * falls through to the star form
    // only when no list parses.
    r = PgGeneratedParser.column_list_as_ref_list(b, l+1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_MUL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Passed to p_list so each list item is parsed as explain_option one level deeper.
   */
  static final GeneratedParserUtilBase.Parser explain_option_parser_ = (b, l)->explain_option(b, l+1);
}
