package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent rules for miscellaneous Oracle statements. Each method takes the builder and
 * the current nesting level l. Nested rules are called with l + 1, so recursion_guard_ can cut off
 * runaway depth by returning false.
 */
public class OraOtherParsing {

  static boolean close_keystore_tail(PsiBuilder b, int l) {
    // This fails fast when the nesting limit is hit. No marker has been opened at this point, so
    // nothing needs to be rolled back.
    if (!recursion_guard_(b, l, "close_keystore_tail")) return false;
    // This is a cheap lookahead check that rejects input before a marker is created.
    if (!nextTokenIs(b, ORA_CLOSE)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, ORA_CLOSE);
    // CLOSE is the pin. After it matches, the section is kept as a partial match with errors
    // rather than rolled back, so the caller returns true through r || p.
    p = r;
    // report_error_ records a failed optional part without stopping the sequence. Since
    // close_keystore_tail_1 always returns true, this mainly guards the recursion-depth failure.
    r = r && report_error_(b, close_keystore_tail_1(b, l + 1));
    // The order is p first, then the parse call, then r. Once the CLOSE pin has matched, the
    // container clause is still tried even if the identified-by part failed. Putting r first would
    // skip it after an earlier error.
    r = p && close_keystore_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // This is true whenever the pin matched, even if later parts failed. Callers therefore treat a
    // started but broken clause as consumed and do not try other alternatives.
    return r || p;
  }

