package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * MySQL parser rules for miscellaneous statements such as ANALYZE, BINLOG,
 * CACHE INDEX, CHANGE MASTER TO, CHECK, CHECKSUM and COMMIT, plus helpers
 * for their clauses.
 */

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MysqlOtherParsing {
  // ANALYZE [NO_WRITE_TO_BINLOG | LOCAL] TABLE tbl [, tbl ...]
  public static boolean analyze_table_statement(PsiBuilder b, int l) {
    // Returns false without building anything once the nesting level passes the guard's limit, so
    // deeply nested input cannot overflow the stack.
    if (!recursion_guard_(b, l, "analyze_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ANALYZE)) return false;
    // The node is opened before ANALYZE is consumed so that, once the statement is pinned, its
    // errors and partial children stay inside this statement node.
    final Marker r = enter_section_(b, l, _NONE_, MYSQL_ANALYZE_TABLE_STATEMENT, null);
    boolean r2;
    boolean r0;
    boolean p;
    r0 = consumeToken(b, MYSQL_ANALYZE);
    // Pins the statement on ANALYZE: from here on, a failure in a later part is reported as an
    // error instead of making the whole rule fail.
    p = r0;
    // r0 comes last in each chain so every later part is still parsed and reported after an
    // earlier part failed, as long as the statement is pinned.
    r0 = p && report_error_(b, analyze_table_statement_1(b, l + 1));
    r0 = p && report_error_(b, consumeToken(b, MYSQL_TABLE)) && r0;
    r0 = p && table_ref_list(b, l + 1) && r0;
    exit_section_(b, l, r, r0, p, null);
    // Returning true when pinned stops callers from trying other statement rules on input that
    // began with ANALYZE.
    r2 = r0 || p;
    return r2;
  }

  // (NO_WRITE_TO_BINLOG | LOCAL)?
  private static boolean analyze_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_table_statement_1")) return false;
    // The result is ignored because the modifier is optional; a failed attempt is rolled back by
    // its own section.
    analyze_table_statement_1_0(b, l + 1);
    return true;
  }

  // NO_WRITE_TO_BINLOG | LOCAL
  private static boolean analyze_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_table_statement_1_0")) return false;
    // The marker lets a failed alternative roll back to the same position before the caller goes
    // on.
    Marker p = enter_section_(b);
    boolean r0 = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    if (!r0) r0 = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // OP_EQ | OP_ASSIGN
  static boolean assign_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assign_op")) return false;
    // Cheap look-ahead that returns before any marker is created when the next token is neither
    // operator.
    if (!nextTokenIs(b, "", MYSQL_OP_ASSIGN, MYSQL_OP_EQ)) return false;
    boolean r0;
    Marker p;
    p = enter_section_(b);
    r0 = consumeToken(b, MYSQL_OP_EQ);
    if (!r0) r0 = consumeToken(b, MYSQL_OP_ASSIGN);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // BINLOG string_literal_expr
  public static boolean binlog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "binlog_statement")) return false;
    if (!nextTokenIs(b, MYSQL_BINLOG)) return false;
    boolean r0;
    Marker p;
    p = enter_section_(b);
    r0 = consumeToken(b, MYSQL_BINLOG);
    r0 = r0 && parseString(b, l + 1);
    exit_section_(b, p, MYSQL_BINLOG_STATEMENT, r0);
    return r0;
  }

  // CACHE INDEX cache_tbl_index_list (',' cache_tbl_index_list)* [PARTITION (partition_ref_list | ALL)] IN ( 'identifier' | string_literal_expr )
  public static boolean cache_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CACHE)) return false;
    Marker r;
    boolean r0;
    boolean r1;
    boolean p;
    r = enter_section_(b, l, _NONE_, MYSQL_CACHE_INDEX_STATEMENT, null);
    // Both CACHE and INDEX must match before p is set, so CACHE followed by anything else is left
    // to other rules.
    r0 = consumeTokens(b, 2, MYSQL_CACHE, MYSQL_INDEX);
    p = r0;
    // r0 still equals p here, so the table list is parsed only after CACHE INDEX matched.
    r0 = r0 && report_error_(b, MysqlGeneratedParser.comma_list(b, l + 1, cache_tbl_index_list_parser_));
    r0 = p && report_error_(b, cache_index_statement_3(b, l + 1)) && r0;
    r0 = p && report_error_(b, consumeToken(b, MYSQL_IN)) && r0;
    r0 = p && cache_index_statement_5(b, l + 1) && r0;
    exit_section_(b, l, r, r0, p, null);
    r1 = r0 || p;
    return r1;
  }

  // (PARTITION (partition_ref_list | ALL))?
  private static boolean cache_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement_3")) return false;
    cache_index_statement_3_0(b, l + 1);
    return true;
  }

  // PARTITION (partition_ref_list | ALL)
  private static boolean cache_index_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement_3_0")) return false;
    Marker p = enter_section_(b);
    boolean r0 = consumeToken(b, MYSQL_PARTITION);
    r0 = r0 && cache_index_statement_3_0_1(b, l + 1);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // partition_ref (',' partition_ref)* | ALL
  private static boolean cache_index_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement_3_0_1")) return false;
    Marker p = enter_section_(b);
    // A failed partition list is rolled back by comma_list's section before ALL is tried at the
    // same position.
    boolean r0 = MysqlGeneratedParser.comma_list(b, l + 1, MysqlDdlParsing.partition_ref_parser_);
    if (!r0) r0 = consumeToken(b, MYSQL_ALL);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // ( 'identifier' | string_literal_expr )
  private static boolean cache_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement_5")) return false;
    Marker p = enter_section_(b);
    // An identifier is tried first; a string literal is only tried when no identifier is present.
    boolean r0 = consumeIdentifier(b, l+1);
    if (!r0) r0 = parseString(b, l + 1);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // table_reference tbl_index_index_clause
  public static boolean cache_tbl_index_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_tbl_index_list")) return false;
    Marker r;
    boolean r0;
    boolean p;
    boolean r1;
    r = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_COLUMN_LIST, "<cache tbl index list>");
    // Pinned on the table reference: a missing index clause is reported as an error, but the list
    // element is kept.
    p = r0 = parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r0 = r0 && tbl_index_index_clause(b, l + 1);
    exit_section_(b, l, r, r0, p, null);
    r1 = r0 || p;
    return r1;
  }

  // CHANGE MASTER TO master_option_clause (',' master_option_clause)*
  public static boolean change_master_to_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_master_to_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CHANGE)) return false;
    boolean r0;
    Marker r;
    boolean p;
    boolean r1;
    r = enter_section_(b, l, _NONE_, MYSQL_CHANGE_MASTER_TO_STATEMENT, null);
    // Pin 2 means that once CHANGE and MASTER both match, a missing TO is reported as an error and
    // the call still returns true.
    r0 = consumeTokens(b, 2, MYSQL_CHANGE, MYSQL_MASTER, MYSQL_TO);
    p = r0;
    r0 = r0 && MysqlGeneratedParser.comma_list(b, l + 1, master_option_clause_parser_);
    exit_section_(b, l, r, r0, p, null);
    r1 = r0 || p;
    return r1;
  }

  // FOR UPGRADE | QUICK | FAST | MEDIUM | EXTENDED | CHANGED
  static boolean check_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_option")) return false;
    Marker p;
    boolean r0;
    p = enter_section_(b);
    // Pin 0 makes FOR UPGRADE all-or-nothing: a FOR without UPGRADE is rolled back, and the
    // single-token options are tried from the same place.
    r0 = parseTokens(b, 0, MYSQL_FOR, MYSQL_UPGRADE);
    if (!r0) r0 = consumeToken(b, MYSQL_QUICK);
    if (!r0) r0 = consumeToken(b, MYSQL_FAST);
    if (!r0) r0 = consumeToken(b, MYSQL_MEDIUM);
    if (!r0) r0 = consumeToken(b, MYSQL_EXTENDED);
    if (!r0) r0 = consumeToken(b, MYSQL_CHANGED);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // CHECK TABLE table_ref_list check_table_option*
  public static boolean check_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CHECK)) return false;
    boolean r0;
    Marker r;
    boolean r1;
    boolean p;
    r = enter_section_(b, l, _NONE_, MYSQL_CHECK_TABLE_STATEMENT, null);
    // Pin 1: after CHECK matches, a missing TABLE is reported but parsing goes on with the table
    // list.
    r0 = consumeTokens(b, 1, MYSQL_CHECK, MYSQL_TABLE);
    p = r0;
    r0 = r0 && report_error_(b, table_ref_list(b, l + 1));
    r0 = p && check_table_statement_3(b, l + 1) && r0;
    exit_section_(b, l, r, r0, p, null);
    r1 = r0 || p;
    return r1;
  }

  // check_table_option*
  private static boolean check_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!check_table_option(b, l + 1)) break;
      // Ends the loop if an iteration consumed no tokens, so a rule that succeeds without
      // consuming input cannot loop forever.
      if (!empty_element_parsed_guard_(b, "check_table_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // CHECKSUM TABLE table_ref_list [QUICK | EXTENDED]
  public static boolean checksum_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checksum_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CHECKSUM)) return false;
    boolean r0;
    Marker r;
    boolean r1;
    boolean p;
    r = enter_section_(b, l, _NONE_, MYSQL_CHECKSUM_TABLE_STATEMENT, null);
    // Pin 1: after CHECKSUM matches, a missing TABLE is reported but parsing goes on.
    r0 = consumeTokens(b, 1, MYSQL_CHECKSUM, MYSQL_TABLE);
    p = r0;
    r0 = r0 && report_error_(b, table_ref_list(b, l + 1));
    r0 = p && checksum_table_statement_3(b, l + 1) && r0;
    exit_section_(b, l, r, r0, p, null);
    r1 = r0 || p;
    return r1;
  }

  // (QUICK | EXTENDED)?
  private static boolean checksum_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checksum_table_statement_3")) return false;
    checksum_table_statement_3_0(b, l + 1);
    return true;
  }

  // QUICK | EXTENDED
  private static boolean checksum_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checksum_table_statement_3_0")) return false;
    Marker p;
    boolean r0;
    p = enter_section_(b);
    r0 = consumeToken(b, MYSQL_QUICK);
    if (!r0) r0 = consumeToken(b, MYSQL_EXTENDED);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // COMMIT WORK? [AND NO? CHAIN | NO? RELEASE]
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, MYSQL_COMMIT)) return false;
    boolean r0;
    Marker r;
    boolean p;
    boolean r1;
    r = enter_section_(b, l, _NONE_, MYSQL_COMMIT_STATEMENT, null);
    r0 = consumeToken(b, MYSQL_COMMIT);
    r0 = r0 && commit_statement_1(b, l + 1);
    // WORK is optional and always succeeds, so the statement is effectively pinned as soon as
    // COMMIT is consumed.
    p = r0;
    // The trailing clause is optional and always returns true, so r0 stays true once COMMIT
    // matched.
    r0 = r0 && commit_statement_2(b, l + 1);
    exit_section_(b, l, r, r0, p, null);
    r1 = r0 || p;
    return r1;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    consumeToken(b, MYSQL_WORK);
    return true;
  }

  // (AND NO? CHAIN | NO? RELEASE)?
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2")) return false;
    commit_statement_2_0(b, l + 1);
    return true;
  }

  // AND NO? CHAIN | NO? RELEASE
  private static boolean commit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0")) return false;
    Marker p;
    boolean r0;
    p = enter_section_(b);
    // AND ... CHAIN is tried first; on failure its section rolls back, so NO ... RELEASE starts
    // from the same token.
    r0 = commit_statement_2_0_0(b, l + 1);
    if (!r0) r0 = commit_statement_2_0_1(b, l + 1);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // AND NO? CHAIN
  private static boolean commit_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0")) return false;
    Marker p;
    boolean r0;
    p = enter_section_(b);
    r0 = consumeToken(b, MYSQL_AND);
    r0 = r0 && commit_statement_2_0_0_1(b, l + 1);
    r0 = r0 && consumeToken(b, MYSQL_CHAIN);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // NO?
  private static boolean commit_statement_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_0_1")) return false;
    consumeToken(b, MYSQL_NO);
    return true;
  }

  // NO? RELEASE
  private static boolean commit_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1")) return false;
    Marker p;
    boolean r0;
    p = enter_section_(b);
    r0 = commit_statement_2_0_1_0(b, l + 1);
    r0 = r0 && consumeToken(b, MYSQL_RELEASE);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // NO?
  private static boolean commit_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2_0_1_0")) return false;
    consumeToken(b, MYSQL_NO);
    return true;
  }

  // variable_reference '=' condition_item_name
  static boolean condition_information_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_information_item")) return false;
    Marker p;
    boolean r0;
    p = enter_section_(b);
    r0 = parseReference(b, l+1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // Only '=' is accepted here; the ':=' form handled by assign_op is not.
    r0 = r0 && consumeToken(b, MYSQL_OP_EQ);
    r0 = r0 && condition_information_item_2(b, l + 1);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // CLASS_ORIGIN | SUBCLASS_ORIGIN | RETURNED_SQLSTATE | MESSAGE_TEXT | MYSQL_ERRNO | CONSTRAINT_CATALOG | CONSTRAINT_SCHEMA | CONSTRAINT_NAME | CATALOG_NAME | SCHEMA_NAME | TABLE_NAME | COLUMN_NAME | CURSOR_NAME
  private static boolean condition_information_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_information_item_2")) return false;
    Marker p;
    boolean r0;
    p = enter_section_(b);
    r0 = consumeToken(b, MYSQL_CLASS_ORIGIN);
    if (!r0) r0 = consumeToken(b, MYSQL_SUBCLASS_ORIGIN);
    if (!r0) r0 = consumeToken(b, MYSQL_RETURNED_SQLSTATE);
    if (!r0) r0 = consumeToken(b, MYSQL_MESSAGE_TEXT);
    if (!r0) r0 = consumeToken(b, MYSQL_MYSQL_ERRNO);
    if (!r0) r0 = consumeToken(b, MYSQL_CONSTRAINT_CATALOG);
    if (!r0) r0 = consumeToken(b, MYSQL_CONSTRAINT_SCHEMA);
    if (!r0) r0 = consumeToken(b, MYSQL_CONSTRAINT_NAME);
    if (!r0) r0 = consumeToken(b, MYSQL_CATALOG_NAME);
    if (!r0) r0 = consumeToken(b, MYSQL_SCHEMA_NAME);
    if (!r0) r0 = consumeToken(b, MYSQL_TABLE_NAME);
    if (!r0) r0 = consumeToken(b, MYSQL_COLUMN_NAME);
    if (!r0) r0 = consumeToken(b, MYSQL_CURSOR_NAME);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // condition_information_item ( ',' condition_information_item )*
  static boolean condition_information_item_list(PsiBuilder b, int l) {
    return MysqlGeneratedParser.comma_list(b, l + 1, condition_information_item_parser_);
  }

  // Adapter so comma_list can call this rule; each call adds one more nesting level on top of the
  // level comma_list was given.
  static final Parser master_option_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return master_option_clause(b, l + 1);
    }
  };

  static final Parser condition_information_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return condition_information_item(b, l + 1);
    }
  };

  static final Parser cache_tbl_index_list_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return cache_tbl_index_list(b, l + 1);
    }
  };

}
