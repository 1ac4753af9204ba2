package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Statement rules return r || p. After the pin, a partial statement still counts as a match and
 * keeps its node, with errors reported inside it. Each nested call passes l + 1 so
 * recursion_guard_ can bound the depth.
 */
public class MysqlOtherParsing {
  /* ********************************************************** */
  // PREPARE statement_ref FROM value_expression
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!nextTokenIs(b, MYSQL_PREPARE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_CREATE_PREPARED_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_PREPARE);
    // The pin is set only after the reference, so a bare PREPARE fails without a node. Once the
    // reference is parsed, later failures are reported as errors, and the rule still returns true.
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_STATEMENT_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, MYSQL_FROM));
    // Written as "p && ... && r" so the expression is still parsed after a missing FROM. The FROM
    // error is reported, and the nodes that follow are still built.
    r = p && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1)) && r;
    // Runs after the expression, and only once the statement reference has pinned the rule.
    r = p && injectSql(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SAVEPOINT savepoint_reference
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, MYSQL_SAVEPOINT)) return false;
    // No pin: SAVEPOINT without a reference rolls back completely and builds no node.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_SAVEPOINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, MYSQL_CREATE_SAVEPOINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ( DEALLOCATE | DROP ) PREPARE statement_ref
  public static boolean deallocate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement")) return false;
    // DROP passes this check, but the pin comes only after PREPARE. So "DROP TABLE ..." fails here
    // without an error, and other statements can still match DROP.
    if (!nextTokenIs(b, "<deallocate statement>", MYSQL_DEALLOCATE, MYSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_DEALLOCATE_STATEMENT, "<deallocate statement>");
    boolean r, p;
    r = deallocate_statement_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_PREPARE);
    p = r;
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_STATEMENT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEALLOCATE | DROP
  private static boolean deallocate_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_DEALLOCATE);
    if (!r) r = consumeToken(b, MYSQL_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( EXPLAIN | DESCRIBE | DESC ) table_ref ( string | column_short_ref )?
  // guarded against a following ( '(' | EXTENDED | FOR | FORMAT | PARTITIONS | SELECT )
  public static boolean describe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement")) return false;
    // Shares its leading keywords with explain_statement. The pin is taken only after the guard
    // passes, so input the guard rejects leaves this rule uncommitted, with no node and no error.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_DESCRIBE_STATEMENT, "<describe statement>");
    boolean r, p;
    r = describe_statement_0(b, l + 1);
    r = r && otherBranchGuard(b, l + 1, describe_statement_1_0_parser_);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The trailing string or column reference is optional, so this step does not fail the
    // statement on its own.
    r = p && describe_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXPLAIN | DESCRIBE | DESC
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_EXPLAIN);
    if (!r) r = consumeToken(b, MYSQL_DESCRIBE);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps the guard alternatives as a Parser object so they can be passed to otherBranchGuard.
   */
  static final GeneratedParserUtilBase.Parser describe_statement_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return describe_statement_1_0(b, l + 1);
    }
  };
  // ( '(' | EXTENDED | FOR | FORMAT | PARTITIONS | SELECT)
  private static boolean describe_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    if (!r) r = consumeToken(b, MYSQL_EXTENDED);
    if (!r) r = consumeToken(b, MYSQL_FOR);
    if (!r) r = consumeToken(b, MYSQL_FORMAT);
    if (!r) r = consumeToken(b, MYSQL_PARTITIONS);
    if (!r) r = consumeToken(b, MYSQL_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( string | column_short_ref )?
  private static boolean describe_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_3")) return false;
    describe_statement_3_0(b, l + 1);
    return true;
  }

  // string | column_short_ref
  private static boolean describe_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RELEASE SAVEPOINT savepoint_reference
  public static boolean drop_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_savepoint_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RELEASE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_DROP_SAVEPOINT_STATEMENT, null);
    boolean r, p;
    // Both keywords are needed. RELEASE without SAVEPOINT gives no node.
    r = consumeTokens(b, 2, MYSQL_RELEASE, MYSQL_SAVEPOINT);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // EXECUTE statement_ref execute_using_clause?
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, MYSQL_EXECUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_EXECUTE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_EXECUTE);
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_STATEMENT_REFERENCE);
    p = r;
    // The USING clause is optional. Without USING the statement ends after the reference.
    r = r && execute_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_using_clause?
  private static boolean execute_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_2")) return false;
    execute_using_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // USING variable_ref (',' variable_ref)*
  public static boolean execute_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause")) return false;
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_EXECUTE_USING_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_USING);
    // Pinned after USING, so "USING" with no variables keeps the clause node and reports the
    // missing list.
    p = r;
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, MysqlDmlParsing.variable_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( EXPLAIN | DESCRIBE | DESC ) explain_tail
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_EXPLAIN_STATEMENT, "<explain statement>");
    boolean r, p;
    r = explain_statement_0(b, l + 1);
    // Pinned right after the keyword, so this rule commits as soon as EXPLAIN, DESCRIBE or DESC is
    // seen. A bad or missing tail becomes an error inside the explain node.
    p = r;
    r = r && explain_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXPLAIN | DESCRIBE | DESC
  private static boolean explain_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_EXPLAIN);
    if (!r) r = consumeToken(b, MYSQL_DESCRIBE);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( EXTENDED | PARTITIONS | format_option )? ( FOR CONNECTION number | select_statement | table_ref )
  static boolean explain_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The optional modifier always succeeds, so only the required target can fail the tail. When
    // it fails, the modifier is rolled back too.
    r = explain_tail_0(b, l + 1);
    r = r && explain_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( EXTENDED | PARTITIONS | format_option )?
  private static boolean explain_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_tail_0")) return false;
    explain_tail_0_0(b, l + 1);
    return true;
  }

  // EXTENDED | PARTITIONS | format_option
  private static boolean explain_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_EXTENDED);
    if (!r) r = consumeToken(b, MYSQL_PARTITIONS);
    if (!r) r = format_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR CONNECTION number | select_statement | table_ref
  private static boolean explain_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order, and the first match wins. FOR CONNECTION is tried
    // before the table reference, and a select is tried before a plain table name.
    r = explain_tail_1_0(b, l + 1);
    if (!r) r = MysqlDmlParsing.select_statement(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR CONNECTION number
  private static boolean explain_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin index 0: if FOR is not followed by CONNECTION, this alternative fails, and
    // select_statement and the table reference are tried next.
    r = consumeTokens(b, 0, MYSQL_FOR, MYSQL_CONNECTION);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DES_KEY_FILE | HOSTS | log_type? LOGS | MASTER | PRIVILEGES | QUERY CACHE | SLAVE | STATUS
  // | TABLES ( !WITH flush_table_ref_list )? with_read_lock | TABLE flush_table_ref_list? | USER_RESOURCES
  static boolean flush_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_DES_KEY_FILE);
    if (!r) r = consumeToken(b, MYSQL_HOSTS);
    // log_type is optional, but LOGS is required. If a log type is read and LOGS does not follow,
    // the section rolls back and the next alternative is tried.
    if (!r) r = flush_option_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_MASTER);
    if (!r) r = consumeToken(b, MYSQL_PRIVILEGES);
    if (!r) r = parseTokens(b, 0, MYSQL_QUERY, MYSQL_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SLAVE);
    if (!r) r = consumeToken(b, MYSQL_STATUS);
    // TABLES and TABLE are separate tokens, so each one reaches only its own branch.
    if (!r) r = flush_option_8(b, l + 1);
    if (!r) r = flush_option_9(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_USER_RESOURCES);
    exit_section_(b, m, null, r);
    return r;
  }

  // log_type? LOGS
  private static boolean flush_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = flush_option_2_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_LOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // log_type?
  private static boolean flush_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_2_0")) return false;
    log_type(b, l + 1);
    return true;
  }

  // TABLES ( !WITH flush_table_ref_list )? with_read_lock
  private static boolean flush_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_TABLES);
    r = r && flush_option_8_1(b, l + 1);
    // with_read_lock is called whether or not a table list was parsed.
    r = r && with_read_lock(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( !WITH flush_table_ref_list )?
  private static boolean flush_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_8_1")) return false;
    flush_option_8_1_0(b, l + 1);
    return true;
  }

  // !WITH flush_table_ref_list
  private static boolean flush_option_8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_8_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = flush_option_8_1_0_0(b, l + 1);
    r = r && flush_table_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WITH
  private static boolean flush_option_8_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_8_1_0_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // Negative lookahead: _NOT_ rolls back whatever was consumed, so WITH stays in the stream for
    // with_read_lock. Without it, WITH could be read as the first table name in the list.
    r = !consumeToken(b, MYSQL_WITH);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TABLE flush_table_ref_list?
  private static boolean flush_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_9")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_TABLE);
    r = r && flush_option_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // flush_table_ref_list?
  private static boolean flush_option_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_9_1")) return false;
    // The table list is optional, so a bare TABLE is accepted.
    flush_table_ref_list(b, l + 1);
    return true;
  }

}
