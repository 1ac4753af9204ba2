package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.mysql.MysqlElementTypes.Extra;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.dialects.mysql.MysqlDdlParsing.char_or_charset;
import static com.intellij.sql.dialects.mysql.MysqlDdlParsing.collate_clause;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.charset_ref;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.p_opt_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;

/**
 * Parsing rules for miscellaneous MySQL statements: settings, administration,
 * profiling, purging binary logs and table maintenance.
 */
/**
 * MySQL parser rules for miscellaneous statements such as ANALYZE, BINLOG,
 * CACHE INDEX, CHANGE MASTER TO, CHECK, CHECKSUM and COMMIT, plus helpers
 * for their clauses.
 */

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "SpellCheckingInspection", "unused", "Duplicates"})
public class MysqlOtherParsing {
  // ANALYZE [NO_WRITE_TO_BINLOG | LOCAL] TABLE tbl [, tbl ...]
  public static boolean analyze_table_statement(PsiBuilder b, int l) {
    // Every rule first checks its nesting level l; when recursion_guard_ rejects it, the rule
    // fails without consuming anything. Each nested call passes l + 1, so the depth grows with the
    // grammar's nesting.
    if (!recursion_guard_(b, l, "analyze_table_statement")) return false;
    // nextTokenIs only looks at the current token, so no marker is opened unless ANALYZE can start
    // here; this keeps a failed alternative of other_statement cheap.
    if (!nextTokenIs(b, MYSQL_ANALYZE)) return false;
    // The section carries MYSQL_ANALYZE_TABLE_STATEMENT. exit_section_ gives the node that type
    // when the parse succeeds or is pinned, and otherwise rolls the builder back to this point.
    final Marker r = enter_section_(b, l, _NONE_, MYSQL_ANALYZE_TABLE_STATEMENT, null);
    boolean r2;
    boolean r0;
    boolean p;
    r0 = consumeToken(b, MYSQL_ANALYZE);
    // p is the pin. Once ANALYZE is consumed the statement is committed, and the later parts are
    // still attempted even if an earlier one failed.
    p = r0;
    // The optional modifier helper returns true whether or not NO_WRITE_TO_BINLOG or LOCAL is
    // present, so this step fails only through the recursion guard.
    r0 = p && report_error_(b, analyze_table_statement_1(b, l + 1));
    // Each later step tests p first and r0 last. The next part is therefore always attempted once
    // pinned, while an earlier failure stays recorded in r0. report_error_ logs a missing TABLE
    // and lets the chain go on, so 'ANALYZE t1' keeps its node with an error where TABLE was
    // expected.
    r0 = p && report_error_(b, consumeToken(b, MYSQL_TABLE)) && r0;
    // The table list is not wrapped in report_error_; its failure just leaves r0 false, and the
    // pinned exit below records the error.
    r0 = p && table_ref_list(b, l + 1) && r0;
    // A failure before ANALYZE was consumed rolls everything back; a failure after it keeps the
    // partial node.
    exit_section_(b, l, r, r0, p, null);
    // Returning r0 || p tells the caller the statement was taken as soon as ANALYZE matched, even
    // with errors later, so other_statement stops trying alternatives.
    r2 = r0 || p;
    return r2;
  }

