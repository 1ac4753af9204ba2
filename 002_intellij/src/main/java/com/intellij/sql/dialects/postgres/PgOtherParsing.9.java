package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Generated parser rules for savepoint release and rollback, reset, role setting
 * and COPY data-format and authorization clauses.
 */
public class PgOtherParsing {

  // PG_RELEASE PG_SAVEPOINT? SQL_SAVEPOINT_REFERENCE
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
    if (!nextTokenIs(b, PG_RELEASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_RELEASE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, PG_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    // Pinning after the optional SAVEPOINT means that once RELEASE is consumed, a missing
    // savepoint reference still yields a statement node with an error, not a rollback.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success once the pin is reached, so callers stop trying other
    // alternatives even if the tail failed.
    return r || p;
  }

  // PG_SAVEPOINT?
  private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
    consumeToken(b, PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // PG_RESET (<<isPostgres>> PG_SESSION PG_AUTHORIZATION | PG_ALL | configuration_parameter)
  public static boolean reset_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement")) return false;
    if (!nextTokenIs(b, PG_RESET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_RESET_STATEMENT, null);
    r = consumeToken(b, PG_RESET);
    // Pin on RESET, so "RESET" with nothing after it still produces a reset statement node with an
    // error.
    p = r; // pin = 1
    r = r && reset_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<isPostgres>> PG_SESSION PG_AUTHORIZATION | PG_ALL | configuration_parameter
  private static boolean reset_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order; configuration_parameter comes last so that the ALL and
    // SESSION AUTHORIZATION keywords are matched before any generic parameter name.
    r = reset_statement_1_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_ALL);
    if (!r) r = configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isPostgres>> PG_SESSION PG_AUTHORIZATION
  private static boolean reset_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The PostgreSQL check comes first, so SESSION AUTHORIZATION is accepted only when the dialect
    // predicate holds; otherwise the input falls through to ALL or a configuration parameter.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && consumeTokens(b, 0, PG_SESSION, PG_AUTHORIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // branch guard over PG_TO
  static boolean role_ref_guard(PsiBuilder b, int l) {
    // The guard parser passed here matches only PG_TO; role_ref_guard_0_0 below covers the same
    // token but is not called by this method.
    return otherBranchGuard(b, l + 1, role_ref_guard_0_0_parser_);
  }
  static final Parser role_ref_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, PG_TO);
    }
  };

  // PG_TO
  private static boolean role_ref_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_ref_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLE (PG_NONE | role_ref_guard SQL_ROLE_REFERENCE)
  static boolean role_set_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_set_instruction")) return false;
    if (!nextTokenIs(b, PG_ROLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROLE);
    r = r && role_set_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_NONE | role_ref_guard SQL_ROLE_REFERENCE
  private static boolean role_set_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_set_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NONE is tried before the reference branch, so the keyword is never treated as a role name.
    r = consumeToken(b, PG_NONE);
    if (!r) r = role_set_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_ref_guard SQL_ROLE_REFERENCE
  private static boolean role_set_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_set_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = role_ref_guard(b, l + 1);
    // The reference is parsed only after the guard succeeds; if the guard fails, the section is
    // rolled back and the whole alternative fails, so PG_ROLE must be followed by NONE or a
    // guarded reference.
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLLBACK PG_PREPARED (<<parseNumber>> | <<parseString>>)
  public static boolean rollback_prepared_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_prepared_statement")) return false;
    if (!nextTokenIs(b, PG_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ROLLBACK_PREPARED_STATEMENT, null);
    // Both tokens are needed before the pin; "ROLLBACK" without PREPARED fails and leaves the
    // input for other ROLLBACK forms.
    r = consumeTokens(b, 2, PG_ROLLBACK, PG_PREPARED);
    p = r; // pin = 2
    r = r && rollback_prepared_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<parseNumber>> | <<parseString>>
  private static boolean rollback_prepared_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_prepared_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A transaction id may be written as a number or a string; the number is tried first.
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLLBACK work_or_tx?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, PG_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ROLLBACK_STATEMENT, null);
    r = consumeToken(b, PG_ROLLBACK);
    // Pinning on the bare ROLLBACK makes this rule accept any ROLLBACK, so it must be tried after
    // the longer ROLLBACK forms, or they would never match.
    p = r; // pin = 1
    r = r && rollback_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // work_or_tx?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    // Optional WORK/TRANSACTION; the result is ignored because absence is valid.
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_ROLLBACK work_or_tx? PG_TO PG_SAVEPOINT? SQL_SAVEPOINT_REFERENCE
  public static boolean rollback_to_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_to_savepoint_statement")) return false;
    if (!nextTokenIs(b, PG_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ROLLBACK_TO_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, PG_ROLLBACK);
    r = r && rollback_to_savepoint_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_TO);
    // The pin falls after TO, so "ROLLBACK" or "ROLLBACK WORK" alone fails here and leaves the
    // input for rollback_statement to try.
    p = r; // pin = 3
    // The optional SAVEPOINT is wrapped in report_error_, so a failure is recorded and parsing
    // continues; "ROLLBACK TO" with no name still yields a statement node with an error.
    r = r && report_error_(b, rollback_to_savepoint_statement_3(b, l + 1));
    // Gated on p rather than r, so the reference is attempted whenever TO was consumed. The
    // trailing "&& r" keeps an earlier failure from being masked by a successful reference.
    r = p && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // work_or_tx?
  private static boolean rollback_to_savepoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_to_savepoint_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  // PG_SAVEPOINT?
  private static boolean rollback_to_savepoint_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_to_savepoint_statement_3")) return false;
    consumeToken(b, PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // rs_copy_authorization_0 | rs_copy_authorization_1
  //                       | rs_copy_authorization_2 | rs_copy_authorization_3
  //                       | rs_copy_authorization_4
  static boolean rs_copy_authorization(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that consumes its keyword wins, since each is pinned on it; a keyword
    // with a missing string still counts as a match and stops the chain.
    r = rs_copy_authorization_0(b, l + 1);
    if (!r) r = rs_copy_authorization_1(b, l + 1);
    if (!r) r = rs_copy_authorization_2(b, l + 1);
    if (!r) r = rs_copy_authorization_3(b, l + 1);
    if (!r) r = rs_copy_authorization_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_IAM_ROLE <<parseString>>
  private static boolean rs_copy_authorization_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_IAM_ROLE);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_ACCESS_KEY_ID <<parseString>>
  private static boolean rs_copy_authorization_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ACCESS_KEY_ID);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SECRET_ACCESS_KEY <<parseString>>
  private static boolean rs_copy_authorization_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SECRET_ACCESS_KEY);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TOKEN <<parseString>>
  private static boolean rs_copy_authorization_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TOKEN);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_WITH PG_CREDENTIALS | PG_CREDENTIALS) PG_AS? <<parseString>>
  private static boolean rs_copy_authorization_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = rs_copy_authorization_4_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_authorization_4_1(b, l + 1));
    // The credentials string is required. It is tried even when the optional AS reported an error,
    // so the string can still be recovered.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_WITH PG_CREDENTIALS | PG_CREDENTIALS
  private static boolean rs_copy_authorization_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 1 lets WITH alone commit to this branch and report the missing
    // CREDENTIALS, rather than falling through to the bare CREDENTIALS alternative.
    r = parseTokens(b, 1, PG_WITH, PG_CREDENTIALS);
    if (!r) r = consumeToken(b, PG_CREDENTIALS);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_AS?
  private static boolean rs_copy_authorization_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization_4_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  /* ********************************************************** */
  // rs_copy_data_format_0 | rs_copy_data_format_1
  //                       | rs_copy_data_format_2 | rs_copy_data_format_3
  //                       | rs_copy_data_format_4
  static boolean rs_copy_data_format(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each format alternative is pinned on its leading keyword, so order affects only which
    // keyword is checked first.
    r = rs_copy_data_format_0(b, l + 1);
    if (!r) r = rs_copy_data_format_1(b, l + 1);
    if (!r) r = rs_copy_data_format_2(b, l + 1);
    if (!r) r = rs_copy_data_format_3(b, l + 1);
    if (!r) r = rs_copy_data_format_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_CSV rs_copy_data_format_0_1
  private static boolean rs_copy_data_format_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CSV);
    p = r; // pin = 1
    // The QUOTE clause is optional, so a bare CSV is a complete match.
    r = r && rs_copy_data_format_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rs_copy_data_format_0_1_0?
  private static boolean rs_copy_data_format_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_0_1")) return false;
    rs_copy_data_format_0_1_0(b, l + 1);
    return true;
  }

  // PG_QUOTE PG_AS? <<parseString>>
  private static boolean rs_copy_data_format_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_QUOTE);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_data_format_0_1_0_1(b, l + 1));
    // Once QUOTE is consumed, the quote string is required; a missing string marks an error, but
    // the CSV clause is kept.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AS?
  private static boolean rs_copy_data_format_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_0_1_0_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // PG_DELIMITER PG_AS? <<parseString>>
  private static boolean rs_copy_data_format_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DELIMITER);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_data_format_1_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AS?
  private static boolean rs_copy_data_format_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_1_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // PG_FIXEDWIDTH <<parseString>>
  private static boolean rs_copy_data_format_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FIXEDWIDTH);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AVRO PG_AS? <<parseString>>
  private static boolean rs_copy_data_format_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_AVRO);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_data_format_3_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AS?
  private static boolean rs_copy_data_format_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_3_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // PG_JSON PG_AS? <<parseString>>
  private static boolean rs_copy_data_format_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_JSON);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_data_format_4_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AS?
  private static boolean rs_copy_data_format_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_4_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

}
