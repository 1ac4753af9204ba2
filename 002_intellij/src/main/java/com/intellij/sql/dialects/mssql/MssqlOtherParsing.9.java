package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlOtherParsing {

  /**
   * These wrappers let comma_list call the rules as Parser objects, passing level + 1 to keep the
   * recursion depth check accurate.
   */
  static final Parser file_or_filegroup_or_page_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return file_or_filegroup_or_page(builder, level + 1);
    }
  };

  static final Parser restore_filelistonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return restore_filelistonly_option(builder, level + 1);
    }
  };

  static final Parser restore_headeronly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return restore_headeronly_option(builder, level + 1);
    }
  };

  static final Parser restore_labelonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return restore_labelonly_option(builder, level + 1);
    }
  };

  static final Parser restore_log_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return restore_log_with_option(builder, level + 1);
    }
  };

  // MAXTRANSFERSIZE = number
  private static boolean restore_datatransfer_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_datatransfer_option_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeTokens(builder, 0, MSSQL_MAXTRANSFERSIZE, MSSQL_OP_EQ);
    // A missing number after MAXTRANSFERSIZE = fails the section and rewinds past both consumed
    // tokens.
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (CHECKSUM | NO_CHECKSUM) | (STOP_ON_ERROR | CONTINUE_AFTER_ERROR)
  static boolean restore_error_management_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_error_management_option")) return false;
    Marker marker = enter_section_(builder);
    boolean result = restore_error_management_option_0(builder, level + 1);
    // Checksum keywords are tried before the error-continuation keywords. Each group is a single
    // token, so the order does not change what is accepted.
    if (!result) result = restore_error_management_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CHECKSUM | NO_CHECKSUM
  private static boolean restore_error_management_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_error_management_option_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, MSSQL_CHECKSUM);
    if (!result) result = consumeToken(builder, MSSQL_NO_CHECKSUM);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // stop_on_error | continue_after_error
  private static boolean restore_error_management_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_error_management_option_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, MSSQL_STOP_ON_ERROR);
    if (!result) result = consumeToken(builder, MSSQL_CONTINUE_AFTER_ERROR);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // restore_backupset_option | restore_mediaset_option |
  // restore_error_management_option | restore_tape_option
  static boolean restore_filelistonly_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_filelistonly_option")) return false;
    Marker marker = enter_section_(builder);
    // The option groups are tried in this order and the first match wins. When none match, this
    // returns false and consumes nothing.
    boolean result = restore_backupset_option(builder, level + 1);
    if (!result) result = restore_mediaset_option(builder, level + 1);
    if (!result) result = restore_error_management_option(builder, level + 1);
    if (!result) result = restore_tape_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // RESTORE FILELISTONLY FROM backup_device [restore_filelistonly_with_options_clause]
  public static boolean restore_filelistonly_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_filelistonly_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_FILELISTONLY_STATEMENT, null);
    // The pin index 2 means a partial match that gets as far as FROM still commits to this
    // statement. Input "RESTORE FILELISTONLY" with no FROM fails here and lets the caller try
    // another RESTORE form.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_FILELISTONLY, MSSQL_FROM);
    pinned = result;
    // The report_error_ wrapper leaves an error marker when no backup device follows FROM, instead
    // of failing silently.
    result = result && report_error_(builder, backup_device(builder, level + 1));
    // Runs only once the RESTORE FILELISTONLY FROM prefix has pinned, and is ANDed after the
    // device result so the optional WITH clause is still tried when backup_device failed. The
    // statement then keeps its element type and reports the error rather than rolling back.
    result = pinned && restore_filelistonly_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned the statement reports success even when a later part failed, so the caller stops
    // trying alternatives and the errors stay inside this node.
    return result || pinned;
  }

  // [with restore_filelistonly_options]
  private static boolean restore_filelistonly_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_filelistonly_statement_4")) return false;
    // The result is ignored on purpose because the clause is optional. An absent WITH consumes
    // nothing and still yields true.
    restore_filelistonly_with_options_clause(builder, level + 1);
    return true;
  }

  static boolean restore_filelistonly_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_filelistonly_with_options_clause")) return false;
    // This early exit on anything but WITH keeps the optional clause from opening a marker at all
    // when it is not present.
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    pinned = result;
    // Once WITH is consumed the clause is pinned, so a bad or empty option list after WITH is
    // reported here rather than undoing the WITH.
    result = result && comma_list(builder, level + 1, restore_filelistonly_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // restore_operation_option | REPLACE | RESTART | RESTRICTED_USER |
  // restore_backupset_option | restore_mediaset_option | BLOCKSIZE = number |
  // restore_datatransfer_option | restore_error_management_option |
  // restore_monitoring_option | restore_tape_option
  public static boolean restore_general_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_general_option")) return false;
    boolean result = false;
    // This marker gives matched input the RESTORE_GENERAL_OPTION type, and its label names the
    // expected item in error messages.
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_GENERAL_OPTION, "<restore general option>");
    // The first successful alternative ends the chain. REPLACE, RESTART and RESTRICTED_USER are
    // tried only after restore_operation_option fails.
    result = restore_operation_option(builder, level + 1);
    if (!result) result = consumeToken(builder, MSSQL_REPLACE);
    if (!result) result = consumeToken(builder, MSSQL_RESTART);
    if (!result) result = consumeToken(builder, MSSQL_RESTRICTED_USER);
    if (!result) result = restore_backupset_option(builder, level + 1);
    if (!result) result = restore_mediaset_option(builder, level + 1);
    // BLOCKSIZE requires "=" and a number. A missing number rolls back both tokens so the later
    // alternatives can still run.
    if (!result) result = restore_general_option_6(builder, level + 1);
    if (!result) result = restore_datatransfer_option(builder, level + 1);
    if (!result) result = restore_error_management_option(builder, level + 1);
    if (!result) result = restore_monitoring_option(builder, level + 1);
    if (!result) result = restore_tape_option(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // blocksize =block_size
  private static boolean restore_general_option_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_general_option_6")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, MSSQL_BLOCKSIZE, MSSQL_OP_EQ);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // restore_backupset_option | restore_mediaset_option |
  // restore_error_management_option | restore_tape_option
  public static boolean restore_headeronly_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_headeronly_option")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_HEADERONLY_OPTION, "<restore headeronly option>");
    result = restore_backupset_option(builder, level + 1);
    if (!result) result = restore_mediaset_option(builder, level + 1);
    if (!result) result = restore_error_management_option(builder, level + 1);
    if (!result) result = restore_tape_option(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // RESTORE HEADERONLY FROM backup_device [with
  //                                                    restore_headeronly_options]
  public static boolean restore_headeronly_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_headeronly_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_HEADERONLY_STATEMENT, null);
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_HEADERONLY, MSSQL_FROM);
    pinned = result;
    result = result && report_error_(builder, backup_device(builder, level + 1));
    result = pinned && restore_headeronly_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [with restore_headeronly_options]
  private static boolean restore_headeronly_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_headeronly_statement_4")) return false;
    restore_headeronly_with_options_clause(builder, level + 1);
    return true;
  }

  static boolean restore_headeronly_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_headeronly_with_options_clause")) return false;
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    pinned = result;
    result = result && comma_list(builder, level + 1, restore_headeronly_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // restore_mediaset_option | restore_error_management_option |
  // restore_tape_option
  public static boolean restore_labelonly_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_labelonly_option")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_LABELONLY_OPTION, "<restore labelonly option>");
    // LABELONLY options leave out restore_backupset_option, unlike the FILELISTONLY and HEADERONLY
    // option sets.
    result = restore_mediaset_option(builder, level + 1);
    if (!result) result = restore_error_management_option(builder, level + 1);
    if (!result) result = restore_tape_option(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // RESTORE LABELONLY FROM backup_device  [with
  //                                                    restore_labelonly_options]
  public static boolean restore_labelonly_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_labelonly_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_LABELONLY_STATEMENT, null);
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_LABELONLY, MSSQL_FROM);
    pinned = result;
    result = result && report_error_(builder, backup_device(builder, level + 1));
    result = pinned && restore_labelonly_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [with restore_labelonly_options]
  private static boolean restore_labelonly_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_labelonly_statement_4")) return false;
    restore_labelonly_with_options_clause(builder, level + 1);
    return true;
  }

  static boolean restore_labelonly_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_labelonly_with_options_clause")) return false;
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    pinned = result;
    result = result && comma_list(builder, level + 1, restore_labelonly_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // RESTORE LOG catalog_reference [file_or_filegroup_or_page, ...]
  //                              [FROM backup_device_list]
  //                              [restore_log_with_options_clause]
  public static boolean restore_log_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_LOG_STATEMENT, null);
    // Pins after RESTORE LOG, two tokens, so "RESTORE LOG" alone already commits to this
    // statement.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_LOG);
    pinned = result;
    // The catalog reference is required and is reported as an error if absent; the optional parts
    // after it are still parsed.
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // Each optional tail part is chained behind pinned so the parts keep running in order even
    // after an earlier failure. Swapping the order of these lines changes which clause the parser
    // expects next.
    result = pinned && report_error_(builder, restore_log_statement_3(builder, level + 1)) && result;
    // The FROM list comes after any file list and before WITH, matching the order in the grammar
    // comment above.
    result = pinned && report_error_(builder, restore_log_statement_4(builder, level + 1)) && result;
    // The last part is not wrapped in report_error_, but it always returns true, so it cannot add
    // an error.
    result = pinned && restore_log_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [file_or_filegroup_or_page, ...]
  private static boolean restore_log_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_statement_3")) return false;
    // This comma list is optional, and when nothing matches, no tokens are consumed and true is
    // still returned.
    comma_list(builder, level + 1, file_or_filegroup_or_page_parser_);
    return true;
  }

  // [FROM backup_device_list]
  private static boolean restore_log_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_statement_4")) return false;
    restore_log_statement_4_0(builder, level + 1);
    return true;
  }

  // FROM backup_device_list
  private static boolean restore_log_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_statement_4_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_FROM);
    // FROM without a following device list fails the whole part and rolls back to before FROM. The
    // enclosing report_error_ then flags it.
    result = result && backup_device_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [restore_log_with_options_clause]
  private static boolean restore_log_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_statement_5")) return false;
    restore_log_with_options_clause(builder, level + 1);
    return true;
  }

  // restore_recover_standby_option | restore_general_option | KEEP_REPLICATION |
  // restore_point_in_time_option
  static boolean restore_log_with_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_with_option")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // Alternatives are tried in order and the first match wins. restore_general_option is broad,
    // so anything placed after it only gets a chance when it does not match.
    result = restore_recover_standby_option(builder, level + 1);
    if (!result) result = restore_general_option(builder, level + 1);
    // KEEP_REPLICATION is tested only after restore_general_option has failed.
    if (!result) result = consumeToken(builder, MSSQL_KEEP_REPLICATION);
    if (!result) result = restore_point_in_time_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // WITH restore_log_with_option, ...
  static boolean restore_log_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_with_options_clause")) return false;
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    pinned = result;
    result = result && comma_list(builder, level + 1, restore_log_with_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // MEDIANAME = ident_token_or_variable | MEDIAPASSWORD = string
  static boolean restore_mediaset_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_mediaset_option")) return false;
    // Peeks for MEDIANAME or MEDIAPASSWORD so the branches below run only when one of them is
    // next.
    if (!nextTokenIs(builder, "", MSSQL_MEDIANAME, MSSQL_MEDIAPASSWORD)) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = restore_mediaset_option_0(builder, level + 1);
    if (!result) result = restore_mediaset_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // MEDIANAME = ident_token_or_variable
  private static boolean restore_mediaset_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_mediaset_option_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, MSSQL_MEDIANAME, MSSQL_OP_EQ);
    result = result && ident_token_or_variable(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // MEDIAPASSWORD = string
  private static boolean restore_mediaset_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_mediaset_option_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, MSSQL_MEDIAPASSWORD, MSSQL_OP_EQ);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // STATS [restore_monitoring_option_1_0]
  static boolean restore_monitoring_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_monitoring_option")) return false;
    if (!nextTokenIs(builder, MSSQL_STATS)) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_STATS);
    // STATS is always accepted, because the part after it is optional and always returns true.
    result = result && restore_monitoring_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [restore_monitoring_option_1_0]
  private static boolean restore_monitoring_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_monitoring_option_1")) return false;
    // The result is ignored, so STATS with no value still parses.
    restore_monitoring_option_1_0(builder, level + 1);
    return true;
  }

}
