package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlOtherParsing {

  // [IGNORE LEAVES]
  private static boolean load_tbl_index_list_3(PsiBuilder b, int l) {
    // Every rule starts with this guard: once the nesting depth l passes the guard's limit, the
    // rule fails and consumes nothing.
    if (!recursion_guard_(b, l, "load_tbl_index_list_3")) return false;
    // The clause is optional, so the result is discarded and the rule always succeeds, including
    // when IGNORE LEAVES is absent. With pin 1, IGNORE alone commits, so a missing LEAVES is
    // reported rather than backtracked.
    parseTokens(b, 1, MYSQL_IGNORE, MYSQL_LEAVES);
    return true;
  }

  /**
   * Wraps the element rule so comma_list can call it once per item. It passes l + 1 so the depth
   * keeps counting.
   */
  static final Parser lock_tables_statement_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return lock_tables_statement_2_0(b, l + 1);
    }
  };


  /* ********************************************************** */
  // LOCK TABLES
  //     tbl_name [[AS] alias] lock_type
  //     [, tbl_name [[AS] alias] lock_type] ...
  public static boolean lock_tables_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_tables_statement")) return false;
    // This check runs before any marker is opened, so input not starting with LOCK is rejected
    // without touching the tree.
    if (!nextTokenIs(b, MYSQL_LOCK)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_LOCK_TABLES_STATEMENT, null);
    boolean r, p;
    // With pin 2, the rule commits only after both LOCK and TABLES match. LOCK alone rolls back,
    // leaving other LOCK statements free to be tried.
    r = consumeTokens(b, 2, MYSQL_LOCK, MYSQL_TABLES);
    // After the commit, a bad table list leaves errors inside the statement node instead of
    // discarding it.
    p = r; // pin = 2
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, lock_tables_statement_2_0_parser_);
    exit_section_(b, l, m, r, p, null);
    // Returns true when pinned even if the list failed, so callers stop trying other statements.
    return r || p;
  }

  // tbl_name [[AS] alias] lock_type
  private static boolean lock_tables_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_tables_statement_2_0")) return false;
    // On failure the marker rolls back, so a table name with no lock type after it consumes
    // nothing.
    Marker m = enter_section_(b);
    boolean r;
    r = MysqlDmlParsing.table_or_table_alias(b, l + 1);
    r = r && lock_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // READ [LOCAL]
  //     | [LOW_PRIORITY] WRITE
  static boolean lock_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_type")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // READ is tried before WRITE. The branches start with different keywords, so the order does
    // not change which one matches.
    r = lock_type_0(b, l + 1);
    if (!r) r = lock_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ [LOCAL]
  private static boolean lock_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_type_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_READ);
    r = r && lock_type_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LOCAL]
  private static boolean lock_type_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_type_0_1")) return false;
    // LOCAL is optional; the result is ignored.
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  // [LOW_PRIORITY] WRITE
  private static boolean lock_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_type_1")) return false;
    // The rollback matters here: LOW_PRIORITY with no WRITE after it is undone when this branch
    // fails.
    Marker m = enter_section_(b);
    boolean r;
    r = lock_type_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LOW_PRIORITY]
  private static boolean lock_type_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_type_1_0")) return false;
    // LOW_PRIORITY is optional; the result is ignored, so this always succeeds.
    consumeToken(b, MYSQL_LOW_PRIORITY);
    return true;
  }

  /* ********************************************************** */
  // BINARY
  //     | ENGINE
  //     | ERROR
  //     | GENERAL
  //     | RELAY
  //     | SLOW
  static boolean log_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_type")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each alternative is a single keyword, so the first match wins and the order is irrelevant.
    r = consumeToken(b, MYSQL_BINARY);
    if (!r) r = consumeToken(b, MYSQL_ENGINE);
    if (!r) r = consumeToken(b, MYSQL_ERROR);
    if (!r) r = consumeToken(b, MYSQL_GENERAL);
    if (!r) r = consumeToken(b, MYSQL_RELAY);
    if (!r) r = consumeToken(b, MYSQL_SLOW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MASTER_BIND = value
  //     | MASTER_HOST = value
  //     | MASTER_USER = value
  //     | MASTER_PASSWORD = value
  //     | MASTER_PORT = value
  //     | MASTER_CONNECT_RETRY = value
  //     | MASTER_RETRY_COUNT = value
  //     | MASTER_DELAY = value
  //     | MASTER_HEARTBEAT_PERIOD = value
  //     | MASTER_LOG_FILE = string
  //     | MASTER_LOG_POS = value
  //     | RELAY_LOG_FILE = string
  //     | RELAY_LOG_POS = value
  //     | MASTER_SSL_CAPATH = string
  //     | MASTER_SSL_CA = string
  //     | MASTER_SSL_CERT = string
  //     | MASTER_SSL_CIPHER = string
  //     | MASTER_SSL_KEY = string
  //     | MASTER_SSL_VERIFY_SERVER_CERT = value
  //     | ...
  public static boolean master_option_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause")) return false;
    // The label names the clause in the error message when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_MASTER_OPTION_CLAUSE, "<master option clause>");
    boolean r;
    // Alternatives are tried in order until one succeeds. Each starts with its own keyword and
    // pins on it, so at most one branch consumes input.
    r = master_option_clause_0(b, l + 1);
    if (!r) r = master_option_clause_1(b, l + 1);
    if (!r) r = master_option_clause_2(b, l + 1);
    if (!r) r = master_option_clause_3(b, l + 1);
    if (!r) r = master_option_clause_4(b, l + 1);
    if (!r) r = master_option_clause_5(b, l + 1);
    if (!r) r = master_option_clause_6(b, l + 1);
    if (!r) r = master_option_clause_7(b, l + 1);
    if (!r) r = master_option_clause_8(b, l + 1);
    if (!r) r = master_option_clause_9(b, l + 1);
    if (!r) r = master_option_clause_10(b, l + 1);
    if (!r) r = master_option_clause_11(b, l + 1);
    if (!r) r = master_option_clause_12(b, l + 1);
    if (!r) r = master_option_clause_13(b, l + 1);
    if (!r) r = master_option_clause_14(b, l + 1);
    if (!r) r = master_option_clause_15(b, l + 1);
    if (!r) r = master_option_clause_16(b, l + 1);
    if (!r) r = master_option_clause_17(b, l + 1);
    if (!r) r = master_option_clause_18(b, l + 1);
    if (!r) r = master_option_clause_19(b, l + 1);
    if (!r) r = master_option_clause_20(b, l + 1);
    // Unpinned exit: if every alternative fails, the section rolls back and the rule returns
    // false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MASTER_BIND = value
  private static boolean master_option_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // With pin 1, the branch commits once MASTER_BIND matches. A missing '=' or value becomes a
    // reported error instead of sending the parser to the next alternative.
    r = consumeTokens(b, 1, MYSQL_MASTER_BIND, MYSQL_OP_EQ);
    p = r; // pin = 1
    // This option takes a string literal. The numeric options below use parseNumber instead.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the keyword matched, so master_option_clause stops at this branch even
    // if the rest was malformed.
    return r || p;
  }

  // MASTER_HOST = value
  private static boolean master_option_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_HOST, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_USER = value
  private static boolean master_option_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_USER, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_PASSWORD = value
  private static boolean master_option_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_PASSWORD, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_PORT = value
  private static boolean master_option_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_PORT, MYSQL_OP_EQ);
    p = r; // pin = 1
    // Port, retry, delay, heartbeat and position options use parseNumber. Bind, host, user,
    // password, log file and SSL path options use parseString.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_CONNECT_RETRY = value
  private static boolean master_option_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_CONNECT_RETRY, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_RETRY_COUNT = value
  private static boolean master_option_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_RETRY_COUNT, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_DELAY = value
  private static boolean master_option_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_DELAY, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_HEARTBEAT_PERIOD = value
  private static boolean master_option_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_HEARTBEAT_PERIOD, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_LOG_FILE = string
  private static boolean master_option_clause_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_LOG_FILE, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_LOG_POS = value
  private static boolean master_option_clause_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_LOG_POS, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RELAY_LOG_FILE = string
  private static boolean master_option_clause_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_RELAY_LOG_FILE, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RELAY_LOG_POS = value
  private static boolean master_option_clause_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_RELAY_LOG_POS, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_SSL_CAPATH = string
  private static boolean master_option_clause_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_SSL_CAPATH, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_SSL_CA = string
  private static boolean master_option_clause_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_SSL_CA, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_SSL_CERT = string
  private static boolean master_option_clause_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_SSL_CERT, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_SSL_CIPHER = string
  private static boolean master_option_clause_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_16")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_SSL_CIPHER, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_SSL_KEY = string
  private static boolean master_option_clause_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_17")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_SSL_KEY, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_SSL_VERIFY_SERVER_CERT = value
  private static boolean master_option_clause_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_18")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_SSL_VERIFY_SERVER_CERT, MYSQL_OP_EQ);
    p = r; // pin = 1
    // Only zero_one is accepted as the value for this option.
    r = r && zero_one(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
