package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlOtherParsing {

  /**
   * Wraps slave_thread_type so comma_list can call it per item; the depth goes up by one on each
   * call.
   */
  static final Parser slave_thread_type_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return slave_thread_type(b, l + 1);
    }
  };


  // LIMIT unsigned_integer [',' unsigned_integer]
  private static boolean show_statement_1_42_1_0(PsiBuilder b, int l) {
    // Each rule stops with false once the nesting depth passed in l gets too deep; every nested
    // call passes l + 1.
    if (!recursion_guard_(b, l, "show_statement_1_42_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LIMIT takes one number or two numbers separated by a comma; the second pair is optional.
    r = consumeToken(b, MYSQL_LIMIT);
    r = r && parseNumber(b, l + 1);
    r = r && show_statement_1_42_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' unsigned_integer)?
  private static boolean show_statement_1_42_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42_1_0_2")) return false;
    // The result is ignored: a missing ", number" is fine, and a comma not followed by a number is
    // rolled back.
    show_statement_1_42_1_0_2_0(b, l + 1);
    return true;
  }

  // ','unsigned_integer
  private static boolean show_statement_1_42_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // io_thread | sql_thread
  static boolean slave_thread_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "slave_thread_type")) return false;
    // Fails at once when the next token is neither thread keyword, so no marker is made.
    if (!nextTokenIs(b, "", MYSQL_IO_THREAD, MYSQL_SQL_THREAD)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_IO_THREAD);
    if (!r) r = consumeToken(b, MYSQL_SQL_THREAD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<slave_thread_type>
  static boolean slave_thread_type_list(PsiBuilder b, int l) {
    return MysqlGeneratedParser.comma_list(b, l + 1, slave_thread_type_parser_);
  }

  /* ********************************************************** */
  // START SLAVE ([SQL_THREAD] UNTIL (master log position | relay log position) | [slave_thread_type_list])
  public static boolean start_slave_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement")) return false;
    if (!nextTokenIs(b, MYSQL_START)) return false;
    boolean r, p;
    // The pin at the second token means that once START SLAVE is matched the statement node is
    // kept and reported as an error even if the rest fails, so the method returns true and callers
    // try no other statement.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_START_SLAVE_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_START, MYSQL_SLAVE);
    p = r; // pin = 2
    r = r && start_slave_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [SQL_THREAD] UNTIL (master log position | relay log position) | [slave_thread_type_list]
  private static boolean start_slave_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The UNTIL branch must be tried first: the list branch always succeeds, even on empty input,
    // so in first place it would hide the UNTIL form.
    r = start_slave_statement_2_0(b, l + 1);
    // Never false in practice, so after START SLAVE this choice always succeeds, possibly
    // consuming nothing.
    if (!r) r = start_slave_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SQL_THREAD] UNTIL (master log position | relay log position)
  private static boolean start_slave_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If SQL_THREAD is taken but UNTIL does not follow, this section rolls back and the list
    // branch re-reads SQL_THREAD as a thread type.
    r = start_slave_statement_2_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_UNTIL);
    r = r && start_slave_statement_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SQL_THREAD]
  private static boolean start_slave_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2_0_0")) return false;
    consumeToken(b, MYSQL_SQL_THREAD);
    return true;
  }

  // master log position | relay log position
  private static boolean start_slave_statement_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = start_slave_statement_2_0_2_0(b, l + 1);
    if (!r) r = start_slave_statement_2_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MASTER_LOG_FILE '=' string ',' MASTER_LOG_POS '=' number
  private static boolean start_slave_statement_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_MASTER_LOG_FILE, MYSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    r = r && consumeTokens(b, 0, MYSQL_COMMA, MYSQL_MASTER_LOG_POS, MYSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RELAY_LOG_FILE '=' string ',' RELAY_LOG_POS '=' number
  private static boolean start_slave_statement_2_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2_0_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_RELAY_LOG_FILE, MYSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    r = r && consumeTokens(b, 0, MYSQL_COMMA, MYSQL_RELAY_LOG_POS, MYSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [slave_thread_type_list]
  private static boolean start_slave_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2_1")) return false;
    slave_thread_type_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // START TRANSACTION [with consistent snapshot] | BEGIN [WORK]
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement")) return false;
    // Cheap check on the next token before any marker is made; the label names the expected
    // element in the error message.
    if (!nextTokenIs(b, "<start transaction statement>", MYSQL_BEGIN, MYSQL_START)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_START_TRANSACTION_STATEMENT, "<start transaction statement>");
    r = start_transaction_statement_0(b, l + 1);
    if (!r) r = start_transaction_statement_1(b, l + 1);
    // Not pinned, so a failed START TRANSACTION or BEGIN is rolled back completely and other
    // statement rules can still match.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // START TRANSACTION [with consistent snapshot]
  private static boolean start_transaction_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_START, MYSQL_TRANSACTION);
    r = r && start_transaction_statement_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with consistent snapshot]
  private static boolean start_transaction_statement_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_0_2")) return false;
    // WITH CONSISTENT SNAPSHOT is taken as a unit or not at all; the result is ignored because the
    // clause is optional.
    parseTokens(b, 0, MYSQL_WITH, MYSQL_CONSISTENT, MYSQL_SNAPSHOT);
    return true;
  }

  // BEGIN [WORK]
  private static boolean start_transaction_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_BEGIN);
    r = r && start_transaction_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WORK]
  private static boolean start_transaction_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_1_1")) return false;
    consumeToken(b, MYSQL_WORK);
    return true;
  }

  /* ********************************************************** */
  // variable '=' (number | row_count)
  static boolean statement_information_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_information_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The left side must resolve as a variable reference before '=' and the value are read.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, MYSQL_OP_EQ);
    r = r && statement_information_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | row_count
  private static boolean statement_information_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_information_item_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Takes the number token directly, where other rules here go through parseNumber.
    r = consumeToken(b, MYSQL_NUMBER);
    if (!r) r = consumeToken(b, MYSQL_ROW_COUNT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<statement_information_item>
  static boolean statement_information_item_list(PsiBuilder b, int l) {
    return MysqlGeneratedParser.comma_list(b, l + 1, statement_information_item_parser_);
  }

  /**
   * Same wrapper pattern for statement_information_item list items.
   */
  static final Parser statement_information_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement_information_item(b, l + 1);
    }
  };

  /* ********************************************************** */
  // STOP SLAVE slave_thread_type_list
  public static boolean stop_slave_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stop_slave_statement")) return false;
    if (!nextTokenIs(b, MYSQL_STOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_STOP_SLAVE_STATEMENT, null);
    // Same pin as START SLAVE: after STOP SLAVE the statement node is kept even when the required
    // thread list is missing or malformed.
    r = consumeTokens(b, 2, MYSQL_STOP, MYSQL_SLAVE);
    p = r; // pin = 2
    // Unlike START SLAVE, the list here is not optional.
    r = r && slave_thread_type_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // global_session system_var_prefixed |
  // system_var_qualified |
  // system_var_unqualified
  static boolean system_var(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Order matters: the prefixed form also accepts a plain identifier, and the qualified form is
    // pinned, so each earlier form can claim input before the unqualified one.
    r = system_var_0(b, l + 1);
    if (!r) r = system_var_qualified(b, l + 1);
    if (!r) r = system_var_unqualified(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_session system_var_prefixed
  private static boolean system_var_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = global_session(b, l + 1);
    r = r && system_var_prefixed(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // system variable | identifier
  public static boolean system_var_prefixed(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_prefixed")) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SYSTEM_REFERENCE, "<system var prefixed>");
    boolean r;
    r = consumeSystemVar(b, l + 1);
    // A plain identifier is accepted too, so after a global or session keyword any name forms a
    // system reference.
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // global_session_qualifier '.' (system variable | identifier)
  public static boolean system_var_qualified(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_qualified")) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SYSTEM_REFERENCE, "<system var qualified>");
    boolean r, p;
    // Pinned after the '.', so a qualifier and dot with no name after them still yield a system
    // reference, and system_var then tries no other form.
    r = global_session_qualifier(b, l + 1);
    r = r && consumeToken(b, MYSQL_DOT);
    p = r; // pin = 2
    r = r && system_var_qualified_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // system variable | identifier
  private static boolean system_var_qualified_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_qualified_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeSystemVar(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // system variable
  public static boolean system_var_unqualified(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_unqualified")) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SYSTEM_REFERENCE, "<system var unqualified>");
    boolean r;
    r = consumeSystemVar(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // comma_list<table_ref>
  static boolean table_ref_list(PsiBuilder b, int l) {
    return MysqlGeneratedParser.comma_list(b, l + 1, MysqlDdlParsing.table_ref_parser_);
  }

  /* ********************************************************** */
  // [[INDEX | KEY] '(' index_ref_list ')']
  static boolean tbl_index_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tbl_index_index_clause")) return false;
    // The whole clause is optional: a partial match such as KEY without '(' is rolled back and
    // this still returns true.
    tbl_index_index_clause_0(b, l + 1);
    return true;
  }

  // [INDEX | KEY] '(' index_ref_list ')'
  private static boolean tbl_index_index_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tbl_index_index_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // INDEX or KEY may be left out, so a bare parenthesised index list is accepted.
    r = tbl_index_index_clause_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlDmlParsing.index_ref_list(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [INDEX | KEY]
  private static boolean tbl_index_index_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tbl_index_index_clause_0_0")) return false;
    tbl_index_index_clause_0_0_0(b, l + 1);
    return true;
  }

  // INDEX | KEY
  private static boolean tbl_index_index_clause_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tbl_index_index_clause_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // READ UNCOMMITTED | READ COMMITTED | REPEATABLE READ | SERIALIZABLE
  static boolean transaction_isolation_levels(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_isolation_levels")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Three alternatives begin with READ, so a later one can only match if a failed earlier one
    // leaves READ unconsumed. For example, READ COMMITTED first fails on UNCOMMITTED after READ.
    r = parseTokens(b, 0, MYSQL_READ, MYSQL_UNCOMMITTED);
    if (!r) r = parseTokens(b, 0, MYSQL_READ, MYSQL_COMMITTED);
    if (!r) r = parseTokens(b, 0, MYSQL_REPEATABLE, MYSQL_READ);
    if (!r) r = consumeToken(b, MYSQL_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

}
