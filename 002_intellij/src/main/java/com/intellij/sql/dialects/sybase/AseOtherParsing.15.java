package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseOtherParsing {

  // transactional_rpc <on off>
  private static boolean standard_set_38(PsiBuilder b, int l) {
    // The recursion guard returns false before any marker is opened, so an over-deep call leaves
    // the builder untouched.
    if (!recursion_guard_(b, l, "standard_set_38")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRANSACTIONAL_RPC);
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &(using|with|partition)
  static boolean statistics_index_ref_suffix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_index_ref_suffix")) return false;
    boolean r;
    // Mode 8 with the matching exit call is the & (lookahead) form in the grammar line above. The
    // suffix keyword is only checked here and left in place, so the partition clause or update
    // statistics option that follows can consume it.
    Marker m = enter_section_(b, l, 8);
    r = statistics_index_ref_suffix_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // using|with|partition
  private static boolean statistics_index_ref_suffix_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_index_ref_suffix_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_USING);
    if (!r) r = consumeToken(b, ASE_WITH);
    if (!r) r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <table reference>
  //   (
  //   <index reference> <statistics index ref suffix> <partition clause>?|
  //   <column list as ref list>|
  //   <partition clause> <column list as ref list>?|
  //   <statement recover> <index reference>
  //   )?
  public static boolean statistics_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ASE_TABLE_COLUMN_LIST, "<statistics target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && statistics_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (
  //   <index reference> <statistics index ref suffix> <partition clause>?|
  //   <column list as ref list>|
  //   <partition clause> <column list as ref list>?|
  //   <statement recover> <index reference>
  //   )?
  private static boolean statistics_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1")) return false;
    // The result of the optional group is ignored, so a bare table reference is a complete
    // statistics target.
    statistics_target_1_0(b, l + 1);
    return true;
  }

  // <index reference> <statistics index ref suffix> <partition clause>?|
  //   <column list as ref list>|
  //   <partition clause> <column list as ref list>?|
  //   <statement recover> <index reference>
  private static boolean statistics_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. The index reference form comes
    // first, and statement_recover followed by an index reference is the last resort.
    r = statistics_target_1_0_0(b, l + 1);
    if (!r) r = AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    if (!r) r = statistics_target_1_0_2(b, l + 1);
    if (!r) r = statistics_target_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <index reference> <statistics index ref suffix> <partition clause>?
  private static boolean statistics_target_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && statistics_index_ref_suffix(b, l + 1);
    r = r && statistics_target_1_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <partition clause>?
  private static boolean statistics_target_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_0_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // <partition clause> <column list as ref list>?
  private static boolean statistics_target_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_clause(b, l + 1);
    r = r && statistics_target_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <column list as ref list>?
  private static boolean statistics_target_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_2_1")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // <statement recover> <index reference>
  private static boolean statistics_target_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // stripe on <dump device> <at server clause>? <general dump option list>?
  static boolean stripe_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stripe_on_clause")) return false;
    if (!nextTokenIs(b, ASE_STRIPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ASE_STRIPE, ASE_ON);
    p = r; // pin = 1
    r = r && report_error_(b, dump_device(b, l + 1));
    // The order p && X && r makes this step run whenever the leading keywords matched, even if the
    // dump device failed, so parsing goes on and errors are reported instead of the clause being
    // abandoned.
    r = p && report_error_(b, stripe_on_clause_3(b, l + 1)) && r;
    r = p && stripe_on_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once STRIPE ON matched, this returns true even if later parts failed, so a caller trying
    // alternatives never moves past a half-written stripe clause.
    return r || p;
  }

  // <at server clause>?
  private static boolean stripe_on_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stripe_on_clause_3")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // <general dump option list>?
  private static boolean stripe_on_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stripe_on_clause_4")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <number> | <table reference>
  static boolean table_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before a table reference, so a token that parses as a number is never read
    // as a table reference.
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <number string>
  static boolean trace_flag(PsiBuilder b, int l) {
    // Delegates with no recursion guard or marker of its own. The callee does both at depth l + 1.
    return AseGeneratedParser.number_string(b, l + 1);
  }

  /* ********************************************************** */
  // tran(saction)?
  static boolean tran_or_transaction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tran_or_transaction")) return false;
    if (!nextTokenIs(b, "", ASE_TRAN, ASE_TRANSACTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRANSACTION and TRAN are separate tokens, so only one can match.
    r = consumeToken(b, ASE_TRANSACTION);
    if (!r) r = consumeToken(b, ASE_TRAN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // true|false|<identifier>
  static boolean true_false(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "true_false")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRUE);
    if (!r) r = consumeToken(b, ASE_FALSE);
    // Any identifier is accepted when neither TRUE nor FALSE matches, so this does not restrict
    // the value to booleans.
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <statement recover>
  static boolean tx_ref_condition(PsiBuilder b, int l) {
    // Same as trace_flag: a plain delegation to statement_recover.
    return AseGeneratedParser.statement_recover(b, l + 1);
  }

  /* ********************************************************** */
  // unmount database <comma list><database ref parser>
  //    (to <string>)? (with override)?
  public static boolean unmount_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement")) return false;
    if (!nextTokenIs(b, ASE_UNMOUNT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ASE_UNMOUNT_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_UNMOUNT, ASE_DATABASE);
    p = r; // pin = 2
    r = r && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.database_ref_parser_));
    // This runs whenever UNMOUNT DATABASE matched, even if the database list failed, so the
    // optional tail is still parsed after an error.
    r = p && report_error_(b, unmount_statement_3(b, l + 1)) && r;
    r = p && unmount_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning p keeps a statement that matched its leading keywords as an unmount statement
    // despite later errors.
    return r || p;
  }

  // (to <string>)?
  private static boolean unmount_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_3")) return false;
    unmount_statement_3_0(b, l + 1);
    return true;
  }

  // to <string>
  private static boolean unmount_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (with override)?
  private static boolean unmount_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_4")) return false;
    // The result is ignored, so a missing or partial WITH OVERRIDE never fails the statement.
    parseTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    return true;
  }

  /* ********************************************************** */
  // (<partition clause>? <update statistics option>+)|
  //   (<index reference>
  //     <statistics index ref suffix>
  //     <partition clause>?
  //     <update statistics option>*)|
  //   <statement recover><index reference>
  static boolean update_index_statistics_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The partition-and-options form is tried before the index reference form. It succeeds only if
    // at least one option is present; without one, the index reference form is tried next.
    r = update_index_statistics_tail_0(b, l + 1);
    if (!r) r = update_index_statistics_tail_1(b, l + 1);
    // Last resort: statement_recover, then an index reference, the same fallback as in
    // statistics_target.
    if (!r) r = update_index_statistics_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <partition clause>? <update statistics option>+
  private static boolean update_index_statistics_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_statistics_tail_0_0(b, l + 1);
    r = r && update_index_statistics_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <partition clause>?
  private static boolean update_index_statistics_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail_0_0")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // <update statistics option>+
  private static boolean update_index_statistics_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statistics_option(b, l + 1);
    int c = current_position_(b);
    // This is the one-or-more form: the loop runs only if the first option matched, and the
    // section fails without any.
    while (r) {
      if (!update_statistics_option(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens, which would otherwise repeat forever; c
      // is reset each pass so progress is measured per iteration.
      if (!empty_element_parsed_guard_(b, "update_index_statistics_tail_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // <index reference>
  //   <statistics index ref suffix>
  //   <partition clause>?
  //   <update statistics option>*
  private static boolean update_index_statistics_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && statistics_index_ref_suffix(b, l + 1);
    r = r && update_index_statistics_tail_1_2(b, l + 1);
    r = r && update_index_statistics_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <partition clause>?
  private static boolean update_index_statistics_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail_1_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // <update statistics option>*
  private static boolean update_index_statistics_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!update_statistics_option(b, l + 1)) break;
      // Same progress check as the one-or-more loop. This zero-or-more form always succeeds, even
      // when no option is present.
      if (!empty_element_parsed_guard_(b, "update_index_statistics_tail_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <statement recover><index reference>
  private static boolean update_index_statistics_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // using <number> values | with (consumers = <number string> | sampling = <number string> percent)
  static boolean update_statistics_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_option")) return false;
    // Quick rejection: both alternatives start with USING or WITH, so any other token fails
    // without opening a marker.
    if (!nextTokenIs(b, "", ASE_USING, ASE_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statistics_option_0(b, l + 1);
    if (!r) r = update_statistics_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // using <number> values
  private static boolean update_statistics_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_USING);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // VALUES is still checked when the number failed, because report_error_ lets the pinned
    // sequence continue.
    r = p && consumeToken(b, ASE_VALUES) && r;
    exit_section_(b, l, m, r, p, null);
    // Once USING matched, this reports success even if the number or VALUES is missing.
    // update_statistics_option then never tries the WITH branch, which could not match anyway.
    return r || p;
  }

  // with (consumers = <number string> | sampling = <number string> percent)
  private static boolean update_statistics_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_WITH);
    p = r; // pin = 1
    r = r && update_statistics_option_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A lone WITH counts as a match here, so a WITH not followed by consumers or sampling does not
    // fall back to another alternative.
    return r || p;
  }

  // consumers = <number string> | sampling = <number string> percent
  private static boolean update_statistics_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statistics_option_1_1_0(b, l + 1);
    if (!r) r = update_statistics_option_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // consumers = <number string>
  private static boolean update_statistics_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_option_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ASE_CONSUMERS, ASE_OP_EQ);
    p = r; // pin = 1
    // Unlike the sampling branch, the number here is not wrapped in report_error_. Nothing follows
    // it, so there is no later token to go on to.
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sampling = <number string> percent
  private static boolean update_statistics_option_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_option_1_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ASE_SAMPLING, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && report_error_(b, AseGeneratedParser.number_string(b, l + 1));
    // PERCENT is checked even when the number failed, so "sampling = percent" still yields an
    // error rather than a rollback.
    r = p && consumeToken(b, ASE_PERCENT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // update <update tail>
  public static boolean update_statistics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement")) return false;
    if (!nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UPDATE is consumed here, and the rest is handed to update_tail. The statement node type is
    // applied at exit.
    r = consumeToken(b, ASE_UPDATE);
    r = r && update_tail(b, l + 1);
    exit_section_(b, m, ASE_UPDATE_STATISTICS_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // first of the two table statistics tail alternatives that matches
  static boolean update_table_statistics_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_table_statistics_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_table_statistics_tail_0(b, l + 1);
    // The second tail is tried only when the first fails.
    if (!r) r = update_table_statistics_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
