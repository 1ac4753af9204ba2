package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  /**
   * Parses ALTER DATABASE SCOPED CREDENTIAL name WITH IDENTITY = string, optionally followed by ,
   * SECRET = string. It commits only after all four leading keywords, so an input that starts
   * ALTER DATABASE but not SCOPED CREDENTIAL is rolled back and left for other ALTER rules.
   */
  public static boolean alter_database_scoped_credential_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_scoped_credential_statement")) return false;
    // Cheap rejection before any marker is opened. Every ALTER statement here shares this first
    // token.
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_DATABASE_SCOPED_CREDENTIAL_STATEMENT, null);
    r = consumeTokens(b, 4, MSSQL_ALTER, MSSQL_DATABASE, MSSQL_SCOPED, MSSQL_CREDENTIAL);
    p = r; // pin = 4
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CREDENTIAL_REFERENCE));
    // Once pinned, each later element is still tried even if an earlier one failed, so each
    // missing piece gets its own error. The -1 sets no pin inside this token run.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_WITH, MSSQL_IDENTITY, MSSQL_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && alter_database_scoped_credential_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement reports success even when its tail failed. The caller then stops trying
    // alternatives and keeps this element, with errors inside it.
    return r || p;
  }

  // (',' SECRET '=' string)?
  private static boolean alter_database_scoped_credential_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_scoped_credential_statement_9")) return false;
    alter_database_scoped_credential_statement_9_0(b, l + 1);
    return true;
  }

  // ',' SECRET '=' string
  private static boolean alter_database_scoped_credential_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_scoped_credential_statement_9_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MSSQL_COMMA, MSSQL_SECRET, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Commits after ALTER DATABASE, so anything past those two keywords is owned by this rule, with
   * errors, rather than tried elsewhere.
   */
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_DATABASE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && alter_database_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The alternatives are tried in this order, and the first that reports success wins. A pinned
   * alternative that matches only its leading keyword still wins, so later alternatives are not
   * reached for that input.
   */
  static boolean alter_database_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = modify_name_clause(b, l + 1);
    if (!r) r = collate_clause(b, l + 1);
    if (!r) r = add_or_modify_files_clause(b, l + 1);
    if (!r) r = add_or_modify_filegroups_clause(b, l + 1);
    if (!r) r = alter_database_instruction_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET db_option_spec_list (WITH db_termination_option)?
  private static boolean alter_database_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_4")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_SET);
    p = r; // pin = 1
    // The optional WITH tail is still attempted after a broken option list, because report_error_
    // lets the sequence continue.
    r = r && report_error_(b, db_option_spec_list(b, l + 1));
    r = p && alter_database_instruction_4_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH db_termination_option)?
  private static boolean alter_database_instruction_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_4_2")) return false;
    alter_database_instruction_4_2_0(b, l + 1);
    return true;
  }

  // WITH db_termination_option
  private static boolean alter_database_instruction_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_4_2_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    // The plain && leaves a missing termination option as an error inside a section that still
    // counts as matched, since WITH was pinned.
    r = r && db_termination_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REGENERATE WITH ALGORITHM '=' (AES_128|AES_192|AES_256|TRIPLE_DES_3KEY) |
  //   ENCRYPTION BY SERVER ((CERTIFICATE encryption_key_reference) | (ASYMMETRIC KEY encryption_key_reference))
  private static boolean alter_database_encryption_key_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_encryption_key_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_encryption_key_statement_4_0(b, l + 1);
    if (!r) r = alter_database_encryption_key_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REGENERATE WITH ALGORITHM '=' (AES_128|AES_192|AES_256|TRIPLE_DES_3KEY)
  private static boolean alter_database_encryption_key_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_encryption_key_statement_4_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 on a four-token run: after REGENERATE alone the rule commits. A missing WITH,
    // ALGORITHM or = becomes an error, not a fallback to the ENCRYPTION branch.
    r = consumeTokens(b, 1, MSSQL_REGENERATE, MSSQL_WITH, MSSQL_ALGORITHM, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && alter_database_encryption_key_statement_4_0_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AES_128|AES_192|AES_256|TRIPLE_DES_3KEY
  private static boolean alter_database_encryption_key_statement_4_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_encryption_key_statement_4_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AES_128);
    if (!r) r = consumeToken(b, MSSQL_AES_192);
    if (!r) r = consumeToken(b, MSSQL_AES_256);
    if (!r) r = consumeToken(b, MSSQL_TRIPLE_DES_3KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPTION BY SERVER ((CERTIFICATE encryption_key_reference) | (ASYMMETRIC KEY encryption_key_reference))
  private static boolean alter_database_encryption_key_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_encryption_key_statement_4_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same commit-on-first-keyword rule. After ENCRYPTION, a missing BY SERVER or key clause is
    // reported here.
    r = consumeTokens(b, 1, MSSQL_ENCRYPTION, MSSQL_BY, MSSQL_SERVER);
    p = r; // pin = 1
    r = r && alter_database_encryption_key_statement_4_1_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (CERTIFICATE encryption_key_reference) | (ASYMMETRIC KEY encryption_key_reference)
  private static boolean alter_database_encryption_key_statement_4_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_encryption_key_statement_4_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_encryption_key_statement_4_1_3_0(b, l + 1);
    if (!r) r = alter_database_encryption_key_statement_4_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CERTIFICATE encryption_key_reference
  private static boolean alter_database_encryption_key_statement_4_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_encryption_key_statement_4_1_3_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_CERTIFICATE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASYMMETRIC KEY encryption_key_reference
  private static boolean alter_database_encryption_key_statement_4_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_encryption_key_statement_4_1_3_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_ASYMMETRIC, MSSQL_KEY);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_endpoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_endpoint_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_ENDPOINT_STATEMENT, null);
    // Pin 2 commits after ALTER ENDPOINT. The name, authorization and options are then parsed with
    // errors kept inside this statement.
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_ENDPOINT);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENDPOINT_REFERENCE));
    r = p && report_error_(b, alter_endpoint_statement_3(b, l + 1)) && r;
    r = p && alter_endpoint_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause?
  private static boolean alter_endpoint_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_endpoint_statement_3")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // endpoint_option*
  private static boolean alter_endpoint_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_endpoint_statement_4")) return false;
    // Remembers the position so an option that succeeds without consuming input can be detected.
    int c = current_position_(b);
    while (true) {
      if (!endpoint_option(b, l + 1)) break;
      // Stops the loop when endpoint_option matched but the position did not move. Without this an
      // empty match would repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_endpoint_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  public static boolean alter_event_session_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_EVENT_SESSION_STATEMENT, null);
    // Commits only after ALTER EVENT SESSION, so other three-keyword ALTER forms are not captured.
    r = consumeTokens(b, 3, MSSQL_ALTER, MSSQL_EVENT, MSSQL_SESSION);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_EVENT_SESSION_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_ON, MSSQL_SERVER)) && r;
    r = p && alter_event_session_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (STATE '=' (START | STOP) |
  //   (comma_list(add_drop_event) | comma_list(add_drop_event_target))? event_session_with_options_clause?)?
  private static boolean alter_event_session_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement_6")) return false;
    alter_event_session_statement_6_0(b, l + 1);
    return true;
  }

  // STATE '=' (START | STOP) |
  //   (comma_list(add_drop_event) | comma_list(add_drop_event_target))? event_session_with_options_clause?
  private static boolean alter_event_session_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_event_session_statement_6_0_0(b, l + 1);
    if (!r) r = alter_event_session_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATE '=' (START | STOP)
  private static boolean alter_event_session_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement_6_0_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on STATE: after it, a missing = or START/STOP is an error, and the add/drop branch is
    // not tried.
    r = consumeTokens(b, 1, MSSQL_STATE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && alter_event_session_statement_6_0_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // START | STOP
  private static boolean alter_event_session_statement_6_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement_6_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_START);
    if (!r) r = consumeToken(b, MSSQL_STOP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (comma_list(add_drop_event) | comma_list(add_drop_event_target))? event_session_with_options_clause?
  private static boolean alter_event_session_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_event_session_statement_6_0_1_0(b, l + 1);
    // The left part always returns true, so the result here depends only on the guard.
    r = r && alter_event_session_statement_6_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (comma_list(add_drop_event) | comma_list(add_drop_event_target))?
  private static boolean alter_event_session_statement_6_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement_6_0_1_0")) return false;
    alter_event_session_statement_6_0_1_0_0(b, l + 1);
    return true;
  }

  // comma_list(add_drop_event) | comma_list(add_drop_event_target)
  private static boolean alter_event_session_statement_6_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement_6_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Event lists are tried before target lists. A failed event list is rolled back by this
    // section before the target list is attempted from the same position.
    r = MssqlGeneratedParser.comma_list(b, l + 1, add_drop_event_parser_);
    if (!r) r = MssqlGeneratedParser.comma_list(b, l + 1, add_drop_event_target_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // event_session_with_options_clause?
  private static boolean alter_event_session_statement_6_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_session_statement_6_0_1_1")) return false;
    event_session_with_options_clause(b, l + 1);
    return true;
  }

  public static boolean alter_external_data_source_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_external_data_source_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_EXTERNAL_DATA_SOURCE_STATEMENT, null);
    r = consumeTokens(b, 4, MSSQL_ALTER, MSSQL_EXTERNAL, MSSQL_DATA, MSSQL_SOURCE);
    p = r; // pin = 4
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, MSSQL_SET)) && r;
    // SET is required but only reported when absent. The option list is still parsed, so its
    // errors also surface.
    r = p && MssqlGeneratedParser.comma_list(b, l + 1, external_data_source_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The lambdas add one nesting level, matching the l + 1 used on direct calls, so the recursion
   * guard counts list elements like any other sub-rule.
   */
  static final GeneratedParserUtilBase.Parser add_drop_event_parser_ = (b, l) -> add_drop_event(b, l + 1);

  static final GeneratedParserUtilBase.Parser add_drop_event_target_parser_ = (b, l) -> add_drop_event_target(b, l + 1);

  static final GeneratedParserUtilBase.Parser external_data_source_option_parser_ = (b, l) -> external_data_source_option(b, l + 1);

}
