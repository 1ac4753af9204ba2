package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class PgOtherParsing {
  public static boolean abort_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abort_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ABORT)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ABORT);
    // There is no pin here, so on failure the whole section including ABORT is rolled back; in
    // practice the optional tail always returns true.
    r = r && abort_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_ABORT_STATEMENT, r);
    return r;
  }

  // [work_or_tx]
  private static boolean abort_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abort_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // analyze_keyword (compression clause | [verbose] [table_opt_column_list])
  public static boolean analyze_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "<analyze statement>", PgTypes.PG_ANALYSE, PgTypes.PG_ANALYZE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 1, PgTypes.PG_ANALYZE_STATEMENT, "<analyze statement>");
    r = PgGeneratedParser.analyze_keyword(b, l + 1);
    // Pinning on the keyword means ANALYZE alone still yields a PG_ANALYZE_STATEMENT node, and a
    // failure in the tail is reported inside that node instead of rolling the keyword back.
    p = r; // pin = 1
    r = r && analyze_statement_1(b, l + 1);
    // exit_section_ receives both r and p so a pinned but incomplete statement is kept and the
    // caller sees success through r || p.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compression clause | [verbose] [table_opt_column_list]
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = analyze_statement_1_0(b, l + 1);
    // The Redshift COMPRESSION branch is tried first; it only succeeds when isRedshift holds, so
    // under other dialects control always falls through to the verbose/column-list branch.
    if (!r) r = analyze_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift compression [table_opt_column_list] [comprows number]
  private static boolean analyze_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMPRESSION);
    p = r; // pin = 2
    // The column list is optional and always returns true, so this report_error_ never records an
    // error on its own.
    r = r && PgGeneratedParserUtil.report_error_(b, analyze_statement_1_0_2(b, l + 1));
    // Once COMPRESSION is consumed the section is pinned, so the optional COMPROWS part is still
    // tried even if the column list step reported an error; r is evaluated last so that attempt is
    // never skipped.
    r = p && analyze_statement_1_0_3(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [table_opt_column_list]
  private static boolean analyze_statement_1_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_0_2")) return false;
    PgGeneratedParser.table_opt_column_list(b, l + 1);
    return true;
  }

  // [comprows number]
  private static boolean analyze_statement_1_0_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_0_3")) return false;
    analyze_statement_1_0_3_0(b, l + 1);
    return true;
  }

  // comprows number
  private static boolean analyze_statement_1_0_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_0_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMPROWS);
    p = r; // pin = 1
    // After COMPROWS the clause is pinned, so a missing number is reported here instead of the
    // clause being dropped.
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [verbose] [table_opt_column_list]
  private static boolean analyze_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = analyze_statement_1_1_0(b, l + 1);
    // Both parts are optional and always return true, so this pin is always set and the branch
    // never fails; an empty tail after ANALYZE is accepted.
    p = r; // pin = 1
    r = r && analyze_statement_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [verbose]
  private static boolean analyze_statement_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    return true;
  }

  // [table_opt_column_list]
  private static boolean analyze_statement_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_1_1")) return false;
    PgGeneratedParser.table_opt_column_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_ext
  public static boolean anonymous_parameter_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "anonymous_parameter_definition")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_PARAMETER_DEFINITION, "<anonymous parameter definition>");
    boolean r;
    r = PgPlParsing.type_element_ext(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // custom system reference
  static boolean any_system_var(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CUSTOM_SYSTEM_REFERENCE);
  }

  /* ********************************************************** */
  // pg_begin [work_or_tx] [tx_mode_list]
  public static boolean begin_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "begin_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_BEGIN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_BEGIN_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_BEGIN);
    r = r && begin_statement_1(b, l + 1);
    // The pin sits after the optional WORK/TRANSACTION part, which always succeeds, so BEGIN alone
    // is pinned and an error in the mode list stays inside the BEGIN node.
    p = r; // pin = 2
    r = r && begin_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [work_or_tx]
  private static boolean begin_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "begin_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  // [tx_mode_list]
  private static boolean begin_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "begin_statement_2")) return false;
    tx_mode_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (pg_on | pg_off | true | false)
  public static boolean boolean_literal(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "boolean_literal")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_BOOLEAN_LITERAL, "<boolean literal>");
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OFF);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TRUE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FALSE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // boolean_literal | number
  static boolean boolean_literal_ext(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "boolean_literal_ext")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = boolean_literal(b, l + 1);
    // Boolean keywords are tried before numbers; a number is accepted only when none of ON, OFF,
    // TRUE or FALSE matches.
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // cancel number [string]
  public static boolean cancel_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cancel_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CANCEL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CANCEL_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CANCEL);
    p = r; // pin = 1
    // report_error_ records a missing number without stopping the rule, so the optional trailing
    // string is still parsed and CANCEL keeps its node.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseNumber(b, l + 1));
    // p is checked first and r last, so the optional string is attempted even when the number was
    // missing.
    r = p && cancel_statement_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [string]
  private static boolean cancel_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cancel_statement_2")) return false;
    PgGeneratedParserUtil.parseString(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // pg_checkpoint
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CHECKPOINT)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CHECKPOINT);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_CHECKPOINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // close (cursor_ref | isPostgres pg_all)
  public static boolean close_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "close_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CLOSE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CLOSE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CLOSE);
    p = r; // pin = 1
    r = r && close_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_ref | isPostgres pg_all
  private static boolean close_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "close_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A cursor reference is tried before ALL; under non-Postgres dialects ALL is only reachable if
    // the reference parser accepts it.
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    if (!r) r = close_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres pg_all
  private static boolean close_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "close_statement_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ALL is accepted only when the dialect check passes; otherwise the section rolls back and
    // CLOSE reports the missing target inside its pinned node.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // cluster [verbose] [index_ref on_table_clause | table_ref [using index_ref]]
  public static boolean cluster_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CLUSTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CLUSTER_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CLUSTER);
    p = r; // pin = 1
    // VERBOSE is optional and always succeeds, so this report_error_ never fires; the target part
    // is still parsed because the section is pinned on CLUSTER.
    r = r && PgGeneratedParserUtil.report_error_(b, cluster_statement_1(b, l + 1));
    r = p && cluster_statement_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [verbose]
  private static boolean cluster_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    return true;
  }

  // [index_ref on_table_clause | table_ref [using index_ref]]
  private static boolean cluster_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2")) return false;
    cluster_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean cluster_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The index form is tried before the table form because both begin with a name; if an index
    // name is not followed by an ON clause the section rolls back and the same name is retried as
    // a table reference.
    r = cluster_statement_2_0_0(b, l + 1);
    if (!r) r = cluster_statement_2_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_ref on_table_clause
  private static boolean cluster_statement_2_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && PgDdlParsing.on_table_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_ref [using index_ref]
  private static boolean cluster_statement_2_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && cluster_statement_2_0_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [using index_ref]
  private static boolean cluster_statement_2_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0_1_1")) return false;
    cluster_statement_2_0_1_1_0(b, l + 1);
    return true;
  }

  // using index_ref
  private static boolean cluster_statement_2_0_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0_1_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_USING);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comment on object_ref pg_is string
  public static boolean comment_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "comment_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_COMMENT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_COMMENT_STATEMENT, null);
    // COMMENT and ON are consumed together and the pin is 2, so the node is only committed once
    // both keywords are present; COMMENT without ON fails and is rolled back.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_COMMENT, PgTypes.PG_ON);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, object_ref(b, l + 1));
    // Each later step is guarded by p rather than r, so a bad object reference still lets IS and
    // the string be matched and each gap reported separately.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_IS)) && r;
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // commit (isPostgres pg_prepared string_or_number | [work_or_tx])
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_COMMIT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_COMMIT_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMIT);
    p = r; // pin = 1
    r = r && commit_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // isPostgres pg_prepared string_or_number | [work_or_tx]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The PREPARED form is tried first; it needs isPostgres and PREPARED, otherwise it rolls back
    // and the optional WORK/TRANSACTION branch matches, which always succeeds, so COMMIT alone is
    // valid.
    r = commit_statement_1_0(b, l + 1);
    if (!r) r = commit_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres pg_prepared string_or_number
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PREPARED);
    // After PREPARED the branch is pinned, so a missing identifier is reported as an error here
    // instead of falling back to the WORK/TRANSACTION branch.
    p = r; // pin = 2
    r = r && string_or_number(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [work_or_tx]
  private static boolean commit_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // system_variable | pg_role | any_system_var
  public static boolean configuration_parameter(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "configuration_parameter")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order: a known system variable, then ROLE, then any custom
    // name; every match is wrapped in one PG_SYSTEM_REFERENCE node, so the catch-all custom
    // reference must stay last.
    r = PgGeneratedParserUtil.consumeSystemVar(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ROLE);
    if (!r) r = any_system_var(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_SYSTEM_REFERENCE, r);
    return r;
  }

  /* ********************************************************** */
  // first matching alternative of the copy options
  public static boolean copy_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_COPY_OPTION, "<copy option>");
    // Alternatives are tried in order and the first match wins, so an option whose leading tokens
    // are a prefix of another must come after the longer one.
    r = copy_option_0(b, l + 1);
    if (!r) r = copy_option_1(b, l + 1);
    if (!r) r = copy_option_2(b, l + 1);
    if (!r) r = copy_option_3(b, l + 1);
    if (!r) r = copy_option_4(b, l + 1);
    if (!r) r = copy_option_5(b, l + 1);
    if (!r) r = copy_option_6(b, l + 1);
    if (!r) r = copy_option_7(b, l + 1);
    if (!r) r = copy_option_8(b, l + 1);
    if (!r) r = copy_option_9(b, l + 1);
    if (!r) r = copy_option_10(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
