package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

// parser rules for MSSQL DDL
public class MssqlDdlParsing {
  /**
   * Each wrapper passes l + 1, so rules reached through list helpers still count toward the
   * recursion depth checked by recursion_guard_.
   */
  static final Parser queue_activation_option_parser_ = (b, l) -> queue_activation_option(b, l + 1);
  static final Parser queue_option_parser_ = (b, l) -> queue_option(b, l + 1);
  static final Parser single_partition_rebuild_index_option_parser_ = (b, l) -> single_partition_rebuild_index_option(b, l + 1);

  // EXECUTE AS { SELF | OWNER | <string> }
  private static boolean queue_activation_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_activation_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MSSQL_EXECUTE, MSSQL_AS);
    // Once EXECUTE AS matches, the rule is pinned: it returns true even if the target is missing,
    // so callers don't backtrack and the error is reported here.
    p = r; // pin = 1
    r = r && queue_activation_option_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SELF | OWNER | <string>
  private static boolean queue_activation_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_activation_option_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keywords are tried before parseString, so SELF and OWNER are never read as a string target.
    r = consumeToken(b, MSSQL_SELF);
    if (!r) r = consumeToken(b, MSSQL_OWNER);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( STATUS = { ON | OFF } )
  //        | ( RETENTION = { ON | OFF } )
  //        | ( ACTIVATION ( DROP | queue_activation_option [,...n] ) )
  //        | ( POISON_MESSAGE_HANDLING ( [STATUS = { ON | OFF }] ) )
  public static boolean queue_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_option")) return false;
    // The frame name "<queue option>" is what the error message shows when none of the four
    // alternatives match.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_QUEUE_OPTION, "<queue option>");
    boolean r;
    // Alternatives are tried in order, and the first one that returns true wins. Every alternative
    // is pinned on its leading keyword, so "STATUS = 5" stops here with an error instead of
    // falling through to RETENTION.
    r = queue_option_0(b, l + 1);
    if (!r) r = queue_option_1(b, l + 1);
    if (!r) r = queue_option_2(b, l + 1);
    if (!r) r = queue_option_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // STATUS = { ON | OFF }
  private static boolean queue_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MSSQL_STATUS, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETENTION = { ON | OFF }
  private static boolean queue_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MSSQL_RETENTION, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ACTIVATION ( { queue_activation_option } [,...n] | DROP )
  private static boolean queue_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_option_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MSSQL_ACTIVATION, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing DROP or activation list but keeps the pinned rule going, so
    // the closing paren is still looked for.
    r = r && report_error_(b, queue_option_2_2(b, l + 1));
    // The paren is tried whenever p is set, even if the list failed. This lets the parser
    // resynchronise at ')' and leaves one error, not a cascade.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP | queue_activation_option [,...n]
  private static boolean queue_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_option_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP is checked before the list, so it is never taken as the start of an activation option.
    r = consumeToken(b, MSSQL_DROP);
    if (!r) r = MssqlGeneratedParser.p_inner_list(b, l + 1, queue_activation_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // POISON_MESSAGE_HANDLING ( [STATUS = { ON | OFF }] )
  private static boolean queue_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MSSQL_POISON_MESSAGE_HANDLING, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, queue_option_3_2(b, l + 1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [STATUS = ON | OFF]
  private static boolean queue_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_option_3_2")) return false;
    // The result is ignored because the STATUS part is optional. "POISON_MESSAGE_HANDLING ()"
    // therefore parses without error.
    queue_option_3_2_0(b, l + 1);
    return true;
  }

  // STATUS = { ON | OFF }
  private static boolean queue_option_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_option_3_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MSSQL_STATUS, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH { queue_option } [,...n]
  static boolean queue_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queue_with_options_clause")) return false;
    // A fast exit on the first token avoids opening a marker when WITH is absent.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, queue_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number TO number
  static boolean range(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range")) return false;
    boolean r;
    // There is no pin, so the range is all or nothing. Input such as "1 TO" with no second number
    // rolls back to before the 1 and returns false.
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && consumeToken(b, MSSQL_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REBUILD [ PARTITION = { ALL [index_with_options_clause] | number [rebuild_single_partition] }
  //         | [index_with_options_clause] ]
  static boolean rebuild_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause")) return false;
    if (!nextTokenIs(b, MSSQL_REBUILD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_REBUILD);
    p = r; // pin = 1
    r = r && rebuild_index_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ PARTITION = { ALL | number } ... | [index_with_options_clause] ]
  private static boolean rebuild_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1")) return false;
    // This always succeeds, so a bare REBUILD is accepted.
    rebuild_index_clause_1_0(b, l + 1);
    return true;
  }

  // PARTITION = { ALL | number } ... | [index_with_options_clause]
  private static boolean rebuild_index_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = rebuild_index_clause_1_0_0(b, l + 1);
    // The second alternative always returns true, so this choice never fails. Input that isn't
    // PARTITION = simply consumes no option clause.
    if (!r) r = rebuild_index_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION = { ALL [index_with_options_clause] | number [rebuild_single_partition] }
  private static boolean rebuild_index_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_PARTITION, MSSQL_OP_EQ);
    // After "PARTITION =" the rule is committed. A missing ALL or number is reported here rather
    // than retried as an options clause.
    p = r; // pin = 1
    r = r && rebuild_index_clause_1_0_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | number
  private static boolean rebuild_index_clause_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rebuild_index_clause_1_0_0_2_0(b, l + 1);
    if (!r) r = rebuild_index_clause_1_0_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [index_with_options_clause]
  private static boolean rebuild_index_clause_1_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1_0_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ALL);
    p = r; // pin = 1
    r = r && rebuild_index_clause_1_0_0_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [index_with_options_clause]
  private static boolean rebuild_index_clause_1_0_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1_0_0_2_0_1")) return false;
    index_with_options_clause(b, l + 1);
    return true;
  }

  // number [rebuild_single_partition]
  private static boolean rebuild_index_clause_1_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1_0_0_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseNumber(b, l + 1);
    p = r; // pin = 1
    // After a partition number, only a WITH clause is looked for. Without it the rule still
    // succeeds with just the number.
    r = r && rebuild_index_clause_1_0_0_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [rebuild_single_partition]
  private static boolean rebuild_index_clause_1_0_0_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1_0_0_2_1_1")) return false;
    rebuild_single_partition(b, l + 1);
    return true;
  }

  // [index_with_options_clause]
  private static boolean rebuild_index_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_index_clause_1_0_1")) return false;
    index_with_options_clause(b, l + 1);
    return true;
  }

  // WITH ( single_partition_rebuild_index_option [ ,...n ] )
  static boolean rebuild_single_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_single_partition")) return false;
    // This requires a leading WITH. Without it the method returns false, and the optional wrapper
    // above turns that into success.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    r = r && MssqlGeneratedParser.p_list(b, l + 1, single_partition_rebuild_index_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type_element | { isTimestampColumn() }) column_option*
  static boolean regular_column_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "regular_column_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = regular_column_tail_0(b, l + 1);
    r = r && regular_column_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element | { isTimestampColumn() }
  private static boolean regular_column_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "regular_column_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element(b, l + 1);
    // The timestamp predicate is tried only when no type_element parses. This lets a column with
    // no type still be accepted when isTimestampColumn allows it.
    if (!r) r = regular_column_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // { isTimestampColumn() }
  private static boolean regular_column_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "regular_column_tail_0_1")) return false;
    // An _AND_ section is a lookahead. Whatever isTimestampColumn reads is rolled back, so this
    // alternative consumes no tokens.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = isTimestampColumn(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_option*
  private static boolean regular_column_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "regular_column_tail_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // This stops the loop if column_option succeeded without advancing, which would otherwise
      // loop forever. c is refreshed after each pass so the check compares against the last
      // position.
      if (!empty_element_parsed_guard_(b, "regular_column_tail_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PAD_INDEX = { ON | OFF }
  // | FILLFACTOR = fillfactor
  // | SORT_IN_TEMPDB = { ON | OFF }
  // | IGNORE_DUP_KEY = { ON | OFF }
  // | STATISTICS_NORECOMPUTE = { ON | OFF }
  // | further options
  // | compression_delay
  // | data_compression_option
  public static boolean relational_index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_index_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RELATIONAL_INDEX_OPTION, "<relational index option>");
    boolean r;
    // The order matters only for diagnostics, because each keyword alternative pins on its own
    // leading tokens. compression_delay and data_compression_option are tried only after every
    // fixed keyword fails.
    r = relational_index_option_0(b, l + 1);
    if (!r) r = relational_index_option_1(b, l + 1);
    if (!r) r = relational_index_option_2(b, l + 1);
    if (!r) r = relational_index_option_3(b, l + 1);
    if (!r) r = relational_index_option_4(b, l + 1);
    if (!r) r = relational_index_option_5(b, l + 1);
    if (!r) r = relational_index_option_6(b, l + 1);
    if (!r) r = relational_index_option_7(b, l + 1);
    if (!r) r = relational_index_option_8(b, l + 1);
    if (!r) r = relational_index_option_9(b, l + 1);
    if (!r) r = relational_index_option_10(b, l + 1);
    if (!r) r = compression_delay(b, l + 1);
    if (!r) r = data_compression_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PAD_INDEX = { ON | OFF}
  private static boolean relational_index_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_index_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_PAD_INDEX, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILLFACTOR =fillfactor
  private static boolean relational_index_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_index_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILLFACTOR, MSSQL_OP_EQ);
    p = r; // pin = 1
    // Any number is accepted here. The value isn't range-checked by this rule.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SORT_IN_TEMPDB = { ON | OFF }
  private static boolean relational_index_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_index_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_SORT_IN_TEMPDB, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE_DUP_KEY = { ON | OFF }
  private static boolean relational_index_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_index_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_IGNORE_DUP_KEY, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STATISTICS_NORECOMPUTE = { ON | OFF }
  private static boolean relational_index_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_index_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_STATISTICS_NORECOMPUTE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
