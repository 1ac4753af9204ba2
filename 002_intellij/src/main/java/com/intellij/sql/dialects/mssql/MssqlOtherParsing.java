/*
 * Recursive-descent rules, built on IntelliJ's PsiBuilder and GeneratedParserUtilBase helpers,
 * that recognise T-SQL DBCC commands, BACKUP and RESTORE forms, SET, transaction control,
 * conversation statements (BEGIN DIALOG, SEND, RECEIVE and others), KILL, PRINT and USE.
 * other_statement is the entry point: it tries each statement rule in a fixed order and keeps the
 * first one that returns true. Every rule receives the builder b and a nesting level l, checks the
 * recursion guard, opens a marker, then consumes tokens or calls sub-rules. It then closes the
 * marker, which builds a node on success and rolls back on failure unless a pin has already
 * committed the rule. Static Parser fields wrap rules so that list helpers such as comma_list can
 * call them once per item.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.with_private_key_clause;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mssql.MssqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.parseTokens;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_QUEUE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.setuser_statement;
import static com.intellij.sql.dialects.mssql.MssqlDmlParsing.select_target_list;
import static com.intellij.sql.dialects.mssql.MssqlDmlParsing.where_clause;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.decryption_by_password_clause;
import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.encryption_by_password_clause;
import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.from_file_clause;

/**
 * Generated MSSQL parser rules for DBCC statement options and their trailing clauses.
 */
/**
 * Grammar rules for assorted MSSQL statements and clauses, such as dialog options,
 * conversation handling and file or filegroup references.
 */
