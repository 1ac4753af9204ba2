package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class AseOtherParsing {
  public static boolean online_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_database_statement")) return false;
    if (!nextTokenIs(b, ASE_ONLINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_ONLINE_DATABASE_STATEMENT, null);
    // The pin is 2: once ONLINE DATABASE is read, the statement node is kept even if the rest is
    // wrong, and errors are reported in place.
    r = consumeTokens(b, 2, ASE_ONLINE, ASE_DATABASE);
    p = r;
    // report_error_ records a missing catalog name but parsing still goes on to the optional tail.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    // Runs whenever the pin held, even after an earlier error, so a trailing FOR STANDBY_ACCESS is
    // still recognised.
    r = p && online_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean online_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_database_statement_3")) return false;
    // Optional and not pinned: FOR without STANDBY_ACCESS is rolled back and this still returns
    // true.
    parseTokens(b, 0, ASE_FOR, ASE_STANDBY_ACCESS);
    return true;
  }

  public static boolean open_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement")) return false;
    if (!nextTokenIs(b, ASE_OPEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPEN);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    // Without a pin, OPEN with no cursor name drops the whole section and returns false, so
    // other_statement can try later alternatives.
    exit_section_(b, m, ASE_OPEN_STATEMENT, r);
    return r;
  }

  static boolean option_show(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_show")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Single-token choice: each option is one token, so no partial match has to be undone.
    r = consumeToken(b, ASE_SHOW);
    if (!r) r = consumeToken(b, ASE_SHOW_LOP);
    if (!r) r = consumeToken(b, ASE_SHOW_MANAGERS);
    if (!r) r = consumeToken(b, ASE_SHOW_LOG_PROPS);
    if (!r) r = consumeToken(b, ASE_SHOW_PARALLEL);
    if (!r) r = consumeToken(b, ASE_SHOW_HISTOGRAMS);
    if (!r) r = consumeToken(b, ASE_SHOW_ABSTRACT_PLAN);
    if (!r) r = consumeToken(b, ASE_SHOW_SEARCH_ENGINE);
    if (!r) r = consumeToken(b, ASE_SHOW_CODE_GEN);
    if (!r) r = consumeToken(b, ASE_SHOW_COUNTERS);
    if (!r) r = consumeToken(b, ASE_SHOW_BEST_PLAN);
    if (!r) r = consumeToken(b, ASE_SHOW_PIO_COSTING);
    if (!r) r = consumeToken(b, ASE_SHOW_LIO_COSTING);
    if (!r) r = consumeToken(b, ASE_SHOW_ELIMINATION);
    if (!r) r = consumeToken(b, ASE_SHOW_MISSING_STATS);
    exit_section_(b, m, null, r);
    return r;
  }

// begin_transaction_statement
//  | checkpoint_statement
//  | close_statement
//  | commit_statement
//  | connect_to_statement
//  | disconnect_statement
//  | dbcc_statement
//  | deallocate_locator_statement
//  | deallocate_cursor_statement
//  | delete_statistics_statement
//  | disk_init_statement
//  | disk_mirror_statement
//  | disk_refit_statement
//  | disk_reinit_statement
//  | disk_remirror_statement
//  | disk_resize_statement
//  | disk_unmirror_statement
//  | dump_database_statement
//  | dump_transaction_statement
//  | fetch_statement
//  | kill_statement
//  | load_database_statement
//  | load_transaction_statement
//  | lock_table_statement
//  | mount_statement
//  | unmount_statement
//  | online_database_statement
//  | open_statement
//  | prepare_transaction_statement
//  | print_statement
//  | quiesce_database_statement
//  | raiserror_statement
//  | readtext_statement
//  | reconfigure_statement
//  | reorg_statement
//  | rollback_trigger_statement
//  | rollback_statement
//  | save_transaction_statement
//  | set_statement
//  | setuser_statement
//  | shutdown_statement
//  | update_statistics_statement
//  | use_catalog_statement
//  | waitfor_statement
//  | writetext_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // Alternatives are tried in this order and the first that succeeds wins, so a longer form must
    // come before any shorter one that begins the same way. The 1 marks the section as
    // collapsible, and the quoted name is what error messages show as the expected element.
    Marker m = enter_section_(b, l, 1, ASE_OTHER_STATEMENT, "<other statement>");
    r = begin_transaction_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_to_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = dbcc_statement(b, l + 1);
    // Locator deallocation is tried before cursor deallocation; keep that order when adding other
    // deallocate forms.
    if (!r) r = deallocate_locator_statement(b, l + 1);
    if (!r) r = deallocate_cursor_statement(b, l + 1);
    if (!r) r = delete_statistics_statement(b, l + 1);
    if (!r) r = disk_init_statement(b, l + 1);
    if (!r) r = disk_mirror_statement(b, l + 1);
    if (!r) r = disk_refit_statement(b, l + 1);
    if (!r) r = disk_reinit_statement(b, l + 1);
    if (!r) r = disk_remirror_statement(b, l + 1);
    if (!r) r = disk_resize_statement(b, l + 1);
    if (!r) r = disk_unmirror_statement(b, l + 1);
    if (!r) r = dump_database_statement(b, l + 1);
    if (!r) r = dump_transaction_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    if (!r) r = load_database_statement(b, l + 1);
    if (!r) r = load_transaction_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = mount_statement(b, l + 1);
    if (!r) r = unmount_statement(b, l + 1);
    if (!r) r = online_database_statement(b, l + 1);
    if (!r) r = open_statement(b, l + 1);
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = quiesce_database_statement(b, l + 1);
    if (!r) r = raiserror_statement(b, l + 1);
    if (!r) r = readtext_statement(b, l + 1);
    if (!r) r = reconfigure_statement(b, l + 1);
    if (!r) r = reorg_statement(b, l + 1);
    // Tried before rollback_statement so that the trigger form is not taken by the plain rollback
    // rule first.
    if (!r) r = rollback_trigger_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = save_transaction_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = setuser_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = update_statistics_statement(b, l + 1);
    if (!r) r = use_catalog_statement(b, l + 1);
    if (!r) r = waitfor_statement(b, l + 1);
    if (!r) r = writetext_statement(b, l + 1);
    // Not pinned, so if no alternative matches, nothing is consumed and false is returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause")) return false;
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_PARTITION);
    p = r;
    // PARTITION pins the clause, so a missing partition name becomes an error rather than a failed
    // match.
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean partition_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried first; a partition name is parsed only when no number is found.
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean plan_optgoal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plan_optgoal")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALLROWS_OLTP);
    if (!r) r = consumeToken(b, ASE_ALLROWS_MIX);
    if (!r) r = consumeToken(b, ASE_ALLROWS_DSS);
    if (!r) r = consumeToken(b, ASE_USER_DEFINED_GOAL_IDENTIFIER);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean plan_optlevel(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plan_optlevel")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ASE_CURRENT);
    if (!r) r = consumeToken(b, ASE_ASE_DEFAULT);
    if (!r) r = consumeToken(b, ASE_ASE1503ESD2);
    if (!r) r = consumeToken(b, ASE_ASE1503ESD3);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean plan_show_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plan_show_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SHOW_EXEC_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_EXECIO_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_OPT_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_LOP_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_MANAGERS_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_LOG_PROPS_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_PARALLEL_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_HISTOGRAMS_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_ABSTRACT_PLAN_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_SEARCH_ENGINE_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_COUNTERS_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_BEST_PLAN_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_PIO_COSTING_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_LIO_COSTING_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_ELIMINATION_XML);
    exit_section_(b, m, null, r);
    return r;
  }

  // prepare tran[saction]
  public static boolean prepare_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_PREPARE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PREPARE);
    r = r && tran_or_transaction(b, l + 1);
    exit_section_(b, m, ASE_PREPARE_TRANSACTION_STATEMENT, r);
    return r;
  }

  // print_statement: 'print' string [, arg_list]
  public static boolean print_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, ASE_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_PRINT_STATEMENT, null);
    r = consumeToken(b, ASE_PRINT);
    r = r && parseString(b, l + 1);
    // The pin comes after the string, so PRINT with no string fails and leaves nothing, while
    // later errors keep the node.
    p = r;
    r = r && print_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, arg_list]
  private static boolean print_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_2")) return false;
    print_statement_2_0(b, l + 1);
    return true;
  }

  // , arg_list
  private static boolean print_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A comma without an argument list rolls back as one unit, and the optional wrapper still
    // succeeds.
    r = consumeToken(b, ASE_COMMA);
    r = r && arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // quiesce database db_name (release | hold db_list) [for external dump] [to dump_device [with override]]
  public static boolean quiesce_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement")) return false;
    if (!nextTokenIs(b, ASE_QUIESCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_QUIESCE_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_QUIESCE, ASE_DATABASE);
    p = r;
    // A missing database name is reported but does not stop the tail from being parsed.
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // If the tail fails after the pin, the result is false but the method still returns true,
    // because the statement is kept with an error.
    r = p && quiesce_database_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (release | hold db_list) [for external dump] [to dump_device [with override]]
  static boolean quiesce_database_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail")) return false;
    // Fails fast before any marker is made when neither HOLD nor RELEASE is next.
    if (!nextTokenIs(b, "", ASE_HOLD, ASE_RELEASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = quiesce_database_statement_tail_0(b, l + 1);
    p = r;
    // Runs only after RELEASE or HOLD matched. That clause pins the tail, so later clauses are
    // parsed and reported, not rolled back.
    r = r && report_error_(b, quiesce_database_statement_tail_1(b, l + 1));
    r = p && quiesce_database_statement_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // release
  //  | hold comma_list of database refs
  private static boolean quiesce_database_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RELEASE is a single token and is tried before the HOLD form.
    r = consumeToken(b, ASE_RELEASE);
    if (!r) r = quiesce_database_statement_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // hold comma_list of database refs
  private static boolean quiesce_database_statement_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_HOLD);
    p = r;
    // After HOLD the section is pinned, so a bad or empty database list reports an error instead
    // of undoing HOLD.
    r = r && AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.database_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // for external dump
  private static boolean quiesce_database_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_1")) return false;
    // Pin 1: once FOR is read, a missing EXTERNAL or DUMP is reported as an error instead of being
    // rolled back.
    parseTokens(b, 1, ASE_FOR, ASE_EXTERNAL, ASE_DUMP);
    return true;
  }

  // [to dump_device [with override]]
  private static boolean quiesce_database_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_2")) return false;
    quiesce_database_statement_tail_2_0(b, l + 1);
    return true;
  }

  // to dump_device [with override]
  private static boolean quiesce_database_statement_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_TO);
    p = r;
    // After TO is pinned, a missing dump device is reported, and WITH OVERRIDE is still tried.
    r = r && report_error_(b, dump_device(b, l + 1));
    r = p && quiesce_database_statement_tail_2_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [with override]
  private static boolean quiesce_database_statement_tail_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_2_0_2")) return false;
    // Pin 1: WITH alone is kept and reported as missing OVERRIDE.
    parseTokens(b, 1, ASE_WITH, ASE_OVERRIDE);
    return true;
  }

}
