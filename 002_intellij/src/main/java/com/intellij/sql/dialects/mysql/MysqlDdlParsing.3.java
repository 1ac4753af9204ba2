package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for MySQL DDL statements.
 */
public class MysqlDdlParsing {
  /**
   * Wraps the IGNORE|REPLACE rule as a Parser for opt_seq; one level deeper is added here because
   * opt_seq receives the caller's level.
   */
  static final Parser as_query_clause_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return as_query_clause_0_0_0(b, l + 1);
    }
  };
  static final Parser MYSQL_AS_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, MYSQL_AS);
    }
  };
  /* ********************************************************** */
  // collate_clause?
  private static boolean alter_table_instruction_operation_12_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_12_4")) return false;
    // The collation is optional, so the result of collate_clause is ignored and this always
    // succeeds.
    collate_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LOCK eq_opt (DEFAULT | NONE | SHARED | EXCLUSIVE)
  private static boolean alter_table_instruction_operation_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MYSQL_LOCK);
    r = r && eq_opt(b, l + 1);
    // The section is pinned after LOCK and the optional '=': a missing or unknown lock mode is
    // reported as an error but the rule still counts as matched, since it returns r || p.
    p = r;
    r = r && alter_table_instruction_operation_17_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | NONE | SHARED | EXCLUSIVE
  private static boolean alter_table_instruction_operation_17_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_17_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = consumeToken(b, MYSQL_NONE);
    if (!r) r = consumeToken(b, MYSQL_SHARED);
    if (!r) r = consumeToken(b, MYSQL_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (WITH | WITHOUT) VALIDATION
  private static boolean alter_table_instruction_operation_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_operation_19_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_VALIDATION);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean alter_table_instruction_operation_19_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_19_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    if (!r) r = consumeToken(b, MYSQL_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_option | alter_table_algorithm_option
  static boolean alter_table_instruction_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_option(b, l + 1);
    if (!r) r = alter_table_algorithm_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RENAME ((INDEX | KEY) index_reference TO identifier | (TO | AS)? table_reference)
  public static boolean alter_table_rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause")) return false;
    // Quick exit on the first token avoids opening a marker when RENAME is not next.
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_RENAME_TO_CLAUSE, null);
    r = consumeToken(b, MYSQL_RENAME);
    // Pinned right after RENAME, so "RENAME" with a bad target still yields a
    // MYSQL_RENAME_TO_CLAUSE node holding the error.
    p = r;
    r = r && alter_table_rename_to_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INDEX | KEY) index_reference TO identifier | (TO | AS)? table_reference
  private static boolean alter_table_rename_to_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_rename_to_clause_1_0(b, l + 1);
    // The INDEX/KEY branch is tried first; otherwise "RENAME KEY ..." would be taken by the table
    // branch, which accepts a bare table reference.
    if (!r) r = alter_table_rename_to_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INDEX | KEY) index_reference TO identifier
  private static boolean alter_table_rename_to_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_rename_to_clause_1_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, MYSQL_TO);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX | KEY
  private static boolean alter_table_rename_to_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO | AS)? table_reference
  private static boolean alter_table_rename_to_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_rename_to_clause_1_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO | AS)?
  private static boolean alter_table_rename_to_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_1_0")) return false;
    // The TO/AS word is optional, so this always succeeds; "RENAME t2" and "RENAME TO t2" both
    // parse.
    alter_table_rename_to_clause_1_1_0_0(b, l + 1);
    return true;
  }

  // TO | AS
  private static boolean alter_table_rename_to_clause_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TO);
    if (!r) r = consumeToken(b, MYSQL_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER IGNORE? TABLE table_reference (table_partitions_clause | alter_table_instruction_list)
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_ALTER_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_ALTER);
    // p is set only after IGNORE? TABLE, so "ALTER VIEW" or "ALTER USER" fail here without an
    // error and another ALTER rule can take them.
    r = r && alter_table_statement_1(b, l + 1);
    p = r;
    // report_error_ records a missing or bad table reference but lets parsing go on to the
    // partitions or instruction list.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Once IGNORE? TABLE has matched (p), the statement is pinned: the table reference and the
    // instruction part are still tried even if an earlier piece failed, so errors are reported in
    // place instead of the whole ALTER being rolled back.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE? TABLE
  private static boolean alter_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_statement_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // IGNORE?
  private static boolean alter_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_1_0")) return false;
    // IGNORE is optional; the consume result is ignored.
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  // table_partitions_clause | alter_table_instruction_list
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Partition clauses are tried before the instruction list; if both fail the pinned statement
    // reports the error.
    r = table_partitions_clause(b, l + 1);
    if (!r) r = alter_table_instruction_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INITIAL_SIZE eq_opt value_expression
  static boolean alter_tablespace_init_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_init_size")) return false;
    // Checks INITIAL_SIZE first so the optional wrapper fails fast without opening a marker.
    if (!nextTokenIs(b, MYSQL_INITIAL_SIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INITIAL_SIZE);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TABLESPACE tablespace_reference (ADD | DROP) DATAFILE string alter_tablespace_init_size? WAIT? set_engine
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_ALTER_TABLESPACE_STATEMENT, null);
    // Both keywords are required together; if either is missing nothing is pinned and the rule
    // fails quietly.
    r = consumeTokens(b, 2, MYSQL_ALTER, MYSQL_TABLESPACE);
    p = r;
    // p is set after ALTER TABLESPACE, so a plain ALTER followed by something else returns false
    // and lets the other ALTER rules try the same tokens.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    // Each later piece runs only when p holds; "&& r" keeps the overall result false once any
    // piece fails, while report_error_ marks the gap and lets the remaining pieces still be tried.
    r = p && report_error_(b, alter_tablespace_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_DATAFILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, alter_tablespace_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, alter_tablespace_statement_7(b, l + 1)) && r;
    // set_engine is the last piece and is not wrapped in report_error_; its failure is left to
    // exit_section_, which reports at the end of the pinned section.
    r = p && set_engine(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD | DROP
  private static boolean alter_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ADD);
    if (!r) r = consumeToken(b, MYSQL_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_tablespace_init_size?
  private static boolean alter_tablespace_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_6")) return false;
    alter_tablespace_init_size(b, l + 1);
    return true;
  }

  // WAIT?
  private static boolean alter_tablespace_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_7")) return false;
    // WAIT is optional; this always succeeds.
    consumeToken(b, MYSQL_WAIT);
    return true;
  }

  /* ********************************************************** */
  // ALTER USER user_reference (set_password_clause | set_initial_schema_clause)
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_ALTER_USER_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_ALTER, MYSQL_USER);
    // Pinning after ALTER USER means a bad user reference or a missing clause is reported here,
    // not retried by another rule.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    r = p && alter_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_password_clause | set_initial_schema_clause
  private static boolean alter_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The password clause is tried first; if neither clause matches, the pinned statement reports
    // the error.
    r = set_password_clause(b, l + 1);
    if (!r) r = set_initial_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER view_definition_tail
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && view_definition_tail(b, l + 1);
    // Not pinned: if view_definition_tail fails the whole statement rolls back and the ALTER token
    // is left for another rule.
    exit_section_(b, m, MYSQL_ALTER_VIEW_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // [(IGNORE | REPLACE)] AS top_query_expression | top_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause")) return false;
    boolean r;
    // The frame name "<as query clause>" is what error messages show when neither alternative
    // matches.
    Marker m = enter_section_(b, l, 0, MYSQL_AS_QUERY_CLAUSE, "<as query clause>");
    r = as_query_clause_0(b, l + 1);
    // Fallback for a bare query without AS; tried only after the AS form fails, because that form
    // also ends in top_query_expression.
    if (!r) r = MysqlDmlParsing.top_query_expression(b, l + 1);
    // Passing false as the pin means a failed clause never claims the tokens it tried.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [(IGNORE | REPLACE)] AS top_query_expression
  private static boolean as_query_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // opt_seq parses the optional IGNORE or REPLACE and then requires AS; p is set from this, so
    // once AS is seen a missing query is reported instead of falling back to the bare-query
    // branch.
    r = MysqlGeneratedParser.opt_seq(b, l + 1, as_query_clause_0_0_0_parser_, MYSQL_AS_parser_);
    p = r;
    r = r && MysqlDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE | REPLACE
  private static boolean as_query_clause_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_IGNORE);
    if (!r) r = consumeToken(b, MYSQL_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHARSET |  CHARACTER SET | CHAR SET
  static boolean char_or_charset(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_or_charset")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CHARSET);
    // CHARACTER SET and CHAR SET are two-token forms; parseTokens with pin 0 matches both words or
    // neither.
    if (!r) r = parseTokens(b, 0, MYSQL_CHARACTER, MYSQL_SET);
    if (!r) r = parseTokens(b, 0, MYSQL_CHAR, MYSQL_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // char_or_charset charset_ref
  public static boolean charset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_CHARSET_CLAUSE, "<charset clause>");
    r = char_or_charset(b, l + 1);
    // Pinned after the charset keyword(s), so "CHARSET" without a name still forms a
    // MYSQL_CHARSET_CLAUSE node with an error.
    p = r;
    r = r && MysqlGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