public class MssqlOtherParsing {
  /**
   * Optional wrapper used after the STOPATMARK and STOPBEFOREMARK values. It returns true whenever
   * the recursion guard passes, so input without an AFTER clause still lets
   * restore_point_in_time_option_0 and _2 succeed. Any AFTER 'value' that was read stays consumed.
   */
  static boolean after_datetime_option(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l passes the library's depth limit.
    // That is why every rule here passes l + 1 to the rules it calls, including through the Parser
    // adapter fields.
    if (!recursion_guard_(b, l, "after_datetime_option")) return false;
    after_datetime_option_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_AFTER string
  private static boolean after_datetime_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "after_datetime_option_0")) return false;
    // Plain section: on failure exit_section_ rolls the builder back to the marker. AFTER followed
    // by something other than a string therefore leaves AFTER unconsumed, instead of half-reading
    // the clause.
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
    // First-token test that runs before any marker is opened. other_statement tries several rules
    // that begin with BACKUP, and each one rejects other leading tokens here at no rollback cost.
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r, p;
    // Level-aware section typed MSSQL_BACKUP_CERTIFICATE_STATEMENT. Because exit_section_ later
    // receives the pin flag, a statement that goes wrong after the pin is kept as this node with
    // errors attached, rather than being discarded.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_CERTIFICATE_STATEMENT, null);
    // With pin 2 the call returns true once BACKUP CERTIFICATE are both present. Input such as
    // BACKUP DATABASE fails at the second token, before the pin, so the section is rolled back and
    // other_statement moves on.
    r = consumeTokens(b, 2, MSSQL_BACKUP, MSSQL_CERTIFICATE);
    p = r; // pin = 2
    // report_error_ records an error when the certificate name is missing but passes the false
    // result through. r becomes false while p stays true, so the TO FILE clause is still
    // attempted.
    r = r && report_error_(b, parseReference(b, l + 1, Extra.MSSQL_CERTIFICATE_REFERENCE));
    // Each later step follows the pattern p && step && r. The step runs whenever the statement is
    // pinned, even after an earlier failure, and r stays true only if every step so far succeeded.
    // For 'BACKUP CERTIFICATE c WITH ...' the missing TO FILE is reported and the WITH clause is
    // still read.
    r = p && report_error_(b, to_file_clause(b, l + 1)) && r;
    r = p && backup_certificate_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete statement count as parsed. other_statement
    // therefore stops at it, and the errors stay inside this node instead of some other statement
    // rule claiming the tokens.
    return r || p;
  }

  // with_private_key_clause?
  private static boolean backup_certificate_statement_4(PsiBuilder b, int l) {
    // Optional element: the outcome of with_private_key_clause is ignored and true is returned. An
    // absent WITH PRIVATE KEY clause never fails the statement, and anything the clause did
    // consume stays consumed.
    if (!recursion_guard_(b, l, "backup_certificate_statement_4")) return false;
    with_private_key_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_BACKUP MSSQL_DATABASE sql_catalog_reference ( file_group_or_all_clause comma_list | file_or_filegroup comma_list )? MSSQL_TO backup_device_list (mirror_to_clause)* backup_with_options1_clause?
  public static boolean backup_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement")) return false;
    // Shares the BACKUP first-token test with the other backup rules. other_statement tries this
    // rule before backup_log_statement, so BACKUP LOG input must be rejected here before the pin
    // is taken.
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_DATABASE_STATEMENT, null);
    // Pin 2 commits only after BACKUP DATABASE. For 'BACKUP LOG db TO ...' the DATABASE token is
    // absent, so consumeTokens fails before pinning and the rolled-back section lets
    // backup_log_statement try the same tokens.
    r = consumeTokens(b, 2, MSSQL_BACKUP, MSSQL_DATABASE);
    p = r; // pin = 2
    // The database name becomes an SQL_CATALOG_REFERENCE node. If it is absent, the error is
    // recorded and parsing carries on with the optional file list and TO, so one mistake does not
    // hide later ones.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // backup_database_statement_3 returns true whenever its recursion guard passes, so the
    // report_error_ around it only matters if the guard trips. In effect the file or filegroup
    // list is simply optional.
    r = p && report_error_(b, backup_database_statement_3(b, l + 1)) && r;
    // TO is required. When it is absent an error is reported at this position and r turns false,
    // but the device list is still attempted because the statement is pinned.
    r = p && report_error_(b, consumeToken(b, MSSQL_TO)) && r;
    r = p && report_error_(b, backup_device_list(b, l + 1)) && r;
    // Zero or more MIRROR TO clauses may follow the primary device list. Their loop wrapper
    // returns true even when there are none.
    r = p && report_error_(b, backup_database_statement_6(b, l + 1)) && r;
    // The final WITH option list is optional; its wrapper returns true whether or not WITH is
    // present.
    r = p && backup_database_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( file_group_or_all_clause comma_list | file_or_filegroup comma_list )?
  private static boolean backup_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_3")) return false;
    // Optional group: the alternative's result is discarded and true is returned. A BACKUP
    // DATABASE without FILE or FILEGROUP items goes straight on to TO.
    backup_database_statement_3_0(b, l + 1);
    return true;
  }

  // file_group_or_all_clause comma_list | file_or_filegroup comma_list
  private static boolean backup_database_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_3_0")) return false;
    // One marker covers the whole choice. A failed attempt is rolled back before the next
    // alternative starts, and if both fail the builder is left where it was.
    Marker m = enter_section_(b);
    boolean r;
    // First tries a list built only from READ_WRITE_FILEGROUPS and FILEGROUP = name items.
    r = comma_list(b, l + 1, file_group_or_all_clause_parser_);
    // Only if the first list fails is the broader list tried, whose items may also be FILE =
    // logical_name. A list beginning with FILE = x always lands here, because
    // file_group_or_all_clause rejects FILE in its first-token test.
    if (!r) r = comma_list(b, l + 1, file_or_filegroup_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (mirror_to_clause)*
  private static boolean backup_database_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_6")) return false;
    // c holds the builder offset before each clause, so the progress check below can compare
    // against it.
    int c = current_position_(b);
    while (true) {
      // mirror_to_clause returns false only when the next token is not MIRROR, because it pins as
      // soon as MIRROR is read. A malformed mirror clause is therefore kept with errors and does
      // not end the loop early.
      if (!mirror_to_clause(b, l + 1)) break;
      // empty_element_parsed_guard_ stops the loop, and reports an error, if a clause claimed
      // success without moving the builder. Without it a zero-width success would repeat forever.
      if (!empty_element_parsed_guard_(b, "backup_database_statement_6", c)) break;
      // Moves the reference point, so the next iteration is checked against the offset after this
      // clause.
      c = current_position_(b);
    }
    // The repetition succeeds on zero matches, so this element never fails its caller.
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
    // DISK or TAPE = 'path' is tried first. Because backup_device_0 pins after its keyword, a DISK
    // or TAPE token commits to that form, and ident_token_or_variable is reached only when neither
    // keyword is next.
    r = backup_device_0(b, l + 1);
    if (!r) r = ident_token_or_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that lets comma_list call backup_device once per list item. It adds one to the level
   * so recursion_guard_ keeps counting depth across the indirection.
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
    // A level-aware section is needed here so exit_section_ can honour the pin taken after DISK or
    // TAPE.
    Marker m = enter_section_(b, l, _NONE_);
    r = backup_device_0_0(b, l + 1);
    // Pinned as soon as DISK or TAPE is read. A later mistake is reported inside this device,
    // rather than making backup_device fall back to the identifier form.
    p = r; // pin = 1
    // A missing '=' is reported but parsing continues. For DISK 'x.bak' the error lands at the
    // string, and parseString still reads 'x.bak' next because p is true.
    r = r && report_error_(b, consumeToken(b, MSSQL_OP_EQ));
    // The device path must be a string literal. A number or identifier here leaves r false, while
    // the section is still kept because of the pin.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DISK | MSSQL_TAPE
  private static boolean backup_device_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_device_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DISK is tested before TAPE; they are different token types, so the order does not change
    // which inputs match.
    r = consumeToken(b, MSSQL_DISK);
    if (!r) r = consumeToken(b, MSSQL_TAPE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // backup_device comma_list
  static boolean backup_device_list(PsiBuilder b, int l) {
    // Comma-separated backup devices, handled by comma_list through backup_device_parser_. BACKUP
    // ... TO, MIRROR TO, RESTORE ... FROM and the REWINDONLY and VERIFYONLY statements all reuse
    // it.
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
    // Ordered choice over the options shared by the BACKUP DATABASE and BACKUP LOG WITH lists; the
    // first alternative that succeeds wins. The keyword = value alternatives pin after their
    // keyword. For 'NAME 5' the NAME branch reports the missing '=' and string, still counts as
    // matched, and no later alternative is tried.
    if (!recursion_guard_(b, l, "backup_general_option")) return false;
    boolean r;
    // One marker around the whole choice: if every alternative fails, exit_section_ rolls back so
    // no part of the option is left consumed.
    Marker m = enter_section_(b);
    // Bare keywords are consumed directly; each consumeToken call advances only when the next
    // token has exactly that type.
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
    // MEDIANAME and MEDIAPASSWORD are parsed by the RESTORE media-set rule, so BACKUP and RESTORE
    // accept the same media-set syntax.
    if (!r) r = restore_mediaset_option(b, l + 1);
    if (!r) r = backup_general_option_11(b, l + 1);
    // BUFFERCOUNT and MAXTRANSFERSIZE come from the RESTORE data-transfer rule, which checks its
    // first token before opening a marker.
    if (!r) r = restore_datatransfer_option(b, l + 1);
    if (!r) r = backup_general_option_13(b, l + 1);
    if (!r) r = backup_general_option_14(b, l + 1);
    // RESTART is accepted as a bare keyword, placed before the monitoring and tape options.
    if (!r) r = consumeToken(b, MSSQL_RESTART);
    if (!r) r = restore_monitoring_option(b, l + 1);
    // STATS, REWIND/NOREWIND and UNLOAD/NOUNLOAD are delegated to the rules RESTORE uses. As the
    // last alternatives they are reached only when no option above matched.
    if (!r) r = restore_tape_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_COMPRESSION | MSSQL_NO_COMPRESSION
  private static boolean backup_general_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPRESSION and NO_COMPRESSION are grouped as one alternative; both are single keywords with
    // no value.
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
    // Pin 1 means DESCRIPTION alone commits this option. A missing '=' is reported by
    // consumeTokens, which still returns true, so the string is looked for next.
    r = consumeTokens(b, 1, MSSQL_DESCRIPTION, MSSQL_OP_EQ);
    p = r; // pin = 1
    // The description value must be a string literal. When it is absent r turns false, but the
    // pinned section is kept.
    r = r && parseString(b, l + 1);
    // exit_section_ keeps the partial option when pinned. When DESCRIPTION itself was absent it
    // rolls back, so input that does not start this option costs nothing.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_NAME MSSQL_OP_EQ string
  private static boolean backup_general_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same pin-after-keyword pattern as DESCRIPTION. 'NAME =' without a string yields an error at
    // the missing value, while NAME and '=' stay consumed.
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
    // PASSWORD = string, pinned after PASSWORD, so a malformed password option is reported here
    // instead of being offered to a later alternative.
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
    // EXPIREDATE and RETAINDAYS are wrapped together. The first pinned branch that sees its
    // keyword returns true, and the other branch is skipped.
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
    // EXPIREDATE takes a string literal, in contrast to RETAINDAYS, which takes a number.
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
    // parseNumber reads the day count. Any non-number leaves the option marked with an error, but
    // it stays pinned.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_NOINIT | MSSQL_INIT
  private static boolean backup_general_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_general_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOINIT and INIT are separate token types, so the order of these two calls does not change
    // which inputs match.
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
    // NOSKIP or SKIP, consumed as a bare keyword with no value.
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
    // NOFORMAT or FORMAT, consumed as a bare keyword with no value.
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
    // MEDIADESCRIPTION pins after its keyword, like the other keyword = string options in this
    // choice.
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
    // BLOCKSIZE = number in its BACKUP form. RESTORE options use restore_general_option_6 instead,
    // which is not pinned.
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
    // NO_CHECKSUM and CHECKSUM are grouped as one alternative of bare keywords.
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
    // STOP_ON_ERROR and CONTINUE_AFTER_ERROR, each a bare keyword.
    r = consumeToken(b, MSSQL_STOP_ON_ERROR);
    if (!r) r = consumeToken(b, MSSQL_CONTINUE_AFTER_ERROR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_NORECOVERY | MSSQL_STANDBY MSSQL_OP_EQ string |
  // MSSQL_NO_TRUNCATE
  public static boolean backup_log_specific_option(PsiBuilder b, int l) {
    // Typed option node used only in BACKUP LOG WITH lists, through
    // backup_with_options2_clause_1_0.
    if (!recursion_guard_(b, l, "backup_log_specific_option")) return false;
    boolean r;
    // The frame name in angle brackets is what the library shows in 'expected' error messages when
    // no option is found. The MSSQL_BACKUP_LOG_SPECIFIC_OPTION node is built only on success.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_LOG_SPECIFIC_OPTION, "<backup log specific option>");
    r = backup_log_specific_option_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_NO_TRUNCATE);
    // pinned is false, so a failed option is rolled back completely, and
    // backup_with_options2_clause_1_0 can try the general options at the same position.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_NORECOVERY | MSSQL_STANDBY MSSQL_OP_EQ string
  private static boolean backup_log_specific_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_specific_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NORECOVERY is tried before STANDBY = 'file'; the two start with different tokens.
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
    // Pin 1: STANDBY alone commits. A missing '=' is reported and the string is still read.
    r = consumeTokens(b, 1, MSSQL_STANDBY, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter for comma_list over file_group_or_all_clause items in backup_database_statement_3_0.
   */
  static final Parser file_group_or_all_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_group_or_all_clause(b, l + 1);
    }
  };
  /**
   * Adapter for comma_list over file_or_filegroup items, shared by backup_database_statement_3_0
   * and restore_database_statement_3_0.
   */
  static final Parser file_or_filegroup_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return file_or_filegroup(builder_, level_ + 1);
    }
  };
  /**
   * Adapter that gives comma_list one BACKUP DATABASE WITH option per call.
   */
  static final GeneratedParserUtilBase.Parser backup_with_options1_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return backup_with_options1_clause_1_0(b, l + 1);
    }
  };
  /**
   * Adapter that gives comma_list one BACKUP LOG WITH option per call.
   */
  static final GeneratedParserUtilBase.Parser backup_with_options2_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return backup_with_options2_clause_1_0(b, l + 1);
    }
  };

  /**
   * backup_log_statement ::= MSSQL_BACKUP backup_log_tail
   */
  public static boolean backup_log_statement(PsiBuilder b, int l) {
    // Unlike the other BACKUP rules, this one is not pinned. The whole statement must match, or
    // everything is rolled back and the rule returns false.
    if (!recursion_guard_(b, l, "backup_log_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r;
    // Simple marker whose element type is supplied at exit, so an MSSQL_BACKUP_LOG_STATEMENT node
    // exists only when the statement parsed fully.
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_BACKUP);
    // backup_log_tail requires LOG next. For BACKUP CERTIFICATE or BACKUP MASTER KEY it fails at
    // once, and the rollback returns BACKUP to the builder for the later rules.
    r = r && backup_log_tail(b, l + 1);
    // On failure exit_section_ rolls back to before BACKUP. A BACKUP LOG with a syntax error
    // therefore produces no node here, and other_statement continues with the remaining
    // alternatives.
    exit_section_(b, m, MSSQL_BACKUP_LOG_STATEMENT, r);
    return r;
  }

  /**
   * MSSQL_LOG sql_catalog_reference MSSQL_TO backup_device_list backup_log_tail_4 backup_log_tail_5
   */
  static boolean backup_log_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_tail")) return false;
    // Quick reject before opening a marker: any token other than LOG after BACKUP ends this rule
    // at no cost.
    if (!nextTokenIs(b, MSSQL_LOG)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LOG);
    // Each step is chained with &&, so the first part that fails stops the tail. There is no pin
    // and no error reporting inside it.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && consumeToken(b, MSSQL_TO);
    // The primary device list after TO, read by the same comma-list helper as the database backup.
    r = r && backup_device_list(b, l + 1);
    r = r && backup_log_tail_4(b, l + 1);
    // The WITH list here is backup_with_options2_clause. It accepts log-specific options such as
    // NORECOVERY and NO_TRUNCATE as well as the general ones.
    r = r && backup_log_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * backup_log_tail_4 ::= mirror_to_clause*
   */
  private static boolean backup_log_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_tail_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!mirror_to_clause(b, l + 1)) break;
      // Same zero-width protection as backup_database_statement_6: the loop ends if a MIRROR
      // clause reported success without advancing.
      if (!empty_element_parsed_guard_(b, "backup_log_tail_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * backup_log_tail_5 ::= backup_with_options2_clause?
   */
  private static boolean backup_log_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_tail_5")) return false;
    // Optional WITH list; its result is ignored, so a BACKUP LOG without options still completes.
    backup_with_options2_clause(b, l + 1);
    return true;
  }

  /**
   * backup_masterkey_statement ::= MSSQL_BACKUP MSSQL_MASTER MSSQL_KEY to_file_clause encryption_by_password_clause
   */
  public static boolean backup_masterkey_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_masterkey_statement")) return false;
    // Shares the BACKUP first-token test. By this point in other_statement the database, log and
    // certificate forms have already been tried and rolled back.
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_MASTERKEY_STATEMENT, null);
    // Pin 2 over three tokens: once BACKUP MASTER is read the statement is committed, and a
    // missing KEY is reported. 'BACKUP SERVICE MASTER KEY' fails at MASTER, before the pin, so it
    // rolls back and reaches backup_service_master_key_statement.
    r = consumeTokens(b, 2, MSSQL_BACKUP, MSSQL_MASTER, MSSQL_KEY);
    p = r;
    // TO FILE = 'path' is parsed by to_file_clause, which pins after TO. A missing clause is
    // reported here, and the encryption clause is still tried.
    r = r && report_error_(b, to_file_clause(b, l + 1));
    // The encryption-by-password clause is required and comes from MssqlDdlParsing, so its syntax
    // is shared with the DDL statements.
    r = p && MssqlDdlParsing.encryption_by_password_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * backup_service_master_key_statement ::= MSSQL_BACKUP MSSQL_SERVICE MSSQL_MASTER MSSQL_KEY to_file_clause encryption_by_password_clause
   */
  public static boolean backup_service_master_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_service_master_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_SERVICE_MASTER_KEY_STATEMENT, null);
    // Pin 2 over four tokens: BACKUP SERVICE commits the statement, so a missing MASTER or KEY is
    // reported rather than rejected.
    r = consumeTokens(b, 2, MSSQL_BACKUP, MSSQL_SERVICE, MSSQL_MASTER, MSSQL_KEY);
    p = r;
    // The same TO FILE and encryption clauses as the database master-key backup follow the
    // keywords.
    r = r && report_error_(b, to_file_clause(b, l + 1));
    r = p && MssqlDdlParsing.encryption_by_password_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * backup_with_options1_clause ::= MSSQL_WITH comma_list<backup_with_options1_clause_1_0>
   */
  static boolean backup_with_options1_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_with_options1_clause")) return false;
    // WITH must be next. Otherwise the optional wrapper in backup_database_statement_7 sees false
    // and moves on without any rollback.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    // Pinned after WITH. A bare WITH, or an unknown first option, still returns true with an
    // error, so the statement does not fail over a bad option list.
    p = r;
    // Items are backup_with_options1_clause_1_0, read through its adapter field; comma_list
    // handles the separating commas.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, backup_with_options1_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * MSSQL_DIFFERENTIAL | backup_general_option
   */
  private static boolean backup_with_options1_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_with_options1_clause_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // DIFFERENTIAL is accepted only in this list, which only BACKUP DATABASE uses. BACKUP LOG
    // lists go through backup_with_options2_clause_1_0 instead.
    r = consumeToken(b, MSSQL_DIFFERENTIAL);
    // Anything else must be a general backup option. If both alternatives fail, the marker rolls
    // back.
    if (!r) r = backup_general_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * backup_with_options2_clause ::= MSSQL_WITH comma_list<backup_with_options2_clause_1_0>
   */
  static boolean backup_with_options2_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_with_options2_clause")) return false;
    // First-token check for the BACKUP LOG WITH list; if WITH is absent the statement simply ends.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    // Pinned after WITH, in the same way as backup_with_options1_clause.
    p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, backup_with_options2_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * backup_log_specific_option | backup_general_option
   */
  private static boolean backup_with_options2_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_with_options2_clause_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Log-specific options are tried first. backup_log_specific_option rolls itself back on
    // failure, so the general options start at the same position.
    r = backup_log_specific_option(b, l + 1);
    if (!r) r = backup_general_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * begin_conversation_timer_statement ::= MSSQL_BEGIN MSSQL_CONVERSATION MSSQL_TIMER MSSQL_LEFT_PAREN sql_variable_reference MSSQL_RIGHT_PAREN
   * MSSQL_TIMEOUT MSSQL_OP_EQ number
   */
  public static boolean begin_conversation_timer_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_conversation_timer_statement")) return false;
    // Shares the BEGIN first-token test with start_transaction_statement, tried before this rule,
    // and begin_dialog_conversation_statement, tried after it.
    if (!nextTokenIs(b, MSSQL_BEGIN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_BEGIN_CONVERSATION_TIMER_STATEMENT, null);
    // Pin 2 over four tokens: BEGIN CONVERSATION commits, so a missing TIMER or '(' is reported.
    // BEGIN DIALOG fails at the second token, before the pin, and is rolled back for
    // begin_dialog_conversation_statement.
    r = consumeTokens(b, 2, MSSQL_BEGIN, MSSQL_CONVERSATION, MSSQL_TIMER, MSSQL_LEFT_PAREN);
    p = r;
    // The conversation handle inside the parentheses must be a variable reference. A missing
    // variable is reported, and the closing tokens are still read.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // Pin -1 makes consumeTokens report the first of ')', TIMEOUT and '=' that is absent. It then
    // stops consuming and returns false, which turns r false.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_RIGHT_PAREN, MSSQL_TIMEOUT, MSSQL_OP_EQ)) && r;
    // The timeout value is parsed as a number literal.
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * begin_dialog_conversation_statement ::= MSSQL_BEGIN MSSQL_DIALOG MSSQL_CONVERSATION? sql_variable_reference
   * MSSQL_FROM MSSQL_SERVICE mssql_service_reference MSSQL_TO MSSQL_SERVICE ssq_string (MSSQL_COMMA ssq_string)? (MSSQL_ON MSSQL_CONTRACT mssql_contract_reference)?
   * dialog_with_options_clause?
   */
  public static boolean begin_dialog_conversation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement")) return false;
    // Reached only after begin_conversation_timer_statement has rolled back, so the builder is
    // positioned at BEGIN again.
    if (!nextTokenIs(b, MSSQL_BEGIN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT, null);
    // Pin 2: BEGIN DIALOG commits the statement, and every later error is reported inside the
    // MSSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT node.
    r = consumeTokens(b, 2, MSSQL_BEGIN, MSSQL_DIALOG);
    p = r;
    // CONVERSATION is optional; its wrapper always returns true, so report_error_ never fires for
    // it.
    r = r && report_error_(b, begin_dialog_conversation_statement_2(b, l + 1));
    // The dialog handle variable is required and is parsed as an SQL_VARIABLE_REFERENCE.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE)) && r;
    // Pin -1 reports the first absent token of FROM SERVICE. The initiator service name then
    // follows as a service reference node.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_FROM, MSSQL_SERVICE)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_SERVICE_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_TO, MSSQL_SERVICE)) && r;
    // The target service is read as a string literal, not as a reference like the initiator
    // service.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // An optional ', string' may follow the target service; its wrapper always returns true.
    r = p && report_error_(b, begin_dialog_conversation_statement_10(b, l + 1)) && r;
    // Optional ON CONTRACT contract_reference. Both keywords and the reference must be present for
    // the group to match; otherwise it rolls back.
    r = p && report_error_(b, begin_dialog_conversation_statement_11(b, l + 1)) && r;
    // Optional WITH option list, which dialog_with_options_clause pins after WITH.
    r = p && begin_dialog_conversation_statement_12(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * MSSQL_CONVERSATION?
   */
  private static boolean begin_dialog_conversation_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_2")) return false;
    // The result is ignored, so the keyword is consumed when present and skipped otherwise.
    consumeToken(b, MSSQL_CONVERSATION);
    return true;
  }

  /**
   * (MSSQL_COMMA ssq_string)?
   */
  private static boolean begin_dialog_conversation_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_10")) return false;
    begin_dialog_conversation_statement_10_0(b, l + 1);
    return true;
  }

  /**
   * MSSQL_COMMA ssq_string
   */
  private static boolean begin_dialog_conversation_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_10_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The comma and string are matched together. A comma with no string is rolled back, so the
    // next optional part starts cleanly.
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (MSSQL_ON MSSQL_CONTRACT mssql_contract_reference)?
   */
  private static boolean begin_dialog_conversation_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_11")) return false;
    begin_dialog_conversation_statement_11_0(b, l + 1);
    return true;
  }

  /**
   * MSSQL_ON MSSQL_CONTRACT mssql_contract_reference
   */
  private static boolean begin_dialog_conversation_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_11_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0: both ON and CONTRACT must match. consumeTokens reports nothing itself, and the marker
    // rolls back on failure.
    r = consumeTokens(b, 0, MSSQL_ON, MSSQL_CONTRACT);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CONTRACT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * dialog_with_options_clause?
   */
  private static boolean begin_dialog_conversation_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_12")) return false;
    dialog_with_options_clause(b, l + 1);
    return true;
  }

  /**
   * check_table_tail ::= MSSQL_COMMA check_table_tail_1 MSSQL_COMMA check_table_tail_3
   */
  static boolean check_table_tail(PsiBuilder b, int l) {
    // Tail shared by DBCC CHECKTABLE and CHECKDB inside their parentheses. Both parts after the
    // commas are required, so ', NOINDEX, REPAIR_FAST' matches. ', NOINDEX' alone fails and is
    // rolled back, and the caller then expects ')' at the comma.
    if (!recursion_guard_(b, l, "check_table_tail")) return false;
    // Starts only at a comma, so the optional wrapper costs nothing when ')' is next.
    if (!nextTokenIs(b, MSSQL_COMMA)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    // NOINDEX or a number, taken from check_table_tail_1.
    r = r && check_table_tail_1(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    // One of the three repair modes is required after the second comma.
    r = r && check_table_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL_NOINDEX | number
   */
  private static boolean check_table_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_tail_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_NOINDEX);
    // NOINDEX is tried before a number; the number is read with parseNumber.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL_REPAIR_ALLOW_DATA_LOSS | MSSQL_REPAIR_FAST | MSSQL_REPAIR_REBUILD
   */
  private static boolean check_table_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_tail_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Three repair keywords: the first one present is consumed and the rest are not tried.
    r = consumeToken(b, MSSQL_REPAIR_ALLOW_DATA_LOSS);
    if (!r) r = consumeToken(b, MSSQL_REPAIR_FAST);
    if (!r) r = consumeToken(b, MSSQL_REPAIR_REBUILD);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * checkpoint_statement ::= MSSQL_CHECKPOINT checkpoint_statement_1
   */
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement")) return false;
    // CHECKPOINT must be the next token; other_statement tries this rule first.
    if (!nextTokenIs(b, MSSQL_CHECKPOINT)) return false;
    boolean r, p;
    // Typed section, so the statement node is kept once CHECKPOINT has been read.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_CHECKPOINT_STATEMENT, null);
    r = consumeToken(b, MSSQL_CHECKPOINT);
    // Pinned after CHECKPOINT. Since the optional number wrapper always returns true, the
    // statement always succeeds once the keyword is present.
    p = r;
    r = r && checkpoint_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * number?
   */
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    // An optional number follows; parseNumber's result is discarded.
    parseNumber(b, l + 1);
    return true;
  }

  /**
   * column_or_index_name ::= sql_column_short_reference | sql_index_reference
   */
  static boolean column_or_index_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_or_index_name")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // A column reference is tried first. The index alternative is reached only when parseReference
    // for the column fails, and the shared marker rolls back any failed attempt.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * commit_statement ::= MSSQL_COMMIT commit_statement_1
   */
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    // COMMIT must be next; ROLLBACK reuses the same tail through rollback_statement.
    if (!nextTokenIs(b, MSSQL_COMMIT)) return false;
    boolean r;
    // Plain marker: MSSQL_COMMIT_STATEMENT is assigned only at exit, and only when the statement
    // matched.
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMIT);
    // The tail is optional, so a bare COMMIT is a complete statement.
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, m, MSSQL_COMMIT_STATEMENT, r);
    return r;
  }

  /**
   * commit_rollback_tail?
   */
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    // Result ignored, so COMMIT and ROLLBACK may end right after their keyword.
    commit_rollback_tail(b, l + 1);
    return true;
  }

  /**
   * commit_rollback_tail_0 | MSSQL_WORK
   */
  static boolean commit_rollback_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_rollback_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // TRAN or TRANSACTION with an optional name is tried first; WORK is the alternative.
    r = commit_rollback_tail_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_WORK);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * tran_or_transaction (tx_ref_condition mssql_transaction_reference)?
   */
  private static boolean commit_rollback_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_rollback_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // TRANSACTION or TRAN is required for this branch. Without it the branch rolls back and WORK
    // is tried.
    r = tran_or_transaction(b, l + 1);
    // The name part is optional, so 'COMMIT TRAN' alone succeeds.
    r = r && commit_rollback_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (tx_ref_condition mssql_transaction_reference)?
   */
  private static boolean commit_rollback_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_rollback_tail_0_1")) return false;
    commit_rollback_tail_0_1_0(b, l + 1);
    return true;
  }

  /**
   * tx_ref_condition mssql_transaction_reference
   */
  private static boolean commit_rollback_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_rollback_tail_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // tx_ref_condition gates the name: the transaction reference is parsed only when it returns
    // true, and a failure of either step rolls both back.
    r = tx_ref_condition(b, l + 1);
    // The name becomes an MSSQL_TRANSACTION_REFERENCE node.
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // catalog_reference | number
  static boolean database_name_or_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_name_or_id")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Tries a catalog reference first, then a number. DBCC commands that accept either a database
    // name or an id use this rule.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBCC dbcc_tail
  public static boolean dbcc_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement")) return false;
    // DBCC must be next; otherwise nothing is opened.
    if (!nextTokenIs(b, MssqlTypes.MSSQL_DBCC)) return false;
    // Typed section for the DBCC node. It is level-aware, so the pin flag below can keep a partial
    // DBCC statement.
    PsiBuilder.Marker m = enter_section_(b, l, 0, MssqlTypes.MSSQL_DBCC_STATEMENT, null);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_DBCC);
    // Pinned right after DBCC. If no known command follows, for example 'DBCC FOO', the statement
    // is still kept as a DBCC node with an error, and other_statement stops here.
    boolean p = r; // pinned after DBCC
    // dbcc_tail holds every supported command and consumes nothing when it fails.
    r = r && dbcc_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Ordered choice over the DBCC commands. Every alternative except the last starts with its own
   * keyword token and rolls back fully on failure. The last starts with any identifier followed by
   * '( FREE )', so it is reached only when no named command matched.
   */
  static boolean dbcc_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The alternatives are plain sequences with no pin. A command that matches its keyword but
    // breaks later, such as 'CHECKTABLE (t, NOINDEX)', is rolled back completely, keyword
    // included, before the next alternative is tried.
    boolean r = dbcc_tail_0(b, l + 1);
    if (!r) r = dbcc_tail_1(b, l + 1);
    if (!r) r = dbcc_tail_2(b, l + 1);
    if (!r) r = dbcc_tail_3(b, l + 1);
    if (!r) r = dbcc_tail_4(b, l + 1);
    if (!r) r = dbcc_tail_5(b, l + 1);
    if (!r) r = dbcc_tail_6(b, l + 1);
    if (!r) r = dbcc_tail_7(b, l + 1);
    if (!r) r = dbcc_tail_8(b, l + 1);
    if (!r) r = dbcc_tail_9(b, l + 1);
    if (!r) r = dbcc_tail_10(b, l + 1);
    if (!r) r = dbcc_tail_11(b, l + 1);
    if (!r) r = dbcc_tail_12(b, l + 1);
    if (!r) r = dbcc_tail_13(b, l + 1);
    if (!r) r = dbcc_tail_14(b, l + 1);
    if (!r) r = dbcc_tail_15(b, l + 1);
    if (!r) r = dbcc_tail_16(b, l + 1);
    if (!r) r = dbcc_tail_17(b, l + 1);
    if (!r) r = dbcc_tail_18(b, l + 1);
    if (!r) r = dbcc_tail_19(b, l + 1);
    if (!r) r = dbcc_tail_20(b, l + 1);
    if (!r) r = dbcc_tail_21(b, l + 1);
    if (!r) r = dbcc_tail_22(b, l + 1);
    if (!r) r = dbcc_tail_23(b, l + 1);
    if (!r) r = dbcc_tail_24(b, l + 1);
    if (!r) r = dbcc_tail_25(b, l + 1);
    if (!r) r = dbcc_tail_26(b, l + 1);
    if (!r) r = dbcc_tail_27(b, l + 1);
    if (!r) r = dbcc_tail_28(b, l + 1);
    // Last alternative: an arbitrary identifier with '( FREE )', tried only after every
    // keyword-led command has failed.
    if (!r) r = dbcc_tail_29(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INPUTBUFFER LEFT_PAREN number (COMMA number)? RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0: INPUTBUFFER and '(' must both match. Nothing is reported here, and on failure the
    // marker rollback hands the keyword back to the later alternatives.
    boolean r = consumeTokens(b, 0, MssqlTypes.MSSQL_INPUTBUFFER, MssqlTypes.MSSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    // An optional ', number' second argument; its wrapper always succeeds.
    r = r && dbcc_tail_0_3(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    // Optional WITH NO_INFOMSGS; no other WITH form is accepted after INPUTBUFFER.
    r = r && dbcc_tail_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0_3")) return false;
    dbcc_tail_0_3_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_COMMA);
    // The comma is kept only if a number follows it. Otherwise the pair rolls back, and ')' is
    // checked at the comma.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // SHOWCONTIG (LEFT_PAREN table_name_or_id (COMMA index_name_or_id)? RIGHT_PAREN)?
  private static boolean dbcc_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_SHOWCONTIG);
    // The argument group is optional, so 'DBCC SHOWCONTIG' alone is complete.
    r = r && dbcc_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN table_name_or_id (COMMA index_name_or_id)? RIGHT_PAREN)?
  private static boolean dbcc_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1")) return false;
    dbcc_tail_1_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN table_name_or_id (COMMA index_name_or_id)? RIGHT_PAREN
  private static boolean dbcc_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    // A table name or numeric table id, then an optional ', index name or id'.
    r = r && table_name_or_id(b, l + 1);
    r = r && dbcc_tail_1_1_0_2(b, l + 1);
    // The closing parenthesis is required once '(' was read. Without it the whole group rolls
    // back, and SHOWCONTIG still matches on its own.
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA index_name_or_id)?
  private static boolean dbcc_tail_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2")) return false;
    dbcc_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  // COMMA index_name_or_id
  private static boolean dbcc_tail_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_COMMA);
    // The index is given by reference or by number, through index_name_or_id.
    r = r && index_name_or_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPENTRAN (LEFT_PAREN database_name_or_id? RIGHT_PAREN dbcc_with_options6?)? dbcc_with_options8?
  private static boolean dbcc_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_OPENTRAN);
    // An optional parenthesised database with an inner WITH list, followed by an optional outer
    // WITH list, so a bare 'DBCC OPENTRAN' matches.
    r = r && dbcc_tail_2_1(b, l + 1);
    // The outer WITH list accepts a wider option set than the inner one. When the inner list fails
    // it rolls back its WITH, so this list can try the same WITH again.
    r = r && dbcc_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN database_name_or_id? RIGHT_PAREN dbcc_with_options6?)?
  private static boolean dbcc_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1")) return false;
    dbcc_tail_2_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN database_name_or_id? RIGHT_PAREN dbcc_with_options6?
  private static boolean dbcc_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    // The database is optional, so 'OPENTRAN ()' is accepted with empty parentheses.
    r = r && dbcc_tail_2_1_0_1(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    // Inner WITH list after the parentheses, limited to TABLERESULTS and NO_INFOMSGS.
    r = r && dbcc_tail_2_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_name_or_id?
  private static boolean dbcc_tail_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0_1")) return false;
    database_name_or_id(b, l + 1);
    return true;
  }

  // dbcc_with_options6?
  private static boolean dbcc_tail_2_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0_3")) return false;
    dbcc_with_options6(b, l + 1);
    return true;
  }

  // dbcc_with_options8?
  private static boolean dbcc_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_2")) return false;
    dbcc_with_options8(b, l + 1);
    return true;
  }

  // SQLPERF LEFT_PAREN (...)? RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0: SQLPERF and '(' must both be present.
    boolean r = consumeTokens(b, 0, MssqlTypes.MSSQL_SQLPERF, MssqlTypes.MSSQL_LEFT_PAREN);
    // The argument is optional, so 'SQLPERF()' is accepted with nothing inside the parentheses.
    r = r && dbcc_tail_3_2(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOGSPACE | 'sys.dm_os_latch_stats' COMMA CLEAR | 'sys.dm_os_wait_stats' COMMA CLEAR)?
  private static boolean dbcc_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_2")) return false;
    dbcc_tail_3_2_0(b, l + 1);
    return true;
  }

  // LOGSPACE | 'sys.dm_os_latch_stats' COMMA CLEAR | 'sys.dm_os_wait_stats' COMMA CLEAR
  private static boolean dbcc_tail_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // LOGSPACE first, then the two named statistics views, each followed by ', CLEAR'. Each
    // alternative rolls back on failure.
    boolean r = consumeToken(b, MssqlTypes.MSSQL_LOGSPACE);
    if (!r) r = dbcc_tail_3_2_0_1(b, l + 1);
    if (!r) r = dbcc_tail_3_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'sys.dm_os_latch_stats' COMMA CLEAR
  private static boolean dbcc_tail_3_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_2_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Matched by comparing the input text with the literal, rather than by a token type constant.
    boolean r = consumeToken(b, "sys.dm_os_latch_stats");
    // Both ',' and CLEAR are required after the view name. With pin 0 a partial match fails and
    // the marker rolls back.
    r = r && consumeTokens(b, 0, MssqlTypes.MSSQL_COMMA, MssqlTypes.MSSQL_CLEAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'sys.dm_os_wait_stats' COMMA CLEAR
  private static boolean dbcc_tail_3_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_2_0_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Same text-matched form as the latch statistics alternative, here for the wait statistics
    // view.
    boolean r = consumeToken(b, "sys.dm_os_wait_stats");
    r = r && consumeTokens(b, 0, MssqlTypes.MSSQL_COMMA, MssqlTypes.MSSQL_CLEAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // OUTPUTBUFFER LEFT_PAREN number (COMMA number)? RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // OUTPUTBUFFER mirrors INPUTBUFFER: '(' number [, number] ')' followed by an optional WITH
    // NO_INFOMSGS.
    boolean r = consumeTokens(b, 0, MssqlTypes.MSSQL_OUTPUTBUFFER, MssqlTypes.MSSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && dbcc_tail_4_3(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_4_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_3")) return false;
    dbcc_tail_4_3_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_4_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // TRACESTATUS dbcc_trace_tail
  private static boolean dbcc_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_TRACESTATUS);
    // TRACESTATUS shares dbcc_trace_tail with TRACEON and TRACEOFF; that tail requires '(' right
    // after the keyword.
    r = r && dbcc_trace_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCCACHE dbcc_with_no_infomsg?
  private static boolean dbcc_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_PROCCACHE);
    // Optional WITH NO_INFOMSGS; PROCCACHE takes no arguments.
    r = r && dbcc_tail_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // USEROPTIONS dbcc_with_no_infomsg?
  private static boolean dbcc_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_USEROPTIONS);
    // USEROPTIONS also takes no arguments, only the optional WITH NO_INFOMSGS.
    r = r && dbcc_tail_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // SHOW_STATISTICS LEFT_PAREN table_reference COMMA column_or_index_name RIGHT_PAREN dbcc_with_options7?
  private static boolean dbcc_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MssqlTypes.MSSQL_SHOW_STATISTICS, MssqlTypes.MSSQL_LEFT_PAREN);
    // The table is a full SQL_TABLE_REFERENCE here, not the table-name-or-id form.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && consumeToken(b, MssqlTypes.MSSQL_COMMA);
    // The second argument is a column or an index name, resolved by column_or_index_name.
    r = r && column_or_index_name(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    // Optional WITH list with the statistics-specific options of dbcc_with_options7.
    r = r && dbcc_tail_8_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options7?
  private static boolean dbcc_tail_8_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_6")) return false;
    dbcc_with_options7(b, l + 1);
    return true;
  }

  // CHECKALLOC (LEFT_PAREN database_name_or_id ... RIGHT_PAREN ...)?
  private static boolean dbcc_tail_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_CHECKALLOC);
    // The database argument group is optional, so 'DBCC CHECKALLOC' is complete by itself.
    r = r && dbcc_tail_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN database_name_or_id ... RIGHT_PAREN ...)?
  private static boolean dbcc_tail_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1")) return false;
    dbcc_tail_9_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN database_name_or_id ... RIGHT_PAREN ...
  private static boolean dbcc_tail_9_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    // An optional ', NOINDEX, repair mode' group. Unlike check_table_tail, it accepts only NOINDEX
    // here, not a number.
    r = r && dbcc_tail_9_1_0_2(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    // Optional WITH list using the dbcc_with_options1 set.
    r = r && dbcc_tail_9_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' NOINDEX ',' (REPAIR_ALLOW_DATA_LOSS | REPAIR_FAST | REPAIR_REBUILD))?
  private static boolean dbcc_tail_9_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0_2")) return false;
    dbcc_tail_9_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' NOINDEX ',' (REPAIR_ALLOW_DATA_LOSS | REPAIR_FAST | REPAIR_REBUILD)
  private static boolean dbcc_tail_9_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: the comma, NOINDEX and the second comma must all be present. A partial match rolls
    // back so ')' can be checked.
    r = consumeTokens(b, 0, MSSQL_COMMA, MSSQL_NOINDEX, MSSQL_COMMA);
    r = r && dbcc_tail_9_1_0_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPAIR_ALLOW_DATA_LOSS | REPAIR_FAST | REPAIR_REBUILD
  private static boolean dbcc_tail_9_1_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A repair mode is required once the second comma has been read.
    r = consumeToken(b, MSSQL_REPAIR_ALLOW_DATA_LOSS);
    if (!r) r = consumeToken(b, MSSQL_REPAIR_FAST);
    if (!r) r = consumeToken(b, MSSQL_REPAIR_REBUILD);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options1?
  private static boolean dbcc_tail_9_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0_4")) return false;
    dbcc_with_options1(b, l + 1);
    return true;
  }

  // CHECKFILEGROUP ('(' filegroup_name_or_id (',' NOINDEX)? ')' dbcc_with_options2?)?
  private static boolean dbcc_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHECKFILEGROUP takes an optional parenthesised filegroup.
    r = consumeToken(b, MSSQL_CHECKFILEGROUP);
    r = r && dbcc_tail_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' filegroup_name_or_id (',' NOINDEX)? ')' dbcc_with_options2?)?
  private static boolean dbcc_tail_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10_1")) return false;
    dbcc_tail_10_1_0(b, l + 1);
    return true;
  }

  // '(' filegroup_name_or_id (',' NOINDEX)? ')' dbcc_with_options2?
  private static boolean dbcc_tail_10_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // The filegroup is given by MSSQL_FILEGROUP_REFERENCE or by number.
    r = r && filegroup_name_or_id(b, l + 1);
    r = r && dbcc_tail_10_1_0_2(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_10_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' NOINDEX)?
  private static boolean dbcc_tail_10_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10_1_0_2")) return false;
    // parseTokens rolls its own marker back when ', NOINDEX' is incomplete, leaving a lone comma
    // for the ')' check. The result is ignored because the pair is optional.
    parseTokens(b, 0, MSSQL_COMMA, MSSQL_NOINDEX);
    return true;
  }

  // dbcc_with_options2?
  private static boolean dbcc_tail_10_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10_1_0_4")) return false;
    // Optional WITH list using dbcc_with_options2, which adds PHYSICAL_ONLY to the CHECKALLOC set.
    dbcc_with_options2(b, l + 1);
    return true;
  }

  // CHECKCATALOG ('(' database_name_or_id ')' dbcc_with_no_infomsg?)?
  private static boolean dbcc_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CHECKCATALOG);
    // Optional '(' database ')' group, with an optional WITH NO_INFOMSGS inside that group only.
    r = r && dbcc_tail_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' database_name_or_id ')' dbcc_with_no_infomsg?)?
  private static boolean dbcc_tail_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_1")) return false;
    dbcc_tail_11_1_0(b, l + 1);
    return true;
  }

  // '(' database_name_or_id ')' dbcc_with_no_infomsg?
  private static boolean dbcc_tail_11_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    // WITH NO_INFOMSGS is looked for only after the parenthesised database. Without parentheses
    // the command ends after CHECKCATALOG.
    r = r && dbcc_tail_11_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_11_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_1_0_3")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // CHECKIDENT ('(' table_reference (',' (NORESEED | RESEED (',' value_expression)?))? ')' dbcc_with_no_infomsg?)?
  private static boolean dbcc_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CHECKIDENT);
    // The table group is optional; when present it needs '(' table ... ')'.
    r = r && dbcc_tail_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' table_reference (',' (NORESEED | RESEED (',' value_expression)?))? ')' dbcc_with_no_infomsg?)?
  private static boolean dbcc_tail_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1")) return false;
    dbcc_tail_12_1_0(b, l + 1);
    return true;
  }

  // '(' table_reference (',' (NORESEED | RESEED (',' value_expression)?))? ')' dbcc_with_no_infomsg?
  private static boolean dbcc_tail_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // The table is an SQL_TABLE_REFERENCE.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Optional ', NORESEED' or ', RESEED [, value]' part.
    r = r && dbcc_tail_12_1_0_2(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_12_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' (NORESEED | RESEED (',' value_expression)?))?
  private static boolean dbcc_tail_12_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2")) return false;
    dbcc_tail_12_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' (NORESEED | RESEED (',' value_expression)?)
  private static boolean dbcc_tail_12_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_12_1_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NORESEED | RESEED (',' value_expression)?
  private static boolean dbcc_tail_12_1_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NORESEED is tried first, then RESEED, which may be followed by ', value_expression'.
    r = consumeToken(b, MSSQL_NORESEED);
    if (!r) r = dbcc_tail_12_1_0_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESEED (',' value_expression)?
  private static boolean dbcc_tail_12_1_0_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_RESEED);
    r = r && dbcc_tail_12_1_0_2_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)?
  private static boolean dbcc_tail_12_1_0_2_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0_1_1_1")) return false;
    dbcc_tail_12_1_0_2_0_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' value_expression
  private static boolean dbcc_tail_12_1_0_2_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    // The new value can be any value expression from the expression parser, not only a number
    // literal.
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_12_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // CHECKCONSTRAINTS ('(' table_constraint_or_id ')' dbcc_with_options3?)?
  private static boolean dbcc_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Optional group holding a table reference or number inside parentheses.
    r = consumeToken(b, MSSQL_CHECKCONSTRAINTS);
    r = r && dbcc_tail_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' table_constraint_or_id ')' dbcc_with_options3?)?
  private static boolean dbcc_tail_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_1")) return false;
    dbcc_tail_13_1_0(b, l + 1);
    return true;
  }

  // '(' table_constraint_or_id ')' dbcc_with_options3?
  private static boolean dbcc_tail_13_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // table_constraint_or_id accepts a table reference or a number.
    r = r && table_constraint_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    // Optional WITH list limited to ALL_ERRORMSGS, ALL_CONSTRAINTS and NO_INFOMSGS.
    r = r && dbcc_tail_13_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options3?
  private static boolean dbcc_tail_13_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_1_0_3")) return false;
    dbcc_with_options3(b, l + 1);
    return true;
  }

  // CHECKTABLE '(' table_reference check_table_tail? ')' dbcc_with_options4?
  private static boolean dbcc_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: CHECKTABLE needs '(' immediately, unlike CHECKDB, where the group is optional.
    r = consumeTokens(b, 0, MSSQL_CHECKTABLE, MSSQL_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Optional check_table_tail with NOINDEX or a number and a repair mode. If it fails it rolls
    // back, and ')' must then follow the table.
    r = r && dbcc_tail_14_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    // Optional WITH list using dbcc_with_options4, which CHECKDB shares.
    r = r && dbcc_tail_14_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // check_table_tail?
  private static boolean dbcc_tail_14_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14_3")) return false;
    check_table_tail(b, l + 1);
    return true;
  }

  // dbcc_with_options4?
  private static boolean dbcc_tail_14_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14_5")) return false;
    dbcc_with_options4(b, l + 1);
    return true;
  }

  // CHECKDB ('(' database_name_or_id check_table_tail? ')' dbcc_with_options4?)?
  private static boolean dbcc_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CHECKDB);
    // CHECKDB may stand alone; the parenthesised database and its tail are optional.
    r = r && dbcc_tail_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' database_name_or_id check_table_tail? ')' dbcc_with_options4?)?
  private static boolean dbcc_tail_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15_1")) return false;
    dbcc_tail_15_1_0(b, l + 1);
    return true;
  }

  // '(' database_name_or_id check_table_tail? ')' dbcc_with_options4?
  private static boolean dbcc_tail_15_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // The database is given by name or id, followed by the same optional tail as CHECKTABLE.
    r = r && database_name_or_id(b, l + 1);
    r = r && dbcc_tail_15_1_0_2(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_15_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // check_table_tail?
  private static boolean dbcc_tail_15_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15_1_0_2")) return false;
    check_table_tail(b, l + 1);
    return true;
  }

  // dbcc_with_options4?
  private static boolean dbcc_tail_15_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15_1_0_4")) return false;
    dbcc_with_options4(b, l + 1);
    return true;
  }

  // CLEANTABLE '(' database_name_or_id ',' table_name_or_id (',' NUM)? ')' dbcc_with_no_infomsg?
  private static boolean dbcc_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: CLEANTABLE and '(' must both match.
    r = consumeTokens(b, 0, MSSQL_CLEANTABLE, MSSQL_LEFT_PAREN);
    // A database name or id, a required comma, then a table name or id.
    r = r && database_name_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    r = r && table_name_or_id(b, l + 1);
    // Optional ', number' third argument.
    r = r && dbcc_tail_16_5(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_16_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' NUM)?
  private static boolean dbcc_tail_16_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_5")) return false;
    dbcc_tail_16_5_0(b, l + 1);
    return true;
  }

  // ',' NUM
  private static boolean dbcc_tail_16_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_16_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_7")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // INDEXDEFRAG '(' database_name_or_id ',' table_name_or_id (',' index_name_or_id dbcc_tail_17_5_0_2)? ')' dbcc_tail_17_7
  private static boolean dbcc_tail_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INDEXDEFRAG requires '(' database ',' table, like CLEANTABLE.
    r = consumeTokens(b, 0, MSSQL_INDEXDEFRAG, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    r = r && table_name_or_id(b, l + 1);
    // An optional ', index' group, which may itself carry a trailing ', number'.
    r = r && dbcc_tail_17_5(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_17_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' index_name_or_id dbcc_tail_17_5_0_2)?
  private static boolean dbcc_tail_17_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_5")) return false;
    dbcc_tail_17_5_0(b, l + 1);
    return true;
  }

  // ',' index_name_or_id dbcc_tail_17_5_0_2
  private static boolean dbcc_tail_17_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    // The trailing ', number' is optional; its wrapper returns true whether or not it matched.
    r = r && dbcc_tail_17_5_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_17_5_0_2_0?
  private static boolean dbcc_tail_17_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_5_0_2")) return false;
    dbcc_tail_17_5_0_2_0(b, l + 1);
    return true;
  }
  // COMMA number
  private static boolean dbcc_tail_17_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_5_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_17_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_7")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // DBREINDEX LEFT_PAREN table_reference (COMMA index_reference (COMMA number)?)? RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: DBREINDEX and '(' are both required.
    r = consumeTokens(b, 0, MSSQL_DBREINDEX, MSSQL_LEFT_PAREN);
    // The table is given only as a reference here, without the numeric id form that SHOWCONTIG and
    // UPDATEUSAGE accept.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && dbcc_tail_18_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_18_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA index_reference (COMMA number)?)?
  private static boolean dbcc_tail_18_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_3")) return false;
    dbcc_tail_18_3_0(b, l + 1);
    return true;
  }

  // COMMA index_reference (COMMA number)?
  private static boolean dbcc_tail_18_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    // The index is a reference, and an optional ', number' may follow it.
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && dbcc_tail_18_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_18_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_3_0_2")) return false;
    dbcc_tail_18_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_18_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_18_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // SHRINKDATABASE LEFT_PAREN database_name_or_id (COMMA number)? (COMMA shrink_type)? RIGHT_PAREN
  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: SHRINKDATABASE and '(' are both required.
    r = consumeTokens(b, 0, MSSQL_SHRINKDATABASE, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    // The optional ', number' and ', shrink type' parts are tried in order, and each rolls back on
    // failure. In '(db, TRUNCATEONLY)' the number part fails at TRUNCATEONLY and restores its
    // comma, so dbcc_tail_19_4 then reads ', TRUNCATEONLY'.
    r = r && dbcc_tail_19_3(b, l + 1);
    r = r && dbcc_tail_19_4(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_19_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_19_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_3")) return false;
    dbcc_tail_19_3_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_19_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA shrink_type)?
  private static boolean dbcc_tail_19_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_4")) return false;
    dbcc_tail_19_4_0(b, l + 1);
    return true;
  }

  // COMMA shrink_type
  private static boolean dbcc_tail_19_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_19_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTRUNCATE | TRUNCATEONLY
  private static boolean dbcc_tail_19_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOTRUNCATE or TRUNCATEONLY is required once the comma was consumed.
    r = consumeToken(b, MSSQL_NOTRUNCATE);
    if (!r) r = consumeToken(b, MSSQL_TRUNCATEONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_19_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_6")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // DROPCLEANBUFFERS dbcc_with_no_infomsg?
  private static boolean dbcc_tail_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_DROPCLEANBUFFERS);
    r = r && dbcc_tail_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_20_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // SHRINKFILE LEFT_PAREN value_expression (COMMA EMPTYFILE | (COMMA number)? (COMMA (NOTRUNCATE | TRUNCATEONLY))?)?
  // RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_SHRINKFILE, MSSQL_LEFT_PAREN);
    // The file is any value expression, so both a name string and a numeric file id parse.
    r = r && value_expression(b, l + 1);
    // Optional argument tail; its wrapper always returns true.
    r = r && dbcc_tail_21_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_21_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA EMPTYFILE | (COMMA number)? (COMMA (NOTRUNCATE | TRUNCATEONLY))?)?
  private static boolean dbcc_tail_21_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3")) return false;
    dbcc_tail_21_3_0(b, l + 1);
    return true;
  }

  // COMMA EMPTYFILE | (COMMA number)? (COMMA (NOTRUNCATE | TRUNCATEONLY))?
  private static boolean dbcc_tail_21_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ', EMPTYFILE' is tried first through parseTokens, which rolls back on a partial match. For
    // '(f, 10, NOTRUNCATE)' the comma is restored when 10 is not EMPTYFILE, and the second
    // alternative then reads ', 10' and ', NOTRUNCATE'.
    r = parseTokens(b, 0, MSSQL_COMMA, MSSQL_EMPTYFILE);
    if (!r) r = dbcc_tail_21_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)? (COMMA (NOTRUNCATE | TRUNCATEONLY))?
  private static boolean dbcc_tail_21_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are optional and their wrappers always return true, so this alternative succeeds
    // even on empty input and '(f)' is accepted.
    r = dbcc_tail_21_3_0_1_0(b, l + 1);
    r = r && dbcc_tail_21_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_21_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_0")) return false;
    dbcc_tail_21_3_0_1_0_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_21_3_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA (NOTRUNCATE | TRUNCATEONLY))?
  private static boolean dbcc_tail_21_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1")) return false;
    dbcc_tail_21_3_0_1_1_0(b, l + 1);
    return true;
  }

  // COMMA (NOTRUNCATE | TRUNCATEONLY)
  private static boolean dbcc_tail_21_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_21_3_0_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTRUNCATE | TRUNCATEONLY
  private static boolean dbcc_tail_21_3_0_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NOTRUNCATE);
    if (!r) r = consumeToken(b, MSSQL_TRUNCATEONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_21_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // FREEPROCCACHE (LEFT_PAREN value_expression RIGHT_PAREN)?
  private static boolean dbcc_tail_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_22")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FREEPROCCACHE takes an optional parenthesised value expression.
    r = consumeToken(b, MSSQL_FREEPROCCACHE);
    r = r && dbcc_tail_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN value_expression RIGHT_PAREN)?
  private static boolean dbcc_tail_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_22_1")) return false;
    dbcc_tail_22_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN value_expression RIGHT_PAREN
  private static boolean dbcc_tail_22_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_22_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // Any value expression is accepted inside the parentheses. The closing ')' is required for the
    // group to be kept.
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATEUSAGE LEFT_PAREN database_name_or_id (COMMA table_name_or_id (COMMA index_name_or_id)?)? RIGHT_PAREN
  // dbcc_with_options9?
  private static boolean dbcc_tail_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: UPDATEUSAGE and '(' are both required.
    r = consumeTokens(b, 0, MSSQL_UPDATEUSAGE, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    // Optional ', table' with a nested optional ', index'; each level rolls back on failure.
    r = r && dbcc_tail_23_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    // Optional WITH list allowing COUNT_ROWS and NO_INFOMSGS.
    r = r && dbcc_tail_23_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA table_name_or_id (COMMA index_name_or_id)?)?
  private static boolean dbcc_tail_23_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_3")) return false;
    dbcc_tail_23_3_0(b, l + 1);
    return true;
  }

  // COMMA table_name_or_id (COMMA index_name_or_id)?
  private static boolean dbcc_tail_23_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && table_name_or_id(b, l + 1);
    r = r && dbcc_tail_23_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA index_name_or_id)?
  private static boolean dbcc_tail_23_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_3_0_2")) return false;
    dbcc_tail_23_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA index_name_or_id
  private static boolean dbcc_tail_23_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options9?
  private static boolean dbcc_tail_23_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_5")) return false;
    dbcc_with_options9(b, l + 1);
    return true;
  }

  // HELP LEFT_PAREN value_expression RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: HELP and '(' are both required; the argument is any value expression.
    r = consumeTokens(b, 0, MSSQL_HELP, MSSQL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_24_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_24_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_24_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // FREESESSIONCACHE dbcc_with_no_infomsg?
  private static boolean dbcc_tail_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_25")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FREESESSIONCACHE takes no arguments, only the optional WITH NO_INFOMSGS.
    r = consumeToken(b, MSSQL_FREESESSIONCACHE);
    r = r && dbcc_tail_25_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_25_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_25_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // TRACEOFF dbcc_trace_tail
  private static boolean dbcc_tail_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_26")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRACEOFF uses the shared trace tail, which needs '(' right after the keyword.
    r = consumeToken(b, MSSQL_TRACEOFF);
    r = r && dbcc_trace_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FREESYSTEMCACHE LEFT_PAREN ALL dbcc_tail_27_3 RIGHT_PAREN dbcc_tail_27_5
  private static boolean dbcc_tail_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_27")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 over three tokens: FREESYSTEMCACHE '(' ALL must all match, so this rule accepts no
    // cache name other than ALL.
    r = consumeTokens(b, 0, MSSQL_FREESYSTEMCACHE, MSSQL_LEFT_PAREN, MSSQL_ALL);
    // Optional ', resource pool' reference after ALL.
    r = r && dbcc_tail_27_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    // Optional WITH list using MARK_IN_USE_FOR_REMOVAL and NO_INFOMSGS.
    r = r && dbcc_tail_27_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_27_3_0?
  private static boolean dbcc_tail_27_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_27_3")) return false;
    dbcc_tail_27_3_0(b, l + 1);
    return true;
  }

  /**
   * A comma followed by a resource pool reference. Both are required, or the marker rolls back so
   * ')' can be checked.
   */
  private static boolean dbcc_tail_27_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_27_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_COMMA);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options5?
  private static boolean dbcc_tail_27_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_27_5")) return false;
    // Result ignored, because the WITH list is optional.
    dbcc_with_options5(b, l + 1);
    return true;
  }

  // TRACEON dbcc_trace_tail
  private static boolean dbcc_tail_28(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_28")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // TRACEON shares the trace tail with TRACEOFF and TRACESTATUS.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TRACEON);
    r = r && dbcc_trace_tail(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Identifier LEFT_PAREN FREE RIGHT_PAREN dbcc_tail_29_4
  private static boolean dbcc_tail_29(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_29")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Any identifier starts this alternative; the fixed '( FREE )' tokens then decide whether it
    // matches.
    r = MssqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    // Pin 0: '(' FREE ')' must all be present; otherwise the identifier is rolled back too.
    r = r && MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_LEFT_PAREN, MssqlTypes.MSSQL_FREE, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_29_4(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_29_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_29_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_opt_list(number) dbcc_trace_tail_1
  static boolean dbcc_trace_tail(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_trace_tail")) return false;
    // Requires '(' next. TRACEON, TRACEOFF or TRACESTATUS without parentheses fails here, the
    // command rolls back, and the pinned DBCC statement reports the error.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // p_opt_list is given number_parser_, so the list items are number literals read through
    // parseNumber.
    r = MssqlGeneratedParser.p_opt_list(b, l + 1, number_parser_);
    // Optional WITH NO_INFOMSGS after the list.
    r = r && dbcc_trace_tail_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_trace_tail_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_trace_tail_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH NO_INFOMSGS
  static boolean dbcc_with_no_infomsg(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_no_infomsg")) return false;
    // Only the exact pair WITH NO_INFOMSGS is accepted. 'WITH TABLOCK' fails, and because the
    // section is not pinned, WITH is rolled back.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 over both tokens, so nothing is reported here and a lone WITH is not consumed.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options1_1 (COMMA dbcc_with_options1_1)*
  static boolean dbcc_with_options1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options1")) return false;
    // WITH must be next; otherwise the optional wrapper in CHECKALLOC ignores this list.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    // Options separated by commas, each read through dbcc_with_options1_1_0_parser_. The section
    // is not pinned, so a failed list also gives back WITH.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options1_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_ERRORMSGS | NO_INFOMSGS | TABLOCK | ESTIMATEONLY
  private static boolean dbcc_with_options1_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options1_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Option set used by CHECKALLOC. Each keyword is a distinct token type, so the order does not
    // change which inputs match.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_ERRORMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLOCK);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ESTIMATEONLY);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options2_1 (COMMA dbcc_with_options2_1)*
  static boolean dbcc_with_options2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options2")) return false;
    // Option list for CHECKFILEGROUP.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    // Items are read through dbcc_with_options2_1_0_parser_; on failure the whole WITH list rolls
    // back.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options2_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_ERRORMSGS | NO_INFOMSGS | TABLOCK | ESTIMATEONLY | PHYSICAL_ONLY
  private static boolean dbcc_with_options2_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_ERRORMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLOCK);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ESTIMATEONLY);
    // PHYSICAL_ONLY is the one keyword this set adds to the CHECKALLOC options.
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PHYSICAL_ONLY);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options3_1 (COMMA dbcc_with_options3_1)*
  static boolean dbcc_with_options3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options3")) return false;
    // Option list for CHECKCONSTRAINTS.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options3_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_ERRORMSGS | ALL_CONSTRAINTS | NO_INFOMSGS
  private static boolean dbcc_with_options3_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options3_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_ERRORMSGS);
    // ALL_CONSTRAINTS is specific to this set.
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_CONSTRAINTS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options4_1 (COMMA dbcc_with_options4_1)*
  static boolean dbcc_with_options4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options4")) return false;
    // Option list shared by CHECKTABLE and CHECKDB.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options4_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_ERRORMSGS | EXTENDED_LOGICAL_CHECKS | NO_INFOMSGS | TABLOCK | ESTIMATEONLY | PHYSICAL_ONLY | DATA_PURITY
  private static boolean dbcc_with_options4_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options4_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_ERRORMSGS);
    // This is the widest DBCC option set; it adds EXTENDED_LOGICAL_CHECKS and DATA_PURITY.
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_EXTENDED_LOGICAL_CHECKS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLOCK);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ESTIMATEONLY);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PHYSICAL_ONLY);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DATA_PURITY);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options5_1 (COMMA dbcc_with_options5_1)*
  static boolean dbcc_with_options5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options5")) return false;
    // Option list for FREESYSTEMCACHE.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options5_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MARK_IN_USE_FOR_REMOVAL | NO_INFOMSGS
  private static boolean dbcc_with_options5_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options5_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // MARK_IN_USE_FOR_REMOVAL is accepted only in this set.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_MARK_IN_USE_FOR_REMOVAL);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options6_1 (COMMA dbcc_with_options6_1)*
  static boolean dbcc_with_options6(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options6")) return false;
    // Inner option list for OPENTRAN, read after its parenthesised database.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options6_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLERESULTS | NO_INFOMSGS
  private static boolean dbcc_with_options6_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options6_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // TABLERESULTS or NO_INFOMSGS only. Anything else makes the list fail and roll back, so the
    // outer OPENTRAN list can try.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLERESULTS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options7_1 (COMMA dbcc_with_options7_1)*
  static boolean dbcc_with_options7(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options7")) return false;
    // Option list for SHOW_STATISTICS.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options7_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NO_INFOMSGS | STAT_HEADER | DENSITY_VECTOR | HISTOGRAM | STATS_STREAM
  private static boolean dbcc_with_options7_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options7_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Statistics output options. NO_INFOMSGS is tried first, but all are distinct tokens.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_STAT_HEADER);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DENSITY_VECTOR);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_HISTOGRAM);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_STATS_STREAM);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options8_1 (COMMA dbcc_with_options8_1)*
  static boolean dbcc_with_options8(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options8")) return false;
    // Outer option list for OPENTRAN.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options8_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_INDEXES | TABLERESULTS | FAST | ALL_LEVELS | NO_INFOMSGS
  private static boolean dbcc_with_options8_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options8_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // ALL_INDEXES, FAST and ALL_LEVELS make this set wider than the inner OPENTRAN list.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_INDEXES);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLERESULTS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FAST);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_LEVELS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options9_1 (COMMA dbcc_with_options9_1)*
  static boolean dbcc_with_options9(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options9")) return false;
    // Option list for UPDATEUSAGE.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options9_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Item adapter for the CHECKALLOC option list. Like the other adapters, it adds one level before
   * calling the item rule.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options1_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options1_1_0(b, l + 1);
    }
  };
  /**
   * Item adapter for the CHECKFILEGROUP option list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options2_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options2_1_0(b, l + 1);
    }
  };
  /**
   * Item adapter for the CHECKCONSTRAINTS option list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options3_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options3_1_0(b, l + 1);
    }
  };
  /**
   * Item adapter for the option list shared by CHECKTABLE and CHECKDB.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options4_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options4_1_0(b, l + 1);
    }
  };
  /**
   * Item adapter for the FREESYSTEMCACHE option list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options5_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options5_1_0(b, l + 1);
    }
  };
  /**
   * Item adapter for the inner OPENTRAN option list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options6_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options6_1_0(b, l + 1);
    }
  };
  /**
   * Item adapter for the SHOW_STATISTICS option list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options7_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options7_1_0(b, l + 1);
    }
  };
  /**
   * Item adapter for the outer OPENTRAN option list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options8_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options8_1_0(b, l + 1);
    }
  };
  /**
   * Item adapter for the UPDATEUSAGE option list.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options9_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options9_1_0(b, l + 1);
    }
  };
  /**
   * Adapter used by dbcc_trace_tail, so that p_opt_list reads number literals as items.
   */
  static final GeneratedParserUtilBase.Parser number_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    }
  };
  /**
   * Adapter that lets comma_list read one dialog option per item in dialog_with_options_clause.
   */
  static final GeneratedParserUtilBase.Parser dialog_option_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) {return dialog_option(b, l + 1);}};
  // MSSQL_COUNT_ROWS | MSSQL_NO_INFOMSGS
  private static boolean dbcc_with_options9_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_with_options9_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COUNT_ROWS or NO_INFOMSGS: the item rule for the UPDATEUSAGE option list.
    r = consumeToken(b, MSSQL_COUNT_ROWS);
    if (!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  /* MSSQL_RELATED_CONVERSATION_GROUP '=' variable_ref
      | MSSQL_RELATED_CONVERSATION '=' variable_ref
      | MSSQL_LIFETIME '=' int_literal
      | MSSQL_ENCRYPTION  '=' on_off */
  public static boolean dialog_option(PsiBuilder b, int l) {
    // Each dialog option becomes an MSSQL_DIALOG_OPTION node.
    if (!recursion_guard_(b, l, "dialog_option")) return false;
    boolean r;
    // Typed section with a frame name for error messages. pinned is false on exit, so a failed
    // option leaves nothing behind and comma_list sees a plain failure.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DIALOG_OPTION, "<dialog option>");
    // The alternatives are tried in order and each is an all-or-nothing sequence, so a failed
    // attempt leaves the position unchanged for the next one.
    r = dialog_option_0(b, l + 1);
    if (!r) r = dialog_option_1(b, l + 1);
    if (!r) r = dialog_option_2(b, l + 1);
    if (!r) r = dialog_option_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_RELATED_CONVERSATION_GROUP '=' variable_ref
  private static boolean dialog_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: the keyword and '=' are both required before the variable reference.
    r = consumeTokens(b, 0, MSSQL_RELATED_CONVERSATION_GROUP, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_RELATED_CONVERSATION '=' variable_ref
  private static boolean dialog_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_RELATED_CONVERSATION, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_LIFETIME '=' int_literal
  private static boolean dialog_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_LIFETIME, MSSQL_OP_EQ);
    // LIFETIME takes a number literal.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ENCRYPTION  '=' on_off
  private static boolean dialog_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_ENCRYPTION, MSSQL_OP_EQ);
    // ENCRYPTION takes ON or OFF, parsed by the shared on_off rule from MssqlDdlParsing.
    r = r && MssqlDdlParsing.on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_WITH comma_list<dialog_option>
  static boolean dialog_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_with_options_clause")) return false;
    // WITH must be next; otherwise the optional wrapper in begin_dialog_conversation_statement
    // skips this clause.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    // Pinned after WITH. A WITH without valid options still returns true, and the errors stay
    // inside the dialog statement.
    p = r;
    r = r && comma_list(b, l + 1, dialog_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_END MSSQL_CONVERSATION variable_ref end_conversation_option?
  public static boolean end_conversation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement")) return false;
    // END must be next.
    if (!nextTokenIs(b, MSSQL_END)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_END_CONVERSATION_STATEMENT, null);
    // Pin 2: END CONVERSATION commits the statement.
    r = consumeTokens(b, 2, MSSQL_END, MSSQL_CONVERSATION);
    p = r;
    // The conversation handle variable. A missing one is reported, and the options are still
    // looked for.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    // Optional WITH ERROR ... or WITH CLEANUP part.
    r = p && end_conversation_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // end_conversation_option?
  private static boolean end_conversation_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3")) return false;
    end_conversation_statement_3_0(b, l + 1);
    return true;
  }

  // MSSQL_WITH MSSQL_ERROR '=' int_literal MSSQL_DESCRIPTION '=' string_literal | MSSQL_WITH MSSQL_CLEANUP
  private static boolean end_conversation_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ERROR form is tried first. It is a plain section, so on failure its WITH is rolled back
    // and the CLEANUP form can read the same WITH.
    r = end_conversation_statement_3_0_0(b, l + 1);
    if (!r) r = end_conversation_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_WITH MSSQL_ERROR '=' int_literal MSSQL_DESCRIPTION '=' string_literal
  private static boolean end_conversation_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: WITH ERROR = must all match before the error number.
    r = consumeTokens(b, 0, MSSQL_WITH, MSSQL_ERROR, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    // DESCRIPTION = is required after the error number, followed by a string.
    r = r && consumeTokens(b, 0, MSSQL_DESCRIPTION, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_WITH MSSQL_CLEANUP
  private static boolean end_conversation_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_1")) return false;
    // parseTokens rolls back unless both WITH and CLEANUP are present.
    parseTokens(b, 0, MSSQL_WITH, MSSQL_CLEANUP);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_READ_WRITE_FILEGROUPS | MSSQL_FILEGROUP '=' filegroup_ref
  static boolean file_group_or_all_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_group_or_all_clause")) return false;
    // Cheap check that the next token is FILEGROUP or READ_WRITE_FILEGROUPS, made before a marker
    // is opened.
    if (!nextTokenIs(b, "", MSSQL_FILEGROUP, MSSQL_READ_WRITE_FILEGROUPS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // READ_WRITE_FILEGROUPS is a bare keyword, tried before FILEGROUP = name.
    r = consumeToken(b, MSSQL_READ_WRITE_FILEGROUPS);
    if (!r) r = file_group_or_all_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FILEGROUP '=' filegroup_ref
  private static boolean file_group_or_all_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_group_or_all_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: FILEGROUP alone commits this item. For 'FILEGROUP fg' without '=', the error is
    // reported at fg and fg is still read as a filegroup reference.
    r = consumeTokens(b, 1, MSSQL_FILEGROUP, MSSQL_OP_EQ);
    p = r;
    // The filegroup name becomes an MSSQL_FILEGROUP_REFERENCE node.
    r = r && parseReference(b, l + 1, MSSQL_FILEGROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_FILE  '=' logical_file_ref | file_group_or_all_clause
  static boolean file_or_filegroup(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FILE = name is tried first; any other start falls through to the filegroup forms.
    r = file_or_filegroup_0(b, l + 1);
    if (!r) r = file_group_or_all_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FILE  '=' logical_file_ref
  private static boolean file_or_filegroup_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: FILE commits the item, and a missing '=' is reported. The value is a logical file
    // reference, not a string.
    r = consumeTokens(b, 1, MSSQL_FILE, MSSQL_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_LOGICAL_FILE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_PAGE '=' string_literal | file_or_filegroup
  static boolean file_or_filegroup_or_page(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_or_page")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PAGE = 'string' is tried first. This helper serves the RESTORE LOG item list.
    r = file_or_filegroup_or_page_0(b, l + 1);
    if (!r) r = file_or_filegroup(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_PAGE '=' string_literal
  private static boolean file_or_filegroup_or_page_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_or_page_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: PAGE and '=' must both match; otherwise the group rolls back and file_or_filegroup is
    // tried.
    r = consumeTokens(b, 0, MSSQL_PAGE, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_FILEGROUP_REFERENCE | int_literal
  static boolean filegroup_name_or_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filegroup_name_or_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A filegroup reference first, then a number, as with the other name-or-id helpers.
    r = parseReference(b, l + 1, MSSQL_FILEGROUP_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_GET MSSQL_CONVERSATION MSSQL_GROUP value_expression MSSQL_FROM queue_ref
  public static boolean get_conversation_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_conversation_group_statement")) return false;
    // GET must be next. GET_TRANSMISSION_STATUS is a separate token with its own rule.
    if (!nextTokenIs(b, MSSQL_GET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_GET_CONVERSATION_GROUP_STATEMENT, null);
    // Pin 2 over three tokens: GET CONVERSATION commits, and a missing GROUP is reported.
    r = consumeTokens(b, 2, MSSQL_GET, MSSQL_CONVERSATION, MSSQL_GROUP);
    p = r;
    // The target is parsed as a value expression.
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_FROM)) && r;
    // The queue after FROM becomes an MSSQL_QUEUE_REFERENCE node.
    r = p && parseReference(b, l + 1, MSSQL_QUEUE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_GET_TRANSMISSION_STATUS  '(' variable_ref ')'
  public static boolean get_transmission_status_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_transmission_status_statement")) return false;
    if (!nextTokenIs(b, MSSQL_GET_TRANSMISSION_STATUS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_GET_TRANSMISSION_STATUS_STATEMENT, null);
    // Pin 1: the function keyword alone commits, so a missing '(' is reported and the variable is
    // still read.
    r = consumeTokens(b, 1, MSSQL_GET_TRANSMISSION_STATUS, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    // The closing parenthesis; if it is absent, r stays false inside the pinned node.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &MSSQL_OP_AT variable_ref | IDENTIFIER
  static boolean ident_token_or_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The variable branch runs only when '@' is next; otherwise a bare identifier is consumed.
    r = ident_token_or_variable_0(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &MSSQL_OP_AT variable_ref
  private static boolean ident_token_or_variable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ident_token_or_variable_0_0(b, l + 1);
    // Once the '@' check passes, parseReference reads the whole variable as an
    // SQL_VARIABLE_REFERENCE.
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &MSSQL_OP_AT (lookahead only, the token is not consumed)
  private static boolean ident_token_or_variable_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8);
    // Checks for the '@' token. exit_section_ gets pinned false, so a failed check leaves the
    // builder unchanged.
    r = consumeToken(b, MSSQL_OP_AT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // index_ref | int_literal
  static boolean index_name_or_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_name_or_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An index reference first, then a number for a numeric index id.
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_KILL (MSSQL_QUERY MSSQL_NOTIFICATION MSSQL_SUBSCRIPTION (MSSQL_ALL | value_expression)
  //    | MSSQL_STATS MSSQL_JOB int_literal
  //    | value_expression kill_statement_1_2_1)
  public static boolean kill_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement")) return false;
    // KILL must be next.
    if (!nextTokenIs(b, MSSQL_KILL)) return false;
    boolean r;
    // Plain marker: MSSQL_KILL_STATEMENT is assigned only if a whole form matched. A malformed
    // KILL is rolled back, and other_statement tries the remaining rules.
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_KILL);
    r = r && kill_statement_1(b, l + 1);
    exit_section_(b, m, MSSQL_KILL_STATEMENT, r);
    return r;
  }

  // MSSQL_QUERY MSSQL_NOTIFICATION MSSQL_SUBSCRIPTION (MSSQL_ALL | value_expression)
  //    | MSSQL_STATS MSSQL_JOB int_literal
  //    | value_expression kill_statement_1_2_1
  private static boolean kill_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The QUERY NOTIFICATION SUBSCRIPTION and STATS JOB keyword forms are tried before the general
    // value-expression form.
    r = kill_statement_1_0(b, l + 1);
    if (!r) r = kill_statement_1_1(b, l + 1);
    if (!r) r = kill_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_QUERY MSSQL_NOTIFICATION MSSQL_SUBSCRIPTION (MSSQL_ALL | value_expression)
  private static boolean kill_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: all three keywords are required.
    r = consumeTokens(b, 0, MSSQL_QUERY, MSSQL_NOTIFICATION, MSSQL_SUBSCRIPTION);
    r = r && kill_statement_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ALL | value_expression
  private static boolean kill_statement_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before a general expression.
    r = consumeToken(b, MSSQL_ALL);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_STATS MSSQL_JOB int_literal
  private static boolean kill_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: STATS JOB, followed by a number literal.
    r = consumeTokens(b, 0, MSSQL_STATS, MSSQL_JOB);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression kill_statement_1_2_1
  private static boolean kill_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A session identifier expression, optionally followed by WITH STATUSONLY.
    r = value_expression(b, l + 1);
    r = r && kill_statement_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that lets comma_list read one RESTORE DATABASE WITH option per item.
   */
  static final Parser restore_database_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_database_with_option(builder_, level_ + 1);
    }
  };

  private static boolean kill_statement_1_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "kill_statement_1_2_1")) return false;
    // parseTokens restores the position unless both WITH and STATUSONLY are present. The result is
    // ignored because the suffix is optional.
    parseTokens(builder_, 0, MSSQL_WITH, MSSQL_STATUSONLY);
    return true;
  }

  // MIRROR TO clause
  public static boolean mirror_to_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mirror_to_clause")) return false;
    // MIRROR must be next, so the loops in backup_database_statement_6 and backup_log_tail_4 end
    // cleanly when no mirror clauses remain.
    if (!nextTokenIs(builder_, MSSQL_MIRROR)) return false;
    // Each clause becomes an MSSQL_MIRROR_TO_CLAUSE node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_MIRROR_TO_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // Pin 1: MIRROR alone commits. A missing TO is reported, and the device list is still parsed.
    result_ = consumeTokens(builder_, 1, MSSQL_MIRROR, MSSQL_TO);
    pinned_ = result_;
    result_ = result_ && backup_device_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned clause counts as parsed even with errors. Since MIRROR was consumed, the callers'
    // progress check passes.
    return result_ || pinned_;
  }

  // move_conversation_statement
  //     : MOVE CONVERSATION conversation_handle_variable TO group_handle_variable
  public static boolean move_conversation_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "move_conversation_statement")) return false;
    // MOVE must be next.
    if (!nextTokenIs(builder_, MSSQL_MOVE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_MOVE_CONVERSATION_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // Pin 2: MOVE CONVERSATION commits the statement.
    result_ = consumeTokens(builder_, 2, MSSQL_MOVE, MSSQL_CONVERSATION);
    pinned_ = result_;
    // The conversation handle variable; an error is reported if it is missing.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_VARIABLE_REFERENCE));
    // TO is required between the two variables.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, MSSQL_TO)) && result_;
    // The group handle, also a variable reference.
    result_ = pinned_ && parseReference(builder_, level_ + 1, SQL_VARIABLE_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Entry rule that tries every statement rule in this file in a fixed order and keeps the first
   * one that succeeds.
   */
  public static boolean other_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "other_statement")) return false;
    // Typed section opened with the _COLLAPSE_ modifier from GeneratedParserUtilBase. The frame
    // name is used in error messages when no statement matches.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, MSSQL_OTHER_STATEMENT, "<other statement>");
    boolean result_ = false;
    // Order matters where rules share a first token. A rule that pins returns true and ends the
    // search, while a rule that fails before its pin rolls back and lets the next rule see the
    // same tokens.
    result_ = checkpoint_statement(builder_, level_ + 1);
    if (!result_) result_ = dbcc_statement(builder_, level_ + 1);
    if (!result_) result_ = kill_statement(builder_, level_ + 1);
    if (!result_) result_ = reconfigure_statement(builder_, level_ + 1);
    if (!result_) result_ = shutdown_statement(builder_, level_ + 1);
    if (!result_) result_ = print_statement(builder_, level_ + 1);
    // BACKUP DATABASE is tried before BACKUP LOG. 'BACKUP LOG ...' fails here at its second token,
    // before the pin, and reaches backup_log_statement.
    if (!result_) result_ = backup_database_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_log_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_certificate_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_masterkey_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_service_master_key_statement(builder_, level_ + 1);
    // 'RESTORE SERVICE MASTER KEY' fails this master-key rule at SERVICE, before its pin, and is
    // picked up by the next rule.
    if (!result_) result_ = restore_statement_master_key_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_service_master_key_statement(builder_, level_ + 1);
    // Every RESTORE rule pins only after its second keyword, and those second keywords differ, so
    // input meant for one form fails the others before they pin.
    if (!result_) result_ = restore_database_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_log_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_filelistonly_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_headeronly_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_labelonly_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_rewindonly_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_verifyonly_statement(builder_, level_ + 1);
    if (!result_) result_ = use_catalog_statement(builder_, level_ + 1);
    // SET statements; set_statement pins after SET.
    if (!result_) result_ = set_statement(builder_, level_ + 1);
    // start_transaction_statement pins only after BEGIN [DISTRIBUTED] TRAN|TRANSACTION, so BEGIN
    // CONVERSATION and BEGIN DIALOG roll back here and reach the conversation rules below.
    if (!result_) result_ = start_transaction_statement(builder_, level_ + 1);
    if (!result_) result_ = commit_statement(builder_, level_ + 1);
    if (!result_) result_ = rollback_statement(builder_, level_ + 1);
    if (!result_) result_ = save_transaction_statement(builder_, level_ + 1);
    if (!result_) result_ = begin_conversation_timer_statement(builder_, level_ + 1);
    if (!result_) result_ = begin_dialog_conversation_statement(builder_, level_ + 1);
    if (!result_) result_ = end_conversation_statement(builder_, level_ + 1);
    if (!result_) result_ = get_transmission_status_statement(builder_, level_ + 1);
    if (!result_) result_ = get_conversation_group_statement(builder_, level_ + 1);
    if (!result_) result_ = move_conversation_statement(builder_, level_ + 1);
    if (!result_) result_ = receive_statement(builder_, level_ + 1);
    if (!result_) result_ = send_statement(builder_, level_ + 1);
    // SETUSER is parsed by a rule from MssqlDdlParsing but offered through this dispatcher.
    if (!result_) result_ = setuser_statement(builder_, level_ + 1);
    // pinned is false, so when nothing matches the wrapper is dropped and no input is consumed.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // 'PRINT' value_expression
  public static boolean print_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "print_statement")) return false;
    // PRINT must be next.
    if (!nextTokenIs(builder_, MSSQL_PRINT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MSSQL_PRINT);
    // Any value expression may follow. If it is absent the whole statement rolls back, because
    // nothing is pinned.
    result_ = result_ && value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, MSSQL_PRINT_STATEMENT, result_);
    return result_;
  }

  // receive_statement
  //     : RECEIVE (TOP value_expression)? select_target_list FROM queue_reference (INTO variable_reference)? where_clause?
  public static boolean receive_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement")) return false;
    // RECEIVE must be next.
    if (!nextTokenIs(builder_, MSSQL_RECEIVE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_RECEIVE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, MSSQL_RECEIVE);
    // The optional TOP clause is parsed before the pin is taken. Its wrapper always succeeds, so p
    // ends up true whenever RECEIVE was read.
    result_ = result_ && receive_statement_1(builder_, level_ + 1);
    pinned_ = result_;
    // The column list is parsed by the SELECT target-list rule from MssqlDmlParsing.
    result_ = result_ && report_error_(builder_, select_target_list(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, MSSQL_FROM)) && result_;
    // The queue after FROM becomes an MSSQL_QUEUE_REFERENCE node.
    result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, MSSQL_QUEUE_REFERENCE)) && result_;
    // Optional INTO table variable; its wrapper always returns true.
    result_ = pinned_ && report_error_(builder_, receive_statement_5(builder_, level_ + 1)) && result_;
    // Optional WHERE clause from the DML rules.
    result_ = pinned_ && receive_statement_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (TOP value_expression)?
  private static boolean receive_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_1")) return false;
    receive_statement_1_0(builder_, level_ + 1);
    return true;
  }

  // TOP value_expression
  private static boolean receive_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // TOP must be followed by a value expression; otherwise the pair rolls back.
    result_ = consumeToken(builder_, MSSQL_TOP);
    result_ = result_ && value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (INTO variable_reference)?
  private static boolean receive_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_5")) return false;
    receive_statement_5_0(builder_, level_ + 1);
    return true;
  }

  // INTO variable_reference
  private static boolean receive_statement_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_5_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, MSSQL_INTO);
    // INTO is kept only when a variable reference follows.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // where_clause?
  private static boolean receive_statement_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_6")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // RECONFIGURE (WITH OVERRIDE)?
  public static boolean reconfigure_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "reconfigure_statement")) return false;
    // RECONFIGURE must be next.
    if (!nextTokenIs(builder_, MSSQL_RECONFIGURE)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MSSQL_RECONFIGURE);
    result_ = result_ && reconfigure_statement_1(builder_, level_ + 1);
    // The type is applied on exit. Since the suffix is optional, the statement succeeds whenever
    // RECONFIGURE is present.
    exit_section_(builder_, marker_, MSSQL_RECONFIGURE_STATEMENT, result_);
    return result_;
  }

  // (WITH OVERRIDE)?
  private static boolean reconfigure_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "reconfigure_statement_1")) return false;
    // parseTokens keeps WITH only if OVERRIDE follows; otherwise WITH is left for the caller.
    parseTokens(builder_, 0, MSSQL_WITH, MSSQL_OVERRIDE);
    return true;
  }

  // FILE EQ NUMBER | PASSWORD EQ STRING
  static boolean restore_backupset_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_backupset_option")) return false;
    // Quick check for FILE or PASSWORD before a marker is opened.
    if (!nextTokenIs(builder_, "", MSSQL_FILE, MSSQL_PASSWORD)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // FILE = number is tried first, then PASSWORD = string; both are all-or-nothing.
    result_ = restore_backupset_option_0(builder_, level_ + 1);
    if (!result_) result_ = restore_backupset_option_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FILE EQ NUMBER
  private static boolean restore_backupset_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_backupset_option_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // Here FILE takes a number literal, unlike FILE = logical_name in file_or_filegroup.
    result_ = consumeTokens(builder_, 0, MSSQL_FILE, MSSQL_OP_EQ);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PASSWORD EQ STRING
  private static boolean restore_backupset_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_backupset_option_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, MSSQL_PASSWORD, MSSQL_OP_EQ);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // RESTORE DATABASE catalog_reference
  //     (FROM DATABASE_SNAPSHOT EQ catalog_reference | comma_list(file_or_filegroup))?
  //     (FROM backup_device_list)?
  //     restore_database_with_options_clause?
  public static boolean restore_database_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement")) return false;
    // RESTORE must be next.
    if (!nextTokenIs(builder_, MSSQL_RESTORE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_RESTORE_DATABASE_STATEMENT, null);
    // Pin 2: RESTORE DATABASE commits. The other RESTORE forms fail at the second keyword, before
    // the pin.
    result_ = consumeTokens(builder_, 2, MSSQL_RESTORE, MSSQL_DATABASE);
    pinned_ = result_;
    // The database name becomes an SQL_CATALOG_REFERENCE node.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_CATALOG_REFERENCE));
    // Optional snapshot source or file/filegroup list; its wrapper always succeeds.
    result_ = pinned_ && report_error_(builder_, restore_database_statement_3(builder_, level_ + 1)) && result_;
    // Optional FROM device list; its wrapper always succeeds.
    result_ = pinned_ && report_error_(builder_, restore_database_statement_4(builder_, level_ + 1)) && result_;
    // Optional WITH list of restore_database_with_option items.
    result_ = pinned_ && restore_database_statement_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (FROM DATABASE_SNAPSHOT EQ catalog_reference | comma_list(file_or_filegroup))?
  private static boolean restore_database_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_3")) return false;
    restore_database_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // FROM DATABASE_SNAPSHOT EQ catalog_reference | comma_list(file_or_filegroup)
  private static boolean restore_database_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_3_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // FROM DATABASE_SNAPSHOT = db is tried first. It rolls back fully when DATABASE_SNAPSHOT does
    // not follow FROM, so 'FROM DISK = ...' remains available for restore_database_statement_4.
    result_ = restore_database_statement_3_0_0(builder_, level_ + 1);
    // Otherwise, a comma-separated list of FILE or FILEGROUP items.
    if (!result_) result_ = comma_list(builder_, level_ + 1, file_or_filegroup_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FROM DATABASE_SNAPSHOT EQ catalog_reference
  private static boolean restore_database_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_3_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // Pin 0: FROM, DATABASE_SNAPSHOT and '=' must all match.
    result_ = consumeTokens(builder_, 0, MSSQL_FROM, MSSQL_DATABASE_SNAPSHOT, MSSQL_OP_EQ);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CATALOG_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (FROM backup_device_list)?
  private static boolean restore_database_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_4")) return false;
    restore_database_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // FROM backup_device_list
  private static boolean restore_database_statement_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, MSSQL_FROM);
    // FROM is kept only when a device list follows.
    result_ = result_ && backup_device_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // restore_database_with_options_clause?
  private static boolean restore_database_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_5")) return false;
    restore_database_with_options_clause(builder_, level_ + 1);
    return true;
  }

  // restore_recover_standby_option
  //     | restore_general_option
  //     | KEEP_REPLICATION
  //     | KEEP_CDC
  //     | ENABLE_BROKER
  //     | ERROR_BROKER_CONVERSATIONS
  //     | NEW_BROKER
  //     | PARTIAL
  //     | RECOVERY
  //     | NORECOVERY
  //     | restore_point_in_time_option
  static boolean restore_database_with_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_with_option")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // Recovery and standby choices come first, then the general restore options, then the
    // database-specific keywords, and finally the point-in-time options. Each alternative rolls
    // back on failure, so every one starts at the same position.
    result_ = restore_recover_standby_option(builder_, level_ + 1);
    // restore_general_option produces its own typed node, unlike the bare keywords below.
    if (!result_) result_ = restore_general_option(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, MSSQL_KEEP_REPLICATION);
    if (!result_) result_ = consumeToken(builder_, MSSQL_KEEP_CDC);
    if (!result_) result_ = consumeToken(builder_, MSSQL_ENABLE_BROKER);
    if (!result_) result_ = consumeToken(builder_, MSSQL_ERROR_BROKER_CONVERSATIONS);
    if (!result_) result_ = consumeToken(builder_, MSSQL_NEW_BROKER);
    if (!result_) result_ = consumeToken(builder_, MSSQL_PARTIAL);
    if (!result_) result_ = consumeToken(builder_, MSSQL_RECOVERY);
    if (!result_) result_ = consumeToken(builder_, MSSQL_NORECOVERY);
    // The STOPAT, STOPATMARK and STOPBEFOREMARK forms.
    if (!result_) result_ = restore_point_in_time_option(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WITH restore_database_with_option (COMMA restore_database_with_option)*
  static boolean restore_database_with_options_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_with_options_clause")) return false;
    // WITH must be next for the optional wrapper to use this clause.
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, MSSQL_WITH);
    pinned_ = result_; // pin = 1
    // Items come through restore_database_with_option_parser_. The pin after WITH keeps the clause
    // even when an item is malformed.
    result_ = result_ && comma_list(builder_, level_ + 1, restore_database_with_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BUFFERCOUNT EQ NUMBER
  //     | MAXTRANSFERSIZE EQ NUMBER
  static boolean restore_datatransfer_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_datatransfer_option")) return false;
    // Quick check for BUFFERCOUNT or MAXTRANSFERSIZE before a marker is opened.
    if (!nextTokenIs(builder_, "", MSSQL_BUFFERCOUNT, MSSQL_MAXTRANSFERSIZE)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = restore_datatransfer_option_0(builder_, level_ + 1);
    if (!result_) result_ = restore_datatransfer_option_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // BUFFERCOUNT EQ NUMBER
  private static boolean restore_datatransfer_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_datatransfer_option_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // Pin 0: BUFFERCOUNT and '=' must both match before the number.
    result_ = consumeTokens(builder_, 0, MSSQL_BUFFERCOUNT, MSSQL_OP_EQ);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Adapter that lets comma_list read RESTORE LOG file, filegroup or page items.
   */
  static final Parser file_or_filegroup_or_page_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return file_or_filegroup_or_page(builder, level + 1);
    }
  };

  /**
   * Adapter for the items of RESTORE FILELISTONLY WITH lists.
   */
  static final Parser restore_filelistonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return restore_filelistonly_option(builder, level + 1);
    }
  };

  /**
   * Adapter for the items of RESTORE HEADERONLY WITH lists.
   */
  static final Parser restore_headeronly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return restore_headeronly_option(builder, level + 1);
    }
  };

  /**
   * Adapter for the items of RESTORE LABELONLY WITH lists.
   */
  static final Parser restore_labelonly_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return restore_labelonly_option(builder, level + 1);
    }
  };

  /**
   * Adapter for the items of RESTORE LOG WITH lists.
   */
  static final Parser restore_log_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return restore_log_with_option(builder, level + 1);
    }
  };

  // MAXTRANSFERSIZE = number
  private static boolean restore_datatransfer_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_datatransfer_option_1")) return false;
    Marker marker = enter_section_(builder);
    // Pin 0: MAXTRANSFERSIZE and '=' are both required, then a number literal.
    boolean result = consumeTokens(builder, 0, MSSQL_MAXTRANSFERSIZE, MSSQL_OP_EQ);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (CHECKSUM | NO_CHECKSUM) | (STOP_ON_ERROR | CONTINUE_AFTER_ERROR)
  static boolean restore_error_management_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_error_management_option")) return false;
    Marker marker = enter_section_(builder);
    // The checksum choice first, then the error-handling choice; each is a pair of bare keywords.
    boolean result = restore_error_management_option_0(builder, level + 1);
    if (!result) result = restore_error_management_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CHECKSUM | NO_CHECKSUM
  private static boolean restore_error_management_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_error_management_option_0")) return false;
    Marker marker = enter_section_(builder);
    // CHECKSUM is tried before NO_CHECKSUM; they are distinct token types.
    boolean result = consumeToken(builder, MSSQL_CHECKSUM);
    if (!result) result = consumeToken(builder, MSSQL_NO_CHECKSUM);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // stop_on_error | continue_after_error
  private static boolean restore_error_management_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_error_management_option_1")) return false;
    Marker marker = enter_section_(builder);
    // STOP_ON_ERROR or CONTINUE_AFTER_ERROR.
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
    // Backup-set options, then media-set options, then error management, then tape options; the
    // first match wins.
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
    // RESTORE must be next.
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_FILELISTONLY_STATEMENT, null);
    // Pin 2 over three tokens: RESTORE FILELISTONLY commits, and a missing FROM is reported.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_FILELISTONLY, MSSQL_FROM);
    pinned = result;
    // Only a single backup device is allowed here, not a comma-separated list.
    result = result && report_error_(builder, backup_device(builder, level + 1));
    // Optional WITH list.
    result = pinned && restore_filelistonly_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [with restore_filelistonly_options]
  private static boolean restore_filelistonly_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_filelistonly_statement_4")) return false;
    // Result ignored, because the WITH list is optional.
    restore_filelistonly_with_options_clause(builder, level + 1);
    return true;
  }

  static boolean restore_filelistonly_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_filelistonly_with_options_clause")) return false;
    // WITH must be next.
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    // Pinned after WITH, so malformed options are reported inside the statement.
    pinned = result;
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
    // Typed MSSQL_RESTORE_GENERAL_OPTION with a frame name for error messages. pinned is false on
    // exit, so a failure leaves nothing behind.
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_GENERAL_OPTION, "<restore general option>");
    // MOVE 'a' TO 'b' items come first; restore_operation_option reads them as a comma list of its
    // own.
    result = restore_operation_option(builder, level + 1);
    if (!result) result = consumeToken(builder, MSSQL_REPLACE);
    if (!result) result = consumeToken(builder, MSSQL_RESTART);
    // REPLACE, RESTART and RESTRICTED_USER are bare keywords.
    if (!result) result = consumeToken(builder, MSSQL_RESTRICTED_USER);
    if (!result) result = restore_backupset_option(builder, level + 1);
    if (!result) result = restore_mediaset_option(builder, level + 1);
    // BLOCKSIZE = number, in its unpinned RESTORE form.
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
    // Pin 0: BLOCKSIZE and '=' must both match.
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
    // Typed MSSQL_RESTORE_HEADERONLY_OPTION node. A failure leaves nothing behind because pinned
    // is false.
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
    // RESTORE must be next.
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_HEADERONLY_STATEMENT, null);
    // Pin 2: RESTORE HEADERONLY commits. FROM is required, and a missing one is reported.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_HEADERONLY, MSSQL_FROM);
    pinned = result;
    // A single backup device, not a list.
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
    // WITH must be next.
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    // Pinned after WITH.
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
    // Typed MSSQL_RESTORE_LABELONLY_OPTION, covering media-set, error-management and tape options
    // only, without backup-set options.
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_LABELONLY_OPTION, "<restore labelonly option>");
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
    // RESTORE must be next.
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_LABELONLY_STATEMENT, null);
    // Pin 2: RESTORE LABELONLY commits the statement.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_LABELONLY, MSSQL_FROM);
    pinned = result;
    // A single backup device follows FROM.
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
    // WITH must be next.
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    // Pinned after WITH.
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
    // RESTORE must be next.
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_LOG_STATEMENT, null);
    // Pin 2: RESTORE LOG commits the statement.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_LOG);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // Optional file, filegroup or page list; its wrapper always returns true.
    result = pinned && report_error_(builder, restore_log_statement_3(builder, level + 1)) && result;
    // Optional FROM device list.
    result = pinned && report_error_(builder, restore_log_statement_4(builder, level + 1)) && result;
    // Optional WITH list of log restore options.
    result = pinned && restore_log_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [file_or_filegroup_or_page, ...]
  private static boolean restore_log_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_statement_3")) return false;
    // The comma_list result is ignored, so a RESTORE LOG without items is accepted.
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
    // FROM is kept only when a device list follows.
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
    // Recovery and standby choices first, then general options, then KEEP_REPLICATION, then
    // point-in-time options. This is a subset of the database list, without the broker and
    // partial-restore keywords.
    result = restore_recover_standby_option(builder, level + 1);
    if (!result) result = restore_general_option(builder, level + 1);
    if (!result) result = consumeToken(builder, MSSQL_KEEP_REPLICATION);
    if (!result) result = restore_point_in_time_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // WITH restore_log_with_option, ...
  static boolean restore_log_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_log_with_options_clause")) return false;
    // WITH must be next.
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean result = false, pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    pinned = result;
    // Items come through restore_log_with_option_parser_, and the clause is pinned after WITH.
    result = result && comma_list(builder, level + 1, restore_log_with_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // MEDIANAME = ident_token_or_variable | MEDIAPASSWORD = string
  static boolean restore_mediaset_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_mediaset_option")) return false;
    // Quick check for MEDIANAME or MEDIAPASSWORD.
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
    // Pin 0: MEDIANAME and '=' are required. The name may be an identifier or an @variable.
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
    // MEDIAPASSWORD takes a string literal.
    result = consumeTokens(builder, 0, MSSQL_MEDIAPASSWORD, MSSQL_OP_EQ);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // STATS [restore_monitoring_option_1_0]
  static boolean restore_monitoring_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_monitoring_option")) return false;
    // STATS must be next.
    if (!nextTokenIs(builder, MSSQL_STATS)) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_STATS);
    // The '= number' part is optional, so a bare STATS is accepted.
    result = result && restore_monitoring_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [restore_monitoring_option_1_0]
  private static boolean restore_monitoring_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_monitoring_option_1")) return false;
    restore_monitoring_option_1_0(builder, level + 1);
    return true;
  }

  private static boolean restore_monitoring_option_1_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_monitoring_option_1_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // '=' is kept only when a number follows it.
    result = consumeToken(builder,MSSQL_OP_EQ);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Adapter for the MOVE 'a' TO 'b' items that restore_operation_option reads.
   */
  final static GeneratedParserUtilBase.Parser restore_operation_option_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_operation_option_0_0(builder_, level_ + 1);
    }
  };
  static boolean restore_operation_option(PsiBuilder builder, int level) {
    // Comma-separated MOVE items, used as one alternative of the general and VERIFYONLY option
    // choices.
    return comma_list(builder, level + 1, restore_operation_option_0_0_parser_);
  }

  private static boolean restore_operation_option_0_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_operation_option_0_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // MOVE, a string, TO and another string must all be present; otherwise the item rolls back.
    result = consumeToken(builder, MSSQL_MOVE);
    result = result && parseString(builder, level + 1);
    result = result && consumeToken(builder, MSSQL_TO);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static boolean restore_point_in_time_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_point_in_time_option")) return false;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // STOPATMARK, then STOPAT, then STOPBEFOREMARK. Each alternative is all-or-nothing, so a
    // failed attempt does not move the builder.
    boolean result = restore_point_in_time_option_0(builder, level + 1);
    if (!result) result = restore_point_in_time_option_1(builder, level + 1);
    if (!result) result = restore_point_in_time_option_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_point_in_time_option_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_point_in_time_option_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // Pin 0: STOPATMARK and '=' are required, followed by a string and an optional AFTER string.
    result = consumeTokens(builder, 0, MSSQL_STOPATMARK, MSSQL_OP_EQ);
    result = result && parseString(builder, level + 1);
    result = result && after_datetime_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_point_in_time_option_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_point_in_time_option_1")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // STOPAT = string, with no AFTER part.
    result = consumeTokens(builder, 0, MSSQL_STOPAT, MSSQL_OP_EQ);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_point_in_time_option_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_point_in_time_option_2")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // STOPBEFOREMARK = string, optionally followed by an AFTER string.
    result = consumeTokens(builder, 0, MSSQL_STOPBEFOREMARK, MSSQL_OP_EQ);
    result = result && parseString(builder, level + 1);
    result = result && after_datetime_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static boolean restore_recover_standby_option(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_recover_standby_option")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // RECOVERY, NORECOVERY or STANDBY = file; the first keyword present is consumed.
    result = consumeToken(builder, MSSQL_RECOVERY);
    if (!result) result = consumeToken(builder, MSSQL_NORECOVERY);
    if (!result) result = restore_recover_standby_option_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_recover_standby_option_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_recover_standby_option_2")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, MSSQL_STANDBY, MSSQL_OP_EQ);
    // In RESTORE, STANDBY takes a logical file reference rather than the string that BACKUP LOG
    // uses.
    result = result && parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean restore_rewindonly_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement")) return false;
    // RESTORE must be next.
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_REWINDONLY_STATEMENT, null);
    // The leading RESTORE REWINDONLY pair is parsed by its own helper, whose result becomes the
    // pin.
    result = restore_rewindonly_statement_0(builder, level + 1);
    pinned = result;
    // The device list follows directly, with no FROM keyword in this rule.
    result = result && report_error_(builder, backup_device_list(builder, level + 1));
    // Optional WITH UNLOAD or WITH NOUNLOAD.
    result = pinned && restore_rewindonly_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_rewindonly_statement_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    // Pin index 2 means that once RESTORE and REWINDONLY are both consumed, the rest of the
    // section is committed even if parsing fails later.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_REWINDONLY);
    final boolean pinned = result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_rewindonly_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement_2")) return false;
    // Result ignored, because the WITH part is optional.
    restore_rewindonly_statement_2_0(builder,level+1);
    return true;
  }

  private static boolean restore_rewindonly_statement_2_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement_2_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    // Pinned after WITH, so a WITH with neither UNLOAD nor NOUNLOAD is still kept and reported.
    result = consumeToken(builder, MSSQL_WITH);
    final boolean pinned = result;
    result = result && restore_rewindonly_statement_2_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_rewindonly_statement_2_0_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement_2_0_1")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // UNLOAD is tried before NOUNLOAD; they are distinct token types.
    result = consumeToken(builder, MSSQL_UNLOAD);
    if (!result) result = consumeToken(builder, MSSQL_NOUNLOAD);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean restore_service_master_key_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_service_master_key_statement")) return false;
    // RESTORE must be next.
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_SERVICE_MASTER_KEY_STATEMENT, null);
    // Pin 2 over four tokens: RESTORE SERVICE commits, and a missing MASTER or KEY is reported.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_SERVICE, MSSQL_MASTER, MSSQL_KEY);
    pinned = result;
    // The FROM FILE clause from MssqlDdlParsing. A missing one is reported, and the decryption
    // clause is still tried.
    result = result && report_error_(builder, from_file_clause(builder, level + 1));
    // The DECRYPTION BY PASSWORD clause, also from the DDL rules.
    result = pinned && report_error_(builder, decryption_by_password_clause(builder, level + 1)) && result;
    // Optional FORCE keyword at the end.
    result = pinned && restore_service_master_key_statement_6(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_service_master_key_statement_6(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_service_master_key_statement_6")) return false;
    consumeToken(builder, MSSQL_FORCE);
    return true;
  }

  public static boolean restore_statement_master_key_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_statement_master_key_statement")) return false;
    // RESTORE must be next.
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_STATEMENT_MASTER_KEY_STATEMENT, null);
    // Pin 2 over three tokens: RESTORE MASTER commits, and a missing KEY is reported.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_MASTER, MSSQL_KEY);
    pinned = result;
    result = result && report_error_(builder, from_file_clause(builder, level + 1));
    result = pinned && report_error_(builder, decryption_by_password_clause(builder, level + 1)) && result;
    // Unlike the service master key form, this one also requires an ENCRYPTION BY PASSWORD clause
    // after the decryption clause.
    result = pinned && report_error_(builder, encryption_by_password_clause(builder, level + 1)) && result;
    result = pinned && restore_statement_master_key_statement_6(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_statement_master_key_statement_6(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_statement_master_key_statement_6")) return false;
    // FORCE is optional, so the result is ignored.
    consumeToken(builder, MSSQL_FORCE);
    return true;
  }

  static boolean restore_tape_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_tape_option")) return false;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // REWIND/NOREWIND first, then UNLOAD/NOUNLOAD.
    boolean result = restore_tape_option_0(builder, level + 1);
    if (!result) result = restore_tape_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_tape_option_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_tape_option_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_REWIND);
    if (!result) result = consumeToken(builder, MSSQL_NOREWIND);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_tape_option_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_tape_option_1")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_UNLOAD);
    if (!result) result = consumeToken(builder, MSSQL_NOUNLOAD);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean restore_verifyonly_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_verifyonly_option")) return false;
    boolean result;
    // Typed MSSQL_RESTORE_VERIFYONLY_OPTION. A failure leaves nothing behind because pinned is
    // false.
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_VERIFYONLY_OPTION, "<restore verifyonly option>");
    // LOADHISTORY is tried first, then MOVE items, backup-set, media-set, error-management,
    // monitoring and tape options.
    result = consumeToken(builder, MSSQL_LOADHISTORY);
    if (!result) result = restore_operation_option(builder, level + 1);
    if (!result) result = restore_backupset_option(builder, level + 1);
    if (!result) result = restore_mediaset_option(builder, level + 1);
    if (!result) result = restore_error_management_option(builder, level + 1);
    if (!result) result = restore_monitoring_option(builder, level + 1);
    if (!result) result = restore_tape_option(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  public static boolean restore_verifyonly_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_verifyonly_statement")) return false;
    // RESTORE must be next.
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_VERIFYONLY_STATEMENT, null);
    // Pin 2: RESTORE VERIFYONLY commits. FROM is then required, and is reported if absent.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_VERIFYONLY, MSSQL_FROM);
    pinned = result;
    // Unlike the HEADERONLY and LABELONLY forms, VERIFYONLY accepts a comma-separated device list.
    result = result && report_error_(builder, backup_device_list(builder, level + 1));
    result = pinned && restore_verifyonly_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_verifyonly_statement_4(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_verifyonly_statement_4")) return false;
    // Result ignored, because the WITH list is optional.
    restore_verifyonly_with_options_clause(builder,level+1);
    return true;
  }

  /**
   * Adapter for the items of RESTORE VERIFYONLY WITH lists.
   */
  final static GeneratedParserUtilBase.Parser restore_verifyonly_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_verifyonly_option(builder_, level_ + 1);
    }
  };
  static boolean restore_verifyonly_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_verifyonly_with_options_clause")) return false;
    // WITH must be next.
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    pinned = result;
    // Pinned after WITH.
    result = result && comma_list(builder, level + 1, restore_verifyonly_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean rollback_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement")) return false;
    // ROLLBACK must be next.
    if (!nextTokenIs(builder, MSSQL_ROLLBACK)) return false;
    boolean result;
    // Plain marker: MSSQL_ROLLBACK_STATEMENT is applied only at exit.
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_ROLLBACK);
    // Shares the optional TRAN|TRANSACTION [name] or WORK tail with COMMIT.
    result = result && rollback_statement_1(builder, level + 1);
    exit_section_(builder, marker, MSSQL_ROLLBACK_STATEMENT, result);
    return result;
  }

  private static boolean rollback_statement_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1")) return false;
    commit_rollback_tail(builder,level+1);
    return true;
  }

  public static boolean save_transaction_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "save_transaction_statement")) return false;
    // SAVE must be next.
    if (!nextTokenIs(builder, MSSQL_SAVE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_SAVE_TRANSACTION_STATEMENT, null);
    result = consumeToken(builder, MSSQL_SAVE);
    // TRAN or TRANSACTION is required before the pin is taken, so SAVE followed by anything else
    // rolls back completely.
    result = result && tran_or_transaction(builder, level + 1);
    // Pinned after SAVE TRAN, so a missing name is reported instead of rolled back.
    pinned = result;
    // The name is given as an @variable or as a transaction definition.
    result = result && tx_def_or_variable(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean send_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "send_statement")) return false;
    // SEND must be next.
    if (!nextTokenIs(builder, MSSQL_SEND)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_SEND_STATEMENT, null);
    // Pin 2 over three tokens: SEND ON commits, so a missing CONVERSATION is reported.
    result = consumeTokens(builder, 2, MSSQL_SEND, MSSQL_ON, MSSQL_CONVERSATION);
    pinned = result;
    // The conversation handle variable.
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // Optional MESSAGE TYPE reference; its wrapper always returns true.
    result = pinned && report_error_(builder, send_statement_4(builder, level + 1)) && result;
    // Optional parenthesised message body.
    result = pinned && send_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean send_statement_4(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "send_statement_4")) return false;
    send_statement_4_0(builder,level+1);
    return true;
  }

  private static boolean send_statement_4_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "send_statement_4_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // Pin 0: MESSAGE and TYPE must both match before the message type reference.
    result = consumeTokens(builder, 0, MSSQL_MESSAGE, MSSQL_TYPE);
    // The name becomes an MSSQL_MESSAGE_TYPE_REFERENCE node.
    result = result && parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }
  // SET (standard_set | variable_assignment_list)
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    // SET must be next.
    if (!nextTokenIs(b, MSSQL_SET)) return false;
    boolean r, p;
    // Typed section for MSSQL_SET_STATEMENT. It is level-aware so the pin after SET can be
    // honoured on exit.
    Marker m = enter_section_(b, l, 0, MSSQL_SET_STATEMENT, null);
    r = consumeToken(b, MSSQL_SET);
    // Pinned after SET. Even when nothing valid follows, the statement node is kept with an error
    // and other_statement stops here.
    p = r;
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set | variable_assignment_list
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    Marker m = enter_section_(b);
    // Named SET options are tried first. If none matches, variable assignments such as '@x = 1'
    // are tried.
    boolean r = standard_set(b, l + 1);
    if (!r) r = variable_assignment_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHUTDOWN [WITH NOWAIT]
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    // SHUTDOWN must be next.
    if (!nextTokenIs(b, MSSQL_SHUTDOWN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SHUTDOWN);
    r = r && shutdown_statement_1(b, l + 1);
    // The type is applied at exit. The suffix is optional, so SHUTDOWN alone succeeds.
    exit_section_(b, m, MSSQL_SHUTDOWN_STATEMENT, r);
    return r;
  }

  // [WITH NOWAIT]
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    // WITH is kept only when NOWAIT follows.
    parseTokens(b, 0, MSSQL_WITH, MSSQL_NOWAIT);
    return true;
  }

  /* ********************************************************** */
  // ANSI_DEFAULTS | ANSI_NULL_DFLT_OFF | ANSI_NULL_DFLT_ON | ANSI_NULLS | ANSI_PADDING | ANSI_WARNINGS | ARITHABORT | ARITHIGNORE |
  // CONCAT_NULL_YIELDS_NULL | CURSOR_CLOSE_ON_COMMIT | FMTONLY | FORCEPLAN | IMPLICIT_TRANSACTIONS |
  // identity_insert | NOCOUNT | NOEXEC | NUMERIC_ROUNDABORT | PARSEONLY |
  // offsets_list | QUOTED_IDENTIFIER | REMOTE_PROC_TRANSACTIONS | SHOWPLAN_ALL |
  // SHOWPLAN_TEXT | SHOWPLAN_XML | statistics_setting | XACT_ABORT
  static boolean standard_onoff_setting(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting")) return false;
    // Ordered choice over the settings that take ON or OFF. Most alternatives are distinct single
    // tokens, while IDENTITY_INSERT, OFFSETS and STATISTICS need further parsing.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_ANSI_DEFAULTS);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULL_DFLT_OFF);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULL_DFLT_ON);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULLS);
    if (!r) r = consumeToken(b, MSSQL_ANSI_PADDING);
    if (!r) r = consumeToken(b, MSSQL_ANSI_WARNINGS);
    if (!r) r = consumeToken(b, MSSQL_ARITHABORT);
    if (!r) r = consumeToken(b, MSSQL_ARITHIGNORE);
    if (!r) r = consumeToken(b, MSSQL_CONCAT_NULL_YIELDS_NULL);
    if (!r) r = consumeToken(b, MSSQL_CURSOR_CLOSE_ON_COMMIT);
    if (!r) r = consumeToken(b, MSSQL_FMTONLY);
    if (!r) r = consumeToken(b, MSSQL_FORCEPLAN);
    if (!r) r = consumeToken(b, MSSQL_IMPLICIT_TRANSACTIONS);
    // IDENTITY_INSERT carries a table reference and is pinned after its keyword.
    if (!r) r = standard_onoff_setting_13(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_NOCOUNT);
    if (!r) r = consumeToken(b, MSSQL_NOEXEC);
    if (!r) r = consumeToken(b, MSSQL_NUMERIC_ROUNDABORT);
    if (!r) r = consumeToken(b, MSSQL_PARSEONLY);
    // OFFSETS carries a list of identifiers.
    if (!r) r = standard_onoff_setting_18(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_QUOTED_IDENTIFIER);
    if (!r) r = consumeToken(b, MSSQL_REMOTE_PROC_TRANSACTIONS);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_ALL);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_TEXT);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_XML);
    // STATISTICS IO, PROFILE, TIME or XML.
    if (!r) r = statistics_setting(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_XACT_ABORT);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY_INSERT table_reference
  private static boolean standard_onoff_setting_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting_13")) return false;
    boolean r, p;
    // Level-aware section so the pin after IDENTITY_INSERT is honoured; a missing table is
    // reported instead of being rolled back.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_IDENTITY_INSERT);
    p = r;
    // The table is an SQL_TABLE_REFERENCE.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OFFSETS comma_list
  private static boolean standard_onoff_setting_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned after OFFSETS.
    r = consumeToken(b, MSSQL_OFFSETS);
    p = r;
    // The identifiers are read in a comma list through MssqlDdlParsing.identifier_token_parser_.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, MssqlDdlParsing.identifier_token_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_onoff_setting comma_list on_off |
  // CONTEXT_INFO String |
  // DATEFIRST number |
  // DATEFORMAT Id |
  // DEADLOCK_PRIORITY (LOW|NORMAL|HIGH|number) |
  // DISABLE_DEF_CNST_CHK |
  // FIPS_FLAGGER String |
  // LANGUAGE String|Id|
  // LOCK_TIMEOUT number |
  // QUERY_GOVERNOR_COST_LIMIT number |
  // ROWCOUNT number |
  // TEXTSIZE number |
  // TRANSACTION ISOLATION LEVEL (READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SNAPSHOT | SERIALIZABLE)
  static boolean standard_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set")) return false;
    Marker m = enter_section_(b);
    // The on/off list form comes first. If comma_list succeeds it pins, so a missing ON or OFF is
    // reported there and the other SET forms are not tried.
    boolean r = standard_set_0(b, l + 1);
    if (!r) r = standard_set_1(b, l + 1);
    if (!r) r = standard_set_2(b, l + 1);
    if (!r) r = standard_set_3(b, l + 1);
    if (!r) r = standard_set_4(b, l + 1);
    // DISABLE_DEF_CNST_CHK takes no value.
    if (!r) r = consumeToken(b, MSSQL_DISABLE_DEF_CNST_CHK);
    if (!r) r = standard_set_6(b, l + 1);
    if (!r) r = standard_set_7(b, l + 1);
    if (!r) r = standard_set_8(b, l + 1);
    if (!r) r = standard_set_9(b, l + 1);
    if (!r) r = standard_set_10(b, l + 1);
    if (!r) r = standard_set_11(b, l + 1);
    if (!r) r = standard_set_12(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list on_off
  private static boolean standard_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // A comma list of on/off settings, for example 'ANSI_NULLS, ANSI_PADDING' before ON.
    r = MssqlGeneratedParser.comma_list(b, l + 1, standard_onoff_setting_parser_);
    // The pin is taken only after the list succeeded. A SET that does not start with such a
    // setting fails here and consumes nothing.
    p = r;
    // ON or OFF, via the shared on_off rule.
    r = r && MssqlDdlParsing.on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONTEXT_INFO String
  private static boolean standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_CONTEXT_INFO);
    // Pinned after CONTEXT_INFO, so a missing string is reported.
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATEFIRST number
  private static boolean standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DATEFIRST);
    // Pinned after DATEFIRST; the value is a number literal.
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATEFORMAT Id
  private static boolean standard_set_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DATEFORMAT);
    p = r;
    // DATEFORMAT takes a bare identifier.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEADLOCK_PRIORITY (LOW|NORMAL|HIGH|number)
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DEADLOCK_PRIORITY);
    p = r;
    // LOW, NORMAL, HIGH or a number.
    r = r && standard_set_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOW|NORMAL|HIGH|number
  private static boolean standard_set_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_LOW);
    if (!r) r = consumeToken(b, MSSQL_NORMAL);
    if (!r) r = consumeToken(b, MSSQL_HIGH);
    // A number priority is accepted when none of the named levels matched.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIPS_FLAGGER String
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_FIPS_FLAGGER);
    // Pinned after FIPS_FLAGGER; the value is a string.
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LANGUAGE String|Id
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LANGUAGE);
    p = r;
    // LANGUAGE takes a string or an identifier.
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // String|Id
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    Marker m = enter_section_(b);
    // A string is tried first, then an identifier.
    boolean r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK_TIMEOUT number
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LOCK_TIMEOUT);
    // Pinned after LOCK_TIMEOUT; the value is a number.
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QUERY_GOVERNOR_COST_LIMIT number
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_QUERY_GOVERNOR_COST_LIMIT);
    // Pinned after QUERY_GOVERNOR_COST_LIMIT; the value is a number.
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWCOUNT number
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_ROWCOUNT);
    // Pinned after ROWCOUNT; the value is a number.
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXTSIZE number
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TEXTSIZE);
    // Pinned after TEXTSIZE; the value is a number.
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRANSACTION ISOLATION LEVEL (READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SNAPSHOT | SERIALIZABLE)
  private static boolean standard_set_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 1: TRANSACTION alone commits. consumeTokens reports each missing ISOLATION or LEVEL and
    // still returns true, so the level name is then looked for.
    r = consumeTokens(b, 1, MSSQL_TRANSACTION, MSSQL_ISOLATION, MSSQL_LEVEL);
    p = r;
    r = r && standard_set_12_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SNAPSHOT | SERIALIZABLE
  private static boolean standard_set_12_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_3")) return false;
    Marker m = enter_section_(b);
    // READ UNCOMMITTED or COMMITTED first, then REPEATABLE READ, SNAPSHOT and SERIALIZABLE.
    boolean r = standard_set_12_3_0(b, l + 1);
    // parseTokens with pin 1: REPEATABLE commits this alternative, so a missing READ is reported
    // rather than rolled back.
    if (!r) r = parseTokens(b, 1, MSSQL_REPEATABLE, MSSQL_READ);
    if (!r) r = consumeToken(b, MSSQL_SNAPSHOT);
    if (!r) r = consumeToken(b, MSSQL_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (UNCOMMITTED | COMMITTED)
  private static boolean standard_set_12_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_READ);
    // Pinned after READ, so a missing UNCOMMITTED or COMMITTED is reported.
    p = r;
    r = r && standard_set_12_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNCOMMITTED | COMMITTED
  private static boolean standard_set_12_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_3_0_1")) return false;
    Marker m = enter_section_(b);
    // UNCOMMITTED or COMMITTED, which are distinct tokens.
    boolean r = consumeToken(b, MSSQL_UNCOMMITTED);
    if (!r) r = consumeToken(b, MSSQL_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that lets comma_list read the settings in standard_set_0.
   */
  static final GeneratedParserUtilBase.Parser standard_onoff_setting_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return standard_onoff_setting(b, l + 1);
    }
  };

  private static boolean send_statement_5(PsiBuilder b, int l) {
    // Result ignored, because the message body is optional.
    if (!recursion_guard_(b, l, "send_statement_5")) return false;
    send_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean send_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_5_0")) return false;
    Marker m = enter_section_(b);
    // '(' value_expression ')' must all match; otherwise the body rolls back.
    boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * An SQL statement that starts a user-defined transaction.
   */
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement")) return false;
    // BEGIN must be next; this is the first BEGIN rule other_statement tries.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_BEGIN)) return false;
    // Typed MSSQL_START_TRANSACTION_STATEMENT section; level-aware so the pin can be honoured.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MSSQL_START_TRANSACTION_STATEMENT, null);
    boolean r = false, p = false;
    r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_BEGIN);
    // Optional DISTRIBUTED; its wrapper always returns true.
    r = r && start_transaction_statement_1(b, l + 1);
    r = r && tran_or_transaction(b, l + 1);
    // The pin comes after TRAN or TRANSACTION, so 'BEGIN CONVERSATION' and 'BEGIN DIALOG' fail
    // before it and roll back.
    p = r; // pin = 3
    // Optional name and WITH MARK part; its wrapper always returns true.
    r = r && start_transaction_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean start_transaction_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_1")) return false;
    // Result ignored, because DISTRIBUTED is optional.
    MssqlGeneratedParserUtil.consumeToken(b, MSSQL_DISTRIBUTED);
    return true;
  }

  private static boolean start_transaction_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3")) return false;
    // Result ignored, because the name part is optional.
    start_transaction_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean start_transaction_statement_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The name is required for this group, and WITH MARK is looked for only after a name.
    r = start_transaction_statement_3_0_0(b, l + 1);
    r = r && start_transaction_statement_3_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean start_transaction_statement_3_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // tx_ref_condition gates the name, in the same way as in commit_rollback_tail_0_1_0.
    r = tx_ref_condition(b, l + 1);
    // An @variable or a transaction definition.
    r = r && tx_def_or_variable(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean start_transaction_statement_3_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0_1")) return false;
    start_transaction_statement_3_0_1_0(b, l + 1);
    return true;
  }

  private static boolean start_transaction_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0_1_0")) return false;
    boolean r = false, p = false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 1: WITH commits the mark clause, and a missing MARK is reported.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_WITH, MSSQL_MARK);
    p = r; // pin = 1
    // Optional description string; its wrapper always returns true.
    r = r && start_transaction_statement_3_0_1_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean start_transaction_statement_3_0_1_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0_1_0_2")) return false;
    // Result ignored, because the string is optional.
    MssqlGeneratedParserUtil.parseString(b, l + 1);
    return true;
  }

  static boolean statistics_setting(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_setting")) return false;
    // STATISTICS must be next.
    if (!nextTokenIs(b, MSSQL_STATISTICS)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Each pair is tried with parseTokens at pin 0, which rolls STATISTICS back when the second
    // word does not match, so the next pair starts at STATISTICS again.
    boolean r = parseTokens(b, 0, MSSQL_STATISTICS, MSSQL_IO);
    if (!r) r = parseTokens(b, 0, MSSQL_STATISTICS, MSSQL_PROFILE);
    if (!r) r = parseTokens(b, 0, MSSQL_STATISTICS, MSSQL_TIME);
    if (!r) r = parseTokens(b, 0, MSSQL_STATISTICS, MSSQL_XML);
    // When no known second word follows, the incomplete form is tried through report_incomplete
    // with statistics_setting_incomplete_0_0.
    if (!r) r = statistics_setting_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean statistics_setting_incomplete(PsiBuilder b, int l) {
    // Delegates to MssqlGeneratedParser.report_incomplete with the adapter that reads STATISTICS
    // alone.
    return MssqlGeneratedParser.report_incomplete(b, l + 1, statistics_setting_incomplete_0_0_parser_);
  }

  private static boolean statistics_setting_incomplete_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_setting_incomplete_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // consumeTokenFast reads STATISTICS on its own; the marker rolls back if it is absent.
    boolean r = MssqlGeneratedParserUtil.consumeTokenFast(b, MSSQL_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_constraint_or_id(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint_or_id")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // A table reference first, then a numeric id.
    boolean r = MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_name_or_id(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "table_name_or_id")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Same reference-or-number shape as table_constraint_or_id, used by SHOWCONTIG, CLEANTABLE,
    // INDEXDEFRAG and UPDATEUSAGE.
    boolean r = MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean to_file_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "to_file_clause")) return false;
    // TO must be next; otherwise the callers report the missing clause.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_TO)) return false;
    boolean r = false, p = false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 1 over three tokens: TO commits. Each missing FILE or '=' is reported, while the
    // remaining tokens are still tried.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_TO, MSSQL_FILE, MSSQL_OP_EQ);
    p = r; // pin = 1
    // The file path must be a string literal.
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tran_or_transaction(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "tran_or_transaction")) return false;
    // Quick check for TRAN or TRANSACTION before a marker is opened.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "", MSSQL_TRAN, MSSQL_TRANSACTION)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // TRANSACTION is tried before TRAN; they are distinct tokens, so the order does not affect
    // which inputs match.
    r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_TRANSACTION);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_TRAN);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A reference to a user-defined transaction name.
   */
  public static boolean transaction_definition(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_definition")) return false;
    // Typed MSSQL_TRANSACTION_DEFINITION wrapper around the name. pinned is false, so a missing
    // name leaves nothing behind.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MSSQL_TRANSACTION_DEFINITION, "<transaction definition>");
    // The name itself is an MSSQL_TRANSACTION_REFERENCE node inside the definition.
    boolean r = MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_TRANSACTION_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean tx_def_or_variable(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "tx_def_or_variable")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The @variable form is tried first and needs '@' next; otherwise the name is read as a
    // transaction definition.
    r = tx_def_or_variable_0(b, l + 1);
    if (!r) r = transaction_definition(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tx_def_or_variable_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "tx_def_or_variable_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = tx_def_or_variable_0_0(b, l + 1);
    // After the '@' check, the variable becomes an SQL_VARIABLE_REFERENCE.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tx_def_or_variable_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "tx_def_or_variable_0_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 8);
    // The same '@' check, with the same section mode, as ident_token_or_variable_0_0.
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OP_AT);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Gate used before a transaction name in the COMMIT/ROLLBACK tails and in BEGIN TRAN; the name
   * is parsed only when this returns true.
   */
  static boolean tx_ref_condition(PsiBuilder b, int l) {
    return MssqlGeneratedParser.statement_recover(b, l + 1);
  }

  /**
   * The SQL statement used to set the default database context.
   *
   * [grammar]
   * <use_catalog>
   *   : USE catalog_reference
   *
   * [examples]
   * use AdventureWorks;
   */
  public static boolean use_catalog_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "use_catalog_statement")) return false;
    // USE must be next.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_USE)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_USE);
    // A catalog reference is required; without it the marker rolls back and no USE node is built.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    // MSSQL_USE_CATALOG_STATEMENT is applied only when both parts matched.
    MssqlGeneratedParserUtil.exit_section_(b, m, MSSQL_USE_CATALOG_STATEMENT, r);
    return r;
  }

  /**
   * [grammar]
   * <variable assignment>
   *   : simple_expression compound_op_ext (cursor_value | value_expression)
   */
  public static boolean variable_assignment(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "variable_assignment")) return false;
    // Each assignment is an MSSQL_SET_ASSIGNMENT node, with a frame name for error messages.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MSSQL_SET_ASSIGNMENT, "<variable assignment>");
    boolean r = false, p = false;
    // parseSimpleExpression reads the assignment target; once it succeeds, the assignment is
    // pinned.
    r = MssqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 1);
    p = r; // pin = 1
    // The assignment operator comes from MssqlDmlParsing.compound_op_ext. A missing one is
    // reported, and the value is still tried.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlDmlParsing.compound_op_ext(b, l + 1));
    // The value is a cursor value or a general expression.
    r = p && variable_assignment_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean variable_assignment_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "variable_assignment_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // A cursor value first, otherwise a general value expression.
    r = MssqlPlParsing.cursor_value(b, l + 1);
    if (!r) r = MssqlExpressionParsing.value_expression(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean variable_assignment_list(PsiBuilder b, int l) {
    // Comma-separated assignments read through variable_assignment_parser_.
    return MssqlGeneratedParser.comma_list(b, l + 1, variable_assignment_parser_);
  }
  /**
   * Lambda adapter passed to report_incomplete in statistics_setting_incomplete.
   */
  static final Parser statistics_setting_incomplete_0_0_parser_ = (b, l) -> statistics_setting_incomplete_0_0(b, l + 1);
  /**
   * Lambda adapter for the comma list of SET assignments.
   */
  static final Parser variable_assignment_parser_ = (b, l) -> variable_assignment(b, l + 1);
}
