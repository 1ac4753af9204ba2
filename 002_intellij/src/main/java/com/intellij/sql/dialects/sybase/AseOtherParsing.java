package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list_tail;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.number_string;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.table_partition_opt_column_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CURSOR_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.with_options_clause;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.string_id;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_SERVER_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.statement_recover;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.sql.dialects.sybase.AseDdlParsing.passwd_clause;
import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_ENCRYPTION_KEY_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.consumeIdentifier;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseDmlParsing.isolation_value;

/**
 * Parser rules for the trailing option clauses of DBCC statements.
 */
/**
 * Sybase ASE parser rules for the SET statement's on/off properties and related option clauses.
 */
/**
 * Parser rules for several Sybase ASE SET option forms.
 */
/*
 * Parser rules for miscellaneous Sybase ASE statements: transactions, checkpoints, close, connect,
 * database mapping, date formats and DBCC.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseOtherParsing {
  //region DBCC
  // <dbcc statement> ::= dbcc <dbcc tail>
  public static boolean dbcc_statement(PsiBuilder b, int l) {
    // Parses DBCC followed by one dbcc_tail form and builds an ASE_DBCC_STATEMENT. DBCC itself is
    // the pin, so a DBCC with an unknown or missing command still yields a statement node with an
    // error and the rule returns true; other_statement therefore stops here instead of trying the
    // later alternatives on the same tokens.
    if (!recursion_guard_(b, l, "dbcc_statement")) return false;
    if (!nextTokenIs(b, ASE_DBCC)) return false;
    boolean r, p;
    // The frame carries the element type, so exit_section_ completes ASE_DBCC_STATEMENT whenever
    // the result or the pin is true and rolls the builder back only when neither is.
    Marker m = enter_section_(b, l, _NONE_, ASE_DBCC_STATEMENT, null);
    r = consumeToken(b, ASE_DBCC);
    p = r; // pin = 1
    r = r && dbcc_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // <dbcc alloc tail> ::= [full | optimized | fast | null] [, [fix | nofix | null] [, <partition or number>]]
  static boolean dbcc_alloc_tail(PsiBuilder b, int l) {
    // Parses the allocation options shared by INDEXALLOC and TABLEALLOC after their leading comma.
    // The first keyword is parsed by dbcc_alloc_tail_0 and is what pins the section; the comma
    // group after it is optional. Example: for 'fast, nofix, 2' FAST matches, then the optional
    // part consumes ', nofix' and ', 2'.
    if (!recursion_guard_(b, l, "dbcc_alloc_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = dbcc_alloc_tail_0(b, l + 1);
    p = r; // pin = 1
    r = r && dbcc_alloc_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // full | optimized | fast | null
  private static boolean dbcc_alloc_tail_0(PsiBuilder b, int l) {
    // Tries FULL, OPTIMIZED, FAST and NULL in that order; the first match wins, and because the
    // plain section rolls back on failure nothing is consumed when none of them is present.
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FULL);
    if (!r) r = consumeToken(b, ASE_OPTIMIZED);
    if (!r) r = consumeToken(b, ASE_FAST);
    if (!r) r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }
  // [, [fix | nofix | null] [, <partition or number>]]
  private static boolean dbcc_alloc_tail_1(PsiBuilder b, int l) {
    // Optional wrapper: the comma group is attempted and its result ignored, so this returns true
    // whenever the recursion guard passes and a missing ', fix' part never fails dbcc_alloc_tail.
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1")) return false;
    dbcc_alloc_tail_1_0(b, l + 1);
    return true;
  }
  // , [fix | nofix | null] [, <partition or number>]
  private static boolean dbcc_alloc_tail_1_0(PsiBuilder b, int l) {
    // Once the comma is consumed the section is pinned. A missing FIX, NOFIX or NULL is reported
    // through report_error_, but the trailing ', partition or number' is still attempted because
    // the next step is guarded by p rather than r. Example: ', , 3' reports the missing keyword at
    // the second comma and then parses ', 3'.
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, dbcc_alloc_tail_1_0_1(b, l + 1));
    // The order of the && operands matters: dbcc_alloc_tail_1_0_2 is evaluated before the old r,
    // so it runs even after an earlier failure, and r stays false if anything before it failed.
    r = p && dbcc_alloc_tail_1_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // fix | nofix | null
  private static boolean dbcc_alloc_tail_1_0_1(PsiBuilder b, int l) {
    // FIX, NOFIX and NULL are tried in order; the plain section restores the builder if none
    // matches, which lets report_error_ in the caller flag the spot.
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FIX);
    if (!r) r = consumeToken(b, ASE_NOFIX);
    if (!r) r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }
  // [, <partition or number>]
  private static boolean dbcc_alloc_tail_1_0_2(PsiBuilder b, int l) {
    // Optional wrapper around the ', partition or number' group; returns true whenever the
    // recursion guard passes.
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_2")) return false;
    dbcc_alloc_tail_1_0_2_0(b, l + 1);
    return true;
  }
  // , <partition or number>
  private static boolean dbcc_alloc_tail_1_0_2_0(PsiBuilder b, int l) {
    // A comma pins this group, so ',' followed by something that is neither a number nor a
    // partition reference reports an error at that point yet still returns true, keeping the
    // enclosing DBCC command node instead of rolling back the comma.
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    r = r && partition_or_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //endregion

  //region Transactions
  // begin <tran or transaction> [<tx ref condition> <transaction reference>]
  public static boolean begin_transaction_statement(PsiBuilder b, int l) {
    // Parses BEGIN TRAN or BEGIN TRANSACTION with an optional transaction name and builds
    // ASE_BEGIN_TRANSACTION_STATEMENT. The pin comes only after the second element, so BEGIN
    // followed by anything other than TRAN or TRANSACTION fails, the section is rolled back and
    // false is returned with nothing consumed.
    if (!recursion_guard_(b, l, "begin_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_BEGIN_TRANSACTION_STATEMENT, null);
    r = consumeToken(b, ASE_BEGIN);
    // tran_or_transaction checks for TRAN or TRANSACTION with nextTokenIs before opening a marker,
    // so a plain BEGIN is rejected cheaply here.
    r = r && tran_or_transaction(b, l + 1);
    p = r; // pin = 2
    r = r && begin_transaction_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // [<tx ref condition> <transaction reference>]
  private static boolean begin_transaction_statement_2(PsiBuilder b, int l) {
    // Optional name: begin_transaction_statement_2_0 is tried and its result ignored, so 'begin
    // tran' alone is a complete statement.
    if (!recursion_guard_(b, l, "begin_transaction_statement_2")) return false;
    begin_transaction_statement_2_0(b, l + 1);
    return true;
  }
  // <tx ref condition> <transaction reference>
  private static boolean begin_transaction_statement_2_0(PsiBuilder b, int l) {
    // tx_ref_condition (which delegates to statement_recover) runs first and the transaction
    // reference second; both must succeed, otherwise the plain section rolls the builder back to
    // before either of them.
    if (!recursion_guard_(b, l, "begin_transaction_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tx_ref_condition(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Checkpoint
  // checkpoint [all | <comma list(<database_ref>)>]
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    // Parses CHECKPOINT with an optional target and builds ASE_CHECKPOINT_STATEMENT through a
    // plain section, which attaches the type only on success. Since the target part returns true
    // whenever the guard passes, any CHECKPOINT keyword succeeds. Example: 'checkpoint all' takes
    // the ALL branch; 'checkpoint db1, db2' takes the list branch.
    if (!recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!nextTokenIs(b, ASE_CHECKPOINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CHECKPOINT);
    r = r && checkpoint_statement_1(b, l + 1);
    exit_section_(b, m, ASE_CHECKPOINT_STATEMENT, r);
    return r;
  }
  // [all | <comma list(<database_ref>)>]
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    // Optional wrapper; a CHECKPOINT with no target is accepted because the inner result is
    // ignored.
    if (!recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    checkpoint_statement_1_0(b, l + 1);
    return true;
  }
  // all | <comma list(<database_ref>)>
  private static boolean checkpoint_statement_1_0(PsiBuilder b, int l) {
    // ALL is tried before the database list, so the keyword ALL is never taken as the first
    // database name.
    if (!recursion_guard_(b, l, "checkpoint_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    if (!r) r = checkpoint_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // <statement recover> <comma list(<database_ref>)>
  private static boolean checkpoint_statement_1_0_1(PsiBuilder b, int l) {
    // statement_recover must succeed before the comma list of database references is attempted;
    // the list elements come from AseDdlParsing.database_ref_parser_, and failure of either step
    // rolls both back.
    if (!recursion_guard_(b, l, "checkpoint_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.database_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Close
  // close <cursor reference>
  public static boolean close_statement(PsiBuilder b, int l) {
    // Parses CLOSE followed by a cursor reference. There is no pin, so if the reference fails the
    // plain section rolls back CLOSE as well and returns false; ASE_CLOSE_STATEMENT is only
    // created for a complete statement.
    if (!recursion_guard_(b, l, "close_statement")) return false;
    if (!nextTokenIs(b, ASE_CLOSE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLOSE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, ASE_CLOSE_STATEMENT, r);
    return r;
  }
  //endregion

  //region Commit
  // commit [transaction | tran | work] [<tx ref condition> <transaction reference>]
  public static boolean commit_statement(PsiBuilder b, int l) {
    // Parses COMMIT with an optional TRANSACTION, TRAN or WORK and an optional transaction name,
    // building ASE_COMMIT_STATEMENT. Both trailing parts are optional wrappers that return true,
    // so any COMMIT yields the statement node; the name is taken only when tx_ref_condition and
    // the reference both match.
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, ASE_COMMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_COMMIT_STATEMENT, null);
    r = consumeToken(b, ASE_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && commit_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // [transaction | tran | work]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    // Optional wrapper around the TRANSACTION/TRAN/WORK choice; 'commit' with none of them still
    // succeeds.
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_statement_1_0(b, l + 1);
    return true;
  }
  // transaction | tran | work
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    // TRANSACTION, TRAN and WORK are distinct tokens, so the order only decides which check runs
    // first; the plain section restores the builder when none matches.
    if (!recursion_guard_(b, l, "commit_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRANSACTION);
    if (!r) r = consumeToken(b, ASE_TRAN);
    if (!r) r = consumeToken(b, ASE_WORK);
    exit_section_(b, m, null, r);
    return r;
  }
  // [<tx ref condition> <transaction reference>]
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    // Optional wrapper around the transaction name; its result is ignored.
    if (!recursion_guard_(b, l, "commit_statement_2")) return false;
    commit_statement_2_0(b, l + 1);
    return true;
  }
  // <tx ref condition> <transaction reference>
  private static boolean commit_statement_2_0(PsiBuilder b, int l) {
    // Same shape as in BEGIN TRAN: tx_ref_condition first, then the transaction reference, both
    // required, rolled back together on failure.
    if (!recursion_guard_(b, l, "commit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tx_ref_condition(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Connect
  // connect [to <server reference> | <jdbc option>+]
  public static boolean connect_to_statement(PsiBuilder b, int l) {
    // Parses CONNECT with an optional TO-server form or one or more JDBC-style options, building
    // ASE_CONNECT_TO_STATEMENT in a plain section. Because the tail is optional, CONNECT alone is
    // accepted.
    if (!recursion_guard_(b, l, "connect_to_statement")) return false;
    if (!nextTokenIs(b, ASE_CONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CONNECT);
    r = r && connect_to_statement_1(b, l + 1);
    exit_section_(b, m, ASE_CONNECT_TO_STATEMENT, r);
    return r;
  }
  // [to <server reference> | <jdbc option>+]
  private static boolean connect_to_statement_1(PsiBuilder b, int l) {
    // Optional wrapper; its inner alternative result is ignored.
    if (!recursion_guard_(b, l, "connect_to_statement_1")) return false;
    connect_to_statement_1_0(b, l + 1);
    return true;
  }
  // to <server reference> | <jdbc option>+
  private static boolean connect_to_statement_1_0(PsiBuilder b, int l) {
    // The TO-server branch is tried first. If TO is followed by ASE that branch fails and rolls
    // back, and the jdbc_option branch then reads 'TO ASE string' through jdbc_option_0, so the
    // two forms starting with TO are kept apart.
    if (!recursion_guard_(b, l, "connect_to_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = connect_to_statement_1_0_0(b, l + 1);
    if (!r) r = connect_to_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // to !ase <server reference>
  private static boolean connect_to_statement_1_0_0(PsiBuilder b, int l) {
    // Example: 'connect to srv' consumes TO, sees that the next token is not ASE, and parses srv
    // as a server reference; any failure rolls TO back for the next alternative.
    if (!recursion_guard_(b, l, "connect_to_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && connect_to_statement_1_0_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  // !ase
  private static boolean connect_to_statement_1_0_0_1(PsiBuilder b, int l) {
    // Negative lookahead: the marker is entered with _NOT_, the result is the negation of
    // consuming ASE, and exit_section_ restores the builder, so this check never consumes a token
    // and succeeds only when ASE is absent.
    if (!recursion_guard_(b, l, "connect_to_statement_1_0_0_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ASE_ASE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  // <jdbc option>+
  private static boolean connect_to_statement_1_0_1(PsiBuilder b, int l) {
    // One or more JDBC options. The first option is required; the loop then repeats while options
    // keep matching, and empty_element_parsed_guard_ ends it if an iteration reported success
    // without moving past position c, which prevents an endless loop.
    if (!recursion_guard_(b, l, "connect_to_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = jdbc_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!jdbc_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "connect_to_statement_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }
  //endregion

  //region Database mapping
  // <catalog reference> [<as new name definition>]
  static boolean database_mapping(PsiBuilder b, int l) {
    // Used by MOUNT through database_mapping_parser_: a catalog reference with an optional AS or =
    // rename. The rename is optional, so the result depends only on the catalog reference; on
    // failure the plain section rolls back.
    if (!recursion_guard_(b, l, "database_mapping")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && database_mapping_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // [<as new name definition>]
  private static boolean database_mapping_1(PsiBuilder b, int l) {
    // Optional rename; as_new_name_definition returns false without consuming when neither AS nor
    // = follows, and that result is ignored.
    if (!recursion_guard_(b, l, "database_mapping_1")) return false;
    as_new_name_definition(b, l + 1);
    return true;
  }
  //endregion

  //region <date format>
  // mdy | dmy | ymd | ydm | myd | dym
  static boolean date_format(PsiBuilder b, int l) {
    // Accepts one of six fixed day, month and year orderings, tried in order; the first match wins
    // and nothing is consumed on failure. Reached from SET DATEFORMAT in standard_set_10.
    if (!recursion_guard_(b, l, "date_format")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MDY);
    if (!r) r = consumeToken(b, ASE_DMY);
    if (!r) r = consumeToken(b, ASE_YMD);
    if (!r) r = consumeToken(b, ASE_YDM);
    if (!r) r = consumeToken(b, ASE_MYD);
    if (!r) r = consumeToken(b, ASE_DYM);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adapter that lets comma_list call arg_list_0_0 as a list element, passing one more nesting
  // level.
  static final Parser arg_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return arg_list_0_0(builder_, level_ + 1);
    }
  };
  // Comma-separated arguments for PRINT and RAISERROR. It has no recursion guard of its own; the
  // guard runs inside each element call made through arg_list_0_0_parser_.
  static boolean arg_list(PsiBuilder b, int l) {
    return AseGeneratedParser.comma_list(b, l + 1, arg_list_0_0_parser_);
  }
  // <sql variable reference> | <number> | <string>
  private static boolean arg_list_0_0(PsiBuilder b, int l) {
    // Each argument is tried as a variable reference first, then a number, then a string. Example:
    // in an argument list '@v, 42' the element @v matches the first branch and 42 the second.
    if (!recursion_guard_(b, l, "arg_list_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // (as | =) <identifier>
  public static boolean as_new_name_definition(PsiBuilder b, int l) {
    // Parses a rename clause and builds ASE_RENAME_TO_CLAUSE. nextTokenIs checks for = or AS
    // before any marker is opened, and the frame name labels the expected element in error
    // messages. The section is not pinned, so 'AS' with no identifier after it rolls back fully
    // and returns false.
    if (!recursion_guard_(b, l, "as_new_name_definition")) return false;
    if (!nextTokenIs(b, "<as new name definition>", ASE_OP_EQ, ASE_AS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ASE_RENAME_TO_CLAUSE, "<as new name definition>");
    r = as_new_name_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  // as | =
  private static boolean as_new_name_definition_0(PsiBuilder b, int l) {
    // AS is tried before =; both are single tokens, so only one of them can match.
    if (!recursion_guard_(b, l, "as_new_name_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AS);
    if (!r) r = consumeToken(b, ASE_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }
  // at <server reference>
  static boolean at_server_clause(PsiBuilder b, int l) {
    // Parses AT and a server reference. AT is the pin, so 'at' with a missing server name keeps
    // the clause with an error and returns true; the optional wrappers that call this in DUMP,
    // LOAD and STRIPE ON therefore do not lose the AT token.
    if (!recursion_guard_(b, l, "at_server_clause")) return false;
    if (!nextTokenIs(b, ASE_AT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_AT);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The alternatives of the DBCC command tail, tried in order
  static boolean dbcc_tail(PsiBuilder b, int l) {
    // Ordered alternation over every DBCC command; the first alternative that returns true wins.
    // Most alternatives pin on their command keyword, or on keyword plus '(' through
    // consumeTokens, so once a command name is recognised later alternatives are not tried even if
    // its arguments are malformed. The gaps in the helper numbering (15, 18, 19, 25) are the four
    // commands consumed directly as bare keywords.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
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
    // Argument-free command consumed as a single token; it stands at position 15 of the
    // alternation, which is why no dbcc_tail_15 helper exists.
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PRAVAILABLETEMPDBS);
    if (!r) r = dbcc_tail_16(b, l + 1);
    if (!r) r = dbcc_tail_17(b, l + 1);
    // SERVERLIMITS and STACKUSED are positions 18 and 19, both taking no arguments.
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SERVERLIMITS);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_STACKUSED);
    if (!r) r = dbcc_tail_20(b, l + 1);
    if (!r) r = dbcc_tail_21(b, l + 1);
    if (!r) r = dbcc_tail_22(b, l + 1);
    if (!r) r = dbcc_tail_23(b, l + 1);
    if (!r) r = dbcc_tail_24(b, l + 1);
    // QUORUM, position 25, also takes no arguments; UPGRADE_OBJECT follows as the last
    // alternative.
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_QUORUM);
    if (!r) r = dbcc_tail_26(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADDTEMPDB LEFT_PAREN (number | catalog reference) RIGHT_PAREN
  private static boolean dbcc_tail_0(PsiBuilder b, int l) {
    // ADDTEMPDB '(' argument ')'. consumeTokens with pin 1 pins as soon as ADDTEMPDB matches, so a
    // missing '(' is reported yet the argument and ')' are still attempted, each failure reported
    // where it occurs, and the command still returns true.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1,
      new IElementType[]{AseTypes.ASE_ADDTEMPDB, AseTypes.ASE_LEFT_PAREN});
    boolean p = r;
    // report_error_ flags a missing argument but returns the failure, so r turns false while the
    // closing parenthesis is still tried on the strength of p.
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_0_2(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | catalog reference
  private static boolean dbcc_tail_0_2(PsiBuilder b, int l) {
    // A number is tried before a catalog reference, so an argument like 2 is taken as a number and
    // only a non-number falls through to the reference.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0_2")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHECKALLOC [LEFT_PAREN catalog reference [COMMA (FIX | NOFIX)] RIGHT_PAREN]
  private static boolean dbcc_tail_1(PsiBuilder b, int l) {
    // CHECKALLOC with an optional parenthesised argument group. CHECKALLOC pins, and the group is
    // wrapped as optional, so 'dbcc checkalloc' alone is accepted.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKALLOC);
    boolean p = r;
    r = r && dbcc_tail_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional wrapper around the parenthesised group; its result is ignored.
  private static boolean dbcc_tail_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1")) return false;
    dbcc_tail_1_1_0(b, l + 1);
    return true;
  }

  // '(' pins the group: inside it a missing catalog reference is reported, the optional ',
  // FIX|NOFIX' is attempted, and ')' is still required. Example: 'checkalloc(db, fix)'. Without
  // '(' the group returns false without consuming, and the wrapper ignores that.
  private static boolean dbcc_tail_1_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b,
      AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_1_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional wrapper around ', FIX|NOFIX'; returns true whenever the recursion guard passes.
  private static boolean dbcc_tail_1_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2")) return false;
    dbcc_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  // The comma pins, so after ',' a FIX or NOFIX is expected; ', x' reports an error at x but still
  // returns true and keeps the comma.
  private static boolean dbcc_tail_1_1_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    boolean p = r;
    r = r && dbcc_tail_1_1_0_2_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIX | NOFIX
  private static boolean dbcc_tail_1_1_0_2_0_1(PsiBuilder b, int l) {
    // FIX is tried before NOFIX; the plain section restores the builder when neither matches.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FIX);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NOFIX);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHECKCATALOG [LEFT_PAREN catalog reference [COMMA FIX] RIGHT_PAREN]
  private static boolean dbcc_tail_2(PsiBuilder b, int l) {
    // CHECKCATALOG with an optional parenthesised catalog name and optional ', FIX'; the keyword
    // pins.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKCATALOG);
    boolean p = r;
    r = r && dbcc_tail_2_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_2_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1")) return false;
    dbcc_tail_2_1_0(b, l + 1);
    return true;
  }

  // Same layout as CHECKALLOC's group: '(' pins, the catalog reference and ', FIX' failures are
  // reported, and ')' closes the group.
  private static boolean dbcc_tail_2_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b,
      AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_2_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parseTokens with pin 1 handles ', FIX' as a unit: with no comma nothing is consumed, and once
  // the comma matches the pair is kept and a missing FIX is reported.
  private static boolean dbcc_tail_2_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0_2")) return false;
    AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_FIX});
    return true;
  }

  // CHECKDB [LEFT_PAREN catalog reference [COMMA SKIP_NCINDEX] RIGHT_PAREN]
  private static boolean dbcc_tail_3(PsiBuilder b, int l) {
    // CHECKDB with an optional parenthesised database name and optional ', SKIP_NCINDEX'; the
    // keyword pins.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKDB);
    boolean p = r;
    r = r && dbcc_tail_3_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_3_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_1")) return false;
    dbcc_tail_3_1_0(b, l + 1);
    return true;
  }

  // '(' pins the group, after which the catalog reference, the optional skip option and ')' are
  // each attempted and reported on failure.
  private static boolean dbcc_tail_3_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b,
      AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_3_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parseTokens pin 1 pins once the comma matches, so ', x' reports the missing SKIP_NCINDEX;
  // without a comma nothing is consumed.
  private static boolean dbcc_tail_3_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_1_0_2")) return false;
    AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_SKIP_NCINDEX});
    return true;
  }

  // CHECKINDEX [LEFT_PAREN table_or_number COMMA number [COMMA BOTTOM_UP [COMMA partition_or_number]] RIGHT_PAREN]
  private static boolean dbcc_tail_4(PsiBuilder b, int l) {
    // CHECKINDEX with an optional parenthesised argument list; the keyword pins so a malformed
    // list still yields the command.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKINDEX);
    boolean p = r;
    r = r && dbcc_tail_4_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional wrapper around the argument list; its result is ignored.
  private static boolean dbcc_tail_4_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1")) return false;
    dbcc_tail_4_1_0(b, l + 1);
    return true;
  }

  // Inside '(' the steps table_or_number, ',', a number, the optional BOTTOM_UP part and ')' are
  // all attempted in sequence regardless of earlier failures, each reported once. Example:
  // 'checkindex(t, 2, bottom_up, 1)' consumes every step; 'checkindex(t 2)' reports the missing
  // comma yet still parses 2 and ')'.
  private static boolean dbcc_tail_4_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_4_1_0_4(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional wrapper around ', BOTTOM_UP ...'; returns true whenever the guard passes.
  private static boolean dbcc_tail_4_1_0_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0_4")) return false;
    dbcc_tail_4_1_0_4_0(b, l + 1);
    return true;
  }

  // consumeTokens pin 1 pins after the comma, so ', x' reports the missing BOTTOM_UP and keeps the
  // comma; the optional ', partition or number' then follows.
  private static boolean dbcc_tail_4_1_0_4_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1,
      new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_BOTTOM_UP});
    boolean p = r;
    r = r && dbcc_tail_4_1_0_4_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional wrapper around the final ', partition or number'.
  private static boolean dbcc_tail_4_1_0_4_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0_2")) return false;
    dbcc_tail_4_1_0_4_0_2_0(b, l + 1);
    return true;
  }

  // The comma pins; a missing number or partition reference after it is reported and the group
  // still returns true.
  private static boolean dbcc_tail_4_1_0_4_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    boolean p = r;
    r = r && partition_or_number(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECKSTORAGE [LEFT_PAREN catalog reference RIGHT_PAREN]
  private static boolean dbcc_tail_5(PsiBuilder b, int l) {
    // CHECKSTORAGE with an optional parenthesised database name; the keyword pins.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_5")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKSTORAGE);
    boolean p = r;
    r = r && dbcc_tail_5_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_5_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_5_1")) return false;
    dbcc_tail_5_1_0(b, l + 1);
    return true;
  }

  // '(' pins the group; a missing catalog reference is reported and ')' is still expected.
  private static boolean dbcc_tail_5_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_5_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b,
      AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECKTABLE LEFT_PAREN table_or_number [COMMA option ...] RIGHT_PAREN
  private static boolean dbcc_tail_6(PsiBuilder b, int l) {
    // CHECKTABLE requires '(' : consumeTokens pin 1 pins on CHECKTABLE alone, so a bare CHECKTABLE
    // reports the missing parenthesis instead of matching. The table, the optional option group
    // and ')' follow, each attempted after earlier failures.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1,
      new IElementType[]{AseTypes.ASE_CHECKTABLE, AseTypes.ASE_LEFT_PAREN});
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_6_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional wrapper around ', option [, partition]'.
  private static boolean dbcc_tail_6_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3")) return false;
    dbcc_tail_6_3_0(b, l + 1);
    return true;
  }

  // After the comma a missing option keyword is reported, and the optional ', partition or number'
  // still runs because the call is guarded by p. Example: 'checktable(t, skip_ncindex, 2)'.
  private static boolean dbcc_tail_6_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_6_3_0_1(b, l + 1));
    r = p && dbcc_tail_6_3_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SKIP_NCINDEX | FIX_SPACEBITS | CHECK SPACEBITS | BOTTOM_UP | NULL
  private static boolean dbcc_tail_6_3_0_1(PsiBuilder b, int l) {
    // Tried in order. CHECK SPACEBITS is a two-token pair parsed with parseTokens pin 1: once
    // CHECK matches SPACEBITS is expected and reported if absent; without CHECK nothing is
    // consumed and the later keywords are tried.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SKIP_NCINDEX);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FIX_SPACEBITS);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{AseTypes.ASE_CHECK, AseTypes.ASE_SPACEBITS});
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_BOTTOM_UP);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NULL);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Optional wrapper around the trailing ', partition or number'.
  private static boolean dbcc_tail_6_3_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3_0_2")) return false;
    dbcc_tail_6_3_0_2_0(b, l + 1);
    return true;
  }

  // ',' partition_or_number
  private static boolean dbcc_tail_6_3_0_2_0(PsiBuilder b, int l) {
    // The comma pins; a missing number or partition is reported and the group still returns true.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && partition_or_number(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECKVERIFY dbcc_tail_7_1
  private static boolean dbcc_tail_7(PsiBuilder b, int l) {
    // CHECKVERIFY with an optional parenthesised group; the keyword pins, so 'dbcc checkverify'
    // alone is accepted.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKVERIFY);
    p = r; // pin = 1
    r = r && dbcc_tail_7_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional wrapper; its result is ignored.
  private static boolean dbcc_tail_7_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1")) return false;
    dbcc_tail_7_1_0(b, l + 1);
    return true;
  }

  // '(' catalog_reference (',' table_reference (',' IGNORE_EXCLUSIONS)?)? ')'
  private static boolean dbcc_tail_7_1_0(PsiBuilder b, int l) {
    // '(' pins; a missing catalog reference is reported, the optional table part is attempted, and
    // ')' is required.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_7_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional wrapper around the table part.
  private static boolean dbcc_tail_7_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1_0_2")) return false;
    dbcc_tail_7_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' table_reference (',' IGNORE_EXCLUSIONS)?
  private static boolean dbcc_tail_7_1_0_2_0(PsiBuilder b, int l) {
    // The comma pins; a missing table reference is reported and the optional ', IGNORE_EXCLUSIONS'
    // is still tried. Example: 'checkverify(db, t, ignore_exclusions)'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && dbcc_tail_7_1_0_2_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' IGNORE_EXCLUSIONS)?
  private static boolean dbcc_tail_7_1_0_2_0_2(PsiBuilder b, int l) {
    // parseTokens pin 1 keeps the comma once it matches and reports a missing IGNORE_EXCLUSIONS;
    // with no comma nothing is consumed.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0_2")) return false;
    AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_IGNORE_EXCLUSIONS});
    return true;
  }

  // COMPLETE_XACT '(' dbcc_tail_8_2 dbcc_tail_8_3 ')'
  private static boolean dbcc_tail_8(PsiBuilder b, int l) {
    // COMPLETE_XACT '(' transaction, optional strings ')'. consumeTokens pin 1 pins on the keyword
    // so a missing '(' is reported; every later part is still attempted.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_COMPLETE_XACT, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_8_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_8_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | transaction_reference
  private static boolean dbcc_tail_8_2(PsiBuilder b, int l) {
    // A string is tried before a transaction reference, so a quoted transaction name is taken as a
    // string literal.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' string (',' string)?)?
  private static boolean dbcc_tail_8_3(PsiBuilder b, int l) {
    // Optional wrapper around ', string [, string]'; returns true whenever the guard passes.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_3")) return false;
    dbcc_tail_8_3_0(b, l + 1);
    return true;
  }

  // ',' string (',' string)?
  private static boolean dbcc_tail_8_3_0(PsiBuilder b, int l) {
    // The first comma pins; a missing string is reported and the optional second ', string' is
    // still attempted. Example: "complete_xact('x', 'commit', 'y')".
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseString(b, l + 1));
    r = p && dbcc_tail_8_3_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' string)?
  private static boolean dbcc_tail_8_3_0_2(PsiBuilder b, int l) {
    // Optional wrapper around the second ', string'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_3_0_2")) return false;
    dbcc_tail_8_3_0_2_0(b, l + 1);
    return true;
  }

  // ',' string
  private static boolean dbcc_tail_8_3_0_2_0(PsiBuilder b, int l) {
    // The comma pins; a missing string after it is reported and the group still returns true.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_3_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FORGET_XACT '(' dbcc_tail_9_2 ')'
  private static boolean dbcc_tail_9(PsiBuilder b, int l) {
    // FORGET_XACT '(' transaction ')'; pinned on the keyword through consumeTokens pin 1.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_FORGET_XACT, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_9_2(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | transaction_reference
  private static boolean dbcc_tail_9_2(PsiBuilder b, int l) {
    // Same choice as in COMPLETE_XACT: string first, then a transaction reference.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DBREPAIR '(' catalog_reference ',' DROPDB ')'
  private static boolean dbcc_tail_10(PsiBuilder b, int l) {
    // DBREPAIR '(' database ', DROPDB )'. The keyword pins; the catalog reference is attempted
    // next, and the closing sequence is consumed as a single consumeTokens call.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_DBREPAIR, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // Pin -1 makes consumeTokens report a missing token of ', DROPDB )' instead of failing
    // silently; its result is true only when all three tokens are present.
    r = p && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.consumeTokens(b, -1,
            new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_DROPDB, AseTypes.ASE_RIGHT_PAREN})) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENGINE '(' dbcc_tail_11_2 ')'
  private static boolean dbcc_tail_11(PsiBuilder b, int l) {
    // ENGINE '(' argument ')'; pinned on the keyword, with a missing argument reported and ')'
    // still expected.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_ENGINE, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_11_2(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dbcc_tail_11_2_0 | string
  private static boolean dbcc_tail_11_2(PsiBuilder b, int l) {
    // The OFFLINE form is tried before a plain string.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = dbcc_tail_11_2_0(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE ',' NUMBER?
  private static boolean dbcc_tail_11_2_0(PsiBuilder b, int l) {
    // consumeTokens pin 1 pins on OFFLINE, so 'offline' without a comma is kept with an error
    // rather than retried as a string. The number after the comma is optional: both
    // 'engine(offline, 3)' and 'engine(offline,)' are accepted.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_OFFLINE, AseTypes.ASE_COMMA});
    p = r; // pin = 1
    r = r && dbcc_tail_11_2_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMBER?
  private static boolean dbcc_tail_11_2_0_2(PsiBuilder b, int l) {
    // Optional number; parseNumber's result is ignored.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_2_0_2")) return false;
    AseGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // FIX_TEXT '(' table_or_number ')'
  private static boolean dbcc_tail_12(PsiBuilder b, int l) {
    // FIX_TEXT '(' table or number ')'; pinned on the keyword, with a missing argument reported.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_FIX_TEXT, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEXALLOC '(' table_or_number ',' NUMBER dbcc_tail_13_5 ')'
  private static boolean dbcc_tail_13(PsiBuilder b, int l) {
    // INDEXALLOC '(' table, index number [, allocation options] ')'. Pinned on the keyword; every
    // part is attempted in turn and reported on failure. Example: 'indexalloc(t, 2, full, fix, 1)'
    // consumes all parts, the options through dbcc_alloc_tail.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_INDEXALLOC, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_13_5(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' dbcc_alloc_tail)?
  private static boolean dbcc_tail_13_5(PsiBuilder b, int l) {
    // Optional wrapper around ', allocation options'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_5")) return false;
    dbcc_tail_13_5_0(b, l + 1);
    return true;
  }

  // ',' dbcc_alloc_tail
  private static boolean dbcc_tail_13_5_0(PsiBuilder b, int l) {
    // The comma pins, so ', ' followed by no allocation keyword reports an error but returns true.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_5_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && dbcc_alloc_tail(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MONITOR '(' dbcc_tail_14_2 ',' string ')'
  private static boolean dbcc_tail_14(PsiBuilder b, int l) {
    // MONITOR '(' action ',' string ')'; pinned on the keyword, with each later part attempted and
    // reported on failure.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_MONITOR, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_14_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCREMENT | DECREMENT | RESET
  private static boolean dbcc_tail_14_2(PsiBuilder b, int l) {
    // INCREMENT, DECREMENT and RESET tried in order; nothing consumed when none matches.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_INCREMENT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DECREMENT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RESET);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REBUILD_TEXT '(' dbcc_tail_16_2 dbcc_tail_16_3 ')'
  private static boolean dbcc_tail_16(PsiBuilder b, int l) {
    // REBUILD_TEXT '(' target [, column [, number [, partition]]] ')'; pinned on the keyword.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_REBUILD_TEXT, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_16_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_16_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | table_or_number
  private static boolean dbcc_tail_16_2(PsiBuilder b, int l) {
    // A string is tried before table_or_number, which in turn tries a number before a table
    // reference.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = table_or_number(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_16_3_0?
  private static boolean dbcc_tail_16_3(PsiBuilder b, int l) {
    // Optional wrapper around the column group; returns true whenever the guard passes.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3")) return false;
    dbcc_tail_16_3_0(b, l + 1);
    return true;
  }

  // ',' column_short_reference dbcc_tail_16_3_0_2
  private static boolean dbcc_tail_16_3_0(PsiBuilder b, int l) {
    // The comma pins; a missing column short reference is reported and the nested optional ',
    // number' is still attempted. Example: 'rebuild_text(t, c, 5, 2)' walks all three nested
    // groups.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && dbcc_tail_16_3_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dbcc_tail_16_3_0_2_0?
  private static boolean dbcc_tail_16_3_0_2(PsiBuilder b, int l) {
    // Optional wrapper around ', number ...'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0_2")) return false;
    dbcc_tail_16_3_0_2_0(b, l + 1);
    return true;
  }

  // ',' NUMBER dbcc_tail_16_3_0_2_0_2
  private static boolean dbcc_tail_16_3_0_2_0(PsiBuilder b, int l) {
    // The comma pins; a missing number is reported and the optional partition group is still
    // tried.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && dbcc_tail_16_3_0_2_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dbcc_tail_16_3_0_2_0_2_0?
  private static boolean dbcc_tail_16_3_0_2_0_2(PsiBuilder b, int l) {
    // Optional wrapper around the last ', partition or number'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0_2")) return false;
    dbcc_tail_16_3_0_2_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_16_3_0_2_0_2_0(PsiBuilder b, int l) {
    // The comma pins; a missing number or partition reference is reported and the group still
    // returns true.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0_2_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && partition_or_number(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_17(PsiBuilder b, int l) {
    // REINDEX '(' table or number ')'. consumeTokens pin 1 pins on REINDEX, so a missing '(' is
    // reported and the argument and ')' are still attempted.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_REINDEX, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_20(PsiBuilder b, int l) {
    // TABLEALLOC '(' table or number [, allocation options] ')'; pinned on the keyword, sharing
    // dbcc_alloc_tail with INDEXALLOC.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_TABLEALLOC, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_20_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_20_3(PsiBuilder b, int l) {
    // Optional wrapper around ', allocation options'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20_3")) return false;
    dbcc_tail_20_3_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_20_3_0(PsiBuilder b, int l) {
    // The comma pins; the options are then parsed by dbcc_alloc_tail, whose first keyword is
    // required.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20_3_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && dbcc_alloc_tail(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_21(PsiBuilder b, int l) {
    // TRACEON or TRACEOFF followed by a parenthesised value expression from AseExpressionParsing.
    // The keyword choice is the pin, so a malformed expression still keeps the command.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = dbcc_tail_21_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && AseExpressionParsing.value_paren_expression(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRACEON | TRACEOFF
  private static boolean dbcc_tail_21_0(PsiBuilder b, int l) {
    // TRACEON is tried before TRACEOFF; the plain section restores the builder when neither
    // matches.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_TRACEON);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_TRACEOFF);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_22(PsiBuilder b, int l) {
    // TUNE '(' option ')'; pinned on TUNE, with a missing or unknown option reported and ')' still
    // expected.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_TUNE, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tune_option(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_23(PsiBuilder b, int l) {
    // NODETRACEON or NODETRACEOFF '(' number ')'. The keyword is the pin; '(' , the number and ')'
    // are each attempted and reported on failure.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_23")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = dbcc_tail_23_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_LEFT_PAREN));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NODETRACEON | NODETRACEOFF
  private static boolean dbcc_tail_23_0(PsiBuilder b, int l) {
    // NODETRACEON first, then NODETRACEOFF.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_23_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_NODETRACEON);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_NODETRACEOFF);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_24(PsiBuilder b, int l) {
    // SET_SCOPE_IN_CLUSTER '(' string ')'; pinned on the keyword through consumeTokens pin 1.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_SET_SCOPE_IN_CLUSTER, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseString(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_26(PsiBuilder b, int l) {
    // UPGRADE_OBJECT with an optional parenthesised group; the keyword pins, so 'dbcc
    // upgrade_object' alone is accepted.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_UPGRADE_OBJECT);
    boolean p = r; // pin = 1
    r = r && dbcc_tail_26_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_26_1(PsiBuilder b, int l) {
    // Optional wrapper around the parenthesised group.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1")) return false;
    dbcc_tail_26_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_26_1_0(PsiBuilder b, int l) {
    // '(' pins; the database argument, the optional name groups and ')' are each attempted.
    // Example: 'upgrade_object(db, p1, p2)'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_26_1_0_1(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_26_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | catalog_reference
  private static boolean dbcc_tail_26_1_0_1(PsiBuilder b, int l) {
    // A number is tried before a catalog reference.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_26_1_0_2(PsiBuilder b, int l) {
    // Optional wrapper around ', name [, name]'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_2")) return false;
    dbcc_tail_26_1_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_26_1_0_2_0(PsiBuilder b, int l) {
    // The comma pins; a missing string_id is reported and the optional second ', name' is still
    // attempted.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_2_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.string_id(b, l + 1));
    r = p && dbcc_tail_26_1_0_2_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_26_1_0_2_0_2(PsiBuilder b, int l) {
    // Optional wrapper around the second ', name'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_2_0_2")) return false;
    dbcc_tail_26_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_26_1_0_2_0_2_0(PsiBuilder b, int l) {
    // The comma pins; the string_id after it is required and reported if missing.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_2_0_2_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParser.string_id(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean dbcc_tune_option(PsiBuilder b, int l) {
    // Options of DBCC TUNE, tried in order; each alternative pins on its leading keyword or
    // keyword plus comma, so a recognised option name stops the search even if its values are
    // malformed.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = dbcc_tune_option_0(b, l + 1);
    if (!r) r = dbcc_tune_option_1(b, l + 1);
    if (!r) r = dbcc_tune_option_2(b, l + 1);
    if (!r) r = dbcc_tune_option_3(b, l + 1);
    if (!r) r = dbcc_tune_option_4(b, l + 1);
    if (!r) r = dbcc_tune_option_5(b, l + 1);
    if (!r) r = dbcc_tune_option_6(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tune_option_0(PsiBuilder b, int l) {
    // ASCINSERTS ',' 0|1 ',' table. consumeTokens pin 1 pins on ASCINSERTS; the flag, comma and
    // table reference are then each attempted and reported on failure. Example: 'tune(ascinserts,
    // 1, t)'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_ASCINSERTS, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tune_option_0_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 0 | 1
  private static boolean dbcc_tune_option_0_2(PsiBuilder b, int l) {
    // consumeToken with text matches the token text '0' or '1'; any other number fails here and is
    // reported by the caller.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_0_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, "0");
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, "1");
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tune_option_1(PsiBuilder b, int l) {
    // CLEANUP ',' 0|1; pinned on CLEANUP, with the flag required.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_CLEANUP, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && dbcc_tune_option_1_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 0 | 1
  private static boolean dbcc_tune_option_1_2(PsiBuilder b, int l) {
    // Same text match on '0' or '1' as for ASCINSERTS.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_1_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, "0");
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, "1");
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tune_option_2(PsiBuilder b, int l) {
    // CPUAFFINITY ',' number ',' on|off. dbcc_tune_option_2_3 is called directly rather than
    // through an optional wrapper, so the ', on|off' part is expected after the number.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_CPUAFFINITY, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && dbcc_tune_option_2_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tune_option_2_3(PsiBuilder b, int l) {
    // The comma pins; a missing ON or OFF after it is reported and the helper still returns true.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_2_3")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tune_option_3(PsiBuilder b, int l) {
    // DES_GREEDYALLOC ',' number ',' identifier ',' on|off; pinned on the keyword, with every
    // later token attempted and reported separately.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_3")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_DES_GREEDYALLOC, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeIdentifier(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_COMMA)) && r;
    r = p && on_off(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tune_option_4(PsiBuilder b, int l) {
    // DEVIOCHAR VDEVNO ',' string. consumeTokens pin 1 pins after DEVIOCHAR, so a missing VDEVNO
    // or comma is reported and the string is still tried.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_4")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_DEVIOCHAR, ASE_VDEVNO, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tune_option_5(PsiBuilder b, int l) {
    // DONEINPROC followed directly by 0 or 1, with no comma in between; the keyword pins.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_5")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_DONEINPROC);
    boolean p = r; // pin = 1
    r = r && dbcc_tune_option_5_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 0 | 1
  private static boolean dbcc_tune_option_5_1(PsiBuilder b, int l) {
    // Text match on '0' or '1'.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_5_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, "0");
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, "1");
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tune_option_6(PsiBuilder b, int l) {
    // MAXWRITEDES ',' number; pinned on the keyword.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_6")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_MAXWRITEDES, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  public static boolean deallocate_cursor_statement(PsiBuilder b, int l) {
    // DEALLOCATE [CURSOR] cursor, built as ASE_DEALLOCATE_CURSOR_STATEMENT. other_statement tries
    // deallocate_locator_statement first, so 'deallocate locator 5' never reaches this rule. The
    // pin sits after the optional CURSOR, so any DEALLOCATE pins here and a missing cursor name is
    // reported.
    if(!recursion_guard_(b, l, "deallocate_cursor_statement")) return false;
    if(!nextTokenIs(b, ASE_DEALLOCATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DEALLOCATE_CURSOR_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ASE_DEALLOCATE);
    r = r && deallocate_cursor_statement_1(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean deallocate_cursor_statement_1(PsiBuilder b, int l) {
    // Optional CURSOR keyword; the consumeToken result is ignored.
    if(!recursion_guard_(b, l, "deallocate_cursor_statement_1")) return false;
    consumeToken(b, ASE_CURSOR);
    return true;
  }

  public static boolean deallocate_locator_statement(PsiBuilder b, int l) {
    // DEALLOCATE LOCATOR number, built as ASE_DEALLOCATE_LOCATOR_STATEMENT. With pin 2 and only
    // two tokens consumeTokens never pins inside the call, so both keywords must match;
    // 'deallocate c1' fails, the section rolls back, and deallocate_cursor_statement then gets the
    // tokens.
    if(!recursion_guard_(b, l, "deallocate_locator_statement")) return false;
    if(!nextTokenIs(b, ASE_DEALLOCATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DEALLOCATE_LOCATOR_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DEALLOCATE, ASE_LOCATOR);
    p = r;
    // After DEALLOCATE LOCATOR the section is pinned, so a missing number is reported and the
    // statement node is still created.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean delete_statistics_statement(PsiBuilder b, int l) {
    // DELETE [SHARED] STATISTICS followed by a table, optional partition and column list, built in
    // a plain section as ASE_DELETE_STATISTICS_STATEMENT. Any failure rolls back DELETE as well,
    // so a DELETE followed by something else is left untouched for other rules.
    if(!recursion_guard_(b, l, "delete_statistics_statement")) return false;
    if(!nextTokenIs(b, ASE_DELETE)) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = delete_statistics_statement_0(b, l + 1);
    r = r && table_partition_opt_column_list(b, l + 1);
    exit_section_(b, m, ASE_DELETE_STATISTICS_STATEMENT, r);
    return r;
  }

  private static boolean delete_statistics_statement_0(PsiBuilder b, int l) {
    // The longer DELETE SHARED STATISTICS form is tried first so SHARED is never left over.
    // parseTokens rolls back a partial match, and because each pin equals the token count no
    // pinning occurs, so both forms are all-or-nothing.
    if(!recursion_guard_(b, l, "delete_statistics_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 3, ASE_DELETE, ASE_SHARED, ASE_STATISTICS);
    if(!r) r = parseTokens(b, 2, ASE_DELETE, ASE_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  // 800 | 1600 | 6250 | 6666 | 10000 | 38000
  static boolean density_value(PsiBuilder b, int l) {
    // Matches the token text against six literal values, tried in order; any other number fails.
    // Used after DENSITY = in general_dump_option_0.
    if(!recursion_guard_(b, l, "density_value")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, "800");
    if(!r) r = consumeToken(b, "1600");
    if(!r) r = consumeToken(b, "6250");
    if(!r) r = consumeToken(b, "6666");
    if(!r) r = consumeToken(b, "10000");
    if(!r) r = consumeToken(b, "38000");
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean device_mapping(PsiBuilder b, int l) {
    // Used by MOUNT ... USING through device_mapping_parser_: a database device reference with an
    // optional AS or = rename; failure rolls back.
    if(!recursion_guard_(b, l, "device_mapping")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE);
    r = r && device_mapping_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean device_mapping_1(PsiBuilder b, int l) {
    // Optional rename; its result is ignored.
    if(!recursion_guard_(b, l, "device_mapping_1")) return false;
    as_new_name_definition(b, l + 1);
    return true;
  }

  public static boolean disconnect_statement(PsiBuilder b, int l) {
    // DISCONNECT with an optional target, built in a plain section as ASE_DISCONNECT_STATEMENT;
    // since the target is optional, DISCONNECT alone succeeds.
    if(!recursion_guard_(b, l, "disconnect_statement")) return false;
    if(!nextTokenIs(b, ASE_DISCONNECT)) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, ASE_DISCONNECT);
    r = r && disconnect_statement_1(b, l + 1);
    exit_section_(b, m, ASE_DISCONNECT_STATEMENT, r);
    return r;
  }

  private static boolean disconnect_statement_1(PsiBuilder b, int l) {
    // Optional wrapper around the target choice.
    if(!recursion_guard_(b, l, "disconnect_statement_1")) return false;
    disconnect_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean disconnect_statement_1_0(PsiBuilder b, int l) {
    // parseTokens with pin 0 needs both FROM and ASE or consumes nothing; ALL is tried next and
    // then a string.
    if(!recursion_guard_(b, l, "disconnect_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, ASE_FROM, ASE_ASE);
    if(!r) r = consumeToken(b, ASE_ALL);
    if(!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // Adapter letting comma_list_tail call disk_init_option; shared by DISK INIT and DISK REINIT.
  static final Parser disk_init_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return disk_init_option(b, l + 1);
    }
  };

  // vdevno = number_string
  //   | skip_alloc = true_false
  //   | size = number_string
  //   | type = string
  //   | vstart = (number | string)
  //   | cntrltype = number_string
  //   | dsync = true_false
  //   | directio = true_false
  //   | instance = string
  static boolean disk_init_option(PsiBuilder b, int l) {
    // Nine key = value options tried in order. Each alternative pins as soon as its key matches,
    // so a recognised key with a bad value is kept with an error instead of being retried as
    // another option.
    if(!recursion_guard_(b, l, "disk_init_option")) return false;
    Marker m = enter_section_(b);
    boolean r = disk_init_option_0(b, l + 1);
    if(!r) r = disk_init_option_1(b, l + 1);
    if(!r) r = disk_init_option_2(b, l + 1);
    if(!r) r = disk_init_option_3(b, l + 1);
    if(!r) r = disk_init_option_4(b, l + 1);
    if(!r) r = disk_init_option_5(b, l + 1);
    if(!r) r = disk_init_option_6(b, l + 1);
    if(!r) r = disk_init_option_7(b, l + 1);
    if(!r) r = disk_init_option_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // vdevno = number_string
  private static boolean disk_init_option_0(PsiBuilder b, int l) {
    // consumeTokens pin 1 pins once VDEVNO matches, so 'vdevno 3' reports the missing '=' and
    // still tries the value with number_string.
    if(!recursion_guard_(b, l, "disk_init_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_VDEVNO, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // skip_alloc = true_false
  private static boolean disk_init_option_1(PsiBuilder b, int l) {
    // SKIP_ALLOC pins the same way; the value goes through true_false, which takes TRUE, FALSE or
    // an identifier.
    if(!recursion_guard_(b, l, "disk_init_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_SKIP_ALLOC, ASE_OP_EQ);
    p = r;
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // size = number_string
  private static boolean disk_init_option_2(PsiBuilder b, int l) {
    // SIZE = value via number_string; pinned on SIZE.
    if(!recursion_guard_(b, l, "disk_init_option_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_SIZE, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type = string
  private static boolean disk_init_option_3(PsiBuilder b, int l) {
    // TYPE = string; pinned on TYPE, with a missing string reported.
    if(!recursion_guard_(b, l, "disk_init_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_TYPE, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // vstart = (number | string)
  private static boolean disk_init_option_4(PsiBuilder b, int l) {
    // VSTART = number or string; pinned on VSTART.
    if(!recursion_guard_(b, l, "disk_init_option_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_VSTART, ASE_OP_EQ);
    p = r;
    r = r && disk_init_option_4_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | string
  private static boolean disk_init_option_4_2(PsiBuilder b, int l) {
    // A number is tried before a string.
    if(!recursion_guard_(b, l, "disk_init_option_4_2")) return false;
    Marker m = enter_section_(b);
    boolean r = parseNumber(b, l + 1);
    if(!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cntrltype = number_string
  private static boolean disk_init_option_5(PsiBuilder b, int l) {
    // CNTRLTYPE = value via number_string; pinned on the key.
    if(!recursion_guard_(b, l, "disk_init_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_CNTRLTYPE, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dsync = true_false
  private static boolean disk_init_option_6(PsiBuilder b, int l) {
    // DSYNC = TRUE, FALSE or identifier; pinned on the key.
    if(!recursion_guard_(b, l, "disk_init_option_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_DSYNC, ASE_OP_EQ);
    p = r;
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // directio = true_false
  private static boolean disk_init_option_7(PsiBuilder b, int l) {
    // DIRECTIO = TRUE, FALSE or identifier; pinned on the key.
    if(!recursion_guard_(b, l, "disk_init_option_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_DIRECTIO, ASE_OP_EQ);
    p = r;
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // instance = string
  private static boolean disk_init_option_8(PsiBuilder b, int l) {
    // INSTANCE = string; pinned on the key.
    if(!recursion_guard_(b, l, "disk_init_option_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_INSTANCE, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DISK INIT NAME OP_EQ device_reference
  //   COMMA PHYSNAME OP_EQ string
  //   {COMMA disk_init_option}
  public static boolean disk_init_statement(PsiBuilder b, int l) {
    // Builds ASE_DISK_INIT_STATEMENT. consumeTokens pin 2 pins only after DISK INIT, so 'disk
    // mirror ...' matches DISK alone, is not pinned, rolls back, and other_statement tries
    // disk_mirror_statement next. After the pin the device reference, ', PHYSNAME =', the path
    // string and the option tail are each attempted and reported separately.
    if(!recursion_guard_(b, l, "disk_init_statement")) return false;
    if(!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_INIT_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_INIT, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE));
    // Pin -1 makes consumeTokens report a missing token of ', PHYSNAME =' while still returning
    // false for this step.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_COMMA, ASE_PHYSNAME, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // comma_list_tail reads the remaining ', option' items with disk_init_option_parser_; it is
    // the last step, so its failure is reported through exit_section_ on the pinned section.
    r = p && comma_list_tail(b, l + 1, disk_init_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // writes = (serial | noserial) | clear = true_false
  static boolean disk_mirror_option(PsiBuilder b, int l) {
    // WRITES or CLEAR option; nextTokenIs rejects any other first token before a marker is opened.
    if(!recursion_guard_(b, l, "disk_mirror_option")) return false;
    if(!nextTokenIs(b, "", ASE_CLEAR, ASE_WRITES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = disk_mirror_option_0(b, l + 1);
    if(!r) r = disk_mirror_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // writes = (serial | noserial)
  private static boolean disk_mirror_option_0(PsiBuilder b, int l) {
    // consumeTokens pin 1 pins on WRITES, so a missing '=' is reported and SERIAL or NOSERIAL is
    // still attempted.
    if(!recursion_guard_(b, l, "disk_mirror_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_WRITES, ASE_OP_EQ);
    p = r;
    r = r && disk_mirror_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // serial | noserial
  private static boolean disk_mirror_option_0_2(PsiBuilder b, int l) {
    // SERIAL is tried before NOSERIAL.
    if(!recursion_guard_(b, l, "disk_mirror_option_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_SERIAL);
    if(!r) r = consumeToken(b, ASE_NOSERIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // clear = true_false
  private static boolean disk_mirror_option_1(PsiBuilder b, int l) {
    // CLEAR = TRUE, FALSE or identifier; pinned on CLEAR.
    if(!recursion_guard_(b, l, "disk_mirror_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_CLEAR, ASE_OP_EQ);
    p = r;
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Adapter letting comma_list_tail call disk_mirror_option in DISK MIRROR.
  static final Parser disk_mirror_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return disk_mirror_option(builder_, level_ + 1);
    }
  };

  // DISK MIRROR NAME OP_EQ device_reference
  //   COMMA MIRROR OP_EQ string
  //   {COMMA disk_mirror_option}
  public static boolean disk_mirror_statement(PsiBuilder b, int l) {
    // Builds ASE_DISK_MIRROR_STATEMENT: DISK MIRROR NAME = device, MIRROR = string, then options.
    // Pin 2 pins after DISK MIRROR; other DISK forms roll back here and are tried by the next
    // rule.
    if(!recursion_guard_(b, l, "disk_mirror_statement")) return false;
    if(!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_MIRROR_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_MIRROR, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE));
    // Pin -1 reports a missing token of ', MIRROR =' while the mirror string is still attempted
    // afterwards.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_COMMA, ASE_MIRROR, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && comma_list_tail(b, l + 1, disk_mirror_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Adapter letting comma_list_tail call disk_unmirror_option; used by disk_unmirror_statement.
  static final Parser disk_unmirror_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return disk_unmirror_option(builder_, level_ + 1);
    }
  };
  // Adapter letting with_options_clause call dump_database_option; used by
  // dump_database_statement_8.
  static final Parser dump_database_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dump_database_option(builder_, level_ + 1);
    }
  };

  public static boolean disk_refit_statement(PsiBuilder b, int l) {
    // DISK REFIT built in a plain section. With pin 2 and two tokens consumeTokens never pins, so
    // both keywords must match or the section rolls back and returns false.
    if (!recursion_guard_(b, l, "disk_refit_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 2, ASE_DISK, ASE_REFIT);
    exit_section_(b, m, ASE_DISK_REFIT_STATEMENT, r);
    return r;
  }

  public static boolean disk_reinit_statement(PsiBuilder b, int l) {
    // DISK REINIT NAME = device, PHYSNAME = string, then options; same layout as DISK INIT and
    // reusing disk_init_option_parser_. Pinned after DISK REINIT.
    if (!recursion_guard_(b, l, "disk_reinit_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_REINIT_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_REINIT, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, ASE_COMMA, ASE_PHYSNAME, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && comma_list_tail(b, l + 1, disk_init_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean disk_remirror_statement(PsiBuilder b, int l) {
    // DISK REMIRROR NAME = string; pinned after DISK REMIRROR, so a missing string is reported and
    // the node still built.
    if (!recursion_guard_(b, l, "disk_remirror_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_REMIRROR_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_REMIRROR, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean disk_resize_statement(PsiBuilder b, int l) {
    // DISK RESIZE NAME = device, SIZE = value; pinned after DISK RESIZE, with each part attempted
    // and reported on failure.
    if (!recursion_guard_(b, l, "disk_resize_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_RESIZE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_RESIZE, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE));
    // Pin -1 reports a missing token of ', SIZE ='; number_string then reads the size.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_COMMA, ASE_SIZE, ASE_OP_EQ)) && r;
    r = p && number_string(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean disk_unmirror_option(PsiBuilder b, int l) {
    // SIDE or MODE option of DISK UNMIRROR; nextTokenIs rejects any other first token.
    if (!recursion_guard_(b, l, "disk_unmirror_option")) return false;
    if (!nextTokenIs(b, "", ASE_MODE, ASE_SIDE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = disk_unmirror_option_0(b, l + 1);
    if (!r) r = disk_unmirror_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_unmirror_option_0(PsiBuilder b, int l) {
    // SIDE = PRIMARY or SECONDARY; pinned on SIDE.
    if (!recursion_guard_(b, l, "disk_unmirror_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_SIDE, ASE_OP_EQ);
    p = r;
    r = r && disk_unmirror_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean disk_unmirror_option_0_2(PsiBuilder b, int l) {
    // PRIMARY is tried before SECONDARY.
    if (!recursion_guard_(b, l, "disk_unmirror_option_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_PRIMARY);
    if (!r) r = consumeToken(b, ASE_SECONDARY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_unmirror_option_1(PsiBuilder b, int l) {
    // MODE = RETAIN or REMOVE; pinned on MODE.
    if (!recursion_guard_(b, l, "disk_unmirror_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_MODE, ASE_OP_EQ);
    p = r;
    r = r && disk_unmirror_option_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean disk_unmirror_option_1_2(PsiBuilder b, int l) {
    // RETAIN is tried before REMOVE.
    if (!recursion_guard_(b, l, "disk_unmirror_option_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_RETAIN);
    if (!r) r = consumeToken(b, ASE_REMOVE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean disk_unmirror_statement(PsiBuilder b, int l) {
    // DISK UNMIRROR NAME = string, then options. Pinned after DISK UNMIRROR; a missing string is
    // reported and the option tail is still read.
    if (!recursion_guard_(b, l, "disk_unmirror_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_UNMIRROR_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DISK, ASE_UNMIRROR, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && comma_list_tail(b, l + 1, disk_unmirror_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean dump_database_option(PsiBuilder b, int l) {
    // One DUMP DATABASE option, tried in order: the general key = value options first, then the
    // bare keywords and the remaining key = value forms. The key = value alternatives pin on their
    // key.
    if (!recursion_guard_(b, l, "dump_database_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = general_dump_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DISMOUNT);
    if (!r) r = consumeToken(b, ASE_NODISMOUNT);
    if (!r) r = consumeToken(b, ASE_NOUNLOAD);
    if (!r) r = consumeToken(b, ASE_UNLOAD);
    if (!r) r = dump_database_option_5(b, l + 1);
    if (!r) r = consumeToken(b, ASE_NOINIT);
    if (!r) r = consumeToken(b, ASE_INIT);
    if (!r) r = dump_database_option_8(b, l + 1);
    if (!r) r = dump_database_option_9(b, l + 1);
    if (!r) r = consumeToken(b, ASE_SHRINK_LOG);
    if (!r) r = dump_database_option_11(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dump_database_option_5(PsiBuilder b, int l) {
    // RETAINDAYS = value; pinned on RETAINDAYS.
    if (!recursion_guard_(b, l, "dump_database_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_RETAINDAYS, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_option_8(PsiBuilder b, int l) {
    // NOTIFY = CLIENT or OPERATOR_CONSOLE; pinned on NOTIFY.
    if (!recursion_guard_(b, l, "dump_database_option_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_NOTIFY, ASE_OP_EQ);
    p = r;
    r = r && dump_database_option_8_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CLIENT is tried before OPERATOR_CONSOLE.
  private static boolean dump_database_option_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dump_database_option_8_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CLIENT);
    if (!r) r = consumeToken(b, ASE_OPERATOR_CONSOLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dump_database_option_9(PsiBuilder b, int l) {
    // PASSWD = string; pinned on PASSWD.
    if (!recursion_guard_(b, l, "dump_database_option_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_PASSWD, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_option_11(PsiBuilder b, int l) {
    // VERIFY with an optional suffix; VERIFY pins, and since the suffix is optional, VERIFY alone
    // succeeds.
    if (!recursion_guard_(b, l, "dump_database_option_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_VERIFY);
    p = r;
    r = r && dump_database_option_11_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_option_11_1(PsiBuilder b, int l) {
    // Optional wrapper around the suffix.
    if (!recursion_guard_(b, l, "dump_database_option_11_1")) return false;
    dump_database_option_11_1_0(b, l + 1);
    return true;
  }

  // = HEADER | FULL
  private static boolean dump_database_option_11_1_0(PsiBuilder b, int l) {
    // parseTokens pin 1 pins once '=' is consumed, so '= x' reports the missing HEADER.
    if (!recursion_guard_(b, l, "dump_database_option_11_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 1, ASE_OP_EQ, ASE_HEADER);
    if (!r) r = consumeToken(b, ASE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean dump_database_statement(PsiBuilder b, int l) {
    // Builds ASE_DUMP_DATABASE_STATEMENT. Pin 2 with two tokens never pins inside consumeTokens,
    // so both DUMP and DATABASE must match; 'dump tran ...' fails here, rolls back, and
    // other_statement tries dump_transaction_statement next. After that, the catalog, TO, the
    // device and the optional clauses are each attempted and reported separately.
    if (!recursion_guard_(b, l, "dump_database_statement")) return false;
    if (!nextTokenIs(b, ASE_DUMP)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DUMP_DATABASE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_DUMP, ASE_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_TO)) && r;
    r = p && report_error_(b, dump_device(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_7(b, l + 1)) && r;
    r = p && dump_database_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_statement_5(PsiBuilder b, int l) {
    // Optional AT server clause; its result is ignored.
    if (!recursion_guard_(b, l, "dump_database_statement_5")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  private static boolean dump_database_statement_6(PsiBuilder b, int l) {
    // Optional general option list; its result is ignored.
    if (!recursion_guard_(b, l, "dump_database_statement_6")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  private static boolean dump_database_statement_7(PsiBuilder b, int l) {
    // Zero or more STRIPE ON clauses. The position c is taken before each attempt, and
    // empty_element_parsed_guard_ ends the loop if stripe_on_clause reported success without
    // consuming anything.
    if (!recursion_guard_(b, l, "dump_database_statement_7")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      if (!stripe_on_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dump_database_statement_7", c)) break;
    }
    return true;
  }

  private static boolean dump_database_statement_8(PsiBuilder b, int l) {
    // Optional WITH options using dump_database_option_parser_; its result is ignored.
    if (!recursion_guard_(b, l, "dump_database_statement_8")) return false;
    with_options_clause(b, l + 1, dump_database_option_parser_);
    return true;
  }

  static boolean dump_database_statement_tail(PsiBuilder b, int l) {
    // Tail of DUMP TRANSACTION: either a WITH form or a TO-device form. nextTokenIs rejects any
    // other first token.
    if (!recursion_guard_(b, l, "dump_database_statement_tail")) return false;
    if (!nextTokenIs(b, "", ASE_TO, ASE_WITH)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = dump_database_statement_tail_0(b, l + 1);
    if (!r) r = dump_database_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dump_database_statement_tail_0(PsiBuilder b, int l) {
    // WITH pins, so 'with x' reports that TRUNCATE_ONLY or NO_LOG is missing and keeps WITH.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ASE_WITH);
    p = r;
    r = r && dump_database_statement_tail_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dump_database_statement_tail_0_1(PsiBuilder b, int l) {
    // TRUNCATE_ONLY is tried before NO_LOG.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_TRUNCATE_ONLY);
    if (!r) r = consumeToken(b, ASE_NO_LOG);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adapter letting with_options_clause accept a dump option or STANDBY_ACCESS in DUMP
  // TRANSACTION.
  static final Parser dump_database_statement_tail_1_5_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dump_database_statement_tail_1_5_0_0(b, l + 1);
    }
  };
  // Adapter letting comma_list call general_dump_option.
  static final Parser general_dump_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return general_dump_option(b, l + 1);
    }
  };
  // Adapter letting comma_list parse a variable reference; used by FETCH ... INTO.
  static final Parser variable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return AseGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // TO dump_device [ at_server_clause ] [ general_dump_option_list ] stripe_on_clause* [ with_options_clause<<dump_database_option | STANDBY_ACCESS>> ]
  private static boolean dump_database_statement_tail_1(PsiBuilder b, int l) {
    // TO pins this form; the device and each optional clause are then attempted, with a missing
    // device reported.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_TO);
    p = r;
    r = r && report_error_(b, dump_device(b, l + 1));
    r = p && report_error_(b, dump_database_statement_tail_1_2(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_tail_1_3(b, l + 1)) && r;
    r = p && report_error_(b, dump_database_statement_tail_1_4(b, l + 1)) && r;
    r = p && dump_database_statement_tail_1_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ at_server_clause ]
  private static boolean dump_database_statement_tail_1_2(PsiBuilder b, int l) {
    // Optional AT server clause.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_2")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // [ general_dump_option_list ]
  private static boolean dump_database_statement_tail_1_3(PsiBuilder b, int l) {
    // Optional general option list.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_3")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  // stripe_on_clause*
  private static boolean dump_database_statement_tail_1_4(PsiBuilder b, int l) {
    // Zero or more STRIPE ON clauses; c is refreshed after each success so
    // empty_element_parsed_guard_ compares against the latest position.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!stripe_on_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dump_database_statement_tail_1_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [ with_options_clause<<dump_database_option | STANDBY_ACCESS>> ]
  private static boolean dump_database_statement_tail_1_5(PsiBuilder b, int l) {
    // Optional WITH options; the element parser accepts STANDBY_ACCESS besides the DUMP DATABASE
    // options.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_5")) return false;
    with_options_clause(b, l + 1, dump_database_statement_tail_1_5_0_0_parser_);
    return true;
  }

  // dump_database_option | STANDBY_ACCESS
  private static boolean dump_database_statement_tail_1_5_0_0(PsiBuilder b, int l) {
    // dump_database_option is tried first; STANDBY_ACCESS only when no dump option matches.
    if (!recursion_guard_(b, l, "dump_database_statement_tail_1_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dump_database_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_STANDBY_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string_id
  static boolean dump_device(PsiBuilder b, int l) {
    // The device is whatever string_id accepts; used after TO, after STRIPE ON and by QUIESCE. No
    // recursion guard of its own.
    return string_id(b, l + 1);
  }

  /* ********************************************************** */
  // DUMP tran_or_transaction sql_catalog_reference dump_database_statement_tail
  public static boolean dump_transaction_statement(PsiBuilder b, int l) {
    // Builds ASE_DUMP_TRANSACTION_STATEMENT. The pin comes after TRAN or TRANSACTION, so DUMP
    // followed by anything else rolls back; once pinned, a missing catalog is reported and the
    // tail is still parsed.
    if (!recursion_guard_(b, l, "dump_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_DUMP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DUMP_TRANSACTION_STATEMENT, null);
    r = consumeToken(b, ASE_DUMP);
    r = r && tran_or_transaction(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // The tail is the last step, so its failure is reported through exit_section_ and the pinned
    // node is kept.
    r = p && dump_database_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTO comma_list<<variable_ref_parser_>>
  public static boolean fetch_into_clause(PsiBuilder b, int l) {
    // INTO followed by a comma list of variables, built as ASE_FETCH_INTO_CLAUSE; INTO pins, so
    // 'into' with no variable reports an error and returns true.
    if (!recursion_guard_(b, l, "fetch_into_clause")) return false;
    if (!nextTokenIs(b, ASE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_FETCH_INTO_CLAUSE, null);
    r = consumeToken(b, ASE_INTO);
    p = r;
    r = r && comma_list(b, l + 1, variable_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FETCH [ NEXT | PRIOR | FIRST | LAST | ABSOLUTE number | RELATIVE number ] [ FROM ] sql_cursor_reference [ fetch_into_clause ]
  public static boolean fetch_statement(PsiBuilder b, int l) {
    // Builds ASE_FETCH_STATEMENT. The pin is after the optional direction, so any FETCH pins;
    // FROM, the cursor and INTO are then attempted. Example: 'fetch next from c1 into @a, @b'
    // consumes each part in turn.
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    if (!nextTokenIs(b, ASE_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_FETCH_STATEMENT, null);
    r = consumeToken(b, ASE_FETCH);
    r = r && fetch_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, fetch_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE)) && r;
    r = p && fetch_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ NEXT | PRIOR | FIRST | LAST | ABSOLUTE number | RELATIVE number ]
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    // Optional direction; its result is ignored.
    if (!recursion_guard_(b, l, "fetch_statement_1")) return false;
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // NEXT | PRIOR | FIRST | LAST | ABSOLUTE number | RELATIVE number
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    // Tried in order: four bare keywords, then ABSOLUTE n and RELATIVE n.
    if (!recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NEXT);
    if (!r) r = consumeToken(b, ASE_PRIOR);
    if (!r) r = consumeToken(b, ASE_FIRST);
    if (!r) r = consumeToken(b, ASE_LAST);
    if (!r) r = fetch_statement_1_0_4(b, l + 1);
    if (!r) r = fetch_statement_1_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ABSOLUTE number
  private static boolean fetch_statement_1_0_4(PsiBuilder b, int l) {
    // Not pinned: ABSOLUTE without a number rolls back, and the whole direction group is then
    // treated as absent.
    if (!recursion_guard_(b, l, "fetch_statement_1_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ABSOLUTE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RELATIVE number
  private static boolean fetch_statement_1_0_5(PsiBuilder b, int l) {
    // RELATIVE needs a number; otherwise it rolls back like ABSOLUTE.
    if (!recursion_guard_(b, l, "fetch_statement_1_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RELATIVE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ FROM ]
  private static boolean fetch_statement_2(PsiBuilder b, int l) {
    // Optional FROM; the consumeToken result is ignored.
    if (!recursion_guard_(b, l, "fetch_statement_2")) return false;
    consumeToken(b, ASE_FROM);
    return true;
  }

  // [ fetch_into_clause ]
  private static boolean fetch_statement_4(PsiBuilder b, int l) {
    // Optional INTO clause; its result is ignored.
    if (!recursion_guard_(b, l, "fetch_statement_4")) return false;
    fetch_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "DENSITY" "=" density_value | "BLOCKSIZE" "=" number_string | "CAPACITY" "=" number_string | "DUMPVOLUME" "=" string | "FILE" "=" string | "COMPRESSION" "=" number_string
  static boolean general_dump_option(PsiBuilder b, int l) {
    // Six key = value options tried in order; each pins on its key, so a recognised key with a bad
    // value is kept with an error. Shared by DUMP, LOAD and STRIPE ON.
    if (!recursion_guard_(b, l, "general_dump_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = general_dump_option_0(b, l + 1);
    if (!r) r = general_dump_option_1(b, l + 1);
    if (!r) r = general_dump_option_2(b, l + 1);
    if (!r) r = general_dump_option_3(b, l + 1);
    if (!r) r = general_dump_option_4(b, l + 1);
    if (!r) r = general_dump_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DENSITY" "=" density_value
  private static boolean general_dump_option_0(PsiBuilder b, int l) {
    // DENSITY = one of the literal densities from density_value; pinned on DENSITY.
    if (!recursion_guard_(b, l, "general_dump_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_DENSITY, ASE_OP_EQ);
    p = r;
    r = r && density_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "BLOCKSIZE" "=" number_string
  private static boolean general_dump_option_1(PsiBuilder b, int l) {
    // BLOCKSIZE = value via number_string; pinned on the key.
    if (!recursion_guard_(b, l, "general_dump_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_BLOCKSIZE, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "CAPACITY" "=" number_string
  private static boolean general_dump_option_2(PsiBuilder b, int l) {
    // CAPACITY = value via number_string; pinned on the key.
    if (!recursion_guard_(b, l, "general_dump_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_CAPACITY, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "DUMPVOLUME" "=" string
  private static boolean general_dump_option_3(PsiBuilder b, int l) {
    // DUMPVOLUME = string; pinned on the key.
    if (!recursion_guard_(b, l, "general_dump_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_DUMPVOLUME, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "FILE" "=" string
  private static boolean general_dump_option_4(PsiBuilder b, int l) {
    // FILE = string; pinned on the key.
    if (!recursion_guard_(b, l, "general_dump_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_FILE, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "COMPRESSION" "=" number_string
  private static boolean general_dump_option_5(PsiBuilder b, int l) {
    // COMPRESSION = value via number_string; pinned on the key.
    if (!recursion_guard_(b, l, "general_dump_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_COMPRESSION, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list<<general_dump_option_parser_>>
  static boolean general_dump_option_list(PsiBuilder b, int l) {
    // Comma list of general dump options through general_dump_option_parser_; no recursion guard
    // of its own.
    return comma_list(b, l + 1, general_dump_option_parser_);
  }

  /* ********************************************************** */
  // ( TO ASE string ) | ( DATABASE sql_catalog_reference ) | ( AS string ) | ( USER sql_user_reference ) | ( IDENTIFIED BY string )
  static boolean jdbc_option(PsiBuilder b, int l) {
    // Options of CONNECT, tried in order; none of them is pinned, so a partial match rolls back
    // and the next option is tried.
    if (!recursion_guard_(b, l, "jdbc_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = jdbc_option_0(b, l + 1);
    if (!r) r = jdbc_option_1(b, l + 1);
    if (!r) r = jdbc_option_2(b, l + 1);
    if (!r) r = jdbc_option_3(b, l + 1);
    if (!r) r = jdbc_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO ASE string
  private static boolean jdbc_option_0(PsiBuilder b, int l) {
    // pin 0: consumeTokens gives no pin, so TO and ASE must both match, then a string; any failure
    // rolls the plain section back.
    if (!recursion_guard_(b, l, "jdbc_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_TO, ASE_ASE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE sql_catalog_reference
  private static boolean jdbc_option_1(PsiBuilder b, int l) {
    // DATABASE and a catalog reference, both required.
    if (!recursion_guard_(b, l, "jdbc_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATABASE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS string
  private static boolean jdbc_option_2(PsiBuilder b, int l) {
    // AS and a string, both required.
    if (!recursion_guard_(b, l, "jdbc_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER sql_user_reference
  private static boolean jdbc_option_3(PsiBuilder b, int l) {
    // USER and a user reference, both required.
    if (!recursion_guard_(b, l, "jdbc_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIED BY string
  private static boolean jdbc_option_4(PsiBuilder b, int l) {
    // IDENTIFIED BY and a string; pin 0 means all three must match or the section rolls back.
    if (!recursion_guard_(b, l, "jdbc_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_IDENTIFIED, ASE_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KILL number [ WITH STATUSONLY ]
  public static boolean kill_statement(PsiBuilder b, int l) {
    // Builds ASE_KILL_STATEMENT. The pin comes after the number, so KILL without a number rolls
    // back entirely and returns false. Example: 'kill 12 with statusonly'.
    if (!recursion_guard_(b, l, "kill_statement")) return false;
    if (!nextTokenIs(b, ASE_KILL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_KILL_STATEMENT, null);
    r = consumeToken(b, ASE_KILL);
    r = r && parseNumber(b, l + 1);
    p = r;
    r = r && kill_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH STATUSONLY ]
  private static boolean kill_statement_2(PsiBuilder b, int l) {
    // parseTokens with pin 0 takes WITH STATUSONLY only as a complete pair; otherwise nothing is
    // consumed.
    if (!recursion_guard_(b, l, "kill_statement_2")) return false;
    parseTokens(b, 0, ASE_WITH, ASE_STATUSONLY);
    return true;
  }

  /* ********************************************************** */
  // general_dump_option | DISMOUNT | NODISMOUNT | NOUNLOAD | UNLOAD | load_database_option_5 | HEADERONLY | load_database_option_7 | COMPRESSION | load_database_option_9 | OVERRIDE
  static boolean load_database_option(PsiBuilder b, int l) {
    // One LOAD DATABASE option, tried in order: the general key = value options first, then bare
    // keywords and the remaining key = value forms, each of which pins on its key.
    if (!recursion_guard_(b, l, "load_database_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = general_dump_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DISMOUNT);
    if (!r) r = consumeToken(b, ASE_NODISMOUNT);
    if (!r) r = consumeToken(b, ASE_NOUNLOAD);
    if (!r) r = consumeToken(b, ASE_UNLOAD);
    if (!r) r = load_database_option_5(b, l + 1);
    if (!r) r = consumeToken(b, ASE_HEADERONLY);
    if (!r) r = load_database_option_7(b, l + 1);
    if (!r) r = consumeToken(b, ASE_COMPRESSION);
    if (!r) r = load_database_option_9(b, l + 1);
    if (!r) r = consumeToken(b, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

    // LOAD DATABASE catalog_reference FROM string at_server_clause? general_dump_option_list?
    //   (WITH VERIFY ONLY (= (HEADER | FULL))?)? stripe_on_clause* with_options_clause<load_database_option>?
    public static boolean load_database_statement(PsiBuilder b, int l) {
        // Builds ASE_LOAD_DATABASE_STATEMENT. Pin 2 with two tokens never pins inside
        // consumeTokens, so both LOAD and DATABASE must match and 'load tran ...' rolls back here
        // for load_transaction_statement. Once past them, the catalog, FROM, the source string and
        // each optional clause are attempted and reported separately.
        if (!recursion_guard_(b, l, "load_database_statement")) return false;
        if (!nextTokenIs(b, ASE_LOAD)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASE_LOAD_DATABASE_STATEMENT, null);
        r = consumeTokens(b, 2, ASE_LOAD, ASE_DATABASE);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
        r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        r = p && report_error_(b, load_database_statement_5(b, l + 1)) && r;
        r = p && report_error_(b, load_database_statement_6(b, l + 1)) && r;
        r = p && report_error_(b, load_database_statement_7(b, l + 1)) && r;
        r = p && report_error_(b, load_database_statement_8(b, l + 1)) && r;
        r = p && load_database_statement_9(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // at_server_clause?
    private static boolean load_database_statement_5(PsiBuilder b, int l) {
        // Optional AT server clause.
        if (!recursion_guard_(b, l, "load_database_statement_5")) return false;
        at_server_clause(b, l + 1);
        return true;
    }

    // general_dump_option_list?
    private static boolean load_database_statement_6(PsiBuilder b, int l) {
        // Optional general option list.
        if (!recursion_guard_(b, l, "load_database_statement_6")) return false;
        general_dump_option_list(b, l + 1);
        return true;
    }

    // load_database_statement_7_0?
    private static boolean load_database_statement_7(PsiBuilder b, int l) {
        // Optional WITH VERIFY ONLY group; its result is ignored.
        if (!recursion_guard_(b, l, "load_database_statement_7")) return false;
        load_database_statement_7_0(b, l + 1);
        return true;
    }

    // WITH VERIFY ONLY (= (HEADER | FULL))?
    private static boolean load_database_statement_7_0(PsiBuilder b, int l) {
        // consumeTokens pin 2 pins only after WITH VERIFY, so a WITH followed by something other
        // than VERIFY rolls back and stays unconsumed for the steps after this one, while 'with
        // verify' alone reports the missing ONLY.
        if (!recursion_guard_(b, l, "load_database_statement_7_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 2, ASE_WITH, ASE_VERIFY, ASE_ONLY);
        p = r;
        r = r && load_database_statement_7_0_3(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (= HEADER / FULL)?
    private static boolean load_database_statement_7_0_3(PsiBuilder b, int l) {
        // Optional '= HEADER|FULL' suffix.
        if (!recursion_guard_(b, l, "load_database_statement_7_0_3")) return false;
        load_database_statement_7_0_3_0(b, l + 1);
        return true;
    }

    // = HEADER / FULL
    private static boolean load_database_statement_7_0_3_0(PsiBuilder b, int l) {
        // '=' pins; a missing HEADER or FULL is reported.
        if (!recursion_guard_(b, l, "load_database_statement_7_0_3_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ASE_OP_EQ);
        p = r;
        r = r && load_database_statement_7_0_3_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // HEADER / FULL
    private static boolean load_database_statement_7_0_3_0_1(PsiBuilder b, int l) {
        // HEADER is tried before FULL.
        if (!recursion_guard_(b, l, "load_database_statement_7_0_3_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_HEADER);
        if (!r) r = consumeToken(b, ASE_FULL);
        exit_section_(b, m, null, r);
        return r;
    }

    // stripe_on_clause*
    private static boolean load_database_statement_8(PsiBuilder b, int l) {
        // Zero or more STRIPE ON clauses guarded by empty_element_parsed_guard_ against iterations
        // that consume nothing.
        if (!recursion_guard_(b, l, "load_database_statement_8")) return false;
        int c = current_position_(b);
        while (true) {
            if (!stripe_on_clause(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "load_database_statement_8", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // with_options_clause<load_database_option>?
    private static boolean load_database_statement_9(PsiBuilder b, int l) {
        // Optional WITH options through load_database_option_parser_.
        if (!recursion_guard_(b, l, "load_database_statement_9")) return false;
        AseGeneratedParser.with_options_clause(b, l + 1, load_database_option_parser_);
        return true;
    }

    // Adapter letting with_options_clause call load_database_option.
    static final GeneratedParserUtilBase.Parser load_database_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return load_database_option(b, l + 1);
        }
    };

    // LISTONLY (= FULL)?
    private static boolean load_database_option_5(PsiBuilder b, int l) {
        // LISTONLY with an optional '= FULL'; LISTONLY pins.
        if (!recursion_guard_(b, l, "load_database_option_5")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ASE_LISTONLY);
        p = r;
        r = r && load_database_option_5_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (= FULL)?
    private static boolean load_database_option_5_1(PsiBuilder b, int l) {
        // parseTokens pin 1 keeps '=' once it matches and reports a missing FULL; with no '='
        // nothing is consumed.
        if (!recursion_guard_(b, l, "load_database_option_5_1")) return false;
        parseTokens(b, 1, ASE_OP_EQ, ASE_FULL);
        return true;
    }

    // NOTIFY  =  (  CLIENT  |  OPERATOR_CONSOLE )
    private static boolean load_database_option_7(PsiBuilder b, int l) {
        // NOTIFY = CLIENT or OPERATOR_CONSOLE; pinned on NOTIFY.
        if (!recursion_guard_(b, l, "load_database_option_7")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, ASE_NOTIFY, ASE_OP_EQ);
        p = r;
        r = r && load_database_option_7_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // CLIENT  |  OPERATOR_CONSOLE
    private static boolean load_database_option_7_2(PsiBuilder b, int l) {
        // CLIENT is tried before OPERATOR_CONSOLE.
        if (!recursion_guard_(b, l, "load_database_option_7_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_CLIENT);
        if (!r) r = consumeToken(b, ASE_OPERATOR_CONSOLE);
        exit_section_(b, m, null, r);
        return r;
    }

    // PASSWD = string
    private static boolean load_database_option_9(PsiBuilder b, int l) {
        // PASSWD = string; pinned on PASSWD.
        if (!recursion_guard_(b, l, "load_database_option_9")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, ASE_PASSWD, ASE_OP_EQ);
        p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // Adapter letting with_options_clause call load_transaction_option.
    static final GeneratedParserUtilBase.Parser load_transaction_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return load_transaction_option(b, l + 1);
        }
    };
    // load_database_option | UNTIL_TIME  = value_expression
    static boolean load_transaction_option(PsiBuilder b, int l) {
        // Any LOAD DATABASE option, or else UNTIL_TIME = expression.
        if (!recursion_guard_(b, l, "load_transaction_option")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = load_database_option(b, l + 1);
        if (!r) r = load_transaction_option_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // UNTIL_TIME  = value_expression
    private static boolean load_transaction_option_1(PsiBuilder b, int l) {
        // UNTIL_TIME pins; the value is a full value expression from AseExpressionParsing.
        if (!recursion_guard_(b, l, "load_transaction_option_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, ASE_UNTIL_TIME, ASE_OP_EQ);
        p = r;
        r = r && AseExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // LOAD tran_or_transaction catalog_reference FROM string at_server_clause? general_dump_option?
    //   stripe_on_clause* with_options_clause<load_transaction_option>?
    public static boolean load_transaction_statement(PsiBuilder b, int l) {
        // Builds ASE_LOAD_TRANSACTION_STATEMENT. The pin is after TRAN or TRANSACTION, so LOAD
        // followed by anything else rolls back; afterwards each part is attempted and reported
        // separately.
        if (!recursion_guard_(b, l, "load_transaction_statement")) return false;
        if (!nextTokenIs(b, ASE_LOAD)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASE_LOAD_TRANSACTION_STATEMENT, null);
        r = consumeToken(b, ASE_LOAD);
        r = r && tran_or_transaction(b, l + 1);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
        r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        r = p && report_error_(b, load_transaction_statement_5(b, l + 1)) && r;
        r = p && report_error_(b, load_transaction_statement_6(b, l + 1)) && r;
        r = p && report_error_(b, load_transaction_statement_7(b, l + 1)) && r;
        r = p && load_transaction_statement_8(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // at_server_clause?
    private static boolean load_transaction_statement_5(PsiBuilder b, int l) {
        // Optional AT server clause.
        if (!recursion_guard_(b, l, "load_transaction_statement_5")) return false;
        at_server_clause(b, l + 1);
        return true;
    }

    // general_dump_option?
    private static boolean load_transaction_statement_6(PsiBuilder b, int l) {
        // A single optional general dump option; its result is ignored.
        if (!recursion_guard_(b, l, "load_transaction_statement_6")) return false;
        general_dump_option(b, l + 1);
        return true;
    }

    // stripe_on_clause*
    private static boolean load_transaction_statement_7(PsiBuilder b, int l) {
        // Zero or more STRIPE ON clauses guarded against iterations that consume nothing.
        if (!recursion_guard_(b, l, "load_transaction_statement_7")) return false;
        int c = current_position_(b);
        while (true) {
            if (!stripe_on_clause(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "load_transaction_statement_7", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // with_options_clause<load_transaction_option>?
    private static boolean load_transaction_statement_8(PsiBuilder b, int l) {
        // Optional WITH options through load_transaction_option_parser_.
        if (!recursion_guard_(b, l, "load_transaction_statement_8")) return false;
        AseGeneratedParser.with_options_clause(b, l + 1, load_transaction_option_parser_);
        return true;
    }

    // lock_table_statement ::= LOCK  TABLE  table_reference  IN  (SHARE / EXCLUSIVE)  MODE  (WAIT  ([time])?  /  NOWAIT ) ?
    public static boolean lock_table_statement(PsiBuilder b, int l) {
        // Builds ASE_LOCK_TABLE_STATEMENT. Pin 2 with two tokens needs both LOCK and TABLE; after
        // that, the table, IN, the lock mode, MODE and the optional wait part are each attempted
        // and reported separately. Example: 'lock table t in share mode wait 5'.
        if (!recursion_guard_(b, l, "lock_table_statement")) return false;
        if (!nextTokenIs(b, ASE_LOCK)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASE_LOCK_TABLE_STATEMENT, null);
        r = consumeTokens(b, 2, ASE_LOCK, ASE_TABLE);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        r = p && report_error_(b, consumeToken(b, ASE_IN)) && r;
        r = p && report_error_(b, lock_table_statement_4(b, l + 1)) && r;
        r = p && report_error_(b, consumeToken(b, ASE_MODE)) && r;
        r = p && lock_table_statement_6(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // SHARE / EXCLUSIVE
    private static boolean lock_table_statement_4(PsiBuilder b, int l) {
        // SHARE is tried before EXCLUSIVE.
        if (!recursion_guard_(b, l, "lock_table_statement_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_SHARE);
        if (!r) r = consumeToken(b, ASE_EXCLUSIVE);
        exit_section_(b, m, null, r);
        return r;
    }

    // (WAIT  ([time])?  /  NOWAIT ) ?
    private static boolean lock_table_statement_6(PsiBuilder b, int l) {
        // Optional wait part; its result is ignored.
        if (!recursion_guard_(b, l, "lock_table_statement_6")) return false;
        lock_table_statement_6_0(b, l + 1);
        return true;
    }

    // WAIT  ([time])?  /  NOWAIT
    private static boolean lock_table_statement_6_0(PsiBuilder b, int l) {
        // WAIT with an optional number is tried before NOWAIT.
        if (!recursion_guard_(b, l, "lock_table_statement_6_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = lock_table_statement_6_0_0(b, l + 1);
        if (!r) r = consumeToken(b, ASE_NOWAIT);
        exit_section_(b, m, null, r);
        return r;
    }

    // WAIT  ([time])?
    private static boolean lock_table_statement_6_0_0(PsiBuilder b, int l) {
        // WAIT then the optional number; not pinned, though the number part can never fail.
        if (!recursion_guard_(b, l, "lock_table_statement_6_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_WAIT);
        r = r && lock_table_statement_6_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ([time])?
    private static boolean lock_table_statement_6_0_0_1(PsiBuilder b, int l) {
        // Optional number of the wait; parseNumber's result is ignored.
        if (!recursion_guard_(b, l, "lock_table_statement_6_0_0_1")) return false;
        parseNumber(b, l + 1);
        return true;
    }

    // Adapter letting comma_list call database_mapping in MOUNT.
    static final GeneratedParserUtilBase.Parser database_mapping_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return database_mapping(b, l + 1);
        }
    };
    // Adapter letting comma_list call device_mapping in MOUNT ... USING.
    static final GeneratedParserUtilBase.Parser device_mapping_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return device_mapping(b, l + 1);
        }
    };
    // mount_statement ::= MOUNT  DATABASE  (ALL  |  comma_list<database_mapping>)  FROM  string  (USING  comma_list<device_mapping>)?  (WITH  LISTONLY)?
    public static boolean mount_statement(PsiBuilder b, int l) {
        // Builds ASE_MOUNT_STATEMENT. Pin 2 needs both MOUNT and DATABASE; then the database
        // choice, FROM, the manifest string, the optional USING list and the optional WITH
        // LISTONLY are each attempted.
        if (!recursion_guard_(b, l, "mount_statement")) return false;
        if (!nextTokenIs(b, ASE_MOUNT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASE_MOUNT_STATEMENT, null);
        r = consumeTokens(b, 2, ASE_MOUNT, ASE_DATABASE);
        p = r;
        r = r && report_error_(b, mount_statement_2(b, l + 1));
        r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        r = p && report_error_(b, mount_statement_5(b, l + 1)) && r;
        r = p && mount_statement_6(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ALL  |  comma_list<database_mapping>
    private static boolean mount_statement_2(PsiBuilder b, int l) {
        // ALL is tried before the mapping list, so the keyword is never read as a database name.
        if (!recursion_guard_(b, l, "mount_statement_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ALL);
        if (!r) r = AseGeneratedParser.comma_list(b, l + 1, database_mapping_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // (USING  comma_list<device_mapping>)?
    private static boolean mount_statement_5(PsiBuilder b, int l) {
        // Optional USING group; its result is ignored.
        if (!recursion_guard_(b, l, "mount_statement_5")) return false;
        mount_statement_5_0(b, l + 1);
        return true;
    }

    // USING  comma_list<device_mapping>
    private static boolean mount_statement_5_0(PsiBuilder b, int l) {
        // USING and a device mapping list, not pinned: USING with no valid list rolls back.
        if (!recursion_guard_(b, l, "mount_statement_5_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_USING);
        r = r && AseGeneratedParser.comma_list(b, l + 1, device_mapping_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // ( WITH  LISTONLY )?
    private static boolean mount_statement_6(PsiBuilder b, int l) {
        // parseTokens with pin 0 accepts WITH LISTONLY only as a complete pair.
        if (!recursion_guard_(b, l, "mount_statement_6")) return false;
        parseTokens(b, 0, ASE_WITH, ASE_LISTONLY);
        return true;
    }

    // ON / OFF
    static boolean on_off(PsiBuilder b, int l) {
        // ON or OFF. nextTokenIs rejects anything else before opening a marker, which keeps this
        // cheap since many SET and DBCC forms call it.
        if (!recursion_guard_(b, l, "on_off")) return false;
        if (!nextTokenIs(b, "", ASE_OFF, ASE_ON)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ON);
        if (!r) r = consumeToken(b, ASE_OFF);
        exit_section_(b, m, null, r);
        return r;
    }
  public static boolean online_database_statement(PsiBuilder b, int l) {
    // Builds ASE_ONLINE_DATABASE_STATEMENT. Pin 2 needs both ONLINE and DATABASE; a missing
    // catalog is then reported and the optional FOR STANDBY_ACCESS still tried.
    if (!recursion_guard_(b, l, "online_database_statement")) return false;
    if (!nextTokenIs(b, ASE_ONLINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_ONLINE_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_ONLINE, ASE_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && online_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean online_database_statement_3(PsiBuilder b, int l) {
    // parseTokens with pin 0 accepts FOR STANDBY_ACCESS only as a complete pair.
    if (!recursion_guard_(b, l, "online_database_statement_3")) return false;
    parseTokens(b, 0, ASE_FOR, ASE_STANDBY_ACCESS);
    return true;
  }

  public static boolean open_statement(PsiBuilder b, int l) {
    // OPEN and a cursor reference in a plain section tagged ASE_OPEN_STATEMENT; with no pin, a
    // missing cursor rolls back OPEN too.
    if (!recursion_guard_(b, l, "open_statement")) return false;
    if (!nextTokenIs(b, ASE_OPEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPEN);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, ASE_OPEN_STATEMENT, r);
    return r;
  }

  static boolean option_show(PsiBuilder b, int l) {
    // One of the fifteen SHOW-family keywords used by SET OPTION, tried in order; the first match
    // wins and nothing is consumed otherwise.
    if (!recursion_guard_(b, l, "option_show")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SHOW);
    if (!r) r = consumeToken(b, ASE_SHOW_LOP);
    if (!r) r = consumeToken(b, ASE_SHOW_MANAGERS);
    if (!r) r = consumeToken(b, ASE_SHOW_LOG_PROPS);
    if (!r) r = consumeToken(b, ASE_SHOW_PARALLEL);
    if (!r) r = consumeToken(b, ASE_SHOW_HISTOGRAMS);
    if (!r) r = consumeToken(b, ASE_SHOW_ABSTRACT_PLAN);
    if (!r) r = consumeToken(b, ASE_SHOW_SEARCH_ENGINE);
    if (!r) r = consumeToken(b, ASE_SHOW_CODE_GEN);
    if (!r) r = consumeToken(b, ASE_SHOW_COUNTERS);
    if (!r) r = consumeToken(b, ASE_SHOW_BEST_PLAN);
    if (!r) r = consumeToken(b, ASE_SHOW_PIO_COSTING);
    if (!r) r = consumeToken(b, ASE_SHOW_LIO_COSTING);
    if (!r) r = consumeToken(b, ASE_SHOW_ELIMINATION);
    if (!r) r = consumeToken(b, ASE_SHOW_MISSING_STATS);
    exit_section_(b, m, null, r);
    return r;
  }

// begin_transaction_statement
//  | checkpoint_statement
//  | close_statement
//  | commit_statement
//  | connect_to_statement
//  | disconnect_statement
//  | dbcc_statement
//  | deallocate_locator_statement
//  | deallocate_cursor_statement
//  | delete_statistics_statement
//  | disk_init_statement
//  | disk_mirror_statement
//  | disk_refit_statement
//  | disk_reinit_statement
//  | disk_remirror_statement
//  | disk_resize_statement
//  | disk_unmirror_statement
//  | dump_database_statement
//  | dump_transaction_statement
//  | fetch_statement
//  | kill_statement
//  | load_database_statement
//  | load_transaction_statement
//  | lock_table_statement
//  | mount_statement
//  | unmount_statement
//  | online_database_statement
//  | open_statement
//  | prepare_transaction_statement
//  | print_statement
//  | quiesce_database_statement
//  | raiserror_statement
//  | readtext_statement
//  | reconfigure_statement
//  | reorg_statement
//  | rollback_trigger_statement
//  | rollback_statement
//  | save_transaction_statement
//  | set_statement
//  | setuser_statement
//  | shutdown_statement
//  | update_statistics_statement
//  | use_catalog_statement
//  | waitfor_statement
//  | writetext_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    // Entry point for every statement in this file: each rule is tried in the order of the list
    // above and the first success wins. Order matters where statements share a first keyword:
    // DEALLOCATE LOCATOR before DEALLOCATE CURSOR, DUMP DATABASE before DUMP TRAN, LOAD DATABASE
    // before LOAD TRAN, ROLLBACK TRIGGER before ROLLBACK. The frame carries ASE_OTHER_STATEMENT
    // and the '<other statement>' label used in error messages, and exit_section_ is called
    // unpinned.
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ASE_OTHER_STATEMENT, "<other statement>");
    r = begin_transaction_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_to_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = dbcc_statement(b, l + 1);
    // deallocate_locator_statement must precede deallocate_cursor_statement, because the cursor
    // rule pins on any DEALLOCATE and would otherwise claim 'deallocate locator'.
    if (!r) r = deallocate_locator_statement(b, l + 1);
    if (!r) r = deallocate_cursor_statement(b, l + 1);
    if (!r) r = delete_statistics_statement(b, l + 1);
    // The seven DISK rules share the DISK keyword; each needs its second keyword before it pins,
    // so only the matching variant keeps the tokens.
    if (!r) r = disk_init_statement(b, l + 1);
    if (!r) r = disk_mirror_statement(b, l + 1);
    if (!r) r = disk_refit_statement(b, l + 1);
    if (!r) r = disk_reinit_statement(b, l + 1);
    if (!r) r = disk_remirror_statement(b, l + 1);
    if (!r) r = disk_resize_statement(b, l + 1);
    if (!r) r = disk_unmirror_statement(b, l + 1);
    // dump_database_statement needs DUMP DATABASE, so DUMP TRAN falls through to
    // dump_transaction_statement on the next line.
    if (!r) r = dump_database_statement(b, l + 1);
    if (!r) r = dump_transaction_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    if (!r) r = load_database_statement(b, l + 1);
    if (!r) r = load_transaction_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = mount_statement(b, l + 1);
    if (!r) r = unmount_statement(b, l + 1);
    if (!r) r = online_database_statement(b, l + 1);
    if (!r) r = open_statement(b, l + 1);
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = quiesce_database_statement(b, l + 1);
    if (!r) r = raiserror_statement(b, l + 1);
    if (!r) r = readtext_statement(b, l + 1);
    if (!r) r = reconfigure_statement(b, l + 1);
    if (!r) r = reorg_statement(b, l + 1);
    // rollback_trigger_statement needs both ROLLBACK and TRIGGER, so it is tried before
    // rollback_statement, which pins on any ROLLBACK.
    if (!r) r = rollback_trigger_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = save_transaction_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = setuser_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = update_statistics_statement(b, l + 1);
    if (!r) r = use_catalog_statement(b, l + 1);
    if (!r) r = waitfor_statement(b, l + 1);
    if (!r) r = writetext_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean partition_clause(PsiBuilder b, int l) {
    // PARTITION followed by a partition reference; PARTITION pins, so a missing name is reported
    // and the clause still returns true.
    if (!recursion_guard_(b, l, "partition_clause")) return false;
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_PARTITION);
    p = r;
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean partition_or_number(PsiBuilder b, int l) {
    // A number is tried before a partition reference, so a numeric partition id is read as a
    // number.
    if (!recursion_guard_(b, l, "partition_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean plan_optgoal(PsiBuilder b, int l) {
    // Optimization goal keywords for SET PLAN OPTGOAL, tried in order.
    if (!recursion_guard_(b, l, "plan_optgoal")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALLROWS_OLTP);
    if (!r) r = consumeToken(b, ASE_ALLROWS_MIX);
    if (!r) r = consumeToken(b, ASE_ALLROWS_DSS);
    if (!r) r = consumeToken(b, ASE_USER_DEFINED_GOAL_IDENTIFIER);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean plan_optlevel(PsiBuilder b, int l) {
    // Optimization level keywords for SET PLAN OPTLEVEL, tried in order.
    if (!recursion_guard_(b, l, "plan_optlevel")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ASE_CURRENT);
    if (!r) r = consumeToken(b, ASE_ASE_DEFAULT);
    if (!r) r = consumeToken(b, ASE_ASE1503ESD2);
    if (!r) r = consumeToken(b, ASE_ASE1503ESD3);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean plan_show_option(PsiBuilder b, int l) {
    // SHOW-family XML keywords for SET PLAN FOR, tried in order.
    if (!recursion_guard_(b, l, "plan_show_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SHOW_EXEC_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_EXECIO_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_OPT_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_LOP_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_MANAGERS_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_LOG_PROPS_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_PARALLEL_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_HISTOGRAMS_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_ABSTRACT_PLAN_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_SEARCH_ENGINE_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_COUNTERS_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_BEST_PLAN_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_PIO_COSTING_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_LIO_COSTING_XML);
    if (!r) r = consumeToken(b, ASE_SHOW_ELIMINATION_XML);
    exit_section_(b, m, null, r);
    return r;
  }

  // prepare tran[saction]
  public static boolean prepare_transaction_statement(PsiBuilder b, int l) {
    // PREPARE followed by TRAN or TRANSACTION in a plain section tagged
    // ASE_PREPARE_TRANSACTION_STATEMENT; both are required.
    if (!recursion_guard_(b, l, "prepare_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_PREPARE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PREPARE);
    r = r && tran_or_transaction(b, l + 1);
    exit_section_(b, m, ASE_PREPARE_TRANSACTION_STATEMENT, r);
    return r;
  }

  // print_statement: 'print' string [, arg_list]
  public static boolean print_statement(PsiBuilder b, int l) {
    // Builds ASE_PRINT_STATEMENT. The pin comes after the format string, so PRINT without a string
    // rolls back and returns false; once the string is read the statement is kept.
    if (!recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, ASE_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_PRINT_STATEMENT, null);
    r = consumeToken(b, ASE_PRINT);
    r = r && parseString(b, l + 1);
    p = r;
    r = r && print_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, arg_list]
  private static boolean print_statement_2(PsiBuilder b, int l) {
    // Optional ', arguments'; its result is ignored.
    if (!recursion_guard_(b, l, "print_statement_2")) return false;
    print_statement_2_0(b, l + 1);
    return true;
  }

  // , arg_list
  private static boolean print_statement_2_0(PsiBuilder b, int l) {
    // Not pinned: a comma with no valid argument list after it rolls back, leaving the comma
    // unconsumed.
    if (!recursion_guard_(b, l, "print_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // quiesce database db_name (release | hold db_list) [for external dump] [to dump_device [with override]]
  public static boolean quiesce_database_statement(PsiBuilder b, int l) {
    // Builds ASE_QUIESCE_DATABASE_STATEMENT. Pin 2 needs both QUIESCE and DATABASE; the tag name
    // is read with consumeIdentifier and reported if missing, and the tail is still parsed.
    if (!recursion_guard_(b, l, "quiesce_database_statement")) return false;
    if (!nextTokenIs(b, ASE_QUIESCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_QUIESCE_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_QUIESCE, ASE_DATABASE);
    p = r;
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    r = p && quiesce_database_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (release | hold db_list) [for external dump] [to dump_device [with override]]
  static boolean quiesce_database_statement_tail(PsiBuilder b, int l) {
    // RELEASE or HOLD, then the optional FOR EXTERNAL DUMP and TO parts. nextTokenIs checks for
    // HOLD or RELEASE first, and the choice pins the tail.
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail")) return false;
    if (!nextTokenIs(b, "", ASE_HOLD, ASE_RELEASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = quiesce_database_statement_tail_0(b, l + 1);
    p = r;
    r = r && report_error_(b, quiesce_database_statement_tail_1(b, l + 1));
    r = p && quiesce_database_statement_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // release
  //  | hold comma_list of database refs
  private static boolean quiesce_database_statement_tail_0(PsiBuilder b, int l) {
    // RELEASE is tried before HOLD with its database list.
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RELEASE);
    if (!r) r = quiesce_database_statement_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // hold comma_list of database refs
  private static boolean quiesce_database_statement_tail_0_1(PsiBuilder b, int l) {
    // HOLD pins, so 'hold' with no database list reports an error and returns true. Example:
    // 'quiesce database tag hold db1, db2'.
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_HOLD);
    p = r;
    r = r && AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.database_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // for external dump
  private static boolean quiesce_database_statement_tail_1(PsiBuilder b, int l) {
    // parseTokens pin 1 pins once FOR matches, so 'for external' reports the missing DUMP; without
    // FOR nothing is consumed.
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_1")) return false;
    parseTokens(b, 1, ASE_FOR, ASE_EXTERNAL, ASE_DUMP);
    return true;
  }

  // [to dump_device [with override]]
  private static boolean quiesce_database_statement_tail_2(PsiBuilder b, int l) {
    // Optional TO device part; its result is ignored.
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_2")) return false;
    quiesce_database_statement_tail_2_0(b, l + 1);
    return true;
  }

  // to dump_device [with override]
  private static boolean quiesce_database_statement_tail_2_0(PsiBuilder b, int l) {
    // TO pins; a missing device is reported and the optional WITH OVERRIDE is still tried.
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_TO);
    p = r;
    r = r && report_error_(b, dump_device(b, l + 1));
    r = p && quiesce_database_statement_tail_2_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [with override]
  private static boolean quiesce_database_statement_tail_2_0_2(PsiBuilder b, int l) {
    // parseTokens pin 1 keeps WITH once matched and reports a missing OVERRIDE; without WITH
    // nothing is consumed.
    if (!recursion_guard_(b, l, "quiesce_database_statement_tail_2_0_2")) return false;
    parseTokens(b, 1, ASE_WITH, ASE_OVERRIDE);
    return true;
  }

  // RAISERROR number string? (',' arg_list)? (WITH ERRORDATA select_target_list)?
  public static boolean raiserror_statement(PsiBuilder b, int l) {
    // Builds ASE_RAISERROR_STATEMENT. RAISERROR without a number rolls back; after the number the
    // optional message, arguments and ERRORDATA are each attempted. Example: "raiserror 20001 'bad
    // value', @v".
    if (!recursion_guard_(b, l, "raiserror_statement")) return false;
    if (!nextTokenIs(b, ASE_RAISERROR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_RAISERROR_STATEMENT, null);
    r = consumeToken(b, ASE_RAISERROR);
    r = r && parseNumber(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, raiserror_statement_2(b, l + 1));
    r = p && report_error_(b, raiserror_statement_3(b, l + 1)) && r;
    r = p && raiserror_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string?
  private static boolean raiserror_statement_2(PsiBuilder b, int l) {
    // Optional message string; its result is ignored.
    if (!recursion_guard_(b, l, "raiserror_statement_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  // (',' arg_list)?
  private static boolean raiserror_statement_3(PsiBuilder b, int l) {
    // Optional ', arguments' group.
    if (!recursion_guard_(b, l, "raiserror_statement_3")) return false;
    raiserror_statement_3_0(b, l + 1);
    return true;
  }

  // ',' arg_list
  private static boolean raiserror_statement_3_0(PsiBuilder b, int l) {
    // Not pinned: a comma without valid arguments rolls back.
    if (!recursion_guard_(b, l, "raiserror_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_COMMA);
    r = r && arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH ERRORDATA select_target_list)?
  private static boolean raiserror_statement_4(PsiBuilder b, int l) {
    // Optional WITH ERRORDATA group.
    if (!recursion_guard_(b, l, "raiserror_statement_4")) return false;
    raiserror_statement_4_0(b, l + 1);
    return true;
  }

  // WITH ERRORDATA select_target_list
  private static boolean raiserror_statement_4_0(PsiBuilder b, int l) {
    // pin 0 needs both WITH and ERRORDATA; the select target list comes from AseDmlParsing.
    if (!recursion_guard_(b, l, "raiserror_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ASE_WITH, ASE_ERRORDATA);
    r = r && AseDmlParsing.select_target_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READTEXT column_reference value_expression integer integer (holdlock | noholdlock)? READPAST? (using (bytes | characters | chars))? isolation_clause?
  public static boolean readtext_statement(PsiBuilder b, int l) {
    // Builds ASE_READTEXT_STATEMENT. The pin is after the column reference, so READTEXT with no
    // column rolls back; then the text pointer expression, offset, size and the optional clauses
    // are each attempted and reported separately.
    if (!recursion_guard_(b, l, "readtext_statement")) return false;
    if (!nextTokenIs(b, ASE_READTEXT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_READTEXT_STATEMENT, null);
    r = consumeToken(b, ASE_READTEXT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    p = r; // pin = 2
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_7(b, l + 1)) && r;
    r = p && readtext_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (holdlock | noholdlock)?
  private static boolean readtext_statement_5(PsiBuilder b, int l) {
    // Optional HOLDLOCK or NOHOLDLOCK.
    if (!recursion_guard_(b, l, "readtext_statement_5")) return false;
    readtext_statement_5_0(b, l + 1);
    return true;
  }

  // holdlock | noholdlock
  private static boolean readtext_statement_5_0(PsiBuilder b, int l) {
    // HOLDLOCK is tried before NOHOLDLOCK.
    if (!recursion_guard_(b, l, "readtext_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_HOLDLOCK);
    if (!r) r = consumeToken(b, ASE_NOHOLDLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // READPAST?
  private static boolean readtext_statement_6(PsiBuilder b, int l) {
    // Optional READPAST; the consumeToken result is ignored.
    if (!recursion_guard_(b, l, "readtext_statement_6")) return false;
    consumeToken(b, ASE_READPAST);
    return true;
  }

  // (using (bytes | characters | chars))?
  private static boolean readtext_statement_7(PsiBuilder b, int l) {
    // Optional USING unit group.
    if (!recursion_guard_(b, l, "readtext_statement_7")) return false;
    readtext_statement_7_0(b, l + 1);
    return true;
  }

  // using (bytes | characters | chars)
  private static boolean readtext_statement_7_0(PsiBuilder b, int l) {
    // USING needs one of the unit keywords after it, or the group rolls back.
    if (!recursion_guard_(b, l, "readtext_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_USING);
    r = r && readtext_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // bytes | characters | chars
  private static boolean readtext_statement_7_0_1(PsiBuilder b, int l) {
    // BYTES, CHARACTERS and CHARS tried in order.
    if (!recursion_guard_(b, l, "readtext_statement_7_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_BYTES);
    if (!r) r = consumeToken(b, ASE_CHARACTERS);
    if (!r) r = consumeToken(b, ASE_CHARS);
    exit_section_(b, m, null, r);
    return r;
  }

  // isolation_clause?
  private static boolean readtext_statement_8(PsiBuilder b, int l) {
    // Optional isolation clause from AseDmlParsing; its result is ignored.
    if (!recursion_guard_(b, l, "readtext_statement_8")) return false;
    AseDmlParsing.isolation_clause(b, l + 1);
    return true;
  }

  // RECONFIGURE
  public static boolean reconfigure_statement(PsiBuilder b, int l) {
    // RECONFIGURE as a single-token statement tagged ASE_RECONFIGURE_STATEMENT.
    if (!recursion_guard_(b, l, "reconfigure_statement")) return false;
    if (!nextTokenIs(b, ASE_RECONFIGURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RECONFIGURE);
    exit_section_(b, m, ASE_RECONFIGURE_STATEMENT, r);
    return r;
  }

  // REORG reorg_tail
  public static boolean reorg_statement(PsiBuilder b, int l) {
    // Builds ASE_REORG_STATEMENT. REORG pins, so an unknown subcommand is reported while REORG is
    // kept.
    if (!recursion_guard_(b, l, "reorg_statement")) return false;
    if (!nextTokenIs(b, ASE_REORG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_REORG_STATEMENT, null);
    r = consumeToken(b, ASE_REORG);
    p = r; // pin = 1
    r = r && reorg_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RECLAIM_SPACE table_reference [index_part] [partition_clause] reorg_with_options_tail |
  //                  FORWARDED_ROWS table_reference [partition_clause] reorg_with_options_tail |
  //                  COMPACT table_reference [partition_clause] reorg_with_options_tail |
  //                  REBUILD table_reference [index_part] [partition_clause]
  static boolean reorg_tail(PsiBuilder b, int l) {
    // Four REORG forms tried in order; none is pinned, so a partial match rolls back and the next
    // form is tried.
    if (!recursion_guard_(b, l, "reorg_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reorg_tail_0(b, l + 1);
    if (!r) r = reorg_tail_1(b, l + 1);
    if (!r) r = reorg_tail_2(b, l + 1);
    if (!r) r = reorg_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECLAIM_SPACE table_reference [index_part] [partition_clause] reorg_with_options_tail
  private static boolean reorg_tail_0(PsiBuilder b, int l) {
    // RECLAIM_SPACE table [index] [partition] [WITH options]. Every step is chained with &&; the
    // optional steps return true, so only the keyword and the table reference can fail. Example:
    // 'reorg reclaim_space t i1 with resume'.
    if (!recursion_guard_(b, l, "reorg_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_RECLAIM_SPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_0_2(b, l + 1);
    r = r && reorg_tail_0_3(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_part]
  private static boolean reorg_tail_0_2(PsiBuilder b, int l) {
    // Optional index part; its result is ignored.
    if (!recursion_guard_(b, l, "reorg_tail_0_2")) return false;
    reorg_tail_0_2_0(b, l + 1);
    return true;
  }

  // index_reference &(WITH | PARTITION) | !PARTITION statement_recover index_reference
  private static boolean reorg_tail_0_2_0(PsiBuilder b, int l) {
    // Two ways to take an index name: a reference directly followed by WITH or PARTITION, or, when
    // the next token is not PARTITION, statement_recover and then a reference.
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reorg_tail_0_2_0_0(b, l + 1);
    if (!r) r = reorg_tail_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_reference &(WITH | PARTITION)
  private static boolean reorg_tail_0_2_0_0(PsiBuilder b, int l) {
    // An index reference is accepted here only when WITH or PARTITION follows it, checked without
    // consuming.
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && reorg_tail_0_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(WITH | PARTITION)
  private static boolean reorg_tail_0_2_0_0_1(PsiBuilder b, int l) {
    // Positive lookahead: the marker is entered with _AND_ and exit_section_ restores the builder,
    // so WITH or PARTITION stays for the clauses that follow.
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0_1")) return false;
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = reorg_tail_0_2_0_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WITH | PARTITION
  private static boolean reorg_tail_0_2_0_0_1_0(PsiBuilder b, int l) {
    // WITH is tried before PARTITION.
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_WITH);
    if (!r) r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // !PARTITION statement_recover index_reference
  private static boolean reorg_tail_0_2_0_1(PsiBuilder b, int l) {
    // Fallback when no WITH or PARTITION follows: the next token must not be PARTITION, then
    // statement_recover runs before the index reference is read.
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reorg_tail_0_2_0_1_0(b, l + 1);
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !PARTITION
  private static boolean reorg_tail_0_2_0_1_0(PsiBuilder b, int l) {
    // Negative lookahead on PARTITION; the builder is restored, so the check never consumes the
    // token.
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, ASE_PARTITION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [partition_clause]
  private static boolean reorg_tail_0_3(PsiBuilder b, int l) {
    // Optional partition clause.
    if (!recursion_guard_(b, l, "reorg_tail_0_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // FORWARDED_ROWS table_reference [partition_clause] reorg_with_options_tail
  private static boolean reorg_tail_1(PsiBuilder b, int l) {
    // FORWARDED_ROWS table [partition] [WITH options]; only the keyword and the table reference
    // can fail.
    if (!recursion_guard_(b, l, "reorg_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_FORWARDED_ROWS);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_1_2(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [partition_clause]
  private static boolean reorg_tail_1_2(PsiBuilder b, int l) {
    // Optional partition clause.
    if (!recursion_guard_(b, l, "reorg_tail_1_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // COMPACT table_reference [partition_clause] reorg_with_options_tail
  private static boolean reorg_tail_2(PsiBuilder b, int l) {
    // COMPACT table [partition] [WITH options]; same structure as FORWARDED_ROWS.
    if (!recursion_guard_(b, l, "reorg_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_COMPACT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_2_2(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [partition_clause]
  private static boolean reorg_tail_2_2(PsiBuilder b, int l) {
    // Optional partition clause.
    if (!recursion_guard_(b, l, "reorg_tail_2_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // REBUILD table_reference [index_part] [partition_clause]
  private static boolean reorg_tail_3(PsiBuilder b, int l) {
    // REBUILD table [index] [partition]; this form takes no WITH options.
    if (!recursion_guard_(b, l, "reorg_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_REBUILD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_3_2(b, l + 1);
    r = r && reorg_tail_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_part]
  private static boolean reorg_tail_3_2(PsiBuilder b, int l) {
    // Optional index part; its result is ignored.
    if (!recursion_guard_(b, l, "reorg_tail_3_2")) return false;
    reorg_tail_3_2_0(b, l + 1);
    return true;
  }

  // index_reference &PARTITION | statement_recover index_reference
  private static boolean reorg_tail_3_2_0(PsiBuilder b, int l) {
    // A reference directly followed by PARTITION, or else statement_recover and a reference.
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reorg_tail_3_2_0_0(b, l + 1);
    if (!r) r = reorg_tail_3_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_reference &PARTITION
  private static boolean reorg_tail_3_2_0_0(PsiBuilder b, int l) {
    // Index reference accepted only when PARTITION follows, checked without consuming.
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && reorg_tail_3_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &PARTITION
  private static boolean reorg_tail_3_2_0_0_1(PsiBuilder b, int l) {
    // Positive lookahead on PARTITION via _AND_; the builder is restored so partition_clause can
    // read it next.
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_0_1")) return false;
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // statement_recover index_reference
  private static boolean reorg_tail_3_2_0_1(PsiBuilder b, int l) {
    // Fallback index name after statement_recover.
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [partition_clause]
  private static boolean reorg_tail_3_3(PsiBuilder b, int l) {
    // Optional partition clause.
    if (!recursion_guard_(b, l, "reorg_tail_3_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // <<with_options_clause reorg_with_options_tail_0_0>>, optional
  static boolean reorg_with_options_tail(PsiBuilder b, int l) {
    // Optional WITH options for REORG; the result of with_options_clause is ignored, so this
    // returns true whenever the guard passes.
    if (!recursion_guard_(b, l, "reorg_with_options_tail")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, reorg_with_options_tail_0_0_parser_);
    return true;
  }

  // Adapter letting with_options_clause call reorg_with_options_tail_0_0.
  static final GeneratedParserUtilBase.Parser reorg_with_options_tail_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return reorg_with_options_tail_0_0(b, l + 1);
    }
  };

  // RESUME | reorg_with_options_tail_0_0_1 | COMPRESS
  private static boolean reorg_with_options_tail_0_0(PsiBuilder b, int l) {
    // RESUME, then TIME = value, then COMPRESS, tried in order.
    if (!recursion_guard_(b, l, "reorg_with_options_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RESUME);
    if (!r) r = reorg_with_options_tail_0_0_1(b, l + 1);
    if (!r) r = consumeToken(b, ASE_COMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // TIME EQ number
  private static boolean reorg_with_options_tail_0_0_1( PsiBuilder builder, int level ) {
    // pin 0: TIME and '=' must both match, then number_string; any failure rolls the plain section
    // back.
    if (!recursion_guard_(builder, level, "reorg_with_options_tail_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokens(builder, 0, ASE_TIME, ASE_OP_EQ);
    r = r && number_string(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK
  //     [TRANSACTION|TRAN|WORK] [tx_ref_condition reference]
  public static boolean rollback_statement( PsiBuilder builder, int level ) {
    // Builds ASE_ROLLBACK_STATEMENT. Both trailing parts are optional wrappers, so any ROLLBACK
    // succeeds; the transaction or savepoint name is taken only when tx_ref_condition and the
    // reference both match.
    if (!recursion_guard_(builder, level, "rollback_statement")) return false;
    if (!nextTokenIs(builder, ASE_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_ROLLBACK_STATEMENT, null);
    r = consumeToken(builder, ASE_ROLLBACK);
    r = r && rollback_statement_1(builder, level + 1);
    p = r; // pin = 2
    r = r && rollback_statement_2(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [TRANSACTION|TRAN|WORK]
  private static boolean rollback_statement_1( PsiBuilder builder, int level ) {
    // Optional TRANSACTION, TRAN or WORK.
    if (!recursion_guard_(builder, level, "rollback_statement_1")) return false;
    rollback_statement_1_0(builder, level + 1);
    return true;
  }

  // TRANSACTION|TRAN|WORK
  private static boolean rollback_statement_1_0( PsiBuilder builder, int level ) {
    // The three keywords tried in order; nothing consumed when none matches.
    if (!recursion_guard_(builder, level, "rollback_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_TRANSACTION);
    if (!r) r = consumeToken(builder, ASE_TRAN);
    if (!r) r = consumeToken(builder, ASE_WORK);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [tx_ref_condition reference]
  private static boolean rollback_statement_2( PsiBuilder builder, int level ) {
    // Optional name; its result is ignored.
    if (!recursion_guard_(builder, level, "rollback_statement_2")) return false;
    rollback_statement_2_0(builder, level + 1);
    return true;
  }

  // tx_ref_condition reference
  private static boolean rollback_statement_2_0( PsiBuilder builder, int level ) {
    // tx_ref_condition first, then the transaction reference; both required or both rolled back.
    if (!recursion_guard_(builder, level, "rollback_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = tx_ref_condition(builder, level + 1);
    r = r && parseReference(builder, level + 1, ASE_TRANSACTION_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK TRIGGER [WITH raiserror_statement]
  public static boolean rollback_trigger_statement( PsiBuilder builder, int level ) {
    // Builds ASE_ROLLBACK_TRIGGER_STATEMENT. Pin 2 with two tokens needs both ROLLBACK and
    // TRIGGER, so a plain ROLLBACK rolls back here and is parsed by rollback_statement.
    if (!recursion_guard_(builder, level, "rollback_trigger_statement")) return false;
    if (!nextTokenIs(builder, ASE_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_ROLLBACK_TRIGGER_STATEMENT, null);
    r = consumeTokens(builder, 2, ASE_ROLLBACK, ASE_TRIGGER);
    p = r; // pin = 2
    r = r && rollback_trigger_statement_2(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [WITH raiserror_statement]
  private static boolean rollback_trigger_statement_2( PsiBuilder builder, int level ) {
    // Optional WITH raiserror part; its result is ignored.
    if (!recursion_guard_(builder, level, "rollback_trigger_statement_2")) return false;
    rollback_trigger_statement_2_0(builder, level + 1);
    return true;
  }

  // WITH raiserror_statement
  private static boolean rollback_trigger_statement_2_0( PsiBuilder builder, int level ) {
    // WITH followed by a full RAISERROR statement, parsed by the raiserror_statement rule above;
    // not pinned, so a WITH without RAISERROR rolls back.
    if (!recursion_guard_(builder, level, "rollback_trigger_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_WITH);
    r = r && raiserror_statement(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SAVE TRANSACTION reference
  public static boolean save_transaction_statement( PsiBuilder builder, int level ) {
    // Builds ASE_SAVE_TRANSACTION_STATEMENT. Both SAVE and TRANSACTION are required; after them a
    // missing savepoint name is reported and the node still built.
    if (!recursion_guard_(builder, level, "save_transaction_statement")) return false;
    if (!nextTokenIs(builder, ASE_SAVE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_SAVE_TRANSACTION_STATEMENT, null);
    r = consumeTokens(builder, 2, ASE_SAVE, ASE_TRANSACTION);
    p = r; // pin = 2
    r = r && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma-separated list of set_assignment
  static boolean set_assignment_list( PsiBuilder builder, int level ) {
    // Comma list of assignments parsed by AseDmlParsing.set_assignment; no recursion guard of its
    // own.
    return comma_list(builder, level + 1, set_assignment_parser_);
  }

  // Adapter letting comma_list call AseDmlParsing.set_assignment.
  static final Parser set_assignment_parser_ = new Parser() {
    public boolean parse( PsiBuilder builder, int level ) {
      return AseDmlParsing.set_assignment(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // SET (standard_set|set_assignment_list)
  public static boolean set_statement( PsiBuilder builder, int level ) {
    // Builds ASE_SET_STATEMENT. SET pins, so a SET followed by no recognised option is kept with
    // an error.
    if (!recursion_guard_(builder, level, "set_statement")) return false;
    if (!nextTokenIs(builder, ASE_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_SET_STATEMENT, null);
    r = consumeToken(builder, ASE_SET);
    p = r; // pin = 1
    r = r && set_statement_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // standard_set|set_assignment_list
  private static boolean set_statement_1( PsiBuilder builder, int level ) {
    // The keyword-based standard_set forms are tried before plain assignments, so a SET option
    // keyword is never read as an assignment target.
    if (!recursion_guard_(builder, level, "set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = standard_set(builder, level + 1);
    if (!r) r = set_assignment_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SETUSER [string]
  public static boolean setuser_statement( PsiBuilder builder, int level ) {
    // SETUSER with an optional string, in a plain section tagged ASE_SETUSER_STATEMENT; SETUSER
    // alone succeeds.
    if (!recursion_guard_(builder, level, "setuser_statement")) return false;
    if (!nextTokenIs(builder, ASE_SETUSER)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_SETUSER);
    r = r && setuser_statement_1(builder, level + 1);
    exit_section_(builder, m, ASE_SETUSER_STATEMENT, r);
    return r;
  }

  // [string]
  private static boolean setuser_statement_1( PsiBuilder builder, int level ) {
    // Optional user string; parseString's result is ignored.
    if (!recursion_guard_(builder, level, "setuser_statement_1")) return false;
    parseString(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // SHUTDOWN [CLUSTER | reference &WITH | statement_recover reference] [shutdown_statement_tail]
  public static boolean shutdown_statement( PsiBuilder builder, int level ) {
    // Builds ASE_SHUTDOWN_STATEMENT. SHUTDOWN pins; the optional target and the optional WITH tail
    // are each attempted.
    if (!recursion_guard_(builder, level, "shutdown_statement")) return false;
    if (!nextTokenIs(builder, ASE_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ASE_SHUTDOWN_STATEMENT, null);
    r = consumeToken(builder, ASE_SHUTDOWN);
    p = r; // pin = 1
    r = r && report_error_(builder, shutdown_statement_1(builder, level + 1));
    r = p && shutdown_statement_2(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [CLUSTER | reference &WITH | statement_recover reference]
  private static boolean shutdown_statement_1( PsiBuilder builder, int level ) {
    // Optional target; its result is ignored.
    if (!recursion_guard_(builder, level, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(builder, level + 1);
    return true;
  }

  // CLUSTER | reference &WITH | statement_recover reference
  private static boolean shutdown_statement_1_0( PsiBuilder builder, int level ) {
    // CLUSTER, then a server name followed by WITH, then statement_recover and a server name, in
    // that order.
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_CLUSTER);
    if (!r) r = shutdown_statement_1_0_1(builder, level + 1);
    if (!r) r = shutdown_statement_1_0_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // reference &WITH
  private static boolean shutdown_statement_1_0_1( PsiBuilder builder, int level ) {
    // A server reference accepted only when WITH follows it.
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = parseReference(builder, level + 1, ASE_SERVER_REFERENCE);
    r = r && shutdown_statement_1_0_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // &WITH: lookahead only, the token stays unconsumed
  private static boolean shutdown_statement_1_0_1_1( PsiBuilder builder, int level ) {
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, 8);
    r = consumeToken(builder, ASE_WITH);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // statement_recover reference
  private static boolean shutdown_statement_1_0_2( PsiBuilder builder, int level ) {
    // Fallback server name after statement_recover.
    if (!recursion_guard_(builder, level, "shutdown_statement_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = statement_recover(builder, level + 1);
    r = r && parseReference(builder, level + 1, ASE_SERVER_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [shutdown_statement_tail]
  private static boolean shutdown_statement_2( PsiBuilder builder, int level ) {
    // Optional WITH tail; its result is ignored.
    if (!recursion_guard_(builder, level, "shutdown_statement_2")) return false;
    shutdown_statement_tail(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH shutdown_statement_tail_1
  static boolean shutdown_statement_tail( PsiBuilder builder, int level ) {
    // WITH then WAIT or NOWAIT; nextTokenIs rejects anything but WITH, and WITH pins.
    if (!recursion_guard_(builder, level, "shutdown_statement_tail")) return false;
    if (!nextTokenIs(builder, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ASE_WITH);
    p = r; // pin = 1
    r = r && shutdown_statement_tail_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // (WAIT shutdown_statement_tail_1_0_1)|NOWAIT
  private static boolean shutdown_statement_tail_1( PsiBuilder builder, int level ) {
    // WAIT with an optional value is tried before NOWAIT.
    if (!recursion_guard_(builder, level, "shutdown_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = shutdown_statement_tail_1_0(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_NOWAIT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (WAIT shutdown_statement_tail_1_0_1)
  private static boolean shutdown_statement_tail_1_0( PsiBuilder builder, int level ) {
    // WAIT pins; the '= string' part after it is optional.
    if (!recursion_guard_(builder, level, "shutdown_statement_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ASE_WAIT);
    p = r; // pin = 1
    r = r && shutdown_statement_tail_1_0_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [EQ string]
  private static boolean shutdown_statement_tail_1_0_1( PsiBuilder builder, int level ) {
    // Optional '= string'.
    if (!recursion_guard_(builder, level, "shutdown_statement_tail_1_0_1")) return false;
    shutdown_statement_tail_1_0_1_0(builder, level + 1);
    return true;
  }

  // EQ string
  private static boolean shutdown_statement_tail_1_0_1_0( PsiBuilder builder, int level ) {
    // '=' pins, so a missing string after it is reported. Example: "shutdown with wait =
    // '00:10:00'".
    if (!recursion_guard_(builder, level, "shutdown_statement_tail_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // names of the on/off options accepted by SET
  static boolean standard_on_off_property( PsiBuilder builder, int level ) {
    // One SET option that takes ON or OFF, tried in order; the first match wins. Some entries are
    // bare keywords, CLOSE ON ENDTRAN is a pinned three-token sequence, and the numbered helpers
    // handle options that take arguments.
    if (!recursion_guard_(builder, level, "standard_on_off_property")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ASE_ADVANCED_AGGREGATION);
    if (!r) r = consumeToken(builder, ASE_ANSINULL);
    if (!r) r = consumeToken(builder, ASE_ANSI_PERMISSIONS);
    if (!r) r = standard_on_off_property_3(builder, level + 1);
    if (!r) r = standard_on_off_property_4(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_CHAINED);
    // parseTokens pin 1 pins once CLOSE matches, so 'close on' reports the missing ENDTRAN;
    // without CLOSE nothing is consumed.
    if (!r) r = parseTokens(builder, 1, ASE_CLOSE, ASE_ON, ASE_ENDTRAN);
    if (!r) r = consumeToken(builder, ASE_DEFERRED_NAME_RESOLUTION);
    if (!r) r = consumeToken(builder, ASE_EXPORT_OPTIONS);
    if (!r) r = consumeToken(builder, ASE_FMTONLY);
    if (!r) r = consumeToken(builder, ASE_INDEX_UNION);
    if (!r) r = consumeToken(builder, ASE_LITERAL_AUTOPARAM);
    if (!r) r = consumeToken(builder, ASE_LOGBULKCOPY);
    if (!r) r = consumeToken(builder, ASE_METRICS_CAPTURE);
    if (!r) r = consumeToken(builder, ASE_MON_STATEFUL_HISTORY);
    if (!r) r = consumeToken(builder, ASE_NOCOUNT);
    if (!r) r = consumeToken(builder, ASE_NOEXEC);
    if (!r) r = standard_on_off_property_17(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_PARSEONLY);
    if (!r) r = consumeToken(builder, ASE_PROCID);
    if (!r) r = consumeToken(builder, ASE_PROC_OUTPUT_PARAMS);
    if (!r) r = consumeToken(builder, ASE_PROC_RETURN_STATUS);
    if (!r) r = consumeToken(builder, ASE_SELF_RECURSION);
    if (!r) r = consumeToken(builder, ASE_SHOWPLAN);
    if (!r) r = consumeToken(builder, ASE_SORT_RESOURCES);
    if (!r) r = consumeToken(builder, ASE_CIS_RPC_HANDLING);
    if (!r) r = consumeToken(builder, ASE_FIPSFLAGGER);
    if (!r) r = consumeToken(builder, ASE_FLUSHMESSAGE);
    if (!r) r = consumeToken(builder, ASE_FORCEPLAN);
    if (!r) r = standard_on_off_property_29(builder, level + 1);
    if (!r) r = standard_on_off_property_30(builder, level + 1);
    if (!r) r = standard_on_off_property_31(builder, level + 1);
    if (!r) r = standard_on_off_property_32(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_QUOTED_IDENTIFIER);
    if (!r) r = standard_on_off_property_34(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_SEND_LOCATOR);
    if (!r) r = consumeToken(builder, ASE_SHOW_EXEC_INFO);
    if (!r) r = consumeToken(builder, ASE_SHOW_PERMISSION_SOURCE);
    if (!r) r = consumeToken(builder, ASE_SHOW_SQLTEXT);
    if (!r) r = consumeToken(builder, ASE_SHOW_TRANSFORMED_SQL);
    if (!r) r = consumeToken(builder, ASE_STATEMENT_CACHE);
    if (!r) r = standard_on_off_property_41(builder, level + 1);
    if (!r) r = consumeToken(builder, ASE_STRICT_DTM_ENFORCEMENT);
    if (!r) r = consumeToken(builder, ASE_STRING_RTRUNCATION);
    exit_section_(builder, m, null, r);
    return r;
  }
  // Adapter letting comma_list call standard_on_off_property_17_1_0 for the OFFSETS keyword list.
  static final GeneratedParserUtilBase.Parser standard_on_off_property_17_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return standard_on_off_property_17_1_0(builder_, level_ + 1);
    }
  };
  // Adapter letting comma_list call standard_on_off_property in standard_on_off_set.
  static final GeneratedParserUtilBase.Parser standard_on_off_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return standard_on_off_property(builder_, level_ + 1);
    }
  };

  // ARITHABORT [ ARITH_OVERFLOW | NUMERIC_TRUNCATION ]
  private static boolean standard_on_off_property_3(PsiBuilder builder, int level) {
    // ARITHABORT with an optional ARITH_OVERFLOW or NUMERIC_TRUNCATION; the keyword pins and the
    // qualifier is optional.
    if (!recursion_guard_(builder, level, "standard_on_off_property_3")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_ARITHABORT);
    pinned = result;
    result = result && standard_on_off_property_3_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ ARITH_OVERFLOW | NUMERIC_TRUNCATION ]
  private static boolean standard_on_off_property_3_1(PsiBuilder builder, int level) {
    // Optional qualifier; its result is ignored.
    if (!recursion_guard_(builder, level, "standard_on_off_property_3_1")) return false;
    standard_on_off_property_3_1_0(builder, level + 1);
    return true;
  }

  // ARITH_OVERFLOW | NUMERIC_TRUNCATION
  private static boolean standard_on_off_property_3_1_0(PsiBuilder builder, int level) {
    // ARITH_OVERFLOW is tried before NUMERIC_TRUNCATION.
    if (!recursion_guard_(builder, level, "standard_on_off_property_3_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_ARITH_OVERFLOW);
    if (!result) result = consumeToken(builder, ASE_NUMERIC_TRUNCATION);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ARITHIGNORE [ ARITH_OVERFLOW ]
  private static boolean standard_on_off_property_4(PsiBuilder builder, int level) {
    // ARITHIGNORE with an optional ARITH_OVERFLOW; the keyword pins.
    if (!recursion_guard_(builder, level, "standard_on_off_property_4")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_ARITHIGNORE);
    pinned = result;
    result = result && standard_on_off_property_4_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ ARITH_OVERFLOW ]
  private static boolean standard_on_off_property_4_1(PsiBuilder builder, int level) {
    // Optional ARITH_OVERFLOW; the consumeToken result is ignored.
    if (!recursion_guard_(builder, level, "standard_on_off_property_4_1")) return false;
    consumeToken(builder, ASE_ARITH_OVERFLOW);
    return true;
  }

  // OFFSETS followed by a comma list of clause keywords. OFFSETS pins, so an empty list is
  // reported and the property still matches. Example: 'set offsets select, from on'.
  private static boolean standard_on_off_property_17(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_17")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_OFFSETS);
    pinned = result;
    result = result && AseGeneratedParser.comma_list(builder, level + 1, standard_on_off_property_17_1_0_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SELECT|FROM|ORDER|COMPUTE|TABLE|PROCEDURE|STATEMENT|PARAM|EXECUTE
  private static boolean standard_on_off_property_17_1_0(PsiBuilder builder, int level) {
    // Nine clause keywords tried in order.
    if (!recursion_guard_(builder, level, "standard_on_off_property_17_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_SELECT);
    if (!result) result = consumeToken(builder, ASE_FROM);
    if (!result) result = consumeToken(builder, ASE_ORDER);
    if (!result) result = consumeToken(builder, ASE_COMPUTE);
    if (!result) result = consumeToken(builder, ASE_TABLE);
    if (!result) result = consumeToken(builder, ASE_PROCEDURE);
    if (!result) result = consumeToken(builder, ASE_STATEMENT);
    if (!result) result = consumeToken(builder, ASE_PARAM);
    if (!result) result = consumeToken(builder, ASE_EXECUTE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // IDENTITY_INSERT followed by a table reference; the keyword pins, so a missing table is
  // reported.
  private static boolean standard_on_off_property_29(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_29")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_IDENTITY_INSERT);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // IDENTITY_UPDATE followed by a table reference; same pinning as IDENTITY_INSERT.
  private static boolean standard_on_off_property_30(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_30")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_IDENTITY_UPDATE);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean standard_on_off_property_31(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_31")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_OFFSETS);
    pinned = result;
    result = result && standard_on_off_property_31_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SELECT|FROM|ORDER|COMPUTE|TABLE|PROCEDURE|STATEMENT|PARAM|EXECUTE
  private static boolean standard_on_off_property_31_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_31_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_SELECT);
    if (!result) result = consumeToken(builder, ASE_FROM);
    if (!result) result = consumeToken(builder, ASE_ORDER);
    if (!result) result = consumeToken(builder, ASE_COMPUTE);
    if (!result) result = consumeToken(builder, ASE_TABLE);
    if (!result) result = consumeToken(builder, ASE_PROCEDURE);
    if (!result) result = consumeToken(builder, ASE_STATEMENT_TOKEN);
    if (!result) result = consumeToken(builder, ASE_PARAM);
    if (!result) result = consumeToken(builder, ASE_EXECUTE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PLAN followed by a DUMP/LOAD form, EXISTS CHECK or REPLACE; PLAN pins.
  private static boolean standard_on_off_property_32(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_32")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_PLAN);
    pinned = result;
    result = result && standard_on_off_property_32_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (DUMP|LOAD) (&on_off | IDENTIFIER) | EXISTS CHECK | REPLACE
  private static boolean standard_on_off_property_32_1(PsiBuilder builder, int level) {
    // The DUMP/LOAD form first, then EXISTS CHECK as a pinned pair, then REPLACE.
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = standard_on_off_property_32_1_0(builder, level + 1);
    if (!result) result = parseTokens(builder, 1, new IElementType[]{ASE_EXISTS, ASE_CHECK});
    if (!result) result = consumeToken(builder, ASE_REPLACE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (DUMP|LOAD) (&on_off | IDENTIFIER)
  private static boolean standard_on_off_property_32_1_0(PsiBuilder builder, int level) {
    // DUMP or LOAD pins; what follows must be ON/OFF, checked without consuming, or a group
    // identifier.
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1_0")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = standard_on_off_property_32_1_0_0(builder, level + 1);
    pinned = result;
    result = result && standard_on_off_property_32_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DUMP|LOAD
  private static boolean standard_on_off_property_32_1_0_0(PsiBuilder builder, int level) {
    // DUMP is tried before LOAD.
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_DUMP);
    if (!result) result = consumeToken(builder, ASE_LOAD);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &on_off | IDENTIFIER
  private static boolean standard_on_off_property_32_1_0_1(PsiBuilder builder, int level) {
    // The lookahead on ON/OFF consumes nothing, so in 'set plan dump on' the ON stays for the
    // final on_off of standard_on_off_set; otherwise an identifier naming the group is consumed.
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1_0_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = standard_on_off_property_32_1_0_1_0(builder, level + 1);
    if (!result) result = consumeIdentifier(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &on_off (lookahead only, consumes nothing)
  private static boolean standard_on_off_property_32_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1_0_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _AND_);
    result = on_off(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ROLE followed by a string or a role reference; ROLE pins.
  private static boolean standard_on_off_property_34(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_34")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_ROLE);
    pinned = result;
    result = result && standard_on_off_property_34_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // STRING | REF_ROLE [ with_passwd_clause ]
  private static boolean standard_on_off_property_34_1(PsiBuilder builder, int level) {
    // A string is tried before a role reference.
    if (!recursion_guard_(builder, level, "standard_on_off_property_34_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseString(builder, level + 1);
    if (!result) result = standard_on_off_property_34_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // REF_ROLE [ with_passwd_clause ]
  private static boolean standard_on_off_property_34_1_1(PsiBuilder builder, int level) {
    // The role reference pins; the optional password clause from AseDdlParsing follows.
    if (!recursion_guard_(builder, level, "standard_on_off_property_34_1_1")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    pinned = result;
    result = result && standard_on_off_property_34_1_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ with_passwd_clause ]
  private static boolean standard_on_off_property_34_1_1_1(PsiBuilder builder, int level) {
    // Optional password clause; its result is ignored.
    if (!recursion_guard_(builder, level, "standard_on_off_property_34_1_1_1")) return false;
    AseDdlParsing.with_passwd_clause(builder, level + 1);
    return true;
  }

  // STATISTICS followed by one report keyword; STATISTICS pins, so a missing keyword is reported.
  private static boolean standard_on_off_property_41(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_41")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_STATISTICS);
    pinned = result;
    result = result && standard_on_off_property_41_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SIMULATE|IO|SUBQUERYCACHE|TIME|PLANCOST
  private static boolean standard_on_off_property_41_1(PsiBuilder builder, int level) {
    // Five report keywords tried in order.
    if (!recursion_guard_(builder, level, "standard_on_off_property_41_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_SIMULATE);
    if (!result) result = consumeToken(builder, ASE_IO);
    if (!result) result = consumeToken(builder, ASE_SUBQUERYCACHE);
    if (!result) result = consumeToken(builder, ASE_TIME);
    if (!result) result = consumeToken(builder, ASE_PLANCOST);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // comma_list(standard_on_off_property) on_off
  static boolean standard_on_off_set(PsiBuilder builder, int level) {
    // A comma list of on/off properties followed by a single ON or OFF that applies to all of
    // them. Example: 'set nocount, ansinull on'. Not pinned: without a trailing ON or OFF the
    // whole list rolls back and standard_set tries its other forms.
    if (!recursion_guard_(builder, level, "standard_on_off_set")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = AseGeneratedParser.comma_list(builder, level + 1, standard_on_off_property_parser_);
    result = result && on_off(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // standard_on_off_set | one of the other SET options
  static boolean standard_set(PsiBuilder builder, int level) {
    // All SET forms other than plain assignments, tried in order. The on/off list form goes first;
    // NODATA, OPTTIMEOUTLIMIT and PRINT_MINLOGGED_MODE_OVERRIDE are bare keywords at their
    // positions in the chain, which is why helpers 17, 19 and 23 do not exist.
    if (!recursion_guard_(builder, level, "standard_set")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = standard_on_off_set(builder, level + 1);
    if (!result) result = standard_set_1(builder, level + 1);
    if (!result) result = standard_set_2(builder, level + 1);
    if (!result) result = standard_set_3(builder, level + 1);
    if (!result) result = standard_set_4(builder, level + 1);
    if (!result) result = standard_set_5(builder, level + 1);
    if (!result) result = standard_set_6(builder, level + 1);
    if (!result) result = standard_set_7(builder, level + 1);
    if (!result) result = standard_set_8(builder, level + 1);
    if (!result) result = standard_set_9(builder, level + 1);
    if (!result) result = standard_set_10(builder, level + 1);
    if (!result) result = standard_set_11(builder, level + 1);
    if (!result) result = standard_set_12(builder, level + 1);
    if (!result) result = standard_set_13(builder, level + 1);
    if (!result) result = standard_set_14(builder, level + 1);
    if (!result) result = standard_set_15(builder, level + 1);
    if (!result) result = standard_set_16(builder, level + 1);
    if (!result) result = consumeToken(builder, ASE_NODATA);
    if (!result) result = standard_set_18(builder, level + 1);
    if (!result) result = consumeToken(builder, ASE_OPTTIMEOUTLIMIT);
    if (!result) result = standard_set_20(builder, level + 1);
    if (!result) result = standard_set_21(builder, level + 1);
    if (!result) result = standard_set_22(builder, level + 1);
    if (!result) result = consumeToken(builder, ASE_PRINT_MINLOGGED_MODE_OVERRIDE);
    if (!result) result = standard_set_24(builder, level + 1);
    if (!result) result = standard_set_25(builder, level + 1);
    if (!result) result = standard_set_26(builder, level + 1);
    if (!result) result = standard_set_27(builder, level + 1);
    if (!result) result = standard_set_28(builder, level + 1);
    if (!result) result = standard_set_29(builder, level + 1);
    if (!result) result = standard_set_30(builder, level + 1);
    if (!result) result = standard_set_31(builder, level + 1);
    if (!result) result = standard_set_32(builder, level + 1);
    if (!result) result = standard_set_33(builder, level + 1);
    if (!result) result = standard_set_34(builder, level + 1);
    if (!result) result = standard_set_35(builder, level + 1);
    if (!result) result = standard_set_36(builder, level + 1);
    if (!result) result = standard_set_37(builder, level + 1);
    if (!result) result = standard_set_38(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // BULK (ARRAY|BATCH) SIZE NUMBER
  private static boolean standard_set_1(PsiBuilder builder, int level) {
    // BULK ARRAY|BATCH SIZE number; all four parts required, rolled back together on failure.
    if (!recursion_guard_(builder, level, "standard_set_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_BULK);
    result = result && standard_set_1_1(builder, level + 1);
    result = result && consumeToken(builder, ASE_SIZE);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ARRAY|BATCH
  private static boolean standard_set_1_1(PsiBuilder builder, int level) {
    // ARRAY is tried before BATCH.
    if (!recursion_guard_(builder, level, "standard_set_1_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_ARRAY);
    if (!result) result = consumeToken(builder, ASE_BATCH);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'builtin_date_strings' NUMBER
  private static boolean standard_set_2(PsiBuilder b, int l) {
    // BUILTIN_DATE_STRINGS and a number, both required.
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_BUILTIN_DATE_STRINGS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'char_convert' ('off' | 'on' ('with' ('error' | 'no_error'))? | 'charset' ('with' ('error' | 'no_error'))?)
  private static boolean standard_set_3(PsiBuilder b, int l) {
    // CHAR_CONVERT and one of its three value forms, both required.
    if (!recursion_guard_(b, l, "standard_set_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CHAR_CONVERT);
    r = r && standard_set_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'off' | 'on' ('with' ('error' | 'no_error'))? | 'charset' ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1(PsiBuilder b, int l) {
    // OFF first, then ON with its optional WITH part, then CHARSET with the same optional part.
    if (!recursion_guard_(b, l, "standard_set_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OFF);
    if (!r) r = standard_set_3_1_1(b, l + 1);
    if (!r) r = standard_set_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'on' ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1_1(PsiBuilder b, int l) {
    // ON then the optional WITH ERROR|NO_ERROR.
    if (!recursion_guard_(b, l, "standard_set_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    r = r && standard_set_3_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1_1_1(PsiBuilder b, int l) {
    // Optional WITH part; its result is ignored.
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1")) return false;
    standard_set_3_1_1_1_0(b, l + 1);
    return true;
  }

  // 'with' ('error' | 'no_error')
  private static boolean standard_set_3_1_1_1_0(PsiBuilder b, int l) {
    // WITH needs ERROR or NO_ERROR after it, otherwise the group rolls back.
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && standard_set_3_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'error' | 'no_error'
  private static boolean standard_set_3_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ERROR);
    if (!r) r = consumeToken(b, ASE_NO_ERROR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'charset' ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1_2(PsiBuilder b, int l) {
    // CHARSET then the optional WITH ERROR|NO_ERROR.
    if (!recursion_guard_(b, l, "standard_set_3_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CHARSET);
    r = r && standard_set_3_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('with' ('error' | 'no_error'))?
  private static boolean standard_set_3_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1")) return false;
    standard_set_3_1_2_1_0(b, l + 1);
    return true;
  }

  // 'with' ('error' | 'no_error')
  private static boolean standard_set_3_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && standard_set_3_1_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'error' | 'no_error'
  private static boolean standard_set_3_1_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ERROR);
    if (!r) r = consumeToken(b, ASE_NO_ERROR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'clientname' user_reference
  private static boolean standard_set_4(PsiBuilder b, int l) {
    // CLIENTNAME and a user reference, both required.
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTNAME);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'clienthostname' identifier
  private static boolean standard_set_5(PsiBuilder b, int l) {
    // CLIENTHOSTNAME and an identifier via consumeIdentifier.
    if (!recursion_guard_(b, l, "standard_set_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTHOSTNAME);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'clientapplname' identifier
  private static boolean standard_set_6(PsiBuilder b, int l) {
    // CLIENTAPPLNAME and an identifier via consumeIdentifier.
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTAPPLNAME);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'compression' (on_off | 'default')
  private static boolean standard_set_7(PsiBuilder b, int l) {
    // COMPRESSION followed by ON, OFF or DEFAULT.
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMPRESSION);
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | 'default'
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    // on_off is tried before DEFAULT.
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'cursor' 'rows' NUMBER 'for' cursor_reference
  private static boolean standard_set_8(PsiBuilder b, int l) {
    // pin 0 needs CURSOR ROWS as a pair; then a number, FOR and a cursor reference, all required.
    // Example: 'set cursor rows 10 for c1'.
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_CURSOR, ASE_ROWS);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'datefirst' NUMBER
  private static boolean standard_set_9(PsiBuilder b, int l) {
    // DATEFIRST and a number, both required.
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATEFIRST);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'dateformat' date_format
  private static boolean standard_set_10(PsiBuilder b, int l) {
    // DATEFORMAT and one of the six date_format orderings.
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATEFORMAT);
    r = r && date_format(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'delayed_commit' (on_off | 'default')
  private static boolean standard_set_11(PsiBuilder b, int l) {
    // DELAYED_COMMIT followed by ON, OFF or DEFAULT.
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DELAYED_COMMIT);
    r = r && standard_set_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | 'default'
  private static boolean standard_set_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'dml_logging' ('minimal' | 'default')
  private static boolean standard_set_12(PsiBuilder b, int l) {
    // DML_LOGGING followed by MINIMAL or DEFAULT.
    if (!recursion_guard_(b, l, "standard_set_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DML_LOGGING);
    r = r && standard_set_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'minimal' | 'default'
  private static boolean standard_set_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MINIMAL);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'encryption' passwd_clause 'for' ('key' encryption_key_reference | 'column' column_reference)
  private static boolean standard_set_13(PsiBuilder b, int l) {
    // ENCRYPTION, a password clause from AseDdlParsing, FOR, then a key or column target, all
    // required.
    if (!recursion_guard_(b, l, "standard_set_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ENCRYPTION);
    r = r && passwd_clause(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    r = r && standard_set_13_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'key' encryption_key_reference | 'column' column_reference
  private static boolean standard_set_13_3(PsiBuilder b, int l) {
    // The KEY form is tried before the COLUMN form.
    if (!recursion_guard_(b, l, "standard_set_13_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_13_3_0(b, l + 1);
    if (!r) r = standard_set_13_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'key' encryption_key_reference
  private static boolean standard_set_13_3_0(PsiBuilder b, int l) {
    // KEY and an encryption key reference.
    if (!recursion_guard_(b, l, "standard_set_13_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_KEY);
    r = r && parseReference(b, l + 1, ASE_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'column' column_reference
  private static boolean standard_set_13_3_1(PsiBuilder b, int l) {
    // COLUMN and a column reference.
    if (!recursion_guard_(b, l, "standard_set_13_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COLUMN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'language' identifier
  private static boolean standard_set_14(PsiBuilder b, int l) {
    // LANGUAGE and an identifier via consumeIdentifier.
    if (!recursion_guard_(b, l, "standard_set_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LANGUAGE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'lock' ('wait' NUMBER? | 'nowait')
  private static boolean standard_set_15(PsiBuilder b, int l) {
    // LOCK followed by WAIT with an optional number or by NOWAIT. Example: 'set lock wait 30'.
    if (!recursion_guard_(b, l, "standard_set_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LOCK);
    r = r && standard_set_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'wait' NUMBER? | 'nowait'
  private static boolean standard_set_15_1(PsiBuilder b, int l) {
    // WAIT is tried before NOWAIT.
    if (!recursion_guard_(b, l, "standard_set_15_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_15_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'wait' NUMBER?
  private static boolean standard_set_15_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WAIT);
    r = r && standard_set_15_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER?
  private static boolean standard_set_15_1_0_1(PsiBuilder b, int l) {
    // Optional wait time; parseNumber's result is ignored.
    if (!recursion_guard_(b, l, "standard_set_15_1_0_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // 'materialized_view_optimization' ('disable' | 'fresh' | 'stale')
  private static boolean standard_set_16(PsiBuilder b, int l) {
    // MATERIALIZED_VIEW_OPTIMIZATION followed by DISABLE, FRESH or STALE.
    if (!recursion_guard_(b, l, "standard_set_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MATERIALIZED_VIEW_OPTIMIZATION);
    r = r && standard_set_16_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'disable' | 'fresh' | 'stale'
  private static boolean standard_set_16_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_16_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DISABLE);
    if (!r) r = consumeToken(b, ASE_FRESH);
    if (!r) r = consumeToken(b, ASE_STALE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'option' option_show ('normal' | 'brief' | 'long' | 'on' | 'off')
  private static boolean standard_set_18(PsiBuilder b, int l) {
    // OPTION, one SHOW-family keyword and a level keyword, all required. Example: 'set option
    // show_lop brief'.
    if (!recursion_guard_(b, l, "standard_set_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPTION);
    r = r && option_show(b, l + 1);
    r = r && standard_set_18_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'normal' | 'brief' | 'long' | 'on' | 'off'
  private static boolean standard_set_18_2(PsiBuilder b, int l) {
    // Five level keywords tried in order.
    if (!recursion_guard_(b, l, "standard_set_18_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NORMAL);
    if (!r) r = consumeToken(b, ASE_BRIEF);
    if (!r) r = consumeToken(b, ASE_LONG);
    if (!r) r = consumeToken(b, ASE_ON);
    if (!r) r = consumeToken(b, ASE_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'parallel_degree' NUMBER
  private static boolean standard_set_20(PsiBuilder b, int l) {
    // PARALLEL_DEGREE and a number, both required.
    if (!recursion_guard_(b, l, "standard_set_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PARALLEL_DEGREE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'plan' standard_set_21_1
  private static boolean standard_set_21(PsiBuilder b, int l) {
    // PLAN followed by one of seven sub-forms. None of these steps is pinned, so a failed sub-form
    // rolls back PLAN as well.
    if (!recursion_guard_(b, l, "standard_set_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PLAN);
    r = r && standard_set_21_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

/* ********************************************************** */
// FOR plan_show_option (TO (CLIENT | MESSAGE) ON | OFF)
// | OPTGOAL plan_optgoal
// | OPTLEVEL plan_optlevel
// | OPTTIMEOUTLIMIT  field_integer
// | REPLACE on_off
// | EXISTS CHECK  on_off
// | (DUMP | LOAD) field_identifier? on_off
private static boolean standard_set_21_1(PsiBuilder b, int l) {
  // The seven sub-forms tried in order; the first match wins.
  if (!recursion_guard_(b, l, "standard_set_21_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = standard_set_21_1_0(b, l + 1);
  if (!r) r = standard_set_21_1_1(b, l + 1);
  if (!r) r = standard_set_21_1_2(b, l + 1);
  if (!r) r = standard_set_21_1_3(b, l + 1);
  if (!r) r = standard_set_21_1_4(b, l + 1);
  if (!r) r = standard_set_21_1_5(b, l + 1);
  if (!r) r = standard_set_21_1_6(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// FOR plan_show_option (TO (CLIENT | MESSAGE) ON | OFF)
private static boolean standard_set_21_1_0(PsiBuilder b, int l) {
  // FOR, an XML SHOW keyword, then either TO CLIENT|MESSAGE ON or OFF. Example: 'set plan for
  // show_exec_xml to client on'.
  if (!recursion_guard_(b, l, "standard_set_21_1_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_FOR);
  r = r && plan_show_option(b, l + 1);
  r = r && standard_set_21_1_0_2(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// TO (CLIENT | MESSAGE) ON | OFF
private static boolean standard_set_21_1_0_2(PsiBuilder b, int l) {
  // The TO ... ON form is tried before a bare OFF.
  if (!recursion_guard_(b, l, "standard_set_21_1_0_2")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = standard_set_21_1_0_2_0(b, l + 1);
  if (!r) r = consumeToken(b, ASE_OFF);
  exit_section_(b, m, null, r);
  return r;
}

// TO (CLIENT | MESSAGE) ON
private static boolean standard_set_21_1_0_2_0(PsiBuilder b, int l) {
  // TO, CLIENT or MESSAGE, then ON, all required.
  if (!recursion_guard_(b, l, "standard_set_21_1_0_2_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_TO);
  r = r && standard_set_21_1_0_2_0_1(b, l + 1);
  r = r && consumeToken(b, ASE_ON);
  exit_section_(b, m, null, r);
  return r;
}

// CLIENT | MESSAGE
private static boolean standard_set_21_1_0_2_0_1(PsiBuilder b, int l) {
  // CLIENT is tried before MESSAGE.
  if (!recursion_guard_(b, l, "standard_set_21_1_0_2_0_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_CLIENT);
  if (!r) r = consumeToken(b, ASE_MESSAGE);
  exit_section_(b, m, null, r);
  return r;
}

// OPTGOAL plan_optgoal
private static boolean standard_set_21_1_1(PsiBuilder b, int l) {
  // OPTGOAL and a goal keyword from plan_optgoal.
  if (!recursion_guard_(b, l, "standard_set_21_1_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_OPTGOAL);
  r = r && plan_optgoal(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// OPTLEVEL plan_optlevel
private static boolean standard_set_21_1_2(PsiBuilder b, int l) {
  // OPTLEVEL and a level keyword from plan_optlevel.
  if (!recursion_guard_(b, l, "standard_set_21_1_2")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_OPTLEVEL);
  r = r && plan_optlevel(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// OPTTIMEOUTLIMIT  field_integer
private static boolean standard_set_21_1_3(PsiBuilder b, int l) {
  // OPTTIMEOUTLIMIT and a number.
  if (!recursion_guard_(b, l, "standard_set_21_1_3")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_OPTTIMEOUTLIMIT);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// REPLACE on_off
private static boolean standard_set_21_1_4(PsiBuilder b, int l) {
  // REPLACE and ON or OFF.
  if (!recursion_guard_(b, l, "standard_set_21_1_4")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_REPLACE);
  r = r && on_off(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// EXISTS CHECK  on_off
private static boolean standard_set_21_1_5(PsiBuilder b, int l) {
  // pin 0 needs EXISTS CHECK as a pair, then ON or OFF.
  if (!recursion_guard_(b, l, "standard_set_21_1_5")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeTokens(b, 0, ASE_EXISTS, ASE_CHECK);
  r = r && on_off(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// (DUMP | LOAD) field_identifier? on_off
private static boolean standard_set_21_1_6(PsiBuilder b, int l) {
  // DUMP or LOAD, an optional group identifier, then ON or OFF. Example: 'set plan dump grp on'.
  if (!recursion_guard_(b, l, "standard_set_21_1_6")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = standard_set_21_1_6_0(b, l + 1);
  r = r && standard_set_21_1_6_1(b, l + 1);
  r = r && on_off(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// DUMP | LOAD
private static boolean standard_set_21_1_6_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_21_1_6_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_DUMP);
  if (!r) r = consumeToken(b, ASE_LOAD);
  exit_section_(b, m, null, r);
  return r;
}

// field_identifier?
private static boolean standard_set_21_1_6_1(PsiBuilder b, int l) {
  // Optional identifier; consumeIdentifier's result is ignored.
  if (!recursion_guard_(b, l, "standard_set_21_1_6_1")) return false;
  consumeIdentifier(b, l + 1);
  return true;
}

/* ********************************************************** */
// PREFETCH on_off?
private static boolean standard_set_22(PsiBuilder b, int l) {
  // PREFETCH with an optional ON or OFF.
  if (!recursion_guard_(b, l, "standard_set_22")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_PREFETCH);
  r = r && standard_set_22_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// on_off?
private static boolean standard_set_22_1(PsiBuilder b, int l) {
  // Optional on_off; its result is ignored.
  if (!recursion_guard_(b, l, "standard_set_22_1")) return false;
  on_off(b, l + 1);
  return true;
}

/* ********************************************************** */
// PROCESS_LIMIT_ACTION (ABORT | QUIET | WARNING)
private static boolean standard_set_24(PsiBuilder b, int l) {
  // PROCESS_LIMIT_ACTION followed by ABORT, QUIET or WARNING.
  if (!recursion_guard_(b, l, "standard_set_24")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_PROCESS_LIMIT_ACTION);
  r = r && standard_set_24_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// ABORT | QUIET | WARNING
private static boolean standard_set_24_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_24_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_ABORT);
  if (!r) r = consumeToken(b, ASE_QUIET);
  if (!r) r = consumeToken(b, ASE_WARNING);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// PROXY string_id
private static boolean standard_set_25(PsiBuilder b, int l) {
  // PROXY followed by a string_id, both required.
  if (!recursion_guard_(b, l, "standard_set_25")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_PROXY);
  r = r && string_id(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// REPARTITION_DEGREE field_integer
private static boolean standard_set_26(PsiBuilder b, int l) {
  // REPARTITION_DEGREE and a number.
  if (!recursion_guard_(b, l, "standard_set_26")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_REPARTITION_DEGREE);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// REPTHRESHOLD field_integer
private static boolean standard_set_27(PsiBuilder b, int l) {
  // REPTHRESHOLD and a number.
  if (!recursion_guard_(b, l, "standard_set_27")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_REPTHRESHOLD);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// RESOURCE_GRANULARITY field_decimal
private static boolean standard_set_28(PsiBuilder b, int l) {
  // RESOURCE_GRANULARITY and a number.
  if (!recursion_guard_(b, l, "standard_set_28")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_RESOURCE_GRANULARITY);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// ROWCOUNT field_decimal  // 0,1,2,...
private static boolean standard_set_29(PsiBuilder b, int l) {
  // ROWCOUNT and a number.
  if (!recursion_guard_(b, l, "standard_set_29")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_ROWCOUNT);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// TEXTSIZE field_decimal     // 0,512,1024,...
private static boolean standard_set_30(PsiBuilder b, int l) {
  // TEXTSIZE and a number, both required.
  if (!recursion_guard_(b, l, "standard_set_30")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_TEXTSIZE);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// SCAN_PARALLEL_DEGREE field_integer
private static boolean standard_set_31(PsiBuilder b, int l) {
  // SCAN_PARALLEL_DEGREE and a number.
  if (!recursion_guard_(b, l, "standard_set_31")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_SCAN_PARALLEL_DEGREE);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// SESSION AUTHORIZATION field_string
private static boolean standard_set_32(PsiBuilder b, int l) {
  // pin 0 needs SESSION AUTHORIZATION as a pair, then a string.
  if (!recursion_guard_(b, l, "standard_set_32")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeTokens(b, 0, ASE_SESSION, ASE_AUTHORIZATION);
  r = r && parseString(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// SWITCH SERVERWIDE? on_off comma_list[trace_flag] with_options_clause[OVERRIDE | NO_INFO]?
private static boolean standard_set_33(PsiBuilder b, int l) {
  // SWITCH, optional SERVERWIDE, ON or OFF, a comma list of trace flags and optional WITH options;
  // not pinned, so any required failure rolls back SWITCH too. Example: 'set switch on 3604 with
  // override'.
  if (!recursion_guard_(b, l, "standard_set_33")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_SWITCH);
  r = r && standard_set_33_1(b, l + 1);
  r = r && on_off(b, l + 1);
  r = r && comma_list(b, l + 1, trace_flag_parser_);
  r = r && standard_set_33_4(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// SERVERWIDE?
private static boolean standard_set_33_1(PsiBuilder b, int l) {
  // Optional SERVERWIDE; the consumeToken result is ignored.
  if (!recursion_guard_(b, l, "standard_set_33_1")) return false;
  consumeToken(b, ASE_SERVERWIDE);
  return true;
}

// with_options_clause[OVERRIDE | NO_INFO]?
private static boolean standard_set_33_4(PsiBuilder b, int l) {
  // Optional WITH OVERRIDE or NO_INFO through standard_set_33_4_0_0_parser_.
  if (!recursion_guard_(b, l, "standard_set_33_4")) return false;
  with_options_clause(b, l + 1, standard_set_33_4_0_0_parser_);
  return true;
}

// OVERRIDE | NO_INFO
private static boolean standard_set_33_4_0_0(PsiBuilder b, int l) {
  // OVERRIDE is tried before NO_INFO.
  if (!recursion_guard_(b, l, "standard_set_33_4_0_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_OVERRIDE);
  if (!r) r = consumeToken(b, ASE_NO_INFO);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// SYSTEM_VIEW (INSTANCE | CLUSTER | CLEAR)
private static boolean standard_set_34(PsiBuilder b, int l) {
  // SYSTEM_VIEW followed by INSTANCE, CLUSTER or CLEAR.
  if (!recursion_guard_(b, l, "standard_set_34")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_SYSTEM_VIEW);
  r = r && standard_set_34_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// INSTANCE | CLUSTER | CLEAR
private static boolean standard_set_34_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_34_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_INSTANCE);
  if (!r) r = consumeToken(b, ASE_CLUSTER);
  if (!r) r = consumeToken(b, ASE_CLEAR);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// TEXTSIZE field_integer
private static boolean standard_set_35(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_35")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_TEXTSIZE);
  r = r && standard_set_35_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// field_integer
private static boolean standard_set_35_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "standard_set_35_1")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// TRACEFILE field_string? OFF? (FOR field_integer)?
private static boolean standard_set_36(PsiBuilder b, int l) {
  // TRACEFILE with an optional file string, an optional OFF and an optional FOR number; every part
  // after the keyword is optional, so TRACEFILE alone succeeds.
  if (!recursion_guard_(b, l, "standard_set_36")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_TRACEFILE);
  r = r && standard_set_36_1(b, l + 1);
  r = r && standard_set_36_2(b, l + 1);
  r = r && standard_set_36_3(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// field_string?
private static boolean standard_set_36_1(PsiBuilder b, int l) {
  // Optional file string.
  if (!recursion_guard_(b, l, "standard_set_36_1")) return false;
  parseString(b, l + 1);
  return true;
}

// OFF?
private static boolean standard_set_36_2(PsiBuilder b, int l) {
  // Optional OFF.
  if (!recursion_guard_(b, l, "standard_set_36_2")) return false;
  consumeToken(b, ASE_OFF);
  return true;
}

// (FOR field_integer)?
private static boolean standard_set_36_3(PsiBuilder b, int l) {
  // Optional FOR group.
  if (!recursion_guard_(b, l, "standard_set_36_3")) return false;
  standard_set_36_3_0(b, l + 1);
  return true;
}

// FOR field_integer
private static boolean standard_set_36_3_0(PsiBuilder b, int l) {
  // FOR needs a number after it or the group rolls back.
  if (!recursion_guard_(b, l, "standard_set_36_3_0")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, ASE_FOR);
  r = r && parseNumber(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// TRANSACTION ISOLATION LEVEL isolation_value
private static boolean standard_set_37(PsiBuilder b, int l) {
  // pin 0 needs TRANSACTION ISOLATION LEVEL in full, then an isolation value from AseDmlParsing.
  if (!recursion_guard_(b, l, "standard_set_37")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeTokens(b, 0, ASE_TRANSACTION, ASE_ISOLATION, ASE_LEVEL);
  r = r && isolation_value(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// Adapter letting with_options_clause call standard_set_33_4_0_0 for SET SWITCH.
static final Parser standard_set_33_4_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return standard_set_33_4_0_0(b, l + 1);
    }
  };
// Adapter letting comma_list call trace_flag for SET SWITCH.
static final Parser trace_flag_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trace_flag(b, l + 1);
    }
  };

  // transactional_rpc <on off>
  private static boolean standard_set_38(PsiBuilder b, int l) {
    // TRANSACTIONAL_RPC and ON or OFF, both required.
    if (!recursion_guard_(b, l, "standard_set_38")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRANSACTIONAL_RPC);
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &(using|with|partition)
  static boolean statistics_index_ref_suffix(PsiBuilder b, int l) {
    // Succeeds when USING, WITH or PARTITION comes next; per the grammar comment above this is a
    // lookahead, leaving those tokens for the partition and option parsing that follows an index
    // name.
    if (!recursion_guard_(b, l, "statistics_index_ref_suffix")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8);
    r = statistics_index_ref_suffix_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // using|with|partition
  private static boolean statistics_index_ref_suffix_0(PsiBuilder b, int l) {
    // USING, WITH and PARTITION tried in order.
    if (!recursion_guard_(b, l, "statistics_index_ref_suffix_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_USING);
    if (!r) r = consumeToken(b, ASE_WITH);
    if (!r) r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <table reference>
  //   (
  //   <index reference> <statistics index ref suffix> <partition clause>?|
  //   <column list as ref list>|
  //   <partition clause> <column list as ref list>?|
  //   <statement recover> <index reference>
  //   )?
  public static boolean statistics_target(PsiBuilder b, int l) {
    // Table reference with an optional index, column list or partition part, built with
    // ASE_TABLE_COLUMN_LIST and the '<statistics target>' label. The table reference is required;
    // the rest is optional.
    if (!recursion_guard_(b, l, "statistics_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ASE_TABLE_COLUMN_LIST, "<statistics target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && statistics_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (
  //   <index reference> <statistics index ref suffix> <partition clause>?|
  //   <column list as ref list>|
  //   <partition clause> <column list as ref list>?|
  //   <statement recover> <index reference>
  //   )?
  private static boolean statistics_target_1(PsiBuilder b, int l) {
    // Optional target detail; its result is ignored.
    if (!recursion_guard_(b, l, "statistics_target_1")) return false;
    statistics_target_1_0(b, l + 1);
    return true;
  }

  // <index reference> <statistics index ref suffix> <partition clause>?|
  //   <column list as ref list>|
  //   <partition clause> <column list as ref list>?|
  //   <statement recover> <index reference>
  private static boolean statistics_target_1_0(PsiBuilder b, int l) {
    // Four detail forms tried in order: index with suffix, column list, partition with optional
    // columns, and statement_recover with an index.
    if (!recursion_guard_(b, l, "statistics_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statistics_target_1_0_0(b, l + 1);
    if (!r) r = AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    if (!r) r = statistics_target_1_0_2(b, l + 1);
    if (!r) r = statistics_target_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <index reference> <statistics index ref suffix> <partition clause>?
  private static boolean statistics_target_1_0_0(PsiBuilder b, int l) {
    // Index reference accepted only when the suffix check sees USING, WITH or PARTITION next; then
    // an optional partition clause.
    if (!recursion_guard_(b, l, "statistics_target_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && statistics_index_ref_suffix(b, l + 1);
    r = r && statistics_target_1_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <partition clause>?
  private static boolean statistics_target_1_0_0_2(PsiBuilder b, int l) {
    // Optional partition clause.
    if (!recursion_guard_(b, l, "statistics_target_1_0_0_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // <partition clause> <column list as ref list>?
  private static boolean statistics_target_1_0_2(PsiBuilder b, int l) {
    // Partition clause, then an optional column list.
    if (!recursion_guard_(b, l, "statistics_target_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_clause(b, l + 1);
    r = r && statistics_target_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <column list as ref list>?
  private static boolean statistics_target_1_0_2_1(PsiBuilder b, int l) {
    // Optional column list; its result is ignored.
    if (!recursion_guard_(b, l, "statistics_target_1_0_2_1")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // <statement recover> <index reference>
  private static boolean statistics_target_1_0_3(PsiBuilder b, int l) {
    // Fallback index name after statement_recover.
    if (!recursion_guard_(b, l, "statistics_target_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // stripe on <dump device> <at server clause>? <general dump option list>?
  static boolean stripe_on_clause(PsiBuilder b, int l) {
    // STRIPE ON device [AT server] [options]. nextTokenIs checks for STRIPE first; consumeTokens
    // pin 1 pins on STRIPE, so a missing ON or device is reported and the optional parts are still
    // tried.
    if (!recursion_guard_(b, l, "stripe_on_clause")) return false;
    if (!nextTokenIs(b, ASE_STRIPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ASE_STRIPE, ASE_ON);
    p = r; // pin = 1
    r = r && report_error_(b, dump_device(b, l + 1));
    r = p && report_error_(b, stripe_on_clause_3(b, l + 1)) && r;
    r = p && stripe_on_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <at server clause>?
  private static boolean stripe_on_clause_3(PsiBuilder b, int l) {
    // Optional AT server clause.
    if (!recursion_guard_(b, l, "stripe_on_clause_3")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // <general dump option list>?
  private static boolean stripe_on_clause_4(PsiBuilder b, int l) {
    // Optional general option list.
    if (!recursion_guard_(b, l, "stripe_on_clause_4")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <number> | <table reference>
  static boolean table_or_number(PsiBuilder b, int l) {
    // A number is tried before a table reference, so a numeric object id is read as a number.
    if (!recursion_guard_(b, l, "table_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <number string>
  static boolean trace_flag(PsiBuilder b, int l) {
    // A trace flag is whatever number_string accepts; no recursion guard of its own.
    return AseGeneratedParser.number_string(b, l + 1);
  }

  /* ********************************************************** */
  // tran(saction)?
  static boolean tran_or_transaction(PsiBuilder b, int l) {
    // TRAN or TRANSACTION. nextTokenIs rejects anything else first; the two are separate tokens,
    // so the order of the checks does not change the result.
    if (!recursion_guard_(b, l, "tran_or_transaction")) return false;
    if (!nextTokenIs(b, "", ASE_TRAN, ASE_TRANSACTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRANSACTION);
    if (!r) r = consumeToken(b, ASE_TRAN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // true|false|<identifier>
  static boolean true_false(PsiBuilder b, int l) {
    // TRUE, FALSE or any identifier, tried in order; used for the boolean-valued DISK options.
    if (!recursion_guard_(b, l, "true_false")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRUE);
    if (!r) r = consumeToken(b, ASE_FALSE);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <statement recover>
  static boolean tx_ref_condition(PsiBuilder b, int l) {
    // Delegates to statement_recover; used before each transaction name in BEGIN, COMMIT and
    // ROLLBACK.
    return AseGeneratedParser.statement_recover(b, l + 1);
  }

  /* ********************************************************** */
  // unmount database <comma list><database ref parser>
  //    (to <string>)? (with override)?
  public static boolean unmount_statement(PsiBuilder b, int l) {
    // Builds ASE_UNMOUNT_STATEMENT. Pin 2 needs both UNMOUNT and DATABASE; then the database list,
    // optional TO string and optional WITH OVERRIDE are each attempted.
    if (!recursion_guard_(b, l, "unmount_statement")) return false;
    if (!nextTokenIs(b, ASE_UNMOUNT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ASE_UNMOUNT_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_UNMOUNT, ASE_DATABASE);
    p = r; // pin = 2
    r = r && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.database_ref_parser_));
    r = p && report_error_(b, unmount_statement_3(b, l + 1)) && r;
    r = p && unmount_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (to <string>)?
  private static boolean unmount_statement_3(PsiBuilder b, int l) {
    // Optional TO group.
    if (!recursion_guard_(b, l, "unmount_statement_3")) return false;
    unmount_statement_3_0(b, l + 1);
    return true;
  }

  // to <string>
  private static boolean unmount_statement_3_0(PsiBuilder b, int l) {
    // TO needs a string after it or the group rolls back.
    if (!recursion_guard_(b, l, "unmount_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (with override)?
  private static boolean unmount_statement_4(PsiBuilder b, int l) {
    // parseTokens with pin 0 accepts WITH OVERRIDE only as a complete pair.
    if (!recursion_guard_(b, l, "unmount_statement_4")) return false;
    parseTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    return true;
  }

  /* ********************************************************** */
  // (<partition clause>? <update statistics option>+)|
  //   (<index reference>
  //     <statistics index ref suffix>
  //     <partition clause>?
  //     <update statistics option>*)|
  //   <statement recover><index reference>
  static boolean update_index_statistics_tail(PsiBuilder b, int l) {
    // Tail after UPDATE INDEX STATISTICS table: options with an optional partition, an index with
    // suffix, or statement_recover with an index, tried in that order.
    if (!recursion_guard_(b, l, "update_index_statistics_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_statistics_tail_0(b, l + 1);
    if (!r) r = update_index_statistics_tail_1(b, l + 1);
    if (!r) r = update_index_statistics_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <partition clause>? <update statistics option>+
  private static boolean update_index_statistics_tail_0(PsiBuilder b, int l) {
    // Optional partition clause followed by at least one statistics option.
    if (!recursion_guard_(b, l, "update_index_statistics_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_statistics_tail_0_0(b, l + 1);
    r = r && update_index_statistics_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <partition clause>?
  private static boolean update_index_statistics_tail_0_0(PsiBuilder b, int l) {
    // Optional partition clause.
    if (!recursion_guard_(b, l, "update_index_statistics_tail_0_0")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // <update statistics option>+
  private static boolean update_index_statistics_tail_0_1(PsiBuilder b, int l) {
    // One or more options: the first is required, and the loop stops at the first miss or when
    // empty_element_parsed_guard_ sees no progress from position c.
    if (!recursion_guard_(b, l, "update_index_statistics_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statistics_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!update_statistics_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "update_index_statistics_tail_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // <index reference>
  //   <statistics index ref suffix>
  //   <partition clause>?
  //   <update statistics option>*
  private static boolean update_index_statistics_tail_1(PsiBuilder b, int l) {
    // Index reference, the USING/WITH/PARTITION check, an optional partition clause and any number
    // of options.
    if (!recursion_guard_(b, l, "update_index_statistics_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && statistics_index_ref_suffix(b, l + 1);
    r = r && update_index_statistics_tail_1_2(b, l + 1);
    r = r && update_index_statistics_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <partition clause>?
  private static boolean update_index_statistics_tail_1_2(PsiBuilder b, int l) {
    // Optional partition clause.
    if (!recursion_guard_(b, l, "update_index_statistics_tail_1_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // <update statistics option>*
  private static boolean update_index_statistics_tail_1_3(PsiBuilder b, int l) {
    // Zero or more options; c is refreshed after each success so the progress guard compares
    // against the latest position.
    if (!recursion_guard_(b, l, "update_index_statistics_tail_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!update_statistics_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "update_index_statistics_tail_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <statement recover><index reference>
  private static boolean update_index_statistics_tail_2(PsiBuilder b, int l) {
    // Fallback index name after statement_recover.
    if (!recursion_guard_(b, l, "update_index_statistics_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // using <number> values | with (consumers = <number string> | sampling = <number string> percent)
  static boolean update_statistics_option(PsiBuilder b, int l) {
    // USING ... VALUES or a WITH option; nextTokenIs rejects other first tokens.
    if (!recursion_guard_(b, l, "update_statistics_option")) return false;
    if (!nextTokenIs(b, "", ASE_USING, ASE_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statistics_option_0(b, l + 1);
    if (!r) r = update_statistics_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // using <number> values
  private static boolean update_statistics_option_0(PsiBuilder b, int l) {
    // USING pins; a missing number is reported and VALUES is still expected. Example: 'using 20
    // values'.
    if (!recursion_guard_(b, l, "update_statistics_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_USING);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, ASE_VALUES) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with (consumers = <number string> | sampling = <number string> percent)
  private static boolean update_statistics_option_1(PsiBuilder b, int l) {
    // WITH pins; CONSUMERS or SAMPLING must follow.
    if (!recursion_guard_(b, l, "update_statistics_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_WITH);
    p = r; // pin = 1
    r = r && update_statistics_option_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // consumers = <number string> | sampling = <number string> percent
  private static boolean update_statistics_option_1_1(PsiBuilder b, int l) {
    // CONSUMERS is tried before SAMPLING.
    if (!recursion_guard_(b, l, "update_statistics_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statistics_option_1_1_0(b, l + 1);
    if (!r) r = update_statistics_option_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // consumers = <number string>
  private static boolean update_statistics_option_1_1_0(PsiBuilder b, int l) {
    // consumeTokens pin 1 pins on CONSUMERS, so a missing '=' is reported and the value still
    // read.
    if (!recursion_guard_(b, l, "update_statistics_option_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ASE_CONSUMERS, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sampling = <number string> percent
  private static boolean update_statistics_option_1_1_1(PsiBuilder b, int l) {
    // SAMPLING pins; the value and PERCENT follow. Example: 'with sampling = 10 percent'.
    if (!recursion_guard_(b, l, "update_statistics_option_1_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ASE_SAMPLING, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && report_error_(b, AseGeneratedParser.number_string(b, l + 1));
    r = p && consumeToken(b, ASE_PERCENT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // update <update tail>
  public static boolean update_statistics_statement(PsiBuilder b, int l) {
    // UPDATE followed by a statistics tail, in a plain section tagged
    // ASE_UPDATE_STATISTICS_STATEMENT. If no tail form matches, the section rolls back UPDATE as
    // well and returns false, leaving the tokens for other rules.
    if (!recursion_guard_(b, l, "update_statistics_statement")) return false;
    if (!nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_UPDATE);
    r = r && update_tail(b, l + 1);
    exit_section_(b, m, ASE_UPDATE_STATISTICS_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // first of the two table statistics tail alternatives that matches
  static boolean update_table_statistics_tail(PsiBuilder b, int l) {
    // Index with partition, or else statement_recover with an index.
    if (!recursion_guard_(b, l, "update_table_statistics_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_table_statistics_tail_0(b, l + 1);
    if (!r) r = update_table_statistics_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // sql_index_reference partition_clause
  private static boolean update_table_statistics_tail_0(PsiBuilder builder, int level) {
    // Index reference followed by a required partition clause.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_table_statistics_tail_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && partition_clause(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // statement_recover sql_index_reference
  private static boolean update_table_statistics_tail_1(PsiBuilder builder, int level) {
    // Fallback index name after statement_recover.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_table_statistics_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParser.statement_recover(builder, level + 1);
    r = r && AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_ALL ASE_STATISTICS
  //                       sql_table_reference [partition_clause]
  //                   | ASE_TABLE ASE_STATISTICS
  //                       sql_table_reference [partition_clause]
  //                     update_table_statistics_tail
  //                   | ASE_INDEX ASE_STATISTICS
  //                       sql_table_reference
  //                       update_index_statistics_tail
  //                   | ASE_STATISTICS statistics_target update_statistics_option*
  static boolean update_tail(PsiBuilder builder, int level) {
    // Four UPDATE forms tried in order. Each pins on its first keyword through consumeTokens pin
    // 1, so UPDATE ALL, TABLE, INDEX or STATISTICS commits to that form even when later parts are
    // malformed.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = update_tail_0(builder, level + 1);
    if (!r) r = update_tail_1(builder, level + 1);
    if (!r) r = update_tail_2(builder, level + 1);
    if (!r) r = update_tail_3(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ASE_ALL ASE_STATISTICS
  //                       sql_table_reference [partition_clause]
  private static boolean update_tail_0(PsiBuilder builder, int level) {
    // ALL STATISTICS table [partition]; a missing STATISTICS or table is reported.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_0")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    r = AseGeneratedParserUtil.consumeTokens(builder, 1, AseTypes.ASE_ALL, AseTypes.ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && update_tail_0_3(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [partition_clause]
  private static boolean update_tail_0_3(PsiBuilder builder, int level) {
    // Optional partition clause.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_0_3")) return false;
    partition_clause(builder, level + 1);
    return true;
  }

  // ASE_TABLE ASE_STATISTICS
  //                       sql_table_reference [partition_clause]
  //                     update_table_statistics_tail
  private static boolean update_tail_1(PsiBuilder builder, int level) {
    // TABLE STATISTICS table [partition] followed by update_table_statistics_tail; each part
    // attempted and reported separately.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_1")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    r = AseGeneratedParserUtil.consumeTokens(builder, 1, AseTypes.ASE_TABLE, AseTypes.ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(builder, update_tail_1_3(builder, level + 1)) && r;
    r = p && update_table_statistics_tail(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [partition_clause]
  private static boolean update_tail_1_3(PsiBuilder builder, int level) {
    // Optional partition clause.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_1_3")) return false;
    partition_clause(builder, level + 1);
    return true;
  }

  // ASE_INDEX ASE_STATISTICS
  //                       sql_table_reference
  //                       update_index_statistics_tail
  private static boolean update_tail_2(PsiBuilder builder, int level) {
    // INDEX STATISTICS table followed by update_index_statistics_tail.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_2")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    r = AseGeneratedParserUtil.consumeTokens(builder, 1, AseTypes.ASE_INDEX, AseTypes.ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && update_index_statistics_tail(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // ASE_STATISTICS statistics_target update_statistics_option*
  private static boolean update_tail_3(PsiBuilder builder, int level) {
    // STATISTICS pins; the statistics target and any number of options follow. Example: 'update
    // statistics t (c1, c2) with sampling = 5 percent'.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_3")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(builder, statistics_target(builder, level + 1));
    r = p && update_tail_3_2(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // update_statistics_option*
  private static boolean update_tail_3_2(PsiBuilder builder, int level) {
    // Zero or more statistics options, with the progress guard stopping a loop that consumes
    // nothing.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_3_2")) return false;
    int c = AseGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!update_statistics_option(builder, level + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(builder, "update_tail_3_2", c)) break;
      c = AseGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // ASE_USE sql_catalog_reference
  public static boolean use_catalog_statement(PsiBuilder builder, int level) {
    // USE and a catalog reference, both required, in a plain section tagged
    // ASE_USE_CATALOG_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "use_catalog_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, AseTypes.ASE_USE)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_USE);
    r = r && AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(builder, m, AseTypes.ASE_USE_CATALOG_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_DELAY value_expression
  //                   | ASE_TIME value_expression
  //                   | ASE_ERROREXIT
  //                   | ASE_PROCESSEXIT
  //                   | ASE_MIRROREXIT
  static boolean wait_for_tail(PsiBuilder builder, int level) {
    // DELAY or TIME with an expression, then three exit keywords, tried in order.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "wait_for_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = wait_for_tail_0(builder, level + 1);
    if (!r) r = wait_for_tail_1(builder, level + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_ERROREXIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_PROCESSEXIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_MIRROREXIT);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ASE_DELAY value_expression
  private static boolean wait_for_tail_0(PsiBuilder builder, int level) {
    // DELAY and a value expression, both required.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "wait_for_tail_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_DELAY);
    r = r && AseExpressionParsing.value_expression(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ASE_TIME value_expression
  private static boolean wait_for_tail_1(PsiBuilder builder, int level) {
    // TIME and a value expression, both required.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "wait_for_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_TIME);
    r = r && AseExpressionParsing.value_expression(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WAITFOR wait_for_tail
  public static boolean waitfor_statement(PsiBuilder builder, int level) {
    // WAITFOR and a required tail, in a plain section tagged ASE_WAITFOR_STATEMENT; a bare WAITFOR
    // rolls back. Example: "waitfor delay '00:00:05'".
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "waitfor_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, AseTypes.ASE_WAITFOR)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_WAITFOR);
    r = r && wait_for_tail(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, AseTypes.ASE_WAITFOR_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WRITETEXT sql_column_reference
  //                   value_expression [ASE_READPAST] [ASE_WITH ASE_LOG] string
  public static boolean writetext_statement(PsiBuilder builder, int level) {
    // Builds ASE_WRITETEXT_STATEMENT. The pin is after the column reference; the text pointer
    // expression, optional READPAST, optional WITH LOG and the data string are then each attempted
    // and reported separately.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "writetext_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, AseTypes.ASE_WRITETEXT)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_, AseTypes.ASE_WRITETEXT_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_WRITETEXT);
    r = r && AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseExpressionParsing.value_expression(builder, level + 1));
    r = p && AseGeneratedParserUtil.report_error_(builder, writetext_statement_3(builder, level + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, writetext_statement_4(builder, level + 1)) && r;
    r = p && AseGeneratedParserUtil.parseString(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [ASE_READPAST]
  private static boolean writetext_statement_3(PsiBuilder builder, int level) {
    // Optional READPAST; the consumeToken result is ignored.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "writetext_statement_3")) return false;
    AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_READPAST);
    return true;
  }

  // [ASE_WITH ASE_LOG]
  private static boolean writetext_statement_4(PsiBuilder builder, int level) {
    // parseTokens pin 1 keeps WITH once it matches and reports a missing LOG; without WITH nothing
    // is consumed.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "writetext_statement_4")) return false;
    AseGeneratedParserUtil.parseTokens(builder, 1, AseTypes.ASE_WITH, AseTypes.ASE_LOG);
    return true;
  }
  //endregion
}