  // (NO_WRITE_TO_BINLOG | LOCAL)?
  private static boolean analyze_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_table_statement_1")) return false;
    // The inner result is ignored. When neither keyword is present the inner section restores the
    // position, so nothing is consumed.
    analyze_table_statement_1_0(b, l + 1);
    return true;
  }

  // NO_WRITE_TO_BINLOG | LOCAL
  private static boolean analyze_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_table_statement_1_0")) return false;
    // A plain section with no element type: it only groups the two-way choice so a failed attempt
    // puts the position back.
    Marker p = enter_section_(b);
    boolean r0 = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    // LOCAL is tried only after NO_WRITE_TO_BINLOG fails. They are different token types, so the
    // order changes speed but not what matches.
    if (!r0) r0 = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // OP_EQ | OP_ASSIGN
  static boolean assign_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assign_op")) return false;
    // This fails fast unless the current token is MYSQL_OP_ASSIGN or MYSQL_OP_EQ, before any
    // marker is opened.
    if (!nextTokenIs(b, "", MYSQL_OP_ASSIGN, MYSQL_OP_EQ)) return false;
    boolean r0;
    Marker p;
    p = enter_section_(b);
    // Either operator is accepted, so set_assignment_left takes both assignment spellings in SET.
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
    // Unlike the pinned statements, the type is given to exit_section_ only on full success. A
    // BINLOG with no string rolls back completely and other_administration_statement goes on to
    // its next alternative.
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
    // consumeTokens with pin 2 over only two tokens never reaches its pin, so it needs both CACHE
    // and INDEX. 'CACHE' alone fails without an error and rolls back.
    r0 = consumeTokens(b, 2, MYSQL_CACHE, MYSQL_INDEX);
    p = r0;
    // comma_list calls cache_tbl_index_list through cache_tbl_index_list_parser_ for each
    // comma-separated table entry. A failure is logged and the remaining parts are still tried.
    r0 = r0 && report_error_(b, MysqlGeneratedParser.comma_list(b, l + 1, cache_tbl_index_list_parser_));
    // The PARTITION clause is optional and its wrapper returns true when it is absent, so it never
    // breaks the chain on its own.
    r0 = p && report_error_(b, cache_index_statement_3(b, l + 1)) && r0;
    // IN is reported if missing, but the key-cache name after it is still attempted.
    r0 = p && report_error_(b, consumeToken(b, MYSQL_IN)) && r0;
    // The key-cache name is not wrapped in report_error_. Its failure still leaves r0 false, and
    // the pinned exit records the error.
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
    // PARTITION must be followed by a partition list or ALL. If neither follows, this section
    // rolls PARTITION back too and the IN check sees PARTITION again.
    boolean r0 = consumeToken(b, MYSQL_PARTITION);
    r0 = r0 && cache_index_statement_3_0_1(b, l + 1);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // partition_ref (',' partition_ref)* | ALL
  private static boolean cache_index_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement_3_0_1")) return false;
    Marker p = enter_section_(b);
    // The partition list comes first; ALL is tried only when comma_list cannot read a partition
    // reference through MysqlDdlParsing.partition_ref_parser_.
    boolean r0 = MysqlGeneratedParser.comma_list(b, l + 1, MysqlDdlParsing.partition_ref_parser_);
    if (!r0) r0 = consumeToken(b, MYSQL_ALL);
    exit_section_(b, p, null, r0);
    return r0;
  }

  // ( 'identifier' | string_literal_expr )
  private static boolean cache_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement_5")) return false;
    Marker p = enter_section_(b);
    // An identifier is tried before a string literal for the key-cache name; either one completes
    // the statement.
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
    // A _COLLAPSE_ section labelled for error messages. Its node type is MYSQL_TABLE_COLUMN_LIST,
    // the same type load_tbl_index_list uses.
    r = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_COLUMN_LIST, "<cache tbl index list>");
    // The table reference is both the first result and the pin, so an entry that starts with a
    // table name is kept even when the index clause after it is malformed.
    p = r0 = parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // tbl_index_index_clause returns true when the clause is absent or rolls back, so after a
    // table reference r0 stays true unless the recursion guard trips.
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
    // With pin 2 over three tokens, consumeTokens returns true once CHANGE and MASTER match, even
    // if TO is missing, and reports the gap. p then pins the statement from that point.
    r0 = consumeTokens(b, 2, MYSQL_CHANGE, MYSQL_MASTER, MYSQL_TO);
    p = r0;
    // Each option is read by master_option_clause through master_option_clause_parser_. Only r0
    // gates this call; r0 equals p at this point.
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
    // parseTokens with pin 0 treats FOR UPGRADE as all-or-nothing. A FOR without UPGRADE is rolled
    // back and the one-word options are tried next.
    r0 = parseTokens(b, 0, MYSQL_FOR, MYSQL_UPGRADE);
    if (!r0) r0 = consumeToken(b, MYSQL_QUICK);
    if (!r0) r0 = consumeToken(b, MYSQL_FAST);
    if (!r0) r0 = consumeToken(b, MYSQL_MEDIUM);
    if (!r0) r0 = consumeToken(b, MYSQL_EXTENDED);
    if (!r0) r0 = consumeToken(b, MYSQL_CHANGED);
    // At most one option is read per call; check_table_statement_3 calls this rule in a loop to
    // accept several.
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
    // Pin 1 over CHECK TABLE commits the statement as soon as CHECK matches, so 'CHECK t1' keeps a
    // node with an error where TABLE was expected.
    r0 = consumeTokens(b, 1, MYSQL_CHECK, MYSQL_TABLE);
    p = r0;
    // A failed table list is logged and the option loop is still run.
    r0 = r0 && report_error_(b, table_ref_list(b, l + 1));
    // The option loop returns true unless the recursion guard trips, so the table list decides r0.
    r0 = p && check_table_statement_3(b, l + 1) && r0;
    exit_section_(b, l, r, r0, p, null);
    r1 = r0 || p;
    return r1;
  }

  // check_table_option*
  private static boolean check_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_statement_3")) return false;
    // c holds the position before each option, so the guard below can tell whether an iteration
    // moved forward.
    int c = current_position_(b);
    while (true) {
      if (!check_table_option(b, l + 1)) break;
      // empty_element_parsed_guard_ breaks the loop when an option succeeds without moving the
      // position, which would otherwise spin forever. Every alternative of check_table_option
      // consumes a token when it succeeds, so in practice the loop ends when no further option is
      // present.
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
    // As in CHECK TABLE, pin 1 commits the statement after CHECKSUM. A missing TABLE is reported,
    // but the table list is still attempted.
    r0 = consumeTokens(b, 1, MYSQL_CHECKSUM, MYSQL_TABLE);
    p = r0;
    r0 = r0 && report_error_(b, table_ref_list(b, l + 1));
    // QUICK or EXTENDED may follow. The optional wrapper accepts their absence, so 'CHECKSUM TABLE
    // t1' succeeds as it stands.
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
    // Only one of the two keywords is taken. In 'CHECKSUM TABLE t QUICK EXTENDED', EXTENDED is
    // left unconsumed for whatever follows the statement.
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
    // WORK is optional and its helper returns true regardless, so r0 here is true whenever COMMIT
    // matched.
    r0 = r0 && commit_statement_1(b, l + 1);
    // The pin sits after the optional WORK, which in effect pins the statement at COMMIT.
    p = r0;
    // The AND/RELEASE tail is optional too, so any statement starting with COMMIT succeeds here;
    // tokens after the tail are left to the caller.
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
    // AND NO? CHAIN is tried before NO? RELEASE. For 'COMMIT NO RELEASE' the first branch fails at
    // AND without consuming anything, and the second reads NO then RELEASE.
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
    // If CHAIN does not follow, the section rolls AND and any NO back together, so 'COMMIT AND'
    // leaves AND unconsumed.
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
    // The optional NO always succeeds. If RELEASE then fails, exit_section_ rolls NO back so the
    // position returns to where the alternative started.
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
    // The target becomes a variable reference node. The next check accepts only MYSQL_OP_EQ, not
    // the second operator that assign_op allows.
    r0 = parseReference(b, l+1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r0 = r0 && consumeToken(b, MYSQL_OP_EQ);
    // The whole item rolls back if the word after '=' is not one of the fixed condition field
    // keywords.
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
    // The thirteen names are different token types and no token can match two of them, so the
    // order of these checks affects only speed.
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
    // No guard or section of its own; comma_list receives a deeper level, and
    // condition_information_item_parser_ adds one more per element.
    return MysqlGeneratedParser.comma_list(b, l + 1, condition_information_item_parser_);
  }

  // Wraps master_option_clause as a Parser so comma_list in change_master_to_statement can call it
  // once per option; it adds one to the level it is given.
  static final Parser master_option_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return master_option_clause(b, l + 1);
    }
  };

  // Wraps condition_information_item for condition_information_item_list. Like every Parser field
  // here, it holds no state, so one instance serves all parses.
  static final Parser condition_information_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return condition_information_item(b, l + 1);
    }
  };

  // Lets comma_list in cache_index_statement read each table entry with cache_tbl_index_list.
  static final Parser cache_tbl_index_list_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return cache_tbl_index_list(b, l + 1);
    }
  };
  /* ********************************************************** */
  // PREPARE statement_ref FROM value_expression
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!nextTokenIs(b, MYSQL_PREPARE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_CREATE_PREPARED_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_PREPARE);
    // The statement name is parsed as a MYSQL_STATEMENT_REFERENCE node. The pin is taken only
    // after the name, so a bare 'PREPARE' rolls back without a node.
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_STATEMENT_REFERENCE);
    p = r;
    // FROM is reported if missing, and the source expression is still attempted because the next
    // step tests p.
    r = r && report_error_(b, consumeToken(b, MYSQL_FROM));
    r = p && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1)) && r;
    // injectSql runs after the source expression as the last step, and only once the statement is
    // pinned; its result joins r like the other parts.
    r = p && injectSql(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SAVEPOINT savepoint_reference
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, MYSQL_SAVEPOINT)) return false;
    // Not pinned: SAVEPOINT without a name rolls back, and the node is created only on full
    // success, through the type passed to exit_section_.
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
    // Accepts either DEALLOCATE or DROP as the first token; the label names the rule when neither
    // appears.
    if (!nextTokenIs(b, "<deallocate statement>", MYSQL_DEALLOCATE, MYSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_DEALLOCATE_STATEMENT, "<deallocate statement>");
    boolean r, p;
    r = deallocate_statement_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_PREPARE);
    // The pin is set only after PREPARE, so a DROP not followed by PREPARE fails here without a
    // node or an error and leaves the input untouched.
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
    // No nextTokenIs shortcut here; the first step itself checks for EXPLAIN, DESCRIBE or DESC
    // inside a collapsing, labelled section.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_DESCRIBE_STATEMENT, "<describe statement>");
    boolean r, p;
    r = describe_statement_0(b, l + 1);
    // otherBranchGuard receives the parser for '(' | EXTENDED | FOR | FORMAT | PARTITIONS |
    // SELECT, and p is set only when both the keyword and this guard succeed. When the guard
    // fails, the section rolls back and other_statement moves on to explain_statement, whose
    // branches begin with most of those tokens.
    r = r && otherBranchGuard(b, l + 1, describe_statement_1_0_parser_);
    p = r;
    // A missing table reference is reported, and the optional column part is still tried.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The optional column part returns true when absent, so the table reference alone decides
    // success.
    r = p && describe_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXPLAIN | DESCRIBE | DESC
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Three synonyms of one keyword; explain_statement_0 repeats the same choice.
    r = consumeToken(b, MYSQL_EXPLAIN);
    if (!r) r = consumeToken(b, MYSQL_DESCRIBE);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // Wraps describe_statement_1_0 as a Parser so describe_statement can hand it to
  // otherBranchGuard.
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
    // Six single-token alternatives tried in order; the section rolls back if none matches, so a
    // failed check consumes nothing.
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
    // A string is tried first; a column short reference is attempted only when parseString fails.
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
    // Pin 2 over exactly two tokens means both RELEASE and SAVEPOINT must match before the rule
    // commits; a RELEASE followed by anything else rolls back without an error.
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
    // The pin follows the statement name, so only 'EXECUTE name' commits the rule.
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_STATEMENT_REFERENCE);
    p = r;
    // The USING part is optional, and its wrapper returns true even when execute_using_clause
    // fails or is absent.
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
    p = r;
    // Each value is read through MysqlDmlParsing.variable_ref_parser_. The clause is pinned after
    // USING, so 'EXECUTE s USING' still yields a clause node with an error.
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, MysqlDmlParsing.variable_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( EXPLAIN | DESCRIBE | DESC ) explain_tail
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    // A collapsing section pinned right after the keyword. Once describe_statement has declined,
    // explain_statement takes the statement even when its tail is malformed.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_EXPLAIN_STATEMENT, "<explain statement>");
    boolean r, p;
    r = explain_statement_0(b, l + 1);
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
    // Same three synonyms as describe_statement_0.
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
    // The modifier part returns true whether or not a modifier is present, so the target part
    // decides the result.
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
    // EXTENDED and PARTITIONS are single tokens. format_option is pinned, so a FORMAT missing its
    // '= TRADITIONAL|JSON' still succeeds here with an error.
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
    // FOR CONNECTION n is tried first, then a full SELECT, then a bare table reference. For
    // 'EXPLAIN SELECT 1' the first branch fails at FOR without consuming and the SELECT branch
    // takes over.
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
    // With pin 0, FOR and CONNECTION must both match; a partial match is rolled back with the
    // section.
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
    // The alternatives are tried in order and the first success wins. flush_option_2 starts with
    // an optional log_type, so 'FLUSH BINARY LOGS' consumes BINARY and LOGS here, and 'FLUSH LOGS'
    // matches with no log type.
    if (!r) r = flush_option_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_MASTER);
    if (!r) r = consumeToken(b, MYSQL_PRIVILEGES);
    // QUERY CACHE is all-or-nothing; a QUERY alone rolls back before SLAVE and STATUS are tried.
    if (!r) r = parseTokens(b, 0, MYSQL_QUERY, MYSQL_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SLAVE);
    if (!r) r = consumeToken(b, MYSQL_STATUS);
    // TABLES and TABLE are separate tokens, so the two table branches never compete for the same
    // input.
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
    // For 'FLUSH ERROR' without LOGS, log_type consumes ERROR, LOGS then fails, and the section
    // rolls ERROR back before MASTER is tried.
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
    // After TABLES an optional table list is read unless the next token is WITH. with_read_lock
    // returns true even when WITH READ LOCK is absent, so 'FLUSH TABLES', 'FLUSH TABLES t1' and
    // 'FLUSH TABLES t1 WITH READ LOCK' all succeed.
    r = r && flush_option_8_1(b, l + 1);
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
    // The negative check keeps flush_table_ref_list from trying to read WITH as a table name in
    // 'FLUSH TABLES WITH READ LOCK'.
    r = flush_option_8_1_0_0(b, l + 1);
    r = r && flush_table_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WITH
  private static boolean flush_option_8_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_8_1_0_0")) return false;
    // A _NOT_ section: exit_section_ undoes whatever the inner consumeToken took, so this only
    // tests the next token.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // r is true exactly when the next token is not WITH.
    r = !consumeToken(b, MYSQL_WITH);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TABLE flush_table_ref_list?
  private static boolean flush_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_9")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // TABLE may stand alone because the table list after it is optional.
    r = consumeToken(b, MYSQL_TABLE);
    r = r && flush_option_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // flush_table_ref_list?
  private static boolean flush_option_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_9_1")) return false;
    flush_table_ref_list(b, l + 1);
    return true;
  }
  // Wraps flush_option as a lambda for comma_list in flush_statement; flush_table_ref_list_1_0_1_0
  // calls flush_option directly instead.
  static final GeneratedParserUtilBase.Parser flush_option_parser_ = (b, l) -> flush_option(b, l + 1);
    // Lets comma_list in load_index_statement read each table entry with load_tbl_index_list.
    static final Parser load_tbl_index_list_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return load_tbl_index_list(b, l + 1);
        }
    };

  // FLUSH flush_option [, flush_option] ...
  public static boolean flush_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement")) return false;
    // An if-block in place of an early return with the same effect: no marker is opened unless
    // FLUSH is next.
    if (nextTokenIs(b, MYSQL_FLUSH)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_FLUSH_STATEMENT, null);
      r = consumeToken(b, MYSQL_FLUSH);
      // The optional NO_WRITE_TO_BINLOG or LOCAL yields true either way, so the pin below takes
      // effect right after FLUSH.
      r = r && flush_statement_1(b, l + 1);
      var p = r; // pin = 2
      // Each comma-separated option is read by flush_option through flush_option_parser_.
      r = r && MysqlGeneratedParser.comma_list(b, l + 1, flush_option_parser_);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // (NO_WRITE_TO_BINLOG | LOCAL)?
  private static boolean flush_statement_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_1")) return false;
    flush_statement_1_0(b, l + 1);
    return true;
  }

  // NO_WRITE_TO_BINLOG | LOCAL
  private static boolean flush_statement_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_1_0")) return false;
    var m = enter_section_(b);
    var r = false;
    // The same two optional keywords as in ANALYZE, OPTIMIZE and REPAIR; at most one is taken.
    r = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference [, table_reference] ...
  static boolean flush_table_ref_list(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list")) return false;
    // A typeless section that exists only for pinning: after the first table reference the list is
    // committed.
    var m = enter_section_(b, l, _NONE_);
    var r = false;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    var p = r; // pin = 1
    // The tail loop returns true unless the recursion guard trips, so r equals whether the first
    // reference parsed.
    r = r && flush_table_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, table_reference]*
  private static boolean flush_table_ref_list_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list_1")) return false;
    // The same progress guard as in check_table_statement_3: an element that consumes nothing
    // stops the loop.
    int c = current_position_(b);
    while (true) {
      if (!flush_table_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "flush_table_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , table_reference
  private static boolean flush_table_ref_list_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list_1_0")) return false;
    var m = enter_section_(b, l, _NONE_);
    var r = false;
    // Pinned on the comma. Once a comma is consumed here it stays consumed even if no table
    // reference follows, and the element counts as parsed with an error.
    r = consumeToken(b, MYSQL_COMMA);
    var p = r; // pin = 1
    // The negative lookahead fails the element when the text after the comma starts a flush
    // option, before any table reference is attempted.
    r = r && flush_table_ref_list_1_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !flush_option
  private static boolean flush_table_ref_list_1_0_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list_1_0_1")) return false;
    // Like flush_option_8_1_0_0, a _NOT_ section whose inner attempt is undone, so flush_option
    // runs here only as a test.
    var m = enter_section_(b, l, _NOT_);
    var r = !flush_table_ref_list_1_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // flush_option
  private static boolean flush_table_ref_list_1_0_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list_1_0_1_0")) return false;
    var m = enter_section_(b);
    var r = false;
    // flush_option is run inside its own section, so the predicate above tests a whole option and
    // not just its first token.
    r = flush_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT = (TRADITIONAL | JSON)
  public static boolean format_option(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option")) return false;
    if (nextTokenIs(b, MYSQL_FORMAT)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_FORMAT_OPTION, null);
      // Pin 1 over FORMAT '=': FORMAT alone makes consumeTokens return true, with a missing '='
      // reported, and p then pins the clause.
      r = consumeTokens(b, 1, MYSQL_FORMAT, MYSQL_OP_EQ);
      var p = r; // pin = 1
      // Only TRADITIONAL or JSON may follow; any other word leaves the clause pinned with an
      // error.
      r = r && format_option_2(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // TRADITIONAL | JSON
  private static boolean format_option_2(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option_2")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_TRADITIONAL);
    if (!r) r = consumeToken(b, MYSQL_JSON);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM | IN
  static boolean from_in(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_in")) return false;
    // Fails fast unless FROM or IN is next; SHOW COLUMNS, SHOW INDEX and schema_option_opt all
    // accept either word.
    if (!nextTokenIs(b, "", MYSQL_FROM, MYSQL_IN)) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_FROM);
    if (!r) r = consumeToken(b, MYSQL_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // GET [CURRENT | STACKED] DIAGNOSTICS
  // (statement_information_item_list | CONDITION value_expression condition_information_item_list)
  public static boolean get_diagnostics_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement")) return false;
    if (nextTokenIs(b, MYSQL_GET)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_GET_DIAGNOSTICS_STATEMENT, null);
      r = consumeToken(b, MYSQL_GET);
      // Pinned on GET alone, so any statement that starts with GET and reaches this rule is
      // claimed by it.
      var p = r; // pin = 1
      // CURRENT or STACKED is optional; its wrapper returns true, so nothing is logged at this
      // step.
      r = r && report_error_(b, get_diagnostics_statement_1(b, l + 1));
      // DIAGNOSTICS is reported if missing, and the body is still attempted.
      r = p && report_error_(b, consumeToken(b, MYSQL_DIAGNOSTICS)) && r;
      r = p && get_diagnostics_statement_3(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // [CURRENT | STACKED]
  private static boolean get_diagnostics_statement_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_1")) return false;
    get_diagnostics_statement_1_0(b, l + 1);
    return true;
  }

  // CURRENT | STACKED
  private static boolean get_diagnostics_statement_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_1_0")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_CURRENT);
    if (!r) r = consumeToken(b, MYSQL_STACKED);
    exit_section_(b, m, null, r);
    return r;
  }

  // statement_information_item_list | CONDITION value_expression condition_information_item_list
  private static boolean get_diagnostics_statement_3(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_3")) return false;
    var m = enter_section_(b);
    var r = false;
    // The statement-item list is tried first. If it fails, the section restores the position and
    // the CONDITION branch starts from the same token.
    r = statement_information_item_list(b, l + 1);
    if (!r) r = get_diagnostics_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONDITION value_expression condition_information_item_list
  private static boolean get_diagnostics_statement_3_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_3_1")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_CONDITION);
    // value_expression supplies the condition number; each item after it must name one of the
    // condition fields.
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && condition_information_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL | SESSION | LOCAL
  static boolean global_session(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_session")) return false;
    var m = enter_section_(b);
    var r = false;
    // Three scope keywords; used before non_standard_set in SET, in system_var_0, and before
    // STATUS and VARIABLES in SHOW.
    r = consumeToken(b, MYSQL_GLOBAL);
    if (!r) r = consumeToken(b, MYSQL_SESSION);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@@global' | '@@session' | '@@local'
  static boolean global_session_qualifier(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_session_qualifier")) return false;
    var m = enter_section_(b);
    var r = false;
    // Matched by token text rather than element type; the three spellings are compared one after
    // another.
    r = consumeToken(b, "@@global");
    if (!r) r = consumeToken(b, "@@session");
    if (!r) r = consumeToken(b, "@@local");
    exit_section_(b, m, null, r);
    return r;
  }

  // HELP 'search_string'
  public static boolean help_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "help_statement")) return false;
    if (nextTokenIs(b, MYSQL_HELP)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_HELP_STATEMENT, null);
      r = consumeToken(b, MYSQL_HELP);
      // Pinned on HELP, so a HELP without a search string still yields a help node with the string
      // reported as missing.
      var p = r; // pin = 1
      r = r && parseString(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // INSTALL PLUGIN plugin_name SONAME 'shared_library_name'
  public static boolean install_plugin_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "install_plugin_statement")) return false;
    if (nextTokenIs(b, MYSQL_INSTALL)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_INSTALL_PLUGIN_STATEMENT, null);
      // Pin 2 over exactly two tokens: INSTALL and PLUGIN must both match before the statement is
      // committed.
      r = consumeTokens(b, 2, MYSQL_INSTALL, MYSQL_PLUGIN);
      var p = r; // pin = 2
      // The plugin name is a bare identifier, not a reference node. A missing name and a missing
      // SONAME are each reported while parsing goes on to the library string.
      r = r && report_error_(b, consumeIdentifier(b, l + 1));
      r = p && report_error_(b, consumeToken(b, MYSQL_SONAME)) && r;
      r = p && parseString(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // KILL ([CONNECTION | QUERY]) thread_id
  public static boolean kill_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement")) return false;
    if (nextTokenIs(b, MYSQL_KILL)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_KILL_STATEMENT, null);
      r = consumeToken(b, MYSQL_KILL);
      // CONNECTION or QUERY is optional and its helper returns true, so the pin lands right after
      // KILL.
      r = r && kill_statement_1(b, l + 1);
      var p = r; // pin = 2
      // The target must be a number; 'KILL CONNECTION' with no id keeps the node and reports the
      // number as missing.
      r = r && parseNumber(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // [CONNECTION | QUERY]?
  private static boolean kill_statement_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1")) return false;
    kill_statement_1_0(b, l + 1);
    return true;
  }

  // CONNECTION | QUERY
  private static boolean kill_statement_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_0")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_CONNECTION);
    if (!r) r = consumeToken(b, MYSQL_QUERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIKE 'pattern'
  public static boolean like_clause(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_clause")) return false;
    if (nextTokenIs(b, MYSQL_LIKE)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_LIKE_CLAUSE, null);
      r = consumeToken(b, MYSQL_LIKE);
      // Pinned on LIKE, so a LIKE with no pattern is kept with an error and where_clause is not
      // tried instead.
      var p = r; // pin = 1
      r = r && parseString(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // [like_clause | where_clause]
  static boolean like_or_where(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_or_where")) return false;
    // The filter is optional: like_or_where returns true whether or not either clause is present,
    // so every SHOW form ending with it also accepts its bare keywords.
    like_or_where_0(b, l + 1);
    return true;
  }

  // like_clause | where_clause
  private static boolean like_or_where_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_or_where_0")) return false;
    var m = enter_section_(b);
    var r = false;
    // LIKE is tried before WHERE; a failed LIKE attempt is rolled back before where_clause runs.
    r = like_clause(b, l + 1);
    if (!r) r = MysqlDmlParsing.where_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOAD INDEX INTO CACHE load_tbl_index_list [, load_tbl_index_list] ...
  public static boolean load_index_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_index_statement")) return false;
    if (nextTokenIs(b, MYSQL_LOAD)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_LOAD_INDEX_STATEMENT, null);
      // Pin 2 over four tokens: once LOAD and INDEX match, consumeTokens returns true even if INTO
      // or CACHE is missing, and reports the gap; the statement is then pinned.
      r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_INDEX, MYSQL_INTO, MYSQL_CACHE);
      var p = r; // pin = 2
      r = r && MysqlGeneratedParser.comma_list(b, l + 1, load_tbl_index_list_parser_);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // table_reference [PARTITION (ALL | partition_ref, ...)] tbl_index_index_clause ...
  public static boolean load_tbl_index_list(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list")) return false;
    // The section mode is given as the literal 1; the node type MYSQL_TABLE_COLUMN_LIST and the
    // label mirror cache_tbl_index_list.
    var m = enter_section_(b, l, 1, MYSQL_TABLE_COLUMN_LIST, "<load tbl index list>");
    var r = false;
    // Pinned on the table reference. The PARTITION and index wrappers return true when their
    // clause is absent, so neither stops the IGNORE LEAVES check.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    var p = r; // pin = 1
    r = r && report_error_(b, load_tbl_index_list_1(b, l + 1));
    r = p && report_error_(b, tbl_index_index_clause(b, l + 1)) && r;
    r = p && load_tbl_index_list_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PARTITION (ALL | partition_ref, ...)]
  private static boolean load_tbl_index_list_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list_1")) return false;
    load_tbl_index_list_1_0(b, l + 1);
    return true;
  }

  // PARTITION (ALL | partition_ref, ...)
  private static boolean load_tbl_index_list_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list_1_0")) return false;
    var m = enter_section_(b, l, _NONE_);
    var r = false;
    // Pin 1 over PARTITION '(': once PARTITION matches the clause is committed, so a PARTITION
    // without a parenthesis is reported instead of rolled back.
    r = consumeTokens(b, 1, MYSQL_PARTITION, MYSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && report_error_(b, load_tbl_index_list_1_0_2(b, l + 1));
    // The closing parenthesis is required; without it the clause keeps its node with an error.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | partition_ref, ...
  private static boolean load_tbl_index_list_1_0_2(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list_1_0_2")) return false;
    var m = enter_section_(b);
    var r = false;
    // ALL is checked before the list; p_inner_list reads partition references through
    // MysqlDdlParsing.partition_ref_parser_.
    r = consumeToken(b, MYSQL_ALL);
    if (!r) r = MysqlGeneratedParser.p_inner_list(b, l + 1, MysqlDdlParsing.partition_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [IGNORE LEAVES]
  private static boolean load_tbl_index_list_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list_3")) return false;
    // parseTokens with pin 1 keeps a lone IGNORE and reports LEAVES as missing, while input
    // without IGNORE is left untouched; the result is discarded because the clause is optional.
    parseTokens(b, 1, MYSQL_IGNORE, MYSQL_LEAVES);
    return true;
  }

  // Lets comma_list in lock_tables_statement read one table with its lock type per call.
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
    if (!nextTokenIs(b, MYSQL_LOCK)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_LOCK_TABLES_STATEMENT, null);
    boolean r, p;
    // Pin 2 over exactly two tokens: LOCK and TABLES must both match before the statement is
    // committed.
    r = consumeTokens(b, 2, MYSQL_LOCK, MYSQL_TABLES);
    p = r; // pin = 2
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, lock_tables_statement_2_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tbl_name [[AS] alias] lock_type
  private static boolean lock_tables_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_tables_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The table name and optional alias come from MysqlDmlParsing. A lock type is then required,
    // and without one the entry rolls back.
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
    // READ [LOCAL] is tried before [LOW_PRIORITY] WRITE. For 'LOW_PRIORITY WRITE' the first branch
    // fails at READ without consuming, then the second reads both words.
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
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  // [LOW_PRIORITY] WRITE
  private static boolean lock_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_type_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LOW_PRIORITY with no WRITE after it rolls back with the section, so it is never taken as a
    // lock type on its own.
    r = lock_type_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LOW_PRIORITY]
  private static boolean lock_type_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_type_1_0")) return false;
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
    // Six one-token log types. log_type is optional inside flush_option_2, which requires LOGS
    // after it.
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
    // A typed, labelled section that is never pinned at this level; the pins are inside each
    // alternative.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_MASTER_OPTION_CLAUSE, "<master option clause>");
    boolean r;
    // Each alternative begins with its own option keyword, so at most one can get past its first
    // token. Each is pinned on that keyword, so the first alternative that sees its keyword
    // returns true even when its value is malformed, and the rest are skipped.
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
    // Closed unpinned: if no option keyword matched, the section rolls back and comma_list sees a
    // failed element.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MASTER_BIND = value
  private static boolean master_option_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1 over MASTER_BIND '=': the keyword alone makes consumeTokens return true and p pin the
    // clause, while a missing '=' or value is reported.
    r = consumeTokens(b, 1, MYSQL_MASTER_BIND, MYSQL_OP_EQ);
    p = r; // pin = 1
    // The value must be a string literal.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MASTER_HOST = value
  private static boolean master_option_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MYSQL_MASTER_HOST, MYSQL_OP_EQ);
    p = r; // pin = 1
    // The host is taken as a string literal, not as an identifier.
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
    // User and password values are both strings, parsed the same way as the host.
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
    // The port and the retry, delay, heartbeat and position options take parseNumber instead of a
    // string.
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
    // The heartbeat period is read with parseNumber, like the integer options above.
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
    // Log file names are strings, while the matching position option, master_option_clause_10,
    // takes a number; START SLAVE UNTIL uses the same pairing.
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
    // The relay log file is a string and its position, in master_option_clause_12, is a number,
    // mirroring the master log pair.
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
    // The five SSL path and name options, clauses 13 to 17, all take string literals.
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
    // The verify flag accepts only the literal tokens 0 or 1 through zero_one, not a general
    // number.
    r = r && zero_one(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Lets comma_list in profile_type_list read one profile type per element.
  final static Parser profile_type_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return profile_type(b, l + 1);
    }
  };

  // Reads one server reference node of type MYSQL_SERVER_REFERENCE; master_option_clause_20 hands
  // it to p_opt_list for IGNORE_SERVER_IDS.
  final static Parser server_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, Extra.MYSQL_SERVER_REFERENCE);
    }
  };

  // MASTER_SSL '=' zero_one
  private static boolean master_option_clause_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_19")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // MASTER_SSL uses the same keyword-then-'=' pin as the other options.
    r = consumeTokens(b, 1, MYSQL_MASTER_SSL, MYSQL_OP_EQ);
    p = r; // pin = 1
    // Like the verify option, MASTER_SSL takes only 0 or 1.
    r = r && zero_one(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE_SERVER_IDS '=' [server_ref (',' server_ref)*]
  private static boolean master_option_clause_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MYSQL_IGNORE_SERVER_IDS, MYSQL_OP_EQ);
    p = r; // pin = 1
    // The server ids are read by p_opt_list, with server_ref_parser_ as the element rule.
    r = r && p_opt_list(b, l + 1, server_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Reads the character-set name of SET NAMES, either a string or an identifier, followed by an
  // optional COLLATE clause; used only when DEFAULT does not follow NAMES.
  static boolean non_default_names(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_default_names")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The name must match; the collate clause after it is optional, so the whole rule depends on
    // the name alone.
    r = non_default_names_0(b, l + 1);
    r = r && non_default_names_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean non_default_names_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_default_names_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A quoted name is tried before a bare identifier.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [collate_clause]
  private static boolean non_default_names_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_default_names_1")) return false;
    // collate_clause comes from MysqlDdlParsing; its result is ignored, which makes it optional.
    collate_clause(b, l + 1);
    return true;
  }

  //   char_or_charset ( DEFAULT | charset_ref )
  // | NAMES ( DEFAULT | non_default_names )
  // | TRANSACTION ISOLATION LEVEL transaction_isolation_levels
  static boolean non_standard_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three alternatives, each pinned on its first element. Once char_or_charset, NAMES or the
    // TRANSACTION run matches, the SET is committed to that form.
    r = non_standard_set_0(b, l + 1);
    if (!r) r = non_standard_set_1(b, l + 1);
    if (!r) r = non_standard_set_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // char_or_charset ( DEFAULT | charset_ref )
  private static boolean non_standard_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_0")) return false;
    boolean r, p;
    // A typeless pinned section: after char_or_charset, DEFAULT or a charset reference must
    // follow. A missing one is reported, and set_statement does not fall back to variable
    // assignment.
    Marker m = enter_section_(b, l, _NONE_);
    r = char_or_charset(b, l + 1);
    p = r; // pin = 1
    r = r && non_standard_set_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | charset_ref
  private static boolean non_standard_set_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is checked first so it is never read as a charset name.
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = charset_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NAMES ( DEFAULT | non_default_names )
  private static boolean non_standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on NAMES; a NAMES with nothing valid after it is kept with an error.
    r = consumeToken(b, MYSQL_NAMES);
    p = r; // pin = 1
    r = r && non_standard_set_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | non_default_names
  private static boolean non_standard_set_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT again comes before a name, for the same reason as in non_standard_set_0_1.
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = non_default_names(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRANSACTION ISOLATION LEVEL transaction_isolation_levels
  private static boolean non_standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin comes from non_standard_set_2_0, which succeeds as soon as TRANSACTION is seen; the
    // isolation level is then required.
    r = non_standard_set_2_0(b, l + 1);
    p = r; // pin = 1
    r = r && transaction_isolation_levels(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Reads TRANSACTION ISOLATION LEVEL as a pinned unit. With pin 1, consumeTokens succeeds once
  // TRANSACTION matches and reports a missing ISOLATION or LEVEL, so the caller's pin fires too.
  private static boolean non_standard_set_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MYSQL_TRANSACTION, MYSQL_ISOLATION, MYSQL_LEVEL);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPTIMIZE [NO_WRITE_TO_BINLOG | LOCAL] TABLE table_ref_list, built like
  // analyze_table_statement: pinned on OPTIMIZE, with the optional modifier and TABLE logged but
  // not fatal.
  public static boolean optimize_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_OPTIMIZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_OPTIMIZE_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_OPTIMIZE);
    p = r; // pin = 1
    r = r && report_error_(b, optimize_table_statement_1(b, l + 1));
    // A missing TABLE is reported and the table list is still attempted.
    r = p && report_error_(b, consumeToken(b, MYSQL_TABLE)) && r;
    r = p && table_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [NO_WRITE_TO_BINLOG | LOCAL]
  private static boolean optimize_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_table_statement_1")) return false;
    optimize_table_statement_1_0(b, l + 1);
    return true;
  }

  // NO_WRITE_TO_BINLOG | LOCAL
  private static boolean optimize_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_table_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // Dispatcher for BINLOG, CACHE INDEX, LOAD INDEX, FLUSH and KILL. Each sub-rule rejects quickly
  // on its first keyword, and the first one that returns true ends the search.
  public static boolean other_administration_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_administration_statement")) return false;
    boolean r;
    // A collapsing section typed MYSQL_OTHER_ADMINISTRATION_STATEMENT wraps whichever statement
    // matched.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_OTHER_ADMINISTRATION_STATEMENT, "<other administration statement>");
    r = binlog_statement(b, l + 1);
    if (!r) r = cache_index_statement(b, l + 1);
    if (!r) r = load_index_statement(b, l + 1);
    if (!r) r = flush_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    // Never pinned itself: when nothing matched, the section rolls back and other_statement goes
    // on to GET DIAGNOSTICS.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Top of this grammar: tries each statement family in a fixed order and stops at the first rule
  // that returns true, including a rule that was only pinned and carries errors.
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_OTHER_STATEMENT, "<other statement>");
    // describe_statement comes before explain_statement because both begin with EXPLAIN, DESCRIBE
    // or DESC. describe proceeds only when its guard allows; otherwise it rolls back and
    // explain_statement gets the same tokens.
    r = describe_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = help_statement(b, l + 1);
    if (!r) r = use_schema_statement(b, l + 1);
    // The five table-maintenance rules each start with a different keyword, so at most one gets
    // past its nextTokenIs check.
    if (!r) r = analyze_table_statement(b, l + 1);
    if (!r) r = checksum_table_statement(b, l + 1);
    if (!r) r = check_table_statement(b, l + 1);
    if (!r) r = optimize_table_statement(b, l + 1);
    if (!r) r = repair_table_statement(b, l + 1);
    if (!r) r = install_plugin_statement(b, l + 1);
    if (!r) r = uninstall_plugin_statement(b, l + 1);
    // set_statement, prepared statements and the families after it are keyed on different first
    // words, so for most input only one of them gets past its keyword check.
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = prepared_statement_statement(b, l + 1);
    // replication_statement is tried before transaction_statement, so input starting with START
    // meets start_slave_statement first. START SLAVE needs both words before pinning, so for
    // 'START TRANSACTION' it rolls back without an error and transaction_statement then matches.
    if (!r) r = replication_statement(b, l + 1);
    if (!r) r = transaction_statement(b, l + 1);
    // show_statement is pinned on SHOW, so any SHOW reaching this point ends the search here.
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = other_administration_statement(b, l + 1);
    // GET DIAGNOSTICS comes last and is pinned on GET alone.
    if (!r) r = get_diagnostics_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Dispatcher for PREPARE, EXECUTE and DEALLOCATE/DROP PREPARE, tried in that order inside a
  // collapsing, labelled section.
  public static boolean prepared_statement_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepared_statement_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_PREPARED_STATEMENT_STATEMENT, "<prepared statement statement>");
    r = create_prepared_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    // Closed unpinned, so with no match the input is left as it was for replication_statement.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //   ALL
  // | BLOCK IO
  // | CONTEXT SWITCHES
  // | CPU
  // | IPC
  // | MEMORY
  // | PAGE FAULTS
  // | SOURCE
  // | SWAPS
  static boolean profile_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL comes first; show_statement_1_32 reads these types as a comma list through
    // profile_type_list.
    r = consumeToken(b, MYSQL_ALL);
    // Two-word types such as BLOCK IO are read all-or-nothing with parseTokens, so a BLOCK alone
    // rolls back and the next type is tried.
    if (!r) r = parseTokens(b, 0, MYSQL_BLOCK, MYSQL_IO);
    if (!r) r = parseTokens(b, 0, MYSQL_CONTEXT, MYSQL_SWITCHES);
    if (!r) r = consumeToken(b, MYSQL_CPU);
    if (!r) r = consumeToken(b, MYSQL_IPC);
    if (!r) r = consumeToken(b, MYSQL_MEMORY);
    if (!r) r = parseTokens(b, 0, MYSQL_PAGE, MYSQL_FAULTS);
    if (!r) r = consumeToken(b, MYSQL_SOURCE);
    if (!r) r = consumeToken(b, MYSQL_SWAPS);
    exit_section_(b, m, null, r);
    return r;
  }

  // profile_type (',' profile_type)*
  static boolean profile_type_list(PsiBuilder b, int l) {
    // No guard or section of its own; comma_list with profile_type_parser_ does the work.
    return comma_list(b, l + 1, profile_type_parser_);
  }

  // PURGE (BINARY | MASTER) LOGS (TO string | BEFORE expression), pinned after the log kind.
  public static boolean purge_binary_logs_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement")) return false;
    if (!nextTokenIs(b, MYSQL_PURGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PURGE_BINARY_LOGS_STATEMENT, null);
    r = consumeToken(b, MYSQL_PURGE);
    // BINARY or MASTER is required here, unlike the optional modifiers elsewhere, so 'PURGE LOGS'
    // rolls back completely without a node.
    r = r && purge_binary_logs_statement_1(b, l + 1);
    p = r; // pin = 2
    // LOGS is reported if missing, and the TO/BEFORE part is still tried.
    r = r && report_error_(b, consumeToken(b, MYSQL_LOGS));
    // One of TO or BEFORE must follow; without either, the pinned node keeps an error.
    r = p && purge_binary_logs_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BINARY | MASTER
  private static boolean purge_binary_logs_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BINARY);
    if (!r) r = consumeToken(b, MYSQL_MASTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO string) | (BEFORE value_expression)
  private static boolean purge_binary_logs_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TO string is tried first. Input starting with BEFORE fails there without consuming anything
    // and goes to the second branch.
    r = purge_binary_logs_statement_3_0(b, l + 1);
    if (!r) r = purge_binary_logs_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO string
  private static boolean purge_binary_logs_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE value_expression
  private static boolean purge_binary_logs_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BEFORE);
    // BEFORE takes any value expression, parsed by MysqlExpressionParsing.
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPAIR [NO_WRITE_TO_BINLOG | LOCAL] TABLE tables [QUICK] [EXTENDED] [USE_FRM], pinned on
  // REPAIR; every later part is attempted in order even after an error.
  public static boolean repair_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_REPAIR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_REPAIR_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_REPAIR);
    p = r; // pin = 1
    r = r && report_error_(b, repair_table_statement_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_TABLE)) && r;
    r = p && report_error_(b, table_ref_list(b, l + 1)) && r;
    // QUICK, EXTENDED and USE_FRM are independent optional words in a fixed order. In 'REPAIR
    // TABLE t EXTENDED QUICK', QUICK is skipped, EXTENDED is read, and the final QUICK is left
    // unconsumed.
    r = p && report_error_(b, repair_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, repair_table_statement_5(b, l + 1)) && r;
    r = p && repair_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [NO_WRITE_TO_BINLOG | LOCAL]
  private static boolean repair_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_1")) return false;
    repair_table_statement_1_0(b, l + 1);
    return true;
  }

  // NO_WRITE_TO_BINLOG | LOCAL
  private static boolean repair_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [QUICK]
  private static boolean repair_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_4")) return false;
    consumeToken(b, MYSQL_QUICK);
    return true;
  }

  // [EXTENDED]
  private static boolean repair_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_5")) return false;
    consumeToken(b, MYSQL_EXTENDED);
    return true;
  }

    // Lets comma_list in reset_statement read one reset option per element; it uses longer
    // parameter names but forwards one level deeper like the other wrappers.
    final static GeneratedParserUtilBase.Parser reset_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return reset_option(builder_, level_ + 1);
        }
    };

    // Optional USE_FRM at the end of REPAIR TABLE. These helpers are called through
    // SqlGeneratedParserUtil by name, the same class whose members are imported statically at the
    // top.
    private static boolean repair_table_statement_6(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "repair_table_statement_6")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_USE_FRM);
        return true;
    }

    /* ********************************************************** */
    // purge_binary_logs_statement | reset_statement |
    //     change_master_to_statement | start_slave_statement |
    //     stop_slave_statement
    public static boolean replication_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "replication_statement")) return false;
        boolean result_ = false;
        // The section mode is the literal 1 and the type is MYSQL_REPLICATION_STATEMENT;
        // load_tbl_index_list opens its section with the same literal.
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 1, MysqlTypes.MYSQL_REPLICATION_STATEMENT, "<replication statement>");
        // The five statements begin with PURGE, RESET, CHANGE, START and STOP, and each checks its
        // keyword before opening a marker.
        result_ = purge_binary_logs_statement(builder_, level_ + 1);
        if (!result_) result_ = reset_statement(builder_, level_ + 1);
        if (!result_) result_ = change_master_to_statement(builder_, level_ + 1);
        if (!result_) result_ = start_slave_statement(builder_, level_ + 1);
        if (!result_) result_ = stop_slave_statement(builder_, level_ + 1);
        // Not pinned: with no match the section rolls back, so transaction_statement can still see
        // START.
        SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /* ********************************************************** */
    // MASTER | SLAVE ALL? | QUERY CACHE
    static boolean reset_option(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_option")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // MASTER first, then SLAVE [ALL], then QUERY CACHE; each begins with a different token.
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_MASTER);
        if (!result_) result_ = reset_option_1(builder_, level_ + 1);
        // QUERY CACHE is all-or-nothing, as in flush_option.
        if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, MysqlTypes.MYSQL_QUERY, MysqlTypes.MYSQL_CACHE);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // SLAVE ALL?
    private static boolean reset_option_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_option_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_SLAVE);
        // SLAVE may be followed by ALL; its absence is accepted.
        result_ = result_ && reset_option_1_1(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // Optional ALL after SLAVE; succeeds unless the recursion guard trips.
    private static boolean reset_option_1_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_option_1_1")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_ALL);
        return true;
    }

    /* ********************************************************** */
    // RESET comma_list<reset_option>
    public static boolean reset_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_RESET)) return false;
        boolean result_ = false;
        // Not pinned: a RESET with no valid option rolls back completely, and
        // MYSQL_RESET_STATEMENT is created only when the option list parses.
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_RESET);
        result_ = result_ && MysqlGeneratedParser.comma_list(builder_, level_ + 1, reset_option_parser_);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_RESET_STATEMENT, result_);
        return result_;
    }

    /* ********************************************************** */
    // ROLLBACK WORK? rollback_statement_2?
    public static boolean rollback_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_ROLLBACK)) return false;
        boolean result_ = false, pinned_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, SqlGeneratedParserUtil._NONE_, MysqlTypes.MYSQL_ROLLBACK_STATEMENT, null);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_ROLLBACK);
        // WORK is optional and its helper returns true, so pinned_ is set right after ROLLBACK.
        result_ = result_ && rollback_statement_1(builder_, level_ + 1);
        pinned_ = result_;
        // The tail is optional as well, so the node is built for any statement that begins with
        // ROLLBACK.
        result_ = result_ && rollback_statement_2(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // WORK?
    private static boolean rollback_statement_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_1")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_WORK);
        return true;
    }

    // rollback_statement_2_0?
    private static boolean rollback_statement_2(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2")) return false;
        rollback_statement_2_0(builder_, level_ + 1);
        return true;
    }

    // AND NO? CHAIN | NO? RELEASE | TO SAVEPOINT? savepoint_reference
    private static boolean rollback_statement_2_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // AND NO? CHAIN, then NO? RELEASE, then TO SAVEPOINT? name. The first two mirror COMMIT's
        // tail; the third has no counterpart in commit_statement_2_0.
        result_ = rollback_statement_2_0_0(builder_, level_ + 1);
        if (!result_) result_ = rollback_statement_2_0_1(builder_, level_ + 1);
        if (!result_) result_ = rollback_statement_2_0_2(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // AND NO? CHAIN
    private static boolean rollback_statement_2_0_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_AND);
        result_ = result_ && rollback_statement_2_0_0_1(builder_, level_ + 1);
        // CHAIN must follow AND and the optional NO; otherwise the section restores the position
        // before AND.
        result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_CHAIN);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // NO?
    private static boolean rollback_statement_2_0_0_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_0_1")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_NO);
        return true;
    }

    // NO? RELEASE
    private static boolean rollback_statement_2_0_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = rollback_statement_2_0_1_0(builder_, level_ + 1);
        // A NO not followed by RELEASE rolls back with the section, so it is left for the TO
        // branch to reject.
        result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_RELEASE);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // NO?
    private static boolean rollback_statement_2_0_1_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_1_0")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_NO);
        return true;
    }

    // TO SAVEPOINT? savepoint_reference
    private static boolean rollback_statement_2_0_2(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_2")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_TO);
        result_ = result_ && rollback_statement_2_0_2_1(builder_, level_ + 1);
        // For 'ROLLBACK TO sp1' the optional SAVEPOINT is absent and sp1 becomes a savepoint
        // reference; 'ROLLBACK TO SAVEPOINT sp1' gives the same reference.
        result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // SAVEPOINT?
    private static boolean rollback_statement_2_0_2_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_2_1")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_SAVEPOINT);
        return true;
    }

    /* ********************************************************** */
    // (from_in schema_reference)?
    static boolean schema_option_opt(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_option_opt")) return false;
        // The optional FROM/IN schema part. Absence or a failed attempt leaves the position
        // unchanged, and the rule still returns true.
        schema_option_opt_0(builder_, level_ + 1);
        return true;
    }

    // from_in schema_reference
    private static boolean schema_option_opt_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_option_opt_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // FROM or IN must be followed by a schema reference; otherwise both words roll back.
        result_ = from_in(builder_, level_ + 1);
        result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // set_assignment_left_0 assign_op value_expression
    public static boolean set_assignment_left(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left")) return false;
        boolean result_ = false, pinned_ = false;
        // The section mode is the literal 2 and the type is MYSQL_SET_ASSIGNMENT.
        // variable_assignment calls this only after it has consumed the left-hand target.
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 2, MysqlTypes.MYSQL_SET_ASSIGNMENT, "<set assignment left>");
        // set_assignment_left_0 consumes nothing and returns true, so pinned_ is true whenever
        // this line is reached: the assignment is committed before its operator is seen.
        result_ = set_assignment_left_0(builder_, level_ + 1);
        pinned_ = result_;
        // A missing assign_op token is reported, and the value expression is still attempted.
        result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, assign_op(builder_, level_ + 1));
        // The right-hand side is any value expression; its failure leaves the pinned assignment
        // with an error.
        result_ = pinned_ && MysqlExpressionParsing.value_expression(builder_, level_ + 1) && result_;
        SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // always matches without consuming anything
    static private boolean set_assignment_left_0(PsiBuilder builder_, int level_) {
        // Returns true with no guard and no tokens consumed.
        return true;
    }

    /* ********************************************************** */
    // SET (global_session? non_standard_set | variable_assignment_list)
    public static boolean set_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_SET)) return false;
        boolean result_ = false;
        // Not pinned: a SET followed by neither form rolls back fully, and MYSQL_SET_STATEMENT is
        // created only on success.
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_SET);
        result_ = result_ && set_statement_1(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_SET_STATEMENT, result_);
        return result_;
    }

    // set_statement_1_0|variable_assignment_list
    private static boolean set_statement_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // The non-standard forms are tried first, with an optional scope word. If none applies,
        // the section also undoes the scope word, and the same input is read as variable
        // assignments.
        result_ = set_statement_1_0(builder_, level_ + 1);
        // For 'SET GLOBAL max_connections = 10', the first branch consumes GLOBAL, fails in
        // non_standard_set and rolls back. Here system_var then reads GLOBAL plus the name, and
        // set_assignment_left reads '= 10'.
        if (!result_) result_ = variable_assignment_list(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // set_statement_1_0_0 non_standard_set
    private static boolean set_statement_1_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = set_statement_1_0_0(builder_, level_ + 1);
        result_ = result_ && non_standard_set(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // global_session?
    private static boolean set_statement_1_0_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1_0_0")) return false;
        // The scope word is optional and its result is ignored.
        global_session(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // SHOW show_statement_1, pinned on SHOW
    public static boolean show_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_SHOW)) return false;
        boolean result_ = false, pinned_ = false;
        // Pinned right after SHOW, so any SHOW statement yields a MYSQL_SHOW_STATEMENT node and an
        // unknown variant is reported as an error inside it.
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, SqlGeneratedParserUtil._NONE_, MysqlTypes.MYSQL_SHOW_STATEMENT, null);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_SHOW);
        pinned_ = result_;
        result_ = result_ && show_statement_1(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // the SHOW variants, tried in order: AUTHORS | (BINARY|MASTER) LOGS | BINLOG EVENTS ... |
    //     CONTRIBUTORS | MASTER STATUS | PLUGINS | PRIVILEGES | PROFILES | SLAVE HOSTS | ...
    private static boolean show_statement_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1")) return false;
        boolean result_ = false;
        // The variants are tried strictly in order, and each helper restores the position when it
        // fails. For 'SHOW MASTER STATUS', show_statement_1_1 consumes MASTER, fails at LOGS and
        // rolls back, and the MASTER STATUS check further down then matches.
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_AUTHORS);
        // show_statement_1_1 reads BINARY LOGS or MASTER LOGS.
        if (!result_) result_ = show_statement_1_1(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_2(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_3(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_4(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_5(builder_, level_ + 1);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_CONTRIBUTORS);
        if (!result_) result_ = show_statement_1_7(builder_, level_ + 1);
        // Variants 1_8 to 1_15 all start with CREATE. For 'SHOW CREATE TABLE t', 1_8 fails at
        // DATABASE/SCHEMA and rolls back, and so do 1_9 to 1_11, before 1_12 matches.
        if (!result_) result_ = show_statement_1_8(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_9(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_10(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_11(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_12(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_13(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_14(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_15(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_16(builder_, level_ + 1);
        // ENGINE name STATUS|MUTEX (1_17) and [STORAGE] ENGINES (1_18) are told apart by the
        // different tokens ENGINE and ENGINES.
        if (!result_) result_ = show_statement_1_17(builder_, level_ + 1);
        // A leading ERRORS is handled by 1_19; COUNT(*) ERRORS was already covered by 1_7, which
        // starts with COUNT.
        if (!result_) result_ = show_statement_1_18(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_19(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_20(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_21(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_22(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_23(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_24(builder_, level_ + 1);
        // MASTER STATUS comes after (BINARY|MASTER) LOGS, as traced above.
        if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, MysqlTypes.MYSQL_MASTER, MysqlTypes.MYSQL_STATUS);
        if (!result_) result_ = show_statement_1_26(builder_, level_ + 1);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_PLUGINS);
        if (!result_) result_ = show_statement_1_28(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_29(builder_, level_ + 1);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_PRIVILEGES);
        // FULL PROCESSLIST (1_31) runs after FULL COLUMNS (1_5) has failed on the same FULL. For
        // 'SHOW FULL TABLES' both roll back and 1_39 finally matches.
        if (!result_) result_ = show_statement_1_31(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_32(builder_, level_ + 1);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_PROFILES);
        if (!result_) result_ = show_statement_1_34(builder_, level_ + 1);
        // SLAVE HOSTS is checked before SLAVE STATUS (1_36); the all-or-nothing parseTokens leaves
        // SLAVE in place when HOSTS does not follow.
        if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, MysqlTypes.MYSQL_SLAVE, MysqlTypes.MYSQL_HOSTS);
        if (!result_) result_ = show_statement_1_36(builder_, level_ + 1);
        // 1_37 is [GLOBAL|SESSION|LOCAL] STATUS; a bare STATUS also lands here because the scope
        // word is optional.
        if (!result_) result_ = show_statement_1_37(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_38(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_39(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_40(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_41(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_42(builder_, level_ + 1);
        // When no variant matches, this section rolls back; show_statement is still pinned, so
        // SHOW keeps its node with an error.
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // (BINARY|MASTER) LOGS
    private static boolean show_statement_1_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = show_statement_1_1_0(builder_, level_ + 1);
        // Either log kind must be followed by LOGS, or the section restores the first word.
        result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_LOGS);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // BINARY|MASTER
    private static boolean show_statement_1_1_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_1_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_BINARY);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_MASTER);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // BINLOG EVENTS show_statement_1_2_2 show_statement_1_2_3 show_statement_1_2_4
    private static boolean show_statement_1_2(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // With pin 0, BINLOG and EVENTS must both match.
        result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, MysqlTypes.MYSQL_BINLOG, MysqlTypes.MYSQL_EVENTS);
        // IN file, FROM position and LIMIT are each optional but must come in this order; 'SHOW
        // BINLOG EVENTS LIMIT 5' skips the first two.
        result_ = result_ && show_statement_1_2_2(builder_, level_ + 1);
        result_ = result_ && show_statement_1_2_3(builder_, level_ + 1);
        result_ = result_ && show_statement_1_2_4(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // show_statement_1_2_2_0?
    private static boolean show_statement_1_2_2(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_2")) return false;
        show_statement_1_2_2_0(builder_, level_ + 1);
        return true;
    }

    // IN <string_literal>
    private static boolean show_statement_1_2_2_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_2_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // IN must be followed by a string log name, or both roll back.
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_IN);
        result_ = result_ && SqlGeneratedParserUtil.parseString(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // show_statement_1_2_3_0?
    static private boolean show_statement_1_2_3(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_3")) return false;
        show_statement_1_2_3_0(builder_, level_ + 1);
        return true;
    }

    // FROM <integer_literal>
    private static boolean show_statement_1_2_3_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_3_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_FROM);
        // The starting position must be a number, or FROM is rolled back.
        result_ = result_ && SqlGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // show_statement_1_2_4_0?
    private static boolean show_statement_1_2_4(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_4")) return false;
        show_statement_1_2_4_0(builder_, level_ + 1);
        return true;
    }

    // LIMIT number (COMMA number)?
    private static boolean show_statement_1_2_4_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_2_4_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_LIMIT);
        // LIMIT takes one number or two separated by a comma. For 'LIMIT 10, 5', 10 is read here
        // and ', 5' by the helper below.
        result = result && parseNumber(builder, level + 1);
        result = result && show_statement_1_2_4_0_2(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (COMMA number)?
    private static boolean show_statement_1_2_4_0_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_2_4_0_2")) return false;
        show_statement_1_2_4_0_2_0(builder, level + 1);
        return true;
    }

    // COMMA number
    private static boolean show_statement_1_2_4_0_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_2_4_0_2_0")) return false;
        Marker marker = enter_section_(builder);
        // A comma with no number after it rolls back with the section, leaving the comma
        // unconsumed.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_COMMA);
        result = result && parseNumber(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CHARACTER SET) like_or_where
    private static boolean show_statement_1_3(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_3")) return false;
        Marker marker = enter_section_(builder);
        // With pin 0, CHARACTER and SET must come together; the optional LIKE/WHERE filter
        // follows.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CHARACTER, MysqlTypes.MYSQL_SET);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (COLLATION like_or_where)
    private static boolean show_statement_1_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_4")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_COLLATION);
        // COLLATION takes the same optional filter.
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (show_statement_1_5_0 COLUMNS from_in table_reference schema_option_opt like_or_where)
    private static boolean show_statement_1_5(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_5")) return false;
        Marker marker = enter_section_(builder);
        // FULL is optional; then COLUMNS, FROM or IN, the table, an optional second FROM/IN
        // schema, and an optional filter. 'SHOW COLUMNS FROM t IN db LIKE 'a%'' uses every part.
        boolean result = show_statement_1_5_0(builder, level + 1);
        result = result && consumeToken(builder, MysqlTypes.MYSQL_COLUMNS);
        result = result && from_in(builder, level + 1);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        result = result && schema_option_opt(builder, level + 1);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // FULL?
    private static boolean show_statement_1_5_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_5_0")) return false;
        consumeToken(builder, MysqlTypes.MYSQL_FULL);
        return true;
    }

    // (COUNT LEFT_PAREN OP_MUL RIGHT_PAREN show_statement_1_7_4)
    private static boolean show_statement_1_7(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_7")) return false;
        Marker marker = enter_section_(builder);
        // COUNT ( * ) is read as an all-or-nothing run. ERRORS or WARNINGS after it is optional,
        // so 'SHOW COUNT(*)' alone also matches.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_COUNT, MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_OP_MUL, MysqlTypes.MYSQL_RIGHT_PAREN);
        result = result && show_statement_1_7_4(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // show_statement_1_7_4_0?
    private static boolean show_statement_1_7_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_7_4")) return false;
        show_statement_1_7_4_0(builder, level + 1);
        return true;
    }

    // ERRORS | WARNINGS
    private static boolean show_statement_1_7_4_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_7_4_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_ERRORS);
        // ERRORS is tried before WARNINGS; they are different tokens.
        if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_WARNINGS);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE show_statement_1_8_1 show_statement_1_8_2 schema_reference)
    private static boolean show_statement_1_8(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_8")) return false;
        Marker marker = enter_section_(builder);
        // CREATE DATABASE|SCHEMA [IF NOT EXISTS] name. For CREATE followed by any other word this
        // fails at show_statement_1_8_1 and the section restores CREATE.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_CREATE);
        result = result && show_statement_1_8_1(builder, level + 1);
        result = result && show_statement_1_8_2(builder, level + 1);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // DATABASE | SCHEMA
    private static boolean show_statement_1_8_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_8_1")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_DATABASE);
        if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_SCHEMA);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // if_not_exists_clause?
    private static boolean show_statement_1_8_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_8_2")) return false;
        // Optional clause from MysqlDdlParsing; its result is ignored.
        MysqlDdlParsing.if_not_exists_clause(builder, level + 1);
        return true;
    }

    // (CREATE EVENT event_reference)
    private static boolean show_statement_1_9(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_9")) return false;
        Marker marker = enter_section_(builder);
        // With pin 0, CREATE and EVENT must come together; the name becomes an event reference
        // node.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_EVENT);
        result = result && parseReference(builder, level + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE FUNCTION function_reference)
    private static boolean show_statement_1_10(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_10")) return false;
        Marker marker = enter_section_(builder);
        // Same shape as 1_9: both keywords together, then a reference node whose type names the
        // object kind, here a function.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_FUNCTION);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE PROCEDURE procedure_reference)
    private static boolean show_statement_1_11(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_11")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_PROCEDURE);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE TABLE table_reference)
    private static boolean show_statement_1_12(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_12")) return false;
        Marker marker = enter_section_(builder);
        // CREATE TABLE gives a table reference; reached only after the DATABASE, EVENT, FUNCTION
        // and PROCEDURE variants have rolled back.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TABLE);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE TRIGGER trigger_reference)
    private static boolean show_statement_1_13(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_13")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TRIGGER);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE USER user_reference)
    private static boolean show_statement_1_14(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_14")) return false;
        Marker marker = enter_section_(builder);
        // User names become SQL_USER_REFERENCE nodes, the same type that GRANTS FOR falls back to.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_USER);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (CREATE VIEW view_reference)
    private static boolean show_statement_1_15(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_15")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_VIEW);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (show_statement_1_16_0 like_or_where)
    private static boolean show_statement_1_16(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_16")) return false;
        Marker marker = enter_section_(builder);
        // DATABASES or SCHEMAS, then an optional filter.
        boolean result = show_statement_1_16_0(builder, level + 1);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // DATABASES | SCHEMAS
    private static boolean show_statement_1_16_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_16_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_DATABASES);
        if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_SCHEMAS);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (ENGINE ident show_statement_1_17_2)
    private static boolean show_statement_1_17(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_17")) return false;
        Marker marker = enter_section_(builder);
        // ENGINE takes a bare identifier for the engine name, after which STATUS or MUTEX is
        // required.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_ENGINE);
        result = result && consumeIdentifier(builder, level + 1);
        result = result && show_statement_1_17_2(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // STATUS | MUTEX
    private static boolean show_statement_1_17_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_17_2")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_STATUS);
        if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_MUTEX);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (show_statement_1_18_0 ENGINES)
    private static boolean show_statement_1_18(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_18")) return false;
        Marker marker = enter_section_(builder);
        // STORAGE is optional, so both 'STORAGE ENGINES' and 'ENGINES' match.
        boolean result = show_statement_1_18_0(builder, level + 1);
        result = result && consumeToken(builder, MysqlTypes.MYSQL_ENGINES);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // STORAGE?
    private static boolean show_statement_1_18_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_18_0")) return false;
        consumeToken(builder, MysqlTypes.MYSQL_STORAGE);
        return true;
    }

    // (ERRORS show_statement_1_19_1)
    private static boolean show_statement_1_19(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19")) return false;
        Marker marker = enter_section_(builder);
        // ERRORS, then an optional LIMIT with one or two numbers.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_ERRORS);
        result = result && show_statement_1_19_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // show_statement_1_19_1_0?
    private static boolean show_statement_1_19_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19_1")) return false;
        show_statement_1_19_1_0(builder, level + 1);
        return true;
    }

    // (LIMIT number show_statement_1_19_1_0_2)
    private static boolean show_statement_1_19_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19_1_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_LIMIT);
        result = result && parseNumber(builder, level + 1);
        result = result && show_statement_1_19_1_0_2(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // show_statement_1_19_1_0_2_0?
    private static boolean show_statement_1_19_1_0_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19_1_0_2")) return false;
        show_statement_1_19_1_0_2_0(builder, level + 1);
        return true;
    }

    // (COMMA number)
    private static boolean show_statement_1_19_1_0_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_19_1_0_2_0")) return false;
        Marker marker = enter_section_(builder);
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_COMMA);
        result = result && parseNumber(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (EVENTS schema_option_opt like_or_where)
    private static boolean show_statement_1_20(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_20")) return false;
        Marker marker = enter_section_(builder);
        // EVENTS, then an optional FROM/IN schema and an optional filter.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_EVENTS);
        result = result && schema_option_opt(builder, level + 1);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (FUNCTION CODE function_reference)
    private static boolean show_statement_1_21(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_21")) return false;
        Marker marker = enter_section_(builder);
        // FUNCTION CODE and FUNCTION STATUS (1_22) share FUNCTION. The pin-0 run makes 1_21 fail
        // cleanly at STATUS and roll back, so 1_22 can match.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_FUNCTION, MysqlTypes.MYSQL_CODE);
        result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (FUNCTION STATUS like_or_where)
    private static boolean show_statement_1_22(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_22")) return false;
        Marker marker = enter_section_(builder);
        // FUNCTION STATUS takes the optional filter.
        boolean result = consumeTokens(builder, 0, MysqlTypes.MYSQL_FUNCTION, MysqlTypes.MYSQL_STATUS);
        result = result && like_or_where(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // (GRANTS show_statement_1_23_1)
    private static boolean show_statement_1_23(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_23")) return false;
        Marker marker = enter_section_(builder);
        // GRANTS may be followed by FOR and a user; without FOR the optional part succeeds empty.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_GRANTS);
        result = result && show_statement_1_23_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }

    // show_statement_1_23_1_0?
    private static boolean show_statement_1_23_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_23_1")) return false;
        show_statement_1_23_1_0(builder, level + 1);
        return true;
    }

    // (FOR show_statement_1_23_1_0_1)
    private static boolean show_statement_1_23_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "show_statement_1_23_1_0")) return false;
        Marker marker = enter_section_(builder);
        // FOR must be followed by the CURRENT_USER form or a user reference; otherwise FOR is
        // rolled back as well.
        boolean result = consumeToken(builder, MysqlTypes.MYSQL_FOR);
        result = result && show_statement_1_23_1_0_1(builder, level + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }
  // Tests for CURRENT_USER in a section opened with mode 8 and closed unpinned; the caller then
  // also requires parseSimpleRefOrFunction to succeed.
  private static boolean show_statement_1_23_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_23_1_0_1_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 8);
    boolean r;
    r = consumeToken(b, MYSQL_CURRENT_USER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // The CURRENT_USER branch of GRANTS FOR: the check above followed by parseSimpleRefOrFunction
  // with a null argument, both required.
  private static boolean show_statement_1_23_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_23_1_0_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_23_1_0_1_0_0(b, l + 1);
    r = r && parseSimpleRefOrFunction(b, l + 1, null);
    exit_section_(b, m, null, r);
    return r;
  }

  // The GRANTS FOR target: the CURRENT_USER branch first, then any user reference node.
  private static boolean show_statement_1_23_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_23_1_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_23_1_0_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX, INDEXES or KEYS, the three spellings accepted by SHOW INDEX.
  private static boolean show_statement_1_24_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_24_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_INDEXES);
    if (!r) r = consumeToken(b, MYSQL_KEYS);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional WHERE after SHOW INDEX; unlike like_or_where, LIKE is not offered here.
  private static boolean show_statement_1_24_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_24_4")) return false;
    MysqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // SHOW {INDEX|INDEXES|KEYS} FROM|IN table [FROM|IN schema] [WHERE ...]. Each required part rolls
  // the whole variant back when missing.
  private static boolean show_statement_1_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_24")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_24_0(b, l + 1);
    r = r && from_in(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && schema_option_opt(b, l + 1);
    r = r && show_statement_1_24_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHOW OPEN TABLES [FROM|IN schema] [filter]; OPEN and TABLES must appear together.
  private static boolean show_statement_1_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_26")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_OPEN, MYSQL_TABLES);
    r = r && schema_option_opt(b, l + 1);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHOW PROCEDURE STATUS [filter]. It is tried before PROCEDURE CODE, and its pin-0 pair fails
  // cleanly when CODE follows PROCEDURE.
  private static boolean show_statement_1_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_28")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_PROCEDURE, MYSQL_STATUS);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHOW PROCEDURE CODE name, with the name as a procedure reference.
  private static boolean show_statement_1_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_29")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_PROCEDURE, MYSQL_CODE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional FULL before PROCESSLIST.
  private static boolean show_statement_1_31_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_31_0")) return false;
    consumeToken(b, MYSQL_FULL);
    return true;
  }

  // SHOW [FULL] PROCESSLIST; a FULL followed by anything else rolls back here.
  private static boolean show_statement_1_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_31")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_31_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_PROCESSLIST);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR QUERY n, read all-or-nothing.
  private static boolean show_statement_1_32_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_FOR, MYSQL_QUERY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional FOR QUERY part of SHOW PROFILE.
  private static boolean show_statement_1_32_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_2")) return false;
    show_statement_1_32_2_0(b, l + 1);
    return true;
  }

  // OFFSET n, the optional tail of SHOW PROFILE's LIMIT.
  private static boolean show_statement_1_32_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_3_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_OFFSET);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional OFFSET. Unlike the other SHOW limits in this file, PROFILE takes OFFSET instead of a
  // comma.
  private static boolean show_statement_1_32_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_3_0_2")) return false;
    show_statement_1_32_3_0_2_0(b, l + 1);
    return true;
  }

  // LIMIT n [OFFSET m]; for 'LIMIT 5 OFFSET 10' both numbers are read.
  private static boolean show_statement_1_32_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LIMIT);
    r = r && parseNumber(b, l + 1);
    r = r && show_statement_1_32_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional LIMIT part of SHOW PROFILE.
  private static boolean show_statement_1_32_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32_3")) return false;
    show_statement_1_32_3_0(b, l + 1);
    return true;
  }

  // SHOW PROFILE types [FOR QUERY n] [LIMIT ...]. The type list is read first, and the two
  // trailing parts are optional and ordered.
  private static boolean show_statement_1_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_32")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_PROFILE);
    r = r && profile_type_list(b, l + 1);
    r = r && show_statement_1_32_2(b, l + 1);
    r = r && show_statement_1_32_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN log name as a string.
  private static boolean show_statement_1_34_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_IN);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional IN part of SHOW RELAYLOG EVENTS.
  private static boolean show_statement_1_34_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_2")) return false;
    show_statement_1_34_2_0(b, l + 1);
    return true;
  }

  // FROM position as a number.
  private static boolean show_statement_1_34_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FROM);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional FROM part.
  private static boolean show_statement_1_34_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_3")) return false;
    show_statement_1_34_3_0(b, l + 1);
    return true;
  }

  // The ', count' tail of LIMIT.
  private static boolean show_statement_1_34_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_4_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional comma tail.
  private static boolean show_statement_1_34_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_4_0_2")) return false;
    show_statement_1_34_4_0_2_0(b, l + 1);
    return true;
  }

  // LIMIT n [, m].
  private static boolean show_statement_1_34_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LIMIT);
    r = r && parseNumber(b, l + 1);
    r = r && show_statement_1_34_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional LIMIT part.
  private static boolean show_statement_1_34_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34_4")) return false;
    show_statement_1_34_4_0(b, l + 1);
    return true;
  }

  // SHOW RELAYLOG EVENTS [IN name] [FROM pos] [LIMIT ...]: the same three optional parts as SHOW
  // BINLOG EVENTS, built from a separate set of helpers.
  private static boolean show_statement_1_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_34")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_RELAYLOG, MYSQL_EVENTS);
    r = r && show_statement_1_34_2(b, l + 1);
    r = r && show_statement_1_34_3(b, l + 1);
    r = r && show_statement_1_34_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional NONBLOCKING after SLAVE STATUS.
  private static boolean show_statement_1_36_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_36_2")) return false;
    consumeToken(b, MYSQL_NONBLOCKING);
    return true;
  }

  // FOR CHANNEL name, with the channel as a bare identifier; all three must be present or none is
  // consumed.
  private static boolean show_statement_1_36_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_36_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_FOR, MYSQL_CHANNEL);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional channel part.
  private static boolean show_statement_1_36_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_36_3")) return false;
    show_statement_1_36_3_0(b, l + 1);
    return true;
  }

  // SHOW SLAVE STATUS [NONBLOCKING] [FOR CHANNEL name]; reached only after SLAVE HOSTS has failed.
  private static boolean show_statement_1_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_36")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_SLAVE, MYSQL_STATUS);
    r = r && show_statement_1_36_2(b, l + 1);
    r = r && show_statement_1_36_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional scope word before STATUS.
  private static boolean show_statement_1_37_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_37_0")) return false;
    global_session(b, l + 1);
    return true;
  }

  // [GLOBAL|SESSION|LOCAL] STATUS [filter].
  private static boolean show_statement_1_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_37")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_37_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_STATUS);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHOW TABLE STATUS [FROM|IN schema] [filter]; TABLE is a different token from the TABLES used
  // by 1_39.
  private static boolean show_statement_1_38(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_38")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_TABLE, MYSQL_STATUS);
    r = r && schema_option_opt(b, l + 1);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional FULL before TABLES.
  private static boolean show_statement_1_39_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_39_0")) return false;
    consumeToken(b, MYSQL_FULL);
    return true;
  }

  // SHOW [FULL] TABLES [FROM|IN schema] [filter].
  private static boolean show_statement_1_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_39")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_39_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLES);
    r = r && schema_option_opt(b, l + 1);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHOW TRIGGERS [FROM|IN schema] [filter].
  private static boolean show_statement_1_40(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_40")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_TRIGGERS);
    r = r && schema_option_opt(b, l + 1);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional scope word before VARIABLES.
  private static boolean show_statement_1_41_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_41_0")) return false;
    global_session(b, l + 1);
    return true;
  }

  // [GLOBAL|SESSION|LOCAL] VARIABLES [filter]; the same shape as the STATUS variant.
  private static boolean show_statement_1_41(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_41")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = show_statement_1_41_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_VARIABLES);
    r = r && like_or_where(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHOW WARNINGS [LIMIT n [, m]]; tried last among the SHOW variants.
  private static boolean show_statement_1_42(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_WARNINGS);
    r = r && show_statement_1_42_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional LIMIT after WARNINGS.
  private static boolean show_statement_1_42_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42_1")) return false;
    show_statement_1_42_1_0(b, l + 1);
    return true;
  }

  // Lets comma_list in slave_thread_type_list read one thread type per element.
  static final Parser slave_thread_type_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return slave_thread_type(b, l + 1);
    }
  };


  // LIMIT unsigned_integer [',' unsigned_integer]
  private static boolean show_statement_1_42_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LIMIT);
    r = r && parseNumber(b, l + 1);
    // The second number is optional.
    r = r && show_statement_1_42_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' unsigned_integer)?
  private static boolean show_statement_1_42_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42_1_0_2")) return false;
    show_statement_1_42_1_0_2_0(b, l + 1);
    return true;
  }

  // ','unsigned_integer
  private static boolean show_statement_1_42_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_42_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    // A comma with no number after it rolls back, leaving the comma unconsumed.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // io_thread | sql_thread
  static boolean slave_thread_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "slave_thread_type")) return false;
    // Fails fast unless IO_THREAD or SQL_THREAD is next.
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
    Marker m = enter_section_(b, l, _NONE_, MYSQL_START_SLAVE_STATEMENT, null);
    // Pin 2 over exactly two tokens: START and SLAVE must both match, so 'START TRANSACTION' fails
    // here without an error and is left for start_transaction_statement.
    r = consumeTokens(b, 2, MYSQL_START, MYSQL_SLAVE);
    p = r; // pin = 2
    // The tail always has a way to succeed because its second branch returns true even when empty.
    r = r && start_slave_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [SQL_THREAD] UNTIL (master log position | relay log position) | [slave_thread_type_list]
  private static boolean start_slave_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The UNTIL form is tried first. For 'START SLAVE SQL_THREAD' it consumes SQL_THREAD, fails at
    // UNTIL and rolls back, and the thread-list branch then reads SQL_THREAD as a thread type.
    r = start_slave_statement_2_0(b, l + 1);
    if (!r) r = start_slave_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SQL_THREAD] UNTIL (master log position | relay log position)
  private static boolean start_slave_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SQL_THREAD before UNTIL is optional.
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
    // Master log coordinates are tried before relay log coordinates; each begins with its own file
    // keyword.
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
    // File and position are read as two all-or-nothing token runs around the string, as in
    // "MASTER_LOG_FILE = 'f', MASTER_LOG_POS = 4"; a missing piece rolls the whole branch back.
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
    // Optional thread list; an empty tail is accepted.
    slave_thread_type_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // START TRANSACTION [with consistent snapshot] | BEGIN [WORK]
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement")) return false;
    // Fails fast unless BEGIN or START is next.
    if (!nextTokenIs(b, "<start transaction statement>", MYSQL_BEGIN, MYSQL_START)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_START_TRANSACTION_STATEMENT, "<start transaction statement>");
    // START TRANSACTION is tried before BEGIN [WORK]; the two begin with different tokens.
    r = start_transaction_statement_0(b, l + 1);
    if (!r) r = start_transaction_statement_1(b, l + 1);
    // Not pinned: START not followed by TRANSACTION rolls back here.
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
    // WITH CONSISTENT SNAPSHOT is read all-or-nothing; a partial run leaves the tokens unconsumed.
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
    // The target variable, then only MYSQL_OP_EQ, then NUMBER or ROW_COUNT.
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
    // NUMBER is matched here as a token type, whereas other rules use parseNumber.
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

    // Lets comma_list in statement_information_item_list read one item per element.
    static final Parser statement_information_item_parser_ = new Parser() {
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
    // STOP and SLAVE must both match before the statement is pinned; a failed thread list after
    // them then keeps the node with an error.
    r = consumeTokens(b, 2, MYSQL_STOP, MYSQL_SLAVE);
    p = r; // pin = 2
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
    // Scope word plus name first, then the '@@scope.' qualified form, then a bare system variable;
    // for 'SESSION sql_mode' the first branch matches.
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
    // Both the scope word and the name are required; a scope word alone rolls back.
    r = global_session(b, l + 1);
    r = r && system_var_prefixed(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // system variable | identifier
  public static boolean system_var_prefixed(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_prefixed")) return false;
    // Typed MYSQL_SYSTEM_REFERENCE; consumeSystemVar is tried before a plain identifier.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SYSTEM_REFERENCE, "<system var prefixed>");
    boolean r;
    r = consumeSystemVar(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // global_session_qualifier '.' (system variable | identifier)
  public static boolean system_var_qualified(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_var_qualified")) return false;
    // Also typed MYSQL_SYSTEM_REFERENCE, like the prefixed and unqualified forms.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SYSTEM_REFERENCE, "<system var qualified>");
    boolean r, p;
    r = global_session_qualifier(b, l + 1);
    r = r && consumeToken(b, MYSQL_DOT);
    // Pinned after the qualifier and the dot, so a qualifier and dot with no name still yield the
    // reference node with an error.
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
    // Only consumeSystemVar; there is no identifier fallback in this form.
    r = consumeSystemVar(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // comma_list<table_ref>
  static boolean table_ref_list(PsiBuilder b, int l) {
    // Shared by ANALYZE, CHECK, CHECKSUM, OPTIMIZE and REPAIR; each table is read by
    // MysqlDdlParsing.table_ref_parser_.
    return MysqlGeneratedParser.comma_list(b, l + 1, MysqlDdlParsing.table_ref_parser_);
  }

  /* ********************************************************** */
  // [[INDEX | KEY] '(' index_ref_list ')']
  static boolean tbl_index_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tbl_index_index_clause")) return false;
    // Optional: a missing or failed clause leaves the position unchanged.
    tbl_index_index_clause_0(b, l + 1);
    return true;
  }

  // [INDEX | KEY] '(' index_ref_list ')'
  private static boolean tbl_index_index_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tbl_index_index_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // INDEX or KEY is optional, but the parenthesised list is required once the clause is
    // attempted; in 'KEY (i1, i2)' the names are read by MysqlDmlParsing.index_ref_list.
    r = tbl_index_index_clause_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlDmlParsing.index_ref_list(b, l + 1);
    // Without the closing parenthesis the whole clause rolls back, keyword and list included.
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
    // Each two-word level is read all-or-nothing with parseTokens. For 'READ COMMITTED', the first
    // check consumes READ, fails at UNCOMMITTED and rolls back, then the second check matches.
    r = parseTokens(b, 0, MYSQL_READ, MYSQL_UNCOMMITTED);
    if (!r) r = parseTokens(b, 0, MYSQL_READ, MYSQL_COMMITTED);
    if (!r) r = parseTokens(b, 0, MYSQL_REPEATABLE, MYSQL_READ);
    if (!r) r = consumeToken(b, MYSQL_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }
    /**
     * <p>Implements
     * <pre>
     *   transaction_statement
     *   	: start_transaction_statement
     *   	| commit_statement
     *   	| rollback_statement
     *   	| create_savepoint_statement
     *   	| drop_savepoint_statement
     *   	| lock_tables_statement
     *   	| unlock_tables_statement
     *   	| xa_statement
     *   	;
     * </pre>
     */
    public static boolean transaction_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "transaction_statement")) return false;
        // Typed MYSQL_TRANSACTION_STATEMENT, labelled for errors, and never pinned at this level.
        Marker m = enter_section_(b, l, _NONE_, MYSQL_TRANSACTION_STATEMENT, "<transaction statement>");
        boolean r;
        // The alternatives are keyed on START/BEGIN, COMMIT, ROLLBACK, SAVEPOINT, RELEASE, LOCK,
        // UNLOCK and XA; XA START is read only under xa_statement because of its XA prefix.
        r = start_transaction_statement(b, l + 1);
        if (!r) r = commit_statement(b, l + 1);
        if (!r) r = rollback_statement(b, l + 1);
        if (!r) r = create_savepoint_statement(b, l + 1);
        if (!r) r = drop_savepoint_statement(b, l + 1);
        if (!r) r = lock_tables_statement(b, l + 1);
        if (!r) r = unlock_tables_statement(b, l + 1);
        if (!r) r = xa_statement(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   uninstall_plugin_statement
     *   	: UNINSTALL PLUGIN identifier
     *   	;
     * </pre>
     */
    public static boolean uninstall_plugin_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "uninstall_plugin_statement")) return false;
        if (!nextTokenIs(b, MYSQL_UNINSTALL)) return false;
        Marker m = enter_section_(b, l, _NONE_, MYSQL_UNINSTALL_PLUGIN_STATEMENT, null);
        boolean r, p;
        // Pin 2 over exactly two tokens: UNINSTALL and PLUGIN must both match, and the bare
        // identifier after them is then reported if missing.
        r = consumeTokens(b, 2, MYSQL_UNINSTALL, MYSQL_PLUGIN);
        p = r;
        r = r && consumeIdentifier(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * <p>Implements
     * <pre>
     *   unlock_tables_statement
     *   	: UNLOCK TABLES
     *   	;
     * </pre>
     */
    public static boolean unlock_tables_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unlock_tables_statement")) return false;
        if (!nextTokenIs(b, MYSQL_UNLOCK)) return false;
        // Not pinned: both words are required and the node is created only on success.
        Marker m = enter_section_(b);
        boolean r;
        r = consumeTokens(b, 2, MYSQL_UNLOCK, MYSQL_TABLES);
        exit_section_(b, m, MYSQL_UNLOCK_TABLES_STATEMENT, r);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   use_schema_statement
     *   	: USE schema_reference
     *   	;
     * </pre>
     */
    public static boolean use_schema_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "use_schema_statement")) return false;
        if (!nextTokenIs(b, MYSQL_USE)) return false;
        Marker m = enter_section_(b, l, _NONE_, MYSQL_USE_SCHEMA_STATEMENT, null);
        boolean r, p;
        r = consumeToken(b, MYSQL_USE);
        // Pinned on USE; the schema name becomes a schema reference node.
        p = r;
        r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * <p>Implements
     * <pre>
     *   variable_assignment
     *   	: (system_var !DOT | expression) set_assignment_left
     *   	;
     * </pre>
     */
    static boolean variable_assignment(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_assignment")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // The left side is read first, then set_assignment_left, which is pinned before its
        // operator, adds the operator and value.
        r = variable_assignment_0(b, l + 1);
        r = r && set_assignment_left(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (system_var !DOT | expression)
    private static boolean variable_assignment_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_assignment_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // A system variable not followed by a dot is tried first. If system_var matches a name
        // followed by a dot, the negative check fails, the branch rolls back, and
        // parseSimpleExpression, called with 1, reads the dotted target instead.
        r = variable_assignment_0_0(b, l + 1);
        if (!r) r = parseSimpleExpression(b, l + 1, 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // system_var !DOT
    private static boolean variable_assignment_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_assignment_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = system_var(b, l + 1);
        r = r && variable_assignment_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !DOT
    private static boolean variable_assignment_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_assignment_0_0_1")) return false;
        // A _NOT_ section: the dot is only tested, never consumed.
        Marker m = enter_section_(b, l, _NOT_);
        boolean r;
        r = !consumeToken(b, MYSQL_DOT);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   variable_assignment_list
     *   	: comma_list(variable_assignment)
     *   	;
     * </pre>
     */
    static boolean variable_assignment_list(PsiBuilder b, int l) {
        // comma_list over variable_assignment_parser_ reads 'a = 1, b = 2' as two assignments.
        return MysqlGeneratedParser.comma_list(b, l + 1, variable_assignment_parser_);
    }

    /**
     * <p>Implements
     * <pre>
     *   with_read_lock
     *   	: WITH READ LOCK
     *   	;
     * </pre>
     */
    static boolean with_read_lock(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "with_read_lock")) return false;
        // WITH READ LOCK is read all-or-nothing and the rule returns true either way, which makes
        // it optional inside flush_option_8.
        parseTokens(b, 0, MYSQL_WITH, MYSQL_READ, MYSQL_LOCK);
        return true;
    }

    /**
     * <p>Implements
     * <pre>
     *   xa_statement
     *   	: XA xa_statement_inner
     *   	;
     * </pre>
     */
    public static boolean xa_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement")) return false;
        if (!nextTokenIs(b, MYSQL_XA)) return false;
        // Not pinned: an XA with no valid inner form rolls back, and MYSQL_XA_STATEMENT is
        // attached only on success.
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_XA);
        r = r && xa_statement_inner(b, l + 1);
        exit_section_(b, m, MYSQL_XA_STATEMENT, r);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   xa_statement_inner
     *   	: (START | BEGIN) xid (JOIN | RESUME)?
     *   	| END xid (SUSPEND (FOR MIGRATE)?)?
     *   	| PREPARE xid
     *   	| COMMIT xid (ONE PHASE)?
     *   	| ROLLBACK xid
     *   	| RECOVER
     *   	;
     * </pre>
     */
    static boolean xa_statement_inner(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // Six forms, each keyed on its own keyword after XA; RECOVER is the only one that takes no
        // xid.
        r = xa_statement_inner_0(b, l + 1);
        if (!r) r = xa_statement_inner_1(b, l + 1);
        if (!r) r = xa_statement_inner_2(b, l + 1);
        if (!r) r = xa_statement_inner_3(b, l + 1);
        if (!r) r = xa_statement_inner_4(b, l + 1);
        if (!r) r = consumeToken(b, MYSQL_RECOVER);
        exit_section_(b, m, null, r);
        return r;
    }

    // (START | BEGIN) xid (JOIN | RESUME)?
    private static boolean xa_statement_inner_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // START or BEGIN, then the transaction id, then optional JOIN or RESUME.
        r = xa_statement_inner_0_0(b, l + 1);
        r = r && xid(b, l + 1);
        r = r && xa_statement_inner_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // START | BEGIN
    private static boolean xa_statement_inner_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_START);
        if (!r) r = consumeToken(b, MYSQL_BEGIN);
        exit_section_(b, m, null, r);
        return r;
    }

    // (JOIN | RESUME)?
    private static boolean xa_statement_inner_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_0_2")) return false;
        xa_statement_inner_0_2_0(b, l + 1);
        return true;
    }

    // JOIN | RESUME
    private static boolean xa_statement_inner_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_0_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_JOIN);
        if (!r) r = consumeToken(b, MYSQL_RESUME);
        exit_section_(b, m, null, r);
        return r;
    }

    // END xid (SUSPEND (FOR MIGRATE)?)?
    private static boolean xa_statement_inner_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_END);
        r = r && xid(b, l + 1);
        // SUSPEND [FOR MIGRATE] is optional after END xid.
        r = r && xa_statement_inner_1_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (SUSPEND (FOR MIGRATE)?)?
    private static boolean xa_statement_inner_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_1_2")) return false;
        xa_statement_inner_1_2_0(b, l + 1);
        return true;
    }

    // SUSPEND (FOR MIGRATE)?
    private static boolean xa_statement_inner_1_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_1_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_SUSPEND);
        r = r && xa_statement_inner_1_2_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (FOR MIGRATE)?
    private static boolean xa_statement_inner_1_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_1_2_0_1")) return false;
        // FOR MIGRATE is all-or-nothing; a FOR alone is left unconsumed.
        parseTokens(b, 0, MYSQL_FOR, MYSQL_MIGRATE);
        return true;
    }

    // PREPARE xid
    private static boolean xa_statement_inner_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_2")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_PREPARE);
        r = r && xid(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // COMMIT xid (ONE PHASE)?
    private static boolean xa_statement_inner_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_3")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_COMMIT);
        r = r && xid(b, l + 1);
        // ONE PHASE is optional and all-or-nothing.
        r = r && xa_statement_inner_3_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (ONE PHASE)?
    private static boolean xa_statement_inner_3_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_3_2")) return false;
        parseTokens(b, 0, MYSQL_ONE, MYSQL_PHASE);
        return true;
    }

    // ROLLBACK xid
    private static boolean xa_statement_inner_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_4")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_ROLLBACK);
        r = r && xid(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   xid
     *   	: string (COMMA string (COMMA number)?)?
     *   	;
     * </pre>
     */
    public static boolean xid(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid")) return false;
        // A MYSQL_GENERIC_ELEMENT node labelled <xid>, never pinned.
        Marker m = enter_section_(b, l, _NONE_, MYSQL_GENERIC_ELEMENT, "<xid>");
        boolean r;
        // One to three parts: a string, an optional second string, and, only after the second, an
        // optional number. For "'a', 'b', 1" all three are read.
        r = parseString(b, l + 1);
        r = r && xid_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (COMMA string (COMMA number)?)?
    private static boolean xid_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid_1")) return false;
        xid_1_0(b, l + 1);
        return true;
    }

    // COMMA string (COMMA number)?
    private static boolean xid_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // A comma with no string after it rolls back, leaving the comma unconsumed.
        r = consumeToken(b, MYSQL_COMMA);
        r = r && parseString(b, l + 1);
        r = r && xid_1_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA number)?
    private static boolean xid_1_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid_1_0_2")) return false;
        xid_1_0_2_0(b, l + 1);
        return true;
    }

    // COMMA number
    private static boolean xid_1_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid_1_0_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_COMMA);
        // The third part must be a number.
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   zero_one
     *   	: '0'
     *   	| '1'
     *   	;
     * </pre>
     */
    static boolean zero_one(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "zero_one")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // Matched by token text, so only the exact texts 0 and 1 pass; any other number fails.
        r = consumeToken(b, "0");
        if (!r) r = consumeToken(b, "1");
        exit_section_(b, m, null, r);
        return r;
    }
    // Lets comma_list in variable_assignment_list read one assignment per element. It is declared
    // last, but as a static field it is initialised before any static rule of the class runs.
    static final Parser variable_assignment_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return variable_assignment(b, l + 1);
        }
    };

}
