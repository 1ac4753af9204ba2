package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.db2.Db2ElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2OtherParsing {
  static final GeneratedParserUtilBase.Parser integrity_type_parser_;

  static {
    // The parser object is created once so integrity_options can pass integrity_type to the list
    // helper without allocating a parser on each call.
    integrity_type_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return integrity_type(b, l + 1);
      }
    };
  }

  final static GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };

  static boolean flush_statement_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flush_statement_tail_0(b, l + 1);
    if (!r) r = flush_statement_tail_1(b, l + 1);
    // This is tried last because OPTIMIZATION PROFILE CACHE also contains CACHE. The pin argument
    // 1 means that once PACKAGE is consumed, the missing CACHE DYNAMIC is reported rather than the
    // match failing.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 1, DB2_PACKAGE, DB2_CACHE, DB2_DYNAMIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EVENT MONITOR name [BUFFER]
  private static boolean flush_statement_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_EVENT, DB2_MONITOR);
    p = r;
    // report_error_ lets parsing go on past a missing monitor name, so the optional BUFFER can
    // still be read.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, Extra.DB2_EVENT_MONITOR_REFERENCE));
    // Evaluating flush_statement_tail_0_3 before "&& r" means BUFFER is still consumed after a bad
    // name; r stays false so the error is kept.
    r = p && flush_statement_tail_0_3(b, l + 1) && r;
    // Once EVENT MONITOR has matched, p is true, so the section is kept even if the name or BUFFER
    // fails; the error is reported here instead of the whole alternative being rolled back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a partially matched EVENT MONITOR clause count as success, so
    // flush_statement_tail never goes on to try the OPTIMIZATION PROFILE or PACKAGE CACHE
    // alternatives after the prefix.
    return r || p;
  }

  // [BUFFER]
  private static boolean flush_statement_tail_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_0_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_BUFFER);
    return true;
  }

  // OPTIMIZATION PROFILE CACHE [ALL | name]
  private static boolean flush_statement_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_OPTIMIZATION, DB2_PROFILE, DB2_CACHE);
    p = r;
    r = r && flush_statement_tail_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ALL | name]
  private static boolean flush_statement_tail_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_1_3")) return false;
    // The result is ignored because the ALL-or-name part may be absent.
    flush_statement_tail_1_3_0(b, l + 1);
    return true;
  }

  // all|name
  private static boolean flush_statement_tail_1_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_1_3_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ALL is tested before a profile name, so ALL is never read as a name.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALL);
    if (!r) r = Db2Ddl2Parsing.optimization_profile_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * FREE LOCATOR statement
   * Example:
   * FREE LOCATOR :var;
   */
  public static boolean free_locator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "free_locator_statement")) return false;
    // This cheap first-token check avoids opening a marker when the statement cannot start here.
    if (!nextTokenIs(b, DB2_FREE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FREE_LOCATOR_STATEMENT, null);
    // Pin 2 commits the statement node only after both FREE and LOCATOR; a bare FREE fails,
    // leaving other FREE statements free to match.
    r = consumeTokens(b, 2, DB2_FREE, DB2_LOCATOR);
    p = r;
    // The locator list holds one or more comma-separated variable references, parsed by
    // variable_ref_parser_.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * GET DIAGNOSTICS {condition-information | statement-information}
   */
  public static boolean get_diagnostics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement")) return false;
    if (!nextTokenIs(b, DB2_GET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GET_DIAGNOSTICS_STATEMENT, null);
    // After GET DIAGNOSTICS the statement is committed, so a bad information part becomes an error
    // inside this node.
    r = consumeTokens(b, 2, DB2_GET, DB2_DIAGNOSTICS);
    p = r;
    r = r && get_diagnostics_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // condition-information-item-list | statement-information-item-list
  private static boolean get_diagnostics_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The condition form is tried before the statement form; the first that succeeds wins.
    r = condition_information(b, l + 1);
    if (!r) r = statement_information(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN table USE table
  static boolean in_table_use_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_table_use_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_IN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_IN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Each step runs while p holds, whatever earlier steps returned, so "IN USE t2" still consumes
    // USE and t2 while flagging the missing first table.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_USE)) && r;
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * INCLUDE {SQLCA | SQLDA | string}
   */
  public static boolean include_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "include_statement")) return false;
    if (!nextTokenIs(b, DB2_INCLUDE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // There is no pin, so a bad operand rolls back the whole INCLUDE, consumed keyword included,
    // and the node is marked only on full success.
    r = consumeToken(b, DB2_INCLUDE);
    r = r && include_statement_1(b, l + 1);
    exit_section_(b, m, DB2_INCLUDE_STATEMENT, r);
    return r;
  }

  // SQLCA | SQLDA | string
  private static boolean include_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "include_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLCA);
    if (!r) r = consumeToken(b, DB2_SQLDA);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This accepts either ALL or a comma-separated list of integrity kinds.
   */
  static boolean integrity_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "integrity_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    // A failed ALL falls back to a list of integrity types. comma_list_weak is used here instead
    // of comma_list; its exact separator handling is defined there.
    if (!r) r = Db2GeneratedParser.comma_list_weak(b, l + 1, integrity_type_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean integrity_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "integrity_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means FOREIGN alone is not accepted, and the parser falls through to the other
    // alternatives.
    r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
    if (!r) r = consumeToken(b, DB2_CHECK);
    if (!r) r = parseTokens(b, 0, DB2_MATERIALIZED, DB2_QUERY);
    if (!r) r = parseTokens(b, 0, DB2_GENERATED, DB2_COLUMN);
    if (!r) r = consumeToken(b, DB2_STAGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ IN SHARE MODE | IN EXCLUSIVE MODE [ ON SINGLE DBPARTITIONNUM ] ]
  static boolean lock_block(PsiBuilder b, int l) {
    // The lock mode is optional, so this always returns true; a failed lock_block_0 rolls back
    // through its own section.
    if (!recursion_guard_(b, l, "lock_block")) return false;
    lock_block_0(b, l + 1);
    return true;
  }

  // IN SHARE MODE | IN EXCLUSIVE MODE [ ON SINGLE DBPARTITIONNUM ]
  private static boolean lock_block_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_block_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 3 for IN SHARE MODE means only a full three-token match counts; on a partial match
    // parseTokens fails, so the alternative IN EXCLUSIVE MODE can still be tried from IN.
    r = parseTokens(b, 3, DB2_IN, DB2_SHARE, DB2_MODE);
    if (!r) r = lock_block_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN EXCLUSIVE MODE [ ON SINGLE DBPARTITIONNUM ]
  private static boolean lock_block_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_block_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 3 here makes IN EXCLUSIVE MODE commit only after all three tokens, leaving the optional
    // ON SINGLE DBPARTITIONNUM tail to follow.
    r = consumeTokens(b, 3, DB2_IN, DB2_EXCLUSIVE, DB2_MODE);
    p = r;
    r = r && lock_block_0_1_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ON SINGLE DBPARTITIONNUM ]
  private static boolean lock_block_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_block_0_1_3")) return false;
    parseTokens(b, 3, DB2_ON, DB2_SINGLE, DB2_DBPARTITIONNUM);
    return true;
  }

  /**
   * LOCK TABLE name IN {SHARE|EXCLUSIVE} MODE
   */
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement")) return false;
    if (!nextTokenIs(b, DB2_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOCK_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_LOCK, DB2_TABLE);
    p = r;
    r = r && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // IN, the mode keyword and MODE are each reported but not fatal, so "LOCK TABLE t SHARE MODE"
    // still yields a LOCK TABLE statement with one error.
    r = p && report_error_(b, consumeToken(b, DB2_IN)) && r;
    r = p && report_error_(b, lock_table_statement_4(b, l + 1)) && r;
    // MODE is the last step, so it is not wrapped in report_error_; exit_section_ reports its
    // absence through the false r with p set.
    r = p && consumeToken(b, DB2_MODE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_SHARE);
    if (!r) r = consumeToken(b, DB2_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean maintained_table_types_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maintained_table_types_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FEDERATED_TOOL);
    if (!r) r = consumeToken(b, DB2_SYSTEM);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = maintained_table_types_value_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT MAINTAINED [ TABLE ] TYPES [ FOR OPTIMIZATION ]
  private static boolean maintained_table_types_value_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maintained_table_types_value_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT MAINTAINED must appear as a pair; TABLE and FOR OPTIMIZATION are optional around the
    // required TYPES.
    r = consumeTokens(b, 0, DB2_CURRENT, DB2_MAINTAINED);
    r = r && maintained_table_types_value_3_2(b, l + 1);
    r = r && consumeToken(b, DB2_TYPES);
    r = r && maintained_table_types_value_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ TABLE ]
  private static boolean maintained_table_types_value_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maintained_table_types_value_3_2")) return false;
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // [ FOR OPTIMIZATION ]
  private static boolean maintained_table_types_value_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maintained_table_types_value_3_4")) return false;
    // Pin 0 means a FOR without OPTIMIZATION is rolled back, so FOR is left for the caller.
    parseTokens(b, 0, DB2_FOR, DB2_OPTIMIZATION);
    return true;
  }

  /**
   * USER with a name is tried before SESSION_USER and SYSTEM_USER; if USER is not followed by a
   * name, it rolls back.
   */
  static boolean new_owner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_owner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = new_owner_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER name
  private static boolean new_owner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_owner_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This is an ordered choice, so the first alternative that matches wins. Alternatives sharing a
   * prefix must keep their relative order, or the shorter one will hide the longer.
   */
  static boolean objects(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2Ddl2Parsing.alias_designator(b, l + 1);
    if (!r) r = objects_1(b, l + 1);
    if (!r) r = objects_2(b, l + 1);
    if (!r) r = objects_3(b, l + 1);
    if (!r) r = objects_4(b, l + 1);
    if (!r) r = objects_5(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.function_designator(b, l + 1);
    if (!r) r = objects_7(b, l + 1);
    if (!r) r = objects_8(b, l + 1);
    if (!r) r = objects_9(b, l + 1);
    if (!r) r = objects_10(b, l + 1);
    if (!r) r = objects_11(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.procedure_designator(b, l + 1);
    if (!r) r = objects_13(b, l + 1);
    if (!r) r = objects_14(b, l + 1);
    if (!r) r = objects_15(b, l + 1);
    if (!r) r = objects_16(b, l + 1);
    if (!r) r = objects_17(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.service_class_designator(b, l + 1);
    if (!r) r = objects_19(b, l + 1);
    if (!r) r = objects_20(b, l + 1);
    if (!r) r = objects_21(b, l + 1);
    if (!r) r = objects_22(b, l + 1);
    if (!r) r = objects_23(b, l + 1);
    if (!r) r = objects_24(b, l + 1);
    if (!r) r = objects_25(b, l + 1);
    if (!r) r = objects_26(b, l + 1);
    if (!r) r = objects_27(b, l + 1);
    if (!r) r = objects_28(b, l + 1);
    if (!r) r = objects_29(b, l + 1);
    if (!r) r = objects_30(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUDIT POLICY policy_name
  private static boolean objects_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_AUDIT, DB2_POLICY);
    r = r && parseReference(b, l + 1, Extra.DB2_POLICY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN column_name
  private static boolean objects_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
}
