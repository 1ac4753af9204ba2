package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.with_private_key_clause;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlOtherParsing {
  static boolean after_datetime_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "after_datetime_option")) return false;
    // The result of the inner rule is ignored because the whole option is optional; a missing
    // AFTER clause still succeeds with nothing consumed.
    after_datetime_option_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_AFTER string
  private static boolean after_datetime_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "after_datetime_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_AFTER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_BACKUP MSSQL_CERTIFICATE certificate_reference to_file_clause with_private_key_clause?
  public static boolean backup_certificate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_certificate_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_CERTIFICATE_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_BACKUP, MSSQL_CERTIFICATE);
    // Pin 2: once BACKUP and CERTIFICATE have both been consumed the statement is committed, so
    // later parts that fail are reported as errors inside this element instead of rolling back to
    // let another statement rule try.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Extra.MSSQL_CERTIFICATE_REFERENCE));
    // Each later part is still attempted while p holds even if an earlier one failed (r is and-ed
    // last), so the parser keeps recovering through the rest of the statement and reports every
    // missing piece.
    r = p && report_error_(b, to_file_clause(b, l + 1)) && r;
    r = p && backup_certificate_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but incomplete statement still counts as matched, so the
    // caller does not backtrack over the tokens already consumed.
    return r || p;
  }

  // with_private_key_clause?
  private static boolean backup_certificate_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_certificate_statement_4")) return false;
    with_private_key_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_BACKUP MSSQL_DATABASE sql_catalog_reference ( file_group_or_all_clause comma_list | file_or_filegroup comma_list )? MSSQL_TO backup_device_list (mirror_to_clause)* backup_with_options1_clause?
  public static boolean backup_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_BACKUP, MSSQL_DATABASE);
    // Pin 2 again: BACKUP alone is shared with other backup statements, so the commitment only
    // happens after DATABASE is seen.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, backup_database_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_TO)) && r;
    r = p && report_error_(b, backup_device_list(b, l + 1)) && r;
    r = p && report_error_(b, backup_database_statement_6(b, l + 1)) && r;
    // The last optional clause is not wrapped in report_error_, since it always returns true and
    // there is nothing to report for it.
    r = p && backup_database_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( file_group_or_all_clause comma_list | file_or_filegroup comma_list )?
  private static boolean backup_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_3")) return false;
    backup_database_statement_3_0(b, l + 1);
    return true;
  }

  // file_group_or_all_clause comma_list | file_or_filegroup comma_list
  private static boolean backup_database_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The file group or ALL form is tried first; if it fails, the section marker rolls the builder
    // back before the file or filegroup list is tried from the same position.
    r = comma_list(b, l + 1, file_group_or_all_clause_parser_);
    if (!r) r = comma_list(b, l + 1, file_or_filegroup_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (mirror_to_clause)*
  private static boolean backup_database_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!mirror_to_clause(b, l + 1)) break;
      // Stops the loop if mirror_to_clause succeeded without consuming tokens; without this guard
      // an empty match would repeat forever.
      if (!empty_element_parsed_guard_(b, "backup_database_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // backup_with_options1_clause?
  private static boolean backup_database_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_7")) return false;
    backup_with_options1_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (MSSQL_DISK | MSSQL_TAPE) MSSQL_OP_EQ string | ident_token_or_variable
  static boolean backup_device(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_device")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = backup_device_0(b, l + 1);
    // Only reached when DISK or TAPE was absent, because a pinned backup_device_0 returns true
    // even if incomplete.
    if (!r) r = ident_token_or_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps backup_device so comma_list can call it for every element; it adds one to the recursion
   * level just as a direct call would.
   */
  static final Parser backup_device_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return backup_device(b, l + 1);
    }
  };

  // backup_device_0_0 MSSQL_OP_EQ string
  private static boolean backup_device_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_device_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = backup_device_0_0(b, l + 1);
    // Pin 1: once DISK or TAPE is matched this is taken as a device spec, so a missing '=' or
    // string is reported here rather than falling back to ident_token_or_variable.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MSSQL_OP_EQ));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DISK | MSSQL_TAPE
  private static boolean backup_device_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_device_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_DISK);
    if (!r) r = consumeToken(b, MSSQL_TAPE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // backup_device comma_list
  static boolean backup_device_list(PsiBuilder b, int l) {
    // Requires at least the first device; the separators and any further devices are handled by
    // comma_list.
    return comma_list(b, l + 1, backup_device_parser_);
  }

  /* ********************************************************** */
  // MSSQL_COPY_ONLY | MSSQL_COMPRESSION | MSSQL_NO_COMPRESSION |
  // MSSQL_DESCRIPTION MSSQL_OP_EQ string |
  // MSSQL_NAME MSSQL_OP_EQ string |
  // MSSQL_PASSWORD MSSQL_OP_EQ string |
  // MSSQL_EXPIREDATE MSSQL_OP_EQ string |
  // MSSQL_RETAINDAYS MSSQL_OP_EQ number |
  // MSSQL_NOINIT | MSSQL_INIT | MSSQL_NOSKIP | MSSQL_SKIP | MSSQL_NOFORMAT | MSSQL_FORMAT |
  // MSSQL_MEDIADESCRIPTION MSSQL_OP_EQ string |
  // restore_mediaset_option |
  // MSSQL_BLOCKSIZE MSSQL_OP_EQ number |
  // restore_datatransfer_option |
  // MSSQL_NO_CHECKSUM | MSSQL_CHECKSUM | MSSQL_STOP_ON_ERROR | MSSQL_CONTINUE_AFTER_ERROR | MSSQL_RESTART |
  // restore_monitoring_option | restore_tape_option
  static boolean backup_general_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins, so the order only matters where an
    // alternative could match the same leading tokens as a later one.
    r = consumeToken(b, MSSQL_COPY_ONLY);
    if (!r) r = backup_general_option_1(b, l + 1);
    if (!r) r = backup_general_option_2(b, l + 1);
    if (!r) r = backup_general_option_3(b, l + 1);
    if (!r) r = backup_general_option_4(b, l + 1);
    if (!r) r = backup_general_option_5(b, l + 1);
    if (!r) r = backup_general_option_6(b, l + 1);
    if (!r) r = backup_general_option_7(b, l + 1);
    if (!r) r = backup_general_option_8(b, l + 1);
    if (!r) r = backup_general_option_9(b, l + 1);
    // The restore_* option rules are reused here, so any change to them also changes which BACKUP
    // options are accepted.
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = backup_general_option_11(b, l + 1);
    if (!r) r = restore_datatransfer_option(b, l + 1);
    if (!r) r = backup_general_option_13(b, l + 1);
    if (!r) r = backup_general_option_14(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_RESTART);
    if (!r) r = restore_monitoring_option(b, l + 1);
    if (!r) r = restore_tape_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_COMPRESSION | MSSQL_NO_COMPRESSION
  private static boolean backup_general_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMPRESSION);
    if (!r) r = consumeToken(b, MSSQL_NO_COMPRESSION);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_DESCRIPTION MSSQL_OP_EQ string
  private static boolean backup_general_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin index 1 passed to consumeTokens makes the option committed after its keyword alone,
    // so a missing '=' is reported as an error and the remaining alternatives are not tried.
    r = consumeTokens(b, 1, MSSQL_DESCRIPTION, MSSQL_OP_EQ);
    // Same pattern in every KEYWORD = value option below: the keyword pins, and the value is still
    // required for r to be true.
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_NAME MSSQL_OP_EQ string
  private static boolean backup_general_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_NAME, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_PASSWORD MSSQL_OP_EQ string
  private static boolean backup_general_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_PASSWORD, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_EXPIREDATE MSSQL_OP_EQ string |
  // MSSQL_RETAINDAYS MSSQL_OP_EQ number
  private static boolean backup_general_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = backup_general_option_5_0(b, l + 1);
    if (!r) r = backup_general_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_EXPIREDATE MSSQL_OP_EQ string
  private static boolean backup_general_option_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_EXPIREDATE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_RETAINDAYS MSSQL_OP_EQ number
  private static boolean backup_general_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_5_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_RETAINDAYS, MSSQL_OP_EQ);
    p = r; // pin = 1
    // RETAINDAYS takes a number while EXPIREDATE takes a string; the two are separate alternatives
    // so each checks its own value type.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_NOINIT | MSSQL_INIT
  private static boolean backup_general_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NOINIT);
    if (!r) r = consumeToken(b, MSSQL_INIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_NOSKIP | MSSQL_SKIP
  private static boolean backup_general_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NOSKIP);
    if (!r) r = consumeToken(b, MSSQL_SKIP);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_NOFORMAT | MSSQL_FORMAT
  private static boolean backup_general_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NOFORMAT);
    if (!r) r = consumeToken(b, MSSQL_FORMAT);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_MEDIADESCRIPTION MSSQL_OP_EQ string
  private static boolean backup_general_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_MEDIADESCRIPTION, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_BLOCKSIZE MSSQL_OP_EQ number
  private static boolean backup_general_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_BLOCKSIZE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_NO_CHECKSUM | MSSQL_CHECKSUM
  private static boolean backup_general_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NO_CHECKSUM);
    if (!r) r = consumeToken(b, MSSQL_CHECKSUM);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_STOP_ON_ERROR | MSSQL_CONTINUE_AFTER_ERROR
  private static boolean backup_general_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_STOP_ON_ERROR);
    if (!r) r = consumeToken(b, MSSQL_CONTINUE_AFTER_ERROR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_NORECOVERY | MSSQL_STANDBY MSSQL_OP_EQ string |
  // MSSQL_NO_TRUNCATE
  public static boolean backup_log_specific_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_specific_option")) return false;
    boolean r;
    // The frame carries a display name, used in "expected" error messages when none of the
    // log-specific options match.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_LOG_SPECIFIC_OPTION, "<backup log specific option>");
    r = backup_log_specific_option_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_NO_TRUNCATE);
    // Passed false for pin, so a failed match here leaves no partial element and lets the caller
    // try other options.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_NORECOVERY | MSSQL_STANDBY MSSQL_OP_EQ string
  private static boolean backup_log_specific_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_specific_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NORECOVERY);
    if (!r) r = backup_log_specific_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_STANDBY MSSQL_OP_EQ string
  private static boolean backup_log_specific_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_specific_option_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // STANDBY is pinned by its keyword: "STANDBY" without "= string" becomes an error inside this
    // option, not a silent failure.
    r = consumeTokens(b, 1, MSSQL_STANDBY, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parser objects like this one are shared static instances because comma_list takes the element
   * rule as a callback rather than a method reference.
   */
  static final Parser file_group_or_all_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_group_or_all_clause(b, l + 1);
    }
  };

  static final Parser file_or_filegroup_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_or_filegroup(b, l + 1);
    }
  };
}
