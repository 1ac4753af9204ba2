package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Grammar-Kit style recursive-descent rules for Oracle EXPLAIN, EXPORT KEYS, FLASHBACK and FOR
 * clauses. Each rule takes the builder and a nesting level, returns whether it matched, and rolls
 * back consumed tokens through its section marker when it fails.
 */
public class OraOtherParsing {
  /**
   * Wraps table-reference parsing as a Parser object so that comma_list can call it once per list
   * element in FLASHBACK TABLE.
   */
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  private static boolean explain_statement_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ORA_SET, ORA_STATEMENT_ID, ORA_OP_EQ});
    r = r && OraGeneratedParserUtil.parseString(b, l+1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean explain_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3")) return false;
    explain_statement_3_0(b, l+1);
    return true;
  }

  private static boolean explain_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INTO);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && explain_statement_3_0_2(b, l+1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean explain_statement_3_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0_2")) return false;
    explain_statement_3_0_2_0(b, l+1);
    return true;
  }

  private static boolean explain_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_3_0_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_AT);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXPORT export_keys_1 KEYS WITH SECRET password_value TO string identified_by_clause export_keys_9
  static boolean export_keys(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_EXPORT)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_EXPORT);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, export_keys_1(b, l + 1));
    // From here on each step runs whenever EXPORT was consumed, even if an earlier step failed, so
    // later parts still get parsed and errors get reported. "&& r" keeps an earlier failure in the
    // result.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, new IElementType[]{ORA_KEYS, ORA_WITH, ORA_SECRET})) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, password_value(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_TO)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, identified_by_clause(b, l + 1)) && r;
    // The trailing WITH IDENTIFIER IN part is optional, so it is not wrapped in report_error_ and
    // can never add an error here.
    r = p && export_keys_9(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success once EXPORT is consumed, so callers do not backtrack over a
    // malformed EXPORT KEYS statement.
    return r || p;
  }

  static private boolean export_keys_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_ENCRYPTION);
    return true;
  }

  static private boolean export_keys_9(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9")) return false;
    export_keys_9_0(b, l+1);
    return true;
  }

  static private boolean export_keys_9_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Passing 1 to consumeTokens pins after WITH. A WITH that is not followed by IDENTIFIER IN is
    // kept and reported as an error rather than rolled back.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{ORA_WITH, ORA_IDENTIFIER, ORA_IN});
    p = r; // pin = 1
    r = r && export_keys_9_0_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static private boolean export_keys_9_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "export_keys_9_0_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A parenthesized query is tried before a comma list of strings. For example, "(SELECT ...)"
    // becomes a query, and "'a', 'b'" becomes a list of two strings.
    r = OraDmlParsing.parenthesized_query_expression(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.string_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // flashback_database_tail_0 (DATABASE) flashback_database_tail_2 flashback_database_tail_3
  static boolean flashback_database_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail")) return false;
    // Quick lookahead: the tail can only start with STANDBY or DATABASE, so any other token is
    // rejected without opening a section.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{ORA_DATABASE, ORA_STANDBY})) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // STANDBY is optional, so after it DATABASE must still follow. "STANDBY DATABASE" and
    // "DATABASE" both match.
    r = flashback_database_tail_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_DATABASE);
    r = r && flashback_database_tail_2(b, l + 1);
    r = r && flashback_database_tail_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (STANDBY)?
  static private boolean flashback_database_tail_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_0")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_STANDBY);
    return true;
  }

  // database reference?
  static private boolean flashback_database_tail_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_2")) return false;
    OraGeneratedParserUtil.parseReference(b, l+1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    return true;
  }

  // flashback_database_tail_3_0 | RESETLOGS
  static private boolean flashback_database_tail_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flashback_database_tail_3_0(b, l + 1);
    // RESETLOGS is only tried when the TO form failed, and that failure has already rolled back
    // any TO it consumed.
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RESETLOGS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TO flashback_database_tail_3_0_1
  static private boolean flashback_database_tail_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TO);
    r = r && flashback_database_tail_3_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_database_tail_3_0_1_0 | restore_point_clause
  static private boolean flashback_database_tail_3_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flashback_database_tail_3_0_1_0(b, l + 1);
    // A restore point is tried only after the SCN/TIMESTAMP form fails. BEFORE is optional in that
    // form, so "TO BEFORE SCN 100" and "TO SCN 100" both use the first branch.
    if (!r) r = restore_point_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_database_tail_3_0_1_0_0 scn_timestamp value_expression
  static private boolean flashback_database_tail_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flashback_database_tail_3_0_1_0_0(b, l + 1);
    r = r && scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE?
  static private boolean flashback_database_tail_3_0_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_database_tail_3_0_1_0_0")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_BEFORE);
    return true;
  }

  /* ********************************************************** */
  // FLASHBACK flashback_statement_1
  public static boolean flashback_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FLASHBACK)) return false;
    boolean r, p;
    // The marker is tagged with ORA_FLASHBACK_STATEMENT, so the finished node has that type
    // whether the table form or the database form follows.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_FLASHBACK_STATEMENT, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FLASHBACK);
    p = r; // pin = 1
    // With the pin set after FLASHBACK, a missing or invalid tail stays an error inside this
    // statement instead of undoing the FLASHBACK keyword.
    r = r && flashback_statement_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // flashback_table_statement | flashback_database_tail
  static private boolean flashback_statement_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_statement_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The table form is tried first. It rejects anything not starting with TABLE, so the database
    // tail sees the original tokens.
    r = flashback_table_statement(b, l + 1);
    if (!r) r = flashback_database_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE comma_list TO flashback_table_statement_3
  public static boolean flashback_table_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_TABLE)) return false;
    boolean r, p;
    // The pin is placed after the table list, at position 2. "FLASHBACK TABLE" with no valid table
    // name fails and rolls back, while "TABLE t1, t2" without TO is kept and the error is
    // reported.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 32, ORA_FLASHBACK_TABLE_STATEMENT, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TABLE);
    r = r && OraGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    p = r; // pin = 2
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_TO));
    // Runs even when TO was missing, so the SCN/restore-point/BEFORE DROP part is still parsed
    // after an error.
    r = p && flashback_table_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // flashback_table_statement_3_0 | flashback_table_statement_3_1
  static private boolean flashback_table_statement_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flashback_table_statement_3_0(b, l + 1);
    // The point-in-time form is tried before BEFORE DROP. Both fail on tokens they do not expect,
    // so this order does not shadow either one.
    if (!r) r = flashback_table_statement_3_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_table_statement_3_0_0 flashback_table_statement_3_0_1
  static private boolean flashback_table_statement_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The optional ENABLE/DISABLE TRIGGERS may only follow a point in time or restore point. It
    // never follows BEFORE DROP.
    r = flashback_table_statement_3_0_0(b, l + 1);
    r = r && flashback_table_statement_3_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_table_statement_3_0_0_0 | restore_point_clause
  static private boolean flashback_table_statement_3_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = flashback_table_statement_3_0_0_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // scn_timestamp value_expression
  static private boolean flashback_table_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // flashback_table_statement_3_0_1_0?
  static private boolean flashback_table_statement_3_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_1")) return false;
    // Always succeeds. An ENABLE or DISABLE that is not followed by TRIGGERS is rolled back by the
    // inner section, so no tokens are left half-consumed.
    flashback_table_statement_3_0_1_0(b, l+1);
    return true;
  }

  // enable_disable TRIGGERS
  static private boolean flashback_table_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_0_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_TRIGGERS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE DROP flashback_table_statement_3_1_2
  static private boolean flashback_table_statement_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Passing 0 to consumeTokens means no pin, so "BEFORE" without "DROP" fails the whole branch
    // and rolls back.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{ORA_BEFORE, ORA_DROP});
    r = r && flashback_table_statement_3_1_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // rename_to_clause?
  static private boolean flashback_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_table_statement_3_1_2")) return false;
    OraDdl2Parsing.rename_to_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR for_clause_1
  static boolean for_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FOR);
    p = r; // pin = 1
    r = r && for_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE | for_clause_1_1 | for_clause_1_2 | for_clause_1_3
  static private boolean for_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // TABLE is checked first as the cheapest single-token choice, before the ALL and COLUMNS
    // forms.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TABLE);
    if (!r) r = for_clause_1_1(b, l + 1);
    if (!r) r = for_clause_1_2(b, l + 1);
    // for_clause_1_3 is tried last, only after TABLE, ALL and COLUMNS have all failed to match.
    if (!r) r = for_clause_1_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL for_clause_1_1_1 COLUMNS size_number_opt
  static private boolean for_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_1")) return false;
    boolean r, p;
    // Pinned at ALL: once ALL is seen, a missing COLUMNS is reported but the clause still counts
    // as matched.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ALL);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, for_clause_1_1_1(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_COLUMNS)) && r;
    // The size part is optional in "ALL [INDEXED] COLUMNS [SIZE n]". Its result still feeds r, but
    // a failure does not undo the pin.
    r = p && size_number_opt(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEXED?
  static private boolean for_clause_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_1_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_INDEXED);
    return true;
  }

  // COLUMNS size_number_opt for_clause_1_2_2
  static private boolean for_clause_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned at COLUMNS, so "FOR COLUMNS" followed by junk stays a COLUMNS clause with errors
    // instead of falling through to for_clause_1_3.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COLUMNS);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, size_number_opt(b, l + 1));
    r = p && for_clause_1_2_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // for_clause_1_2_2_0*
  static private boolean for_clause_1_2_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2")) return false;
    // Remembers the position before each iteration so the guard below can stop the loop if an
    // element consumed nothing. Otherwise an element that matches empty input would loop forever.
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!for_clause_1_2_2_0(b, l + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "for_clause_1_2_2", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // for_clause_1_2_2_0_0 size_number_opt
  static private boolean for_clause_1_2_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Each repeated element starts with a column reference and is pinned there, so a reference
    // followed by a bad size spec is kept with an error instead of ending the list.
    r = for_clause_1_2_2_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && size_number_opt(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier_reference<<identifier_reference SQL_COLUMN_SHORT_REFERENCE>> | identifier_reference<<identifier_reference SQL_REFERENCE>>
  static private boolean for_clause_1_2_2_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_2_2_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // A short column reference is tried first. The generic SQL_REFERENCE is the fallback for names
    // that do not parse as a short column reference.
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = OraGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
