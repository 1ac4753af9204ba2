package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Parses DDL fragments for the SQL Server dialect. Every rule takes the builder and the current
 * nesting depth l, and passes l + 1 to its sub-rules. A rule returns false without consuming input
 * when recursion_guard_ refuses the depth.
 */
public class MssqlDdlParsing {
  /**
   * Adapter that lets audit_action be handed to the list helpers; it adds one to the depth, as a
   * direct call would.
   */
  static final GeneratedParserUtilBase.Parser audit_action_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return audit_action(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser audit_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return audit_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser file_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return file_option(b, l + 1);
    }
  };

  private static boolean at_switch_partition_instruction_4_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "at_switch_partition_instruction_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_PARTITION);
    // PARTITION is the pin. Once it is consumed, the rule returns true even with no number after
    // it, and the gap is left as an error.
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional part, always succeeds
  private static boolean at_switch_partition_instruction_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "at_switch_partition_instruction_5")) return false;
    // The result is ignored, so a missing WITH clause is not an error.
    at_switch_partition_instruction_5_0(b, l + 1);
    return true;
  }

  // WITH '(' wait_at_low_priority_option ')'
  private static boolean at_switch_partition_instruction_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "at_switch_partition_instruction_5_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // With pin 1 the tokens count as matched as soon as WITH is consumed, so a missing '(' becomes
    // an error rather than a failed match.
    boolean r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, wait_at_low_priority_option(b, l + 1));
    // The ')' is consumed before r is checked, so it is still matched when the option inside
    // failed.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean attach_database_option(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "attach_database_option")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = service_broker_option(b, l + 1);
    // Alternatives are tried in order and the first match wins. If all fail, the section is rolled
    // back and nothing is consumed.
    if (!r) r = consumeToken(b, MSSQL_RESTRICTED_USER);
    if (!r) r = attach_database_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean attach_database_option_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "attach_database_option_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_FILESTREAN, MSSQL_LEFT_PAREN, MSSQL_DIRECTORY_NAME, MSSQL_OP_EQ);
    r = r && attach_database_option_2_4(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean attach_database_option_2_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "attach_database_option_2_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_NULL);
    // Accepts either the NULL keyword or a string literal as the directory name.
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean audit_action(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_action")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_SELECT);
    if (!r) r = consumeToken(b, MSSQL_UPDATE);
    if (!r) r = consumeToken(b, MSSQL_INSERT);
    if (!r) r = consumeToken(b, MSSQL_DELETE);
    if (!r) r = consumeToken(b, MSSQL_EXECUTE);
    if (!r) r = consumeToken(b, MSSQL_RECEIVE);
    if (!r) r = consumeToken(b, MSSQL_REFERENCES);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean audit_action_group_name(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_action_group_name")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = server_level_audit_action_group(b, l + 1);
    if (!r) r = database_level_audit_action_group(b, l + 1);
    if (!r) r = audit_level_audit_action_group(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean audit_action_group_option(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_action_group_option")) return false;
    // Cheap look-ahead: without ADD no marker is opened and nothing is consumed.
    if (!nextTokenIs(b, MSSQL_ADD)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_ADD, MSSQL_LEFT_PAREN);
    r = r && audit_action_group_name(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(audit_action) ON reference BY user_ref_list
  public static boolean audit_action_specification_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_action_specification_clause")) return false;
    final PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_AUDIT_ACTION_SPECIFICATION_CLAUSE, "<audit action specification clause>");
    boolean r;
    r = MssqlGeneratedParser.comma_list(b, l + 1, audit_action_parser_);
    final boolean p;
    p = r;
    // report_error_ records a missing ON at this position, so the parts that follow can still be
    // matched.
    r = r && report_error_(b, consumeToken(b, MSSQL_ON));
    // Writing p && X && r makes X run even when an earlier element failed. After the pin, each
    // remaining part is still parsed and reported on its own instead of the rest being skipped.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_BY)) && r;
    // The last element is not wrapped in report_error_; exit_section_ reports its failure instead.
    r = p && user_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once the action list has matched, the clause reports success even if ON, the reference, BY
    // or the user list is missing, so callers do not backtrack over it.
    return r || p;
  }

  static boolean audit_level_audit_action_group(final PsiBuilder b, final int l) {
    // No recursion guard is needed here, since the rule only consumes one token and cannot
    // recurse.
    return consumeToken(b, MSSQL_AUDIT_CHANGE_GROUP);
  }

  public static boolean audit_option(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_option")) return false;
    final PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_AUDIT_OPTION, "<audit option>");
    boolean r;
    r = audit_option_0(b, l + 1);
    if (!r) r = audit_option_1(b, l + 1);
    if (!r) r = audit_option_2(b, l + 1);
    if (!r) r = audit_option_3(b, l + 1);
    // This level has no pin of its own. Each alternative pins on its own keyword, so the first one
    // whose keyword matches wins and later ones are not tried.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean audit_option_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_option_0")) return false;
    final PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r;
    r = consumeTokens(b, 1, MSSQL_QUEUE_DELAY, MSSQL_OP_EQ);
    final boolean p;
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean audit_option_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_option_1")) return false;
    final PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r;
    r = consumeTokens(b, 1, MSSQL_ON_FAILURE, MSSQL_OP_EQ);
    final boolean p;
    p = r;
    r = r && audit_option_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean audit_option_1_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_option_1_2")) return false;
    final PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_CONTINUE);
    if (!r) r = consumeToken(b, MSSQL_SHUTDOWN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_option_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_option_2")) return false;
    final PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r;
    r = consumeTokens(b, 1, MSSQL_AUDIT_GUID, MSSQL_OP_EQ);
    final boolean p;
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean audit_option_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_option_3")) return false;
    final PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r;
    r = consumeTokens(b, 1, MSSQL_STATE, MSSQL_OP_EQ);
    final boolean p;
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean audit_specification_instruction(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_specification_instruction")) return false;
    // Look-ahead for ADD or DROP before opening a section.
    if (!nextTokenIs(b, "", MSSQL_ADD, MSSQL_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = add_drop(b, l + 1);
    r = r && consumeToken(b, MSSQL_LEFT_PAREN);
    // The action specification is tried before the group name; the first that matches is kept.
    r = r && audit_specification_instruction_2(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_specification_instruction_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_specification_instruction_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = alter_audit_action_specification(b, l + 1);
    if (!r) r = audit_action_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO (APPLICATION_LOG | SECURITY_LOG | [FILE p_list(file_option)])
  static boolean audit_target_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_target_clause")) return false;
    if (!nextTokenIs(b, MSSQL_TO)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_TO);
    boolean p = r;
    r = r && audit_target_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean audit_target_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_target_clause_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_APPLICATION_LOG);
    if (!r) r = consumeToken(b, MSSQL_SECURITY_LOG);
    // This branch always returns true, so TO followed by neither log keyword nor FILE still
    // succeeds with nothing consumed after TO.
    if (!r) r = audit_target_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean audit_target_clause_1_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_target_clause_1_2")) return false;
    // FILE is optional, so its result is discarded.
    audit_target_clause_1_2_0(b, l + 1);
    return true;
  }

  // FILE p_list(file_option)
  private static boolean audit_target_clause_1_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_target_clause_1_2_0")) return false;
    final PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r;
    r = consumeToken(b, MSSQL_FILE);
    final boolean p;
    p = r;
    // Once FILE is consumed, a missing or malformed option list is an error inside this section,
    // not a failed match.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, file_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean audit_with_options_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "audit_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r;
    r = r && MssqlGeneratedParser.p_list(b, l + 1, audit_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CERTIFICATE certificate_reference
  static boolean auth_certificate_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "auth_certificate_clause")) return false;
    if (!nextTokenIs(b, MSSQL_CERTIFICATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_CERTIFICATE);
    boolean p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CERTIFICATE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // basic | digest | integrated | ntlm | kerberos
  static boolean auth_type(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "auth_type")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_BASIC);
    if (!r) r = consumeToken(b, MSSQL_DIGEST);
    if (!r) r = consumeToken(b, MSSQL_INTEGRATED);
    if (!r) r = consumeToken(b, MSSQL_NTLM);
    if (!r) r = consumeToken(b, MSSQL_KERBEROS);
    exit_section_(b, m, null, r);
    return r;
  }

  // WINDOWS [NTLM | KERBEROS | NEGOTIATE]
  static boolean auth_windows_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "auth_windows_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WINDOWS)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_WINDOWS);
    boolean p = r;
    r = r && auth_windows_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean auth_windows_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "auth_windows_clause_1")) return false;
    // The scheme after WINDOWS is optional, so its result is discarded.
    auth_windows_clause_1_0(b, l + 1);
    return true;
  }

  private static boolean auth_windows_clause_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "auth_windows_clause_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_NTLM);
    if (!r) r = consumeToken(b, MSSQL_KERBEROS);
    if (!r) r = consumeToken(b, MSSQL_NEGOTIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTHORIZATION user_or_role_ref
  static boolean authorization_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, MSSQL_AUTHORIZATION)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_AUTHORIZATION);
    // AUTHORIZATION is the pin, so a missing user or role still yields success, with the error
    // recorded.
    boolean p = r;
    r = r && MssqlGeneratedParser.user_or_role_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