  private static boolean close_keystore_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_keystore_tail_1")) return false;
    // The result is ignored because the clause is optional. The method reports success whether or
    // not it matched.
    identified_by_clause(b, l + 1);
    return true;
  }

  private static boolean close_keystore_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_keystore_tail_2")) return false;
    OraDdl2Parsing.container_clause(b, l + 1);
    return true;
  }

  // COLUMNS column_long_ref (',' column_long_ref)* using_statistics_type
  static boolean column_association(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_association")) return false;
    if (!nextTokenIs(b, ORA_COLUMNS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMNS);
    // This matches one or more column references separated by commas. If the list is empty, the
    // whole association fails and rewinds to before COLUMNS.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    r = r && using_statistics_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMENT ON comment_target IS string
  public static boolean comment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    if (!nextTokenIs(b, ORA_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_COMMENT_STATEMENT, null);
    // The pin value 2 means the statement is committed only once both COMMENT and ON are present.
    // A lone COMMENT token leaves the section unpinned and rolls back.
    r = consumeTokens(b, 2, ORA_COMMENT, ORA_ON);
    p = r;
    r = r && report_error_(b, comment_target(b, l + 1));
    // IS and the string are attempted only when the pin held. Each failure is reported but does
    // not hide the later parts from the tree.
    r = p && report_error_(b, consumeToken(b, ORA_IS)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_ref|EDITION edition_ref|INDEXTYPE indextype_ref|MATERIALIZED VIEW mview_ref|MINING MODEL model_ref|OPERATOR operator_ref|TABLE table_ref
  static boolean comment_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comment_target_0(b, l + 1);
    // The alternatives are tried in order, and the first match wins. Each one opens its own
    // marker, so a partial keyword match rewinds before the next is tried.
    if (!r) r = comment_target_1(b, l + 1);
    if (!r) r = comment_target_2(b, l + 1);
    if (!r) r = comment_target_3(b, l + 1);
    if (!r) r = comment_target_4(b, l + 1);
    if (!r) r = comment_target_5(b, l + 1);
    if (!r) r = comment_target_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN column_ref
  private static boolean comment_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EDITION edition_ref
  private static boolean comment_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITION);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEXTYPE indextype_ref
  private static boolean comment_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDEXTYPE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MATERIALIZED VIEW mview_ref
  private static boolean comment_target_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A pin of 0 means a MATERIALIZED without VIEW fails the whole alternative and rewinds.
    // comment_target can then try the next option.
    r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL model_ref
  private static boolean comment_target_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPERATOR operator_ref
  private static boolean comment_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OPERATOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_ref
  private static boolean comment_target_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_target_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMMIT WORK? (force_clause | comment_clause? write_clause?)?
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, ORA_COMMIT)) return false;
    boolean r, p;
    // The COMMIT token pins the statement. Everything after it is optional, so a bare COMMIT
    // parses fully.
    Marker m = enter_section_(b, l, 0, ORA_COMMIT_STATEMENT, null);
    r = consumeToken(b, ORA_COMMIT);
    p = r;
    r = r && report_error_(b, commit_statement_1(b, l + 1));
    r = p && commit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    consumeToken(b, ORA_WORK);
    return true;
  }

  // (force_clause | comment_clause? write_clause?)?
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2")) return false;
    commit_statement_2_0(b, l + 1);
    return true;
  }

  // force_clause | comment_clause? write_clause?
  private static boolean commit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = commit_statement_2_0_0(b, l + 1);
    // force_clause is tried first. This alternative can match empty input, so it always succeeds,
    // and the outer optional wrapper never sees a failure from it.
    if (!r) r = commit_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // force_clause
  private static boolean commit_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FORCE);
    r = r && commit_statement_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CORRUPT_XID string|CORRUPT_XID_ALL|string (',' number)?
  private static boolean commit_statement_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = commit_statement_2_0_0_1_0(b, l + 1);
    // CORRUPT_XID with a string is tested before CORRUPT_XID_ALL, and the plain string form is
    // tested last. Each form begins with a distinct token or a string.
    if (!r) r = consumeToken(b, ORA_CORRUPT_XID_ALL);
    if (!r) r = commit_statement_2_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CORRUPT_XID string
  private static boolean commit_statement_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CORRUPT_XID);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string (',' number)?
  private static boolean commit_statement_2_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // The trailing comma and number are optional. FORCE 'x' alone is accepted, and so is FORCE
    // 'x', 5.
    r = r && commit_statement_2_0_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' number)?
  private static boolean commit_statement_2_0_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1_2_1")) return false;
    commit_statement_2_0_0_1_2_1_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean commit_statement_2_0_0_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comment_clause? write_clause?
  private static boolean commit_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = commit_statement_2_0_1_0(b, l + 1);
    // Both parts are optional, so this sequence succeeds even when neither COMMENT nor WRITE
    // follows.
    r = r && commit_statement_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comment_clause?
  private static boolean commit_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_0")) return false;
    commit_statement_2_0_1_0_0(b, l + 1);
    return true;
  }

  // COMMENT string
  private static boolean commit_statement_2_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMENT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // write_clause?
  private static boolean commit_statement_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_1")) return false;
    commit_statement_2_0_1_1_0(b, l + 1);
    return true;
  }

  // WRITE wait_nowait (IMMEDIATE | BATCH)?
  private static boolean commit_statement_2_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WRITE);
    r = r && OraDdl2Parsing.wait_nowait(b, l + 1);
    // After WRITE, wait_nowait is required. The IMMEDIATE or BATCH mode that follows may be left
    // out.
    r = r && commit_statement_2_0_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IMMEDIATE | BATCH)?
  private static boolean commit_statement_2_0_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_1_0_2")) return false;
    commit_statement_2_0_1_1_0_2_0(b, l + 1);
    return true;
  }

  // IMMEDIATE | BATCH
  private static boolean commit_statement_2_0_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IMMEDIATE);
    if (!r) r = consumeToken(b, ORA_BATCH);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPUTE SYSTEM? STATISTICS for_clause*
  static boolean compute_statistic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statistic_clause")) return false;
    if (!nextTokenIs(b, ORA_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_COMPUTE);
    p = r;
    r = r && report_error_(b, compute_statistic_clause_1(b, l + 1));
    // If STATISTICS is missing, an error is reported, but the section stays pinned on COMPUTE and
    // the for_clause loop still runs.
    r = p && report_error_(b, consumeToken(b, ORA_STATISTICS)) && r;
    r = p && compute_statistic_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM?
  private static boolean compute_statistic_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statistic_clause_1")) return false;
    consumeToken(b, ORA_SYSTEM);
    return true;
  }

  // for_clause*
  private static boolean compute_statistic_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statistic_clause_3")) return false;
    // This is the start offset used to detect an iteration that consumed no tokens.
    int c = current_position_(b);
    // Each pass must move the position. If a for_clause succeeds without consuming anything, the
    // guard ends the loop, which would otherwise spin forever at the same offset.
    while (for_clause(b, l + 1) && empty_element_parsed_guard_(b, "compute_statistic_clause_3", c)) {
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE encryption_key using_tag_clause? identified_by_clause with_backup_clause? container_clause?
  static boolean create_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_key")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_CREATE);
    r = r && encryption_key(b, l + 1);
    // The pin is set only after both CREATE and encryption_key match. A bare CREATE followed by
    // something else rolls back here, so create_keystore can still be tried on the same input.
    p = r;
    r = r && report_error_(b, create_key_2(b, l + 1));
    // identified_by_clause is required. Its absence is reported as an error, but the optional
    // clauses after it are still parsed.
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_key_4(b, l + 1)) && r;
    r = p && create_key_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // using_tag_clause?
  private static boolean create_key_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_key_2")) return false;
    using_tag_clause(b, l + 1);
    return true;
  }

  // with_backup_clause?
  private static boolean create_key_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_key_4")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  // container_clause?
  private static boolean create_key_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_key_5")) return false;
    OraDdl2Parsing.container_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE followed by one of two keystore forms, then identified_by_clause
  static boolean create_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_keystore")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    // This section is unpinned, so any missing part rewinds everything, including CREATE, and
    // returns false.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_keystore_1(b, l + 1);
    r = r && identified_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_keystore_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_keystore_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two keystore forms are tried in order, and the first that matches is used.
    r = create_keystore_1_0(b, l + 1);
    if (!r) r = create_keystore_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
