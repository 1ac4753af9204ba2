package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_SERVER_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.number_string;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.statement_recover;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE;

public class AseOtherParsing {
  /* ********************************************************** */
  // TIME EQ number
  private static boolean reorg_with_options_tail_0_0_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "reorg_with_options_tail_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Pin 0 means there is no pin: TIME and EQ and the number must all match, or the section rolls
    // back.
    r = consumeTokens(builder, 0, ASE_TIME, ASE_OP_EQ);
    r = r && number_string(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK
  //     [TRANSACTION|TRAN|WORK] [tx_ref_condition reference]
  public static boolean rollback_statement( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "rollback_statement")) return false;
    if (!nextTokenIs(builder, ASE_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_ROLLBACK_STATEMENT, null);
    r = consumeToken(builder, ASE_ROLLBACK);
    r = r && rollback_statement_1(builder, level + 1);
    // ROLLBACK is consumed, and rollback_statement_1 always returns true, so p is set as soon as
    // ROLLBACK matches. From then on the statement node is kept and any error in the reference
    // part is reported inside it.
    p = r; // pin = 2
    r = r && rollback_statement_2(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [TRANSACTION|TRAN|WORK]
  private static boolean rollback_statement_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "rollback_statement_1")) return false;
    // Optional wrappers like this one ignore the inner result and always return true. The inner
    // section has already rolled back anything it partly consumed.
    rollback_statement_1_0(builder, level + 1);
    return true;
  }

  // TRANSACTION|TRAN|WORK
  private static boolean rollback_statement_1_0( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "rollback_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_TRANSACTION);
    if (!r) r = consumeToken(builder, ASE_TRAN);
    if (!r) r = consumeToken(builder, ASE_WORK);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [tx_ref_condition reference]
  private static boolean rollback_statement_2( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "rollback_statement_2")) return false;
    rollback_statement_2_0(builder, level + 1);
    return true;
  }

  // tx_ref_condition reference
  private static boolean rollback_statement_2_0( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = tx_ref_condition(builder, level + 1);
    r = r && parseReference(builder, level + 1, ASE_TRANSACTION_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK TRIGGER [WITH raiserror_statement]
  public static boolean rollback_trigger_statement( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "rollback_trigger_statement")) return false;
    // Checking only for ROLLBACK does not tell this rule apart from rollback_statement. Only the
    // TRIGGER token does that.
    if (!nextTokenIs(builder, ASE_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_ROLLBACK_TRIGGER_STATEMENT, null);
    // Pin 2 is reached only after both ROLLBACK and TRIGGER are consumed. A bare ROLLBACK leaves r
    // false and no node, so another rule can still claim it.
    r = consumeTokens(builder, 2, ASE_ROLLBACK, ASE_TRIGGER);
    p = r; // pin = 2
    r = r && rollback_trigger_statement_2(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [WITH raiserror_statement]
  private static boolean rollback_trigger_statement_2( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "rollback_trigger_statement_2")) return false;
    rollback_trigger_statement_2_0(builder, level + 1);
    return true;
  }

  // WITH raiserror_statement
  private static boolean rollback_trigger_statement_2_0( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "rollback_trigger_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_WITH);
    r = r && raiserror_statement(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SAVE TRANSACTION reference
  public static boolean save_transaction_statement( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "save_transaction_statement")) return false;
    if (!nextTokenIs(builder, ASE_SAVE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_SAVE_TRANSACTION_STATEMENT, null);
    r = consumeTokens(builder, 2, ASE_SAVE, ASE_TRANSACTION);
    p = r; // pin = 2
    // After SAVE TRANSACTION is pinned, a missing savepoint name is reported as an error, but the
    // SAVE TRANSACTION statement node is still produced.
    r = r && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma-separated list of set_assignment
  static boolean set_assignment_list( PsiBuilder builder, int level ) {
    return comma_list(builder, level + 1, set_assignment_parser_);
  }

  /**
   * This shared instance passes set_assignment to comma_list as the element parser of the list.
   */
  static final Parser set_assignment_parser_ = new Parser() {
    public boolean parse( PsiBuilder builder, int level ) {
      return AseDmlParsing.set_assignment(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // SET (standard_set|set_assignment_list)
  public static boolean set_statement( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "set_statement")) return false;
    if (!nextTokenIs(builder, ASE_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_SET_STATEMENT, null);
    r = consumeToken(builder, ASE_SET);
    // Once SET is consumed, a bad or missing body becomes an error inside the SET statement node
    // instead of a failed match.
    p = r; // pin = 1
    r = r && set_statement_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // standard_set|set_assignment_list
  private static boolean set_statement_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // standard_set is tried first, so input it accepts is never read as an assignment list. If it
    // fails, the section rewinds and the list is parsed from just after SET.
    r = standard_set(builder, level + 1);
    if (!r) r = set_assignment_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SETUSER [string]
  public static boolean setuser_statement( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "setuser_statement")) return false;
    if (!nextTokenIs(builder, ASE_SETUSER)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_SETUSER);
    r = r && setuser_statement_1(builder, level + 1);
    // This rule has no pin, so the node type is only given through exit_section_ on success.
    // SETUSER alone is a full match because the string is optional.
    exit_section_(builder, m, ASE_SETUSER_STATEMENT, r);
    return r;
  }

  // [string]
  private static boolean setuser_statement_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "setuser_statement_1")) return false;
    parseString(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // SHUTDOWN [CLUSTER | reference &WITH | statement_recover reference] [shutdown_statement_tail]
  public static boolean shutdown_statement( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement")) return false;
    if (!nextTokenIs(builder, ASE_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_SHUTDOWN_STATEMENT, null);
    r = consumeToken(builder, ASE_SHUTDOWN);
    p = r; // pin = 1
    // shutdown_statement_1 always returns true, so report_error_ never records an error for this
    // optional part.
    r = r && report_error_(builder, shutdown_statement_1(builder, level + 1));
    // The tail comes before "&& r", so WITH WAIT/NOWAIT is parsed whenever SHUTDOWN matched, even
    // after an error in the part before it. Only p guards it, and p is true here.
    r = p && shutdown_statement_2(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [CLUSTER | reference &WITH | statement_recover reference]
  private static boolean shutdown_statement_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(builder, level + 1);
    return true;
  }

  // CLUSTER | reference &WITH | statement_recover reference
  private static boolean shutdown_statement_1_0( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The alternatives are tried in order: CLUSTER, then a server name followed by WITH, then
    // statement_recover followed by a server name.
    r = consumeToken(builder, ASE_CLUSTER);
    if (!r) r = shutdown_statement_1_0_1(builder, level + 1);
    if (!r) r = shutdown_statement_1_0_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // reference &WITH
  private static boolean shutdown_statement_1_0_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // A server name only counts in this alternative when WITH follows it. Otherwise the section
    // rolls back and the statement_recover alternative is tried from the same position.
    r = parseReference(builder, level + 1, ASE_SERVER_REFERENCE);
    r = r && shutdown_statement_1_0_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // &WITH: lookahead only, the token stays unconsumed
  private static boolean shutdown_statement_1_0_1_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0_1_1")) return false;
    boolean r;
    // WITH must only be checked for here, not consumed, because shutdown_statement_tail starts by
    // consuming WITH itself.
    Marker m = enter_section_(builder, level, 8);
    r = consumeToken(builder, ASE_WITH);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // statement_recover reference
  private static boolean shutdown_statement_1_0_2( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = statement_recover(builder, level + 1);
    r = r && parseReference(builder, level + 1, ASE_SERVER_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [shutdown_statement_tail]
  private static boolean shutdown_statement_2( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_2")) return false;
    shutdown_statement_tail(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH shutdown_statement_tail_1
  static boolean shutdown_statement_tail( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_tail")) return false;
    if (!nextTokenIs(builder, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ASE_WITH);
    p = r; // pin = 1
    // WITH is pinned, so a WITH with neither WAIT nor NOWAIT after it still gives this rule true,
    // with an error.
    r = r && shutdown_statement_tail_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // (WAIT shutdown_statement_tail_1_0_1)|NOWAIT
  private static boolean shutdown_statement_tail_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = shutdown_statement_tail_1_0(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_NOWAIT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (WAIT shutdown_statement_tail_1_0_1)
  private static boolean shutdown_statement_tail_1_0( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // WAIT is pinned, so after WAIT the NOWAIT alternative is never tried. For example, "WITH WAIT
    // = 'x'" takes this branch, and a plain "WITH WAIT" is also complete.
    r = consumeToken(builder, ASE_WAIT);
    p = r; // pin = 1
    r = r && shutdown_statement_tail_1_0_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [EQ string]
  private static boolean shutdown_statement_tail_1_0_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_tail_1_0_1")) return false;
    shutdown_statement_tail_1_0_1_0(builder, level + 1);
    return true;
  }

  // EQ string
  private static boolean shutdown_statement_tail_1_0_1_0( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_tail_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // Once EQ matches, a missing string is reported as an error rather than undoing the EQ.
    r = consumeToken(builder, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // names of the on/off options accepted by SET
  static boolean standard_on_off_property( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "standard_on_off_property")) return false;
    boolean r;
    // The alternatives are tried in order and the first match wins. If none matches, exit_section_
    // rolls back and the caller sees false.
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_ADVANCED_AGGREGATION);
    if (!r) r = consumeToken(builder, ASE_ANSINULL);
    if (!r) r = consumeToken(builder, ASE_ANSI_PERMISSIONS);
    if (!r) r = standard_on_off_property_3(builder, level + 1);
    if (!r) r = standard_on_off_property_4(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_CHAINED);
    // CLOSE is pinned, so once CLOSE matches a missing ON ENDTRAN is reported as an error and no
    // later option name is tried.
    if (!r) r = parseTokens(builder, 1, ASE_CLOSE, ASE_ON, ASE_ENDTRAN);
    if (!r) r = consumeToken(builder, ASE_DEFERRED_NAME_RESOLUTION);
    if (!r) r = consumeToken(builder, ASE_EXPORT_OPTIONS);
    if (!r) r = consumeToken(builder, ASE_FMTONLY);
    if (!r) r = consumeToken(builder, ASE_INDEX_UNION);
    if (!r) r = consumeToken(builder, ASE_LITERAL_AUTOPARAM);
    if (!r) r = consumeToken(builder, ASE_LOGBULKCOPY);
    if (!r) r = consumeToken(builder, ASE_METRICS_CAPTURE);
    if (!r) r = consumeToken(builder, ASE_MON_STATEFUL_HISTORY);
    if (!r) r = consumeToken(builder, ASE_NOCOUNT);
    if (!r) r = consumeToken(builder, ASE_NOEXEC);
    if (!r) r = standard_on_off_property_17(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_PARSEONLY);
    if (!r) r = consumeToken(builder, ASE_PROCID);
    if (!r) r = consumeToken(builder, ASE_PROC_OUTPUT_PARAMS);
    if (!r) r = consumeToken(builder, ASE_PROC_RETURN_STATUS);
    if (!r) r = consumeToken(builder, ASE_SELF_RECURSION);
    if (!r) r = consumeToken(builder, ASE_SHOWPLAN);
    if (!r) r = consumeToken(builder, ASE_SORT_RESOURCES);
    if (!r) r = consumeToken(builder, ASE_CIS_RPC_HANDLING);
    if (!r) r = consumeToken(builder, ASE_FIPSFLAGGER);
    if (!r) r = consumeToken(builder, ASE_FLUSHMESSAGE);
    if (!r) r = consumeToken(builder, ASE_FORCEPLAN);
    if (!r) r = standard_on_off_property_29(builder, level + 1);
    if (!r) r = standard_on_off_property_30(builder, level + 1);
    if (!r) r = standard_on_off_property_31(builder, level + 1);
    if (!r) r = standard_on_off_property_32(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_QUOTED_IDENTIFIER);
    if (!r) r = standard_on_off_property_34(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_SEND_LOCATOR);
    if (!r) r = consumeToken(builder, ASE_SHOW_EXEC_INFO);
    if (!r) r = consumeToken(builder, ASE_SHOW_PERMISSION_SOURCE);
    if (!r) r = consumeToken(builder, ASE_SHOW_SQLTEXT);
    if (!r) r = consumeToken(builder, ASE_SHOW_TRANSFORMED_SQL);
    if (!r) r = consumeToken(builder, ASE_STATEMENT_CACHE);
    if (!r) r = standard_on_off_property_41(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_STRICT_DTM_ENFORCEMENT);
    if (!r) r = consumeToken(builder, ASE_STRING_RTRUNCATION);
    exit_section_(builder, m, null, r);
    return r;
  }
}
